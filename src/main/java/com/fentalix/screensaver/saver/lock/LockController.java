/*
 * Reads lock-screen hit areas from an XML stream into a ScreenSaverLayout, and checks passwords
 * typed on a PasswordKeyboard. parseLayout is static and needs no instance. The password path
 * needs the View constructor, then loadPassword before any submit, and setListener to hear of a
 * match. The keyboard calls onSubmit, which compares the typed text with the stored setting and
 * then either calls onDeciphering or shows a toast.
 */
package com.fentalix.screensaver.saver.lock;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.common.PasswordKeyboard;
import com.fentalix.screensaver.common.SubmitListener;
import com.fentalix.screensaver.feedback.FeedbackConfig;
import com.fentalix.screensaver.saver.ScreenSaverLayout;
import com.fentalix.screensaver.saver.UnlockCallback;
import com.fentalix.screensaver.saver.widget.ItemContainer;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.loader.SettingsLoader;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class LockController implements SubmitListener {

    private static final String LOCK_PASSWORD = "lock_password";
    private Context context;
    private PasswordKeyboard keyboard;
    private String savedPassword;
    private UnlockCallback listener;

    /**
     * Leaves context and keyboard null, so show and onSubmit cannot be used on an instance made
     * this way.
     */
    public LockController() {
    }

    // 解析锁屏布局文件中的 rect 区域，并加入到布局中
    public static void parseLayout(InputStream lock, ScreenSaverLayout layout) {
        final XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        // Holds the rect being built and is null outside a rect, so down_rect and up_rect tags
        // outside one are ignored.
        ItemContainer container = null;
        try {
            parser.setInput(lock, "utf-8"); // 设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("rect".equals(parser.getName())) {
                            container = new ItemContainer();
                            // The label comes from the first attribute by position, whatever its
                            // name.
                            container.setLabel(parser.getAttributeValue(0));
                        }
                        if (container != null) {
                            if ("down_rect".equals(parser.getName())) {
                                // Each down_rect replaces the container's hit checker, so only the
                                // last one in a rect counts. A missing tx, ty, bx or by makes
                                // parseInt throw and ends the parse.
                                container.setHitChecker(new SettingsLoader(Integer.parseInt(parser.getAttributeValue(null, "tx")),
                                        Integer.parseInt(parser.getAttributeValue(null, "ty")),
                                        Integer.parseInt(parser.getAttributeValue(null, "bx")),
                                        Integer.parseInt(parser.getAttributeValue(null, "by"))));
                            }
                            if ("up_rect".equals(parser.getName())) {
                                // Each up_rect adds one item, so a rect may carry several.
                                // operation must parse as an integer, and id is passed as read,
                                // which is null if the attribute is absent.
                                container.addItem(new FeedbackConfig(Integer.parseInt(parser.getAttributeValue(null, "tx")),
                                        Integer.parseInt(parser.getAttributeValue(null, "ty")),
                                        Integer.parseInt(parser.getAttributeValue(null, "bx")),
                                        Integer.parseInt(parser.getAttributeValue(null, "by")),
                                        Integer.parseInt(parser.getAttributeValue(null, "operation")),
                                        parser.getAttributeValue(null, "id")));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("rect".equals(parser.getName())) {
                            // The container goes to the layout only when its rect closes. It is
                            // then cleared so that later stray tags are skipped.
                            layout.addHitArea(container);
                            container = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            lock.close();
        } catch (Exception e) {
            // Any parse or number error is logged and stops the loop, and rects already closed
            // stay in the layout.
            ErrorReporter.logError("", e.toString());
            e.printStackTrace();
        }
    }

    public LockController(View root, final Context context) {
        this.context = context;
        int viewId = ResourceHelper.getId(context, "screen_saver_layout_lock_password");
        // The keyboard is found by resource name inside the given root, and this controller
        // becomes its submit listener.
        keyboard = (PasswordKeyboard) root.findViewById(viewId);
        keyboard.setSubmitListener(this);
        keyboard.setPasswordVisible(false);
    }

    public void show() {
        keyboard.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, ResourceHelper.getAnimId(context, "lock_pattern_anim"));
        keyboard.startAnimation(anim);
    }

    public void setListener(UnlockCallback listener) {
        this.listener = listener;
    }

    public void loadPassword() {
        // Until this is called savedPassword is null, so String.equals returns false and onSubmit
        // treats every entry as wrong.
        savedPassword = SettingsHelper.getInstance(context).getStringSetting(LOCK_PASSWORD);
    }

    @Override
    public void onSubmit(String password) {
        // A match with no listener set does nothing, and a mismatch only shows a long toast.
        if (password.equals(savedPassword)) {
            if (listener != null)
                listener.onDeciphering();
        } else {
            Toast.makeText(keyboard.getContext(), "密码错误，请重试！", Toast.LENGTH_LONG).show();
        }
    }
}
