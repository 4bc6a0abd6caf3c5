/*
 * Robolectric tests drive the app's settings screens through their real views: they click rows,
 * check boxes, dialog radio buttons and keypad keys. Each test then checks two things: the value
 * stored through the SettingsHelper singleton, and the summary text the row shows. Every test
 * begins by resetting AppState and then fetching the helper for the test application. After a
 * change, a test idles the main looper so queued refresh work reaches the rows before it asserts.
 * Shared helpers collect views by type with a tree walk, read a row's summary, and replay a finger
 * gesture over the 3×3 lock pattern view.
 */
package com.fentalix.screensaver.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.common.Key;
import com.fentalix.screensaver.saver.password.LockPatternModuleSaver;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.screensaver.zhizhu10.R;
import com.fentalix.settings.layout.BaseSettingLayout;
import com.fentalix.settings.model.BooleanSetting;
import com.fentalix.settings.model.ExpandSetting;
import com.fentalix.settings.model.IntSetting;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.settings.test.TestActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screens, their dialogs and the lock set-up screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;
    private SettingsHelper settings;

    @Before
    public void setUp() throws Exception {
        // AppState is reset before the helper is fetched, so the helper each test holds is
        // obtained after that reset.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        settings = SettingsHelper.getInstance(app);
    }

    private SettingsActivity openSettings() {
        // setup() takes the activity through create, start and resume, so its rows exist and
        // accept clicks.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Depth-first walk that checks a view before its children and visits children by index, so the
     * list comes out in tree order. It returns the list it was given, so callers can index
     * straight into the result. Subclasses match too: searching for Button also collects
     * RadioButtons and CheckBoxes.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static String summaryOf(View row) {
        // The summary is taken as the second TextView in the row's tree order. With fewer than two
        // TextViews in the row, get(1) throws IndexOutOfBoundsException.
        return find(row, TextView.class, new ArrayList<>()).get(1).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper now, so posted or broadcast refreshes land on
        // the views before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSwitchRowSavesItsValueAndRefreshesItsSummary() {
        SettingsActivity activity = openSettings();
        View row = activity.findViewById(R.id.setting_shake_switcher);
        // The row opens with the vibrate-on summary because the shipped default of shake_switcher
        // is true; one click must store false and switch the summary.
        assertEquals("解锁时振动", summaryOf(row));
        CheckBox box = find(row, CheckBox.class, new ArrayList<>()).get(0);
        box.performClick();
        idle();
        assertFalse(settings.getBooleanSetting("shake_switcher"));
        assertEquals("解锁时不振动", summaryOf(row));
    }

    @Test
    public void theUnlockAnimationDialogSavesTheChosenOption() {
        SettingsActivity activity = openSettings();
        View row = activity.findViewById(R.id.setting_unlock_anim);
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<RadioButton> options = find(dialog.getWindow().getDecorView(), RadioButton.class, new ArrayList<>());
        // The unlock animation setting ships with five options, so the dialog must list five radio
        // buttons.
        assertEquals(5, options.size());
        options.get(2).performClick();
        // RadioButton is a Button subclass, so the five options fill indexes 0 to 4 of this list,
        // and index 5 is the first plain button after them in tree order.
        Button confirm = find(dialog.getWindow().getDecorView(), Button.class, new ArrayList<>()).get(5);
        assertNotNull(((View) confirm.getParent()).getBackground());
        confirm.performClick();
        idle();
        // The stored int is the index of the chosen option, so clicking the third radio button
        // saves 2, and the summary shows that option's text.
        assertEquals(2, settings.getIntSetting("unlock_anim"));
        assertEquals("当前：向左滑出", summaryOf(row));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setLauncherSavesTheChosenLauncherAndItsLabel() {
        // Builds a single home-screen entry and registers it for the MAIN/HOME intent, so the
        // launcher dialog lists exactly one choice.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.name = "com.example.home.Home";
        launcher.activityInfo.packageName = "com.example.home";
        launcher.activityInfo.nonLocalizedLabel = "Home";
        launcher.activityInfo.applicationInfo = new ApplicationInfo();
        launcher.activityInfo.applicationInfo.packageName = "com.example.home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        SettingsActivity activity = openSettings();
        activity.findViewById(R.id.setting_set_launcher).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<RadioButton> launchers = find(dialog.getWindow().getDecorView(), RadioButton.class, new ArrayList<>());
        assertEquals(1, launchers.size());
        launchers.get(0).performClick();
        // As in the animation dialog, the one radio button sits at index 0 of the Button list, so
        // index 1 is the button that follows it.
        find(dialog.getWindow().getDecorView(), Button.class, new ArrayList<>()).get(1).performClick();
        // The setting stores the package name, and the label "Home" is kept separately for the
        // display text.
        assertEquals("com.example.home", settings.getStringSetting("set_launcher"));
        assertEquals("当前桌面：Home", settings.getSettingItem("set_launcher").getDisplayText());
    }

    private static void touch(View view, int action, float x, float y) {
        AppState.touch(view, action, x, y);
    }

    private static void draw(LockPatternModuleSaver pattern, int... cells) {
        // Each cell is width/3 pixels square, and cell n sits in column n % 3 and row n / 3
        // (integer division). The touch goes to the cell's centre: with width 300, cell 5 is
        // touched at (250, 150).
        int size = pattern.getWidth() / 3;
        for (int i = 0; i < cells.length; i++) {
            // The first cell gets ACTION_DOWN and each later cell ACTION_MOVE, so the whole list
            // forms one continuous stroke.
            touch(pattern, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    cells[i] % 3 * size + size / 2f, cells[i] / 3 * size + size / 2f);
        }
        int last = cells[cells.length - 1];
        // The gesture ends with ACTION_UP at the centre of the last cell.
        touch(pattern, MotionEvent.ACTION_UP, last % 3 * size + size / 2f, last / 3 * size + size / 2f);
    }

    @Test
    public void thePatternSetUpRefusesThreePointsAndSavesFour() {
        LockPatternSetActivity activity = Robolectric.buildActivity(LockPatternSetActivity.class,
                new Intent(app, LockPatternSetActivity.class).putExtra("key", "lock_pattern")).setup().get();
        LockPatternModuleSaver pattern = activity.findViewById(R.id.lock_pattern_set_lock_pattern);
        Button confirm = activity.findViewById(R.id.lock_pattern_set_button_confirm);
        draw(pattern, 0, 1, 2);
        // A three-cell stroke is rejected: confirm stays disabled and the notice asks for at least
        // four points.
        assertFalse(confirm.isEnabled());
        assertEquals("至少连接4个点，请重试", ((TextView) activity.findViewById(R.id.lock_pattern_set_text_notify)).getText().toString());
        // Cells 0, 4, 8 and 5 make a four-point stroke, which enables confirm; the saved pattern
        // is the visited cell indexes in order, "0485".
        draw(pattern, 0, 4, 8, 5);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("0485", settings.getStringSetting("lock_pattern"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNumberSetUpSavesTheDigits() {
        PasswordNumberActivity activity = Robolectric.buildActivity(PasswordNumberActivity.class,
                new Intent(app, PasswordNumberActivity.class).putExtra("key", "lock_password")).setup().get();
        for (Key key : find(activity.findViewById(R.id.password_keyboard_keyboard), Key.class, new ArrayList<>())) {
            // contains() clicks each key whose text is one of 2, 5, 8, 0 or the confirm label. The
            // keys are clicked in keypad tree order, not in the string's order, and the assertion
            // expects that order to give 2, 5, 8, 0 before confirm.
            if ("2580确定".contains(key.getText())) {
                key.performClick();
            }
        }
        assertEquals("2580", settings.getStringSetting("lock_password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningThePatternLockOnWithoutAPatternOpensItsSetUpAndTurnsTheNumberLockOff() {
        settings.setStringSetting("lock_password", "1234");
        // The number lock is already on with a saved password before the screen opens.
        settings.setBooleanSetting("lock_password_switcher", true);
        PasswordSettingsActivity activity = Robolectric.buildActivity(PasswordSettingsActivity.class).setup().get();
        // No pattern is stored, so switching the pattern lock on must both open the pattern set-up
        // and switch the number lock off.
        find(activity.findViewById(R.id.setting_lock_pattern_switcher), CheckBox.class, new ArrayList<>()).get(0).performClick();
        idle();
        assertTrue(settings.getBooleanSetting("lock_pattern_switcher"));
        assertFalse(settings.getBooleanSetting("lock_password_switcher"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockPatternSetActivity.class.getName(), started.getComponent().getClassName());
        // The started set-up screen receives the key it must write to.
        assertEquals("lock_pattern", started.getStringExtra("key"));
    }

    @Test
    public void theLockRowsOpenTheirSetUpWithTheirKeyAndTheSettingsLibraryScreenOpens() {
        SettingsActivity activity = openSettings();
        activity.findViewById(R.id.setting_lock_password).performClick();
        assertEquals("com.fentalix.screensaver.settings.PasswordNumberActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second screen, built from the settings library's TestActivity, checks that its own
        // rows react to clicks.
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertNotNull(test.findViewById(R.id.setting_screen_mood));
        test.findViewById(R.id.setting_screen_mood).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        test.findViewById(R.id.setting_clean_launcher).performClick();
        // The clean-launcher row must open a dialog of exactly this class, not just any dialog.
        assertEquals(com.fentalix.settings.test.CleanLauncherDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void childRowsAreDisabledWhileTheirParentSwitchIsOff() {
        SettingsActivity activity = openSettings();
        BaseSettingLayout pattern = activity.findViewById(R.id.setting_lock_pattern);
        // The pattern row starts disabled because its parent switch, lock_pattern_switcher, is
        // false by default.
        assertFalse(pattern.isEnabled());
        // The values are changed through the helper with no click; its refresh broadcast,
        // delivered by idle(), is what re-enables the row.
        settings.setStringSetting("lock_pattern", "0124");
        settings.setBooleanSetting("lock_pattern_switcher", true);
        idle();
        assertTrue(pattern.isEnabled());
    }

    @Test
    public void eachSettingTypeHasItsDisplayText() {
        BooleanSetting bool = new BooleanSetting();
        bool.setSummaryOn("on");
        bool.setSummaryOff("off");
        bool.setValue(Boolean.FALSE);
        // A boolean setting shows summaryOn or summaryOff according to its value.
        assertEquals("off", bool.getDisplayText());
        IntSetting number = new IntSetting();
        number.setValue(7);
        number.setSummaryPrefix("每");
        number.setSummarySuffix("分钟");
        // Without options, an int setting shows its raw value between the prefix and the suffix.
        assertEquals("每7分钟", number.getDisplayText());
        number.addOption("a");
        number.setValue(0);
        // Once options exist, the value is used as an index, so value 0 shows option "a" inside
        // the same prefix and suffix.
        assertEquals("每a分钟", number.getDisplayText());
        StringSetting text = new StringSetting();
        text.setValue("v");
        text.setSummary("s");
        // A string setting with a summary shows the summary, not its value "v".
        assertEquals("s", text.getDisplayText());
        ExpandSetting expand = new ExpandSetting();
        expand.setSummary("点击");
        assertEquals("点击", expand.getDisplayText());
    }
}
