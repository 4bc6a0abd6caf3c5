/*
 * Robolectric tests for the about screen's update check, the feedback list and the points screen.
 * The update tests serve a one-line version file from a temporary folder through the content
 * server, or point the app at an address with no server. They then press the check button and
 * inspect the next started activity or the latest toast. Each test first clears the app's
 * singletons, so state such as the points balance starts fresh.
 */
package com.fentalix.screensaver.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalix.contentserver.ContentServer;
import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.content.activity.AboutProject;
import com.fentalix.screensaver.content.activity.FeedbackActivity;
import com.fentalix.screensaver.content.activity.SuperUserClass;
import com.fentalix.screensaver.feedback.FeedbackView;
import com.fentalix.screensaver.zhizhu10.R;
import com.fentalix.ad.wrapper.wanpu.AdManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** About with the update check, feedback, and the points screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackPointsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Without this, points awarded or settings stored by one test would carry into the next
        // through the shared singletons.
        AppState.reset();
    }

    /** Presses "check update" with the server answering the given version, or no server. */
    private AboutProject checkUpdate(String serverVersion) throws Exception {
        ContentServer server = null;
        if (serverVersion == null) {
            // A null version stands for no server. Port 1 on the loopback address is used as an
            // address where the connection is expected to fail.
            AppInfo.server = "127.0.0.1:1";
        } else {
            new File(folder.getRoot(), "downloadXml").mkdirs();
            // The version file holds only the version text, such as 1.1, under downloadXml in the
            // served folder.
            Files.writeString(new File(folder.getRoot(), "downloadXml/apkVersion.xml").toPath(), serverVersion);
            server = new ContentServer(folder.getRoot());
            AppInfo.server = server.start();
        }
        AboutProject about = Robolectric.buildActivity(AboutProject.class).setup().get();
        // The installed version shown before the check is 1.0, so a served 1.1 counts as newer and
        // 1.0 as equal.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_project_version_values)).getText().toString());
        about.findViewById(R.id.about_refresh_apk).performClick();
        // Waits for either outcome: a started activity for a newer version, or a toast for an
        // equal version or a failure. The server is stopped only after this, once the app has read
        // from it.
        AppState.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        if (server != null) {
            server.stop();
        }
        return about;
    }

    @Test
    public void aNewerVersionOpensTheApkAddress() throws Exception {
        AboutProject about = checkUpdate("1.1");
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The download link must point at the same server the version came from and end in .apk.
        assertTrue(browser.getData().toString().startsWith("http://" + AppInfo.server + "/"));
        assertTrue(browser.getData().toString().endsWith(".apk"));
    }

    @Test
    public void theSameVersionSaysItIsTheLatest() throws Exception {
        AboutProject about = checkUpdate("1.0");
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // No browser is opened when the versions match.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aFailedCheckSaysSo() throws Exception {
        checkUpdate(null);
        assertEquals("获取最新版本失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackSubmitStoresTheChosenOption() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.feedback_feedback_list);
        // There are three questions. Row 0's first child group holds the submit button at index 1,
        // and its second child group holds the options; option 1 is checked below.
        assertEquals(3, list.getAdapter().getCount());
        FeedbackView first = (FeedbackView) list.getChildAt(0);
        Button submit = (Button) ((ViewGroup) first.getChildAt(0)).getChildAt(1);
        submit.performClick();
        // Submitting with nothing chosen only shows the choose-first prompt.
        assertEquals("请先选择选项", ShadowToast.getTextOfLatestToast());

        ((RadioButton) ((ViewGroup) first.getChildAt(1)).getChildAt(1)).setChecked(true);
        submit.performClick();
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Only the submitted question is stored: q_theme becomes true, while q_speed keeps its
        // default of false.
        assertTrue(activity.getSharedPreferences("feedback", Context.MODE_PRIVATE).getBoolean("q_theme", false));
        assertFalse(activity.getSharedPreferences("feedback", Context.MODE_PRIVATE).getBoolean("q_speed", false));
    }

    @Test
    public void withoutPointsBecomingAMemberOpensTheOfferWall() {
        SuperUserClass points = Robolectric.buildActivity(SuperUserClass.class).setup().get();
        TextView message = points.findViewById(R.id.super_become_to_super_text);
        // After reset the balance is 0, so the message starts with a balance of 0 and the button
        // offers free points.
        assertTrue(message.getText().toString().startsWith("您当前的积分为0,"));
        Button become = points.findViewById(R.id.super_goto_super_user);
        assertEquals("免费获取积分", become.getText().toString());
        become.performClick();
        // With too few points, the click opens the offer wall dialog and the screen stays open.
        AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("积分墙", shadowOf(wall).getTitle().toString());
        assertFalse(points.isFinishing());
    }

    @Test
    public void withPointsBecomingAMemberSpendsTwelveAndRefreshUpdatesThePoints() {
        // Awards 15 points before the screen opens, which covers the 12 that membership costs.
        AdManager.getInstance(RuntimeEnvironment.getApplication()).awardPoints(15);
        SuperUserClass points = Robolectric.buildActivity(SuperUserClass.class).setup().get();
        Button refresh = points.findViewById(R.id.super_refresh_point);
        refresh.performClick();
        // The button shows a busy label while refreshing. Idling the main looper 10 ms lets the
        // refresh finish, after which the label returns and a toast confirms it.
        assertEquals("正在刷新…", refresh.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("积分已刷新", ShadowToast.getTextOfLatestToast());
        assertEquals("刷新积分", refresh.getText().toString());

        Button become = points.findViewById(R.id.super_goto_super_user);
        assertEquals("立即成为会员", become.getText().toString());
        become.performClick();
        // 15 - 12 leaves 3 points, and the screen finishes after the congratulation toast.
        assertEquals(3, AdManager.getInstance(points).getPoints());
        assertEquals("恭喜您成为会员", ShadowToast.getTextOfLatestToast());
        assertTrue(points.isFinishing());
    }
}
