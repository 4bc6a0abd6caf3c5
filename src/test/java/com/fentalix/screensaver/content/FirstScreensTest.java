/*
 * Drives the tab host, the local theme grid and the single-theme pager through Robolectric, and
 * checks which screen each click or start-up extra leads to. Every test first calls
 * AppState.reset() and then runs AssetCopier on the two bundled zips, so the grid and pager see
 * exactly those two packs. The tab host runs on the host shadows listed in @Config. Started
 * activities are read back from the application or activity shadow, and each
 * getNextStartedActivity call consumes one intent in start order.
 */
package com.fentalix.screensaver.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fentalix.ad.wrapper.AdDownloader;
import com.fentalix.screensaver.AppState;
import com.fentalix.screensaver.content.activity.AboutProject;
import com.fentalix.screensaver.content.activity.FeedbackActivity;
import com.fentalix.screensaver.content.activity.InitiallyDisplayActivity;
import com.fentalix.screensaver.content.activity.LocalPreviewActivity;
import com.fentalix.screensaver.content.activity.LocalResourceDisplay;
import com.fentalix.screensaver.content.activity.MyTabActivity;
import com.fentalix.screensaver.content.download.AssetCopier;
import com.fentalix.screensaver.host.HostLocalActivityManager;
import com.fentalix.screensaver.host.HostTabActivity;
import com.fentalix.screensaver.host.HostTabHost;
import com.fentalix.screensaver.host.HostTabSpec;
import com.fentalix.screensaver.saver.ScreenSaverActivity;
import com.fentalix.screensaver.settings.SettingsActivity;
import com.fentalix.screensaver.zhizhu10.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The tabs, the local grid and the built-in pager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostLocalActivityManager.class, HostTabHost.class, HostTabSpec.class, HostTabActivity.class})
public class FirstScreensTest {
    // The Robolectric application. It is used to build intents, and to read the activities that
    // tab-bar clicks start, since those are asserted on the application's shadow and not on the
    // activity's.
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the copy, so state left by an earlier test cannot change the pack
        // count that later assertions depend on.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // The copier is run by calling run() on the test thread, so both packs are in place before
        // any activity in this class is built.
        new AssetCopier(app, Arrays.asList("spiderdawn.zip", "spidernight.zip")).run();
    }

    // The "netmore" extra picks the opening tab: "localresource" opens tab 0 and "netresource"
    // opens tab 1. The top-bar icon and the title both lead to AboutProject, and the settings icon
    // leads to SettingsActivity.
    @Test
    public void theTabsOpenOnTheTabNetmoreNamesAndTheTopBarOpensAboutAndSettings() {
        MyTabActivity local = Robolectric.buildActivity(MyTabActivity.class,
                new Intent(app, MyTabActivity.class).putExtra("netmore", "localresource")).setup().get();
        TabHost tabs = local.getTabHost();
        // There are two tabs, and a "localresource" start selects the first one, whose title label
        // is checked against the expected text.
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals(0, tabs.getCurrentTab());
        assertEquals("我的锁屏", ((TextView) tabs.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).getText().toString());

        MyTabActivity net = Robolectric.buildActivity(MyTabActivity.class,
                new Intent(app, MyTabActivity.class).putExtra("netmore", "netresource")).setup().get();
        assertEquals(1, net.getTabHost().getCurrentTab());
        // Each click's intent is taken from the application shadow and removed there, so the three
        // assertions read the three starts in the order of the clicks.
        net.findViewById(R.id.icon_button).performClick();
        assertEquals(AboutProject.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        net.findViewById(R.id.tab_top_project_title).performClick();
        assertEquals(AboutProject.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        net.findViewById(R.id.tab_top_icon_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLocalGridShowsTheBundledPacksWithTheUnpaidBadgeAndOpensTheDetail() {
        // Only spidernight is marked bought, so the badge must be hidden only on the cell named
        // 蜘蛛夜色 and visible on the other cell. StartUpTest ties that name to the spidernight zip.
        AdDownloader.getInstance(app).markBought("spidernight.zip", 0);
        LocalPreviewActivity grid = Robolectric.buildActivity(LocalPreviewActivity.class).setup().get();
        GridView cells = grid.findViewById(R.id.pro_gd);
        assertEquals(2, cells.getAdapter().getCount());
        // Each cell's expected badge state is chosen from the name read in that cell, so the check
        // holds whichever pack the adapter places first.
        for (int i = 0; i < 2; i++) {
            View cell = cells.getChildAt(i);
            String name = ((TextView) cell.findViewById(R.id.ItemText)).getText().toString();
            int badge = cell.findViewById(R.id.image_symbol_statue).getVisibility();
            assertEquals(name, "蜘蛛夜色".equals(name) ? View.INVISIBLE : View.VISIBLE, badge);
        }
        // Clicking position 1 with id 1 must open LocalResourceDisplay with press_id 1, so the
        // detail receives the grid position as its index.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(LocalResourceDisplay.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("press_id", -1));

        // Menu items are built directly and passed to onOptionsItemSelected, so no options menu
        // has to be inflated. The item id decides which screen starts.
        RoboMenuItem feedback = new RoboMenuItem(R.id.menu_buttom_feedback);
        feedback.setTitle("意见反馈");
        grid.onOptionsItemSelected(feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        RoboMenuItem settings = new RoboMenuItem(R.id.menu_buttom_setting);
        settings.setTitle("设置");
        grid.onOptionsItemSelected(settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    // The "local" extra chooses the mode. "startnormal" shows the pager with its arrows, delete
    // and more buttons, while "startbroswer" goes on to the lock screen without any click.
    @Test
    public void thePagerPagesTheBundledPacksAndStartbroswerTriesAtOnce() throws Exception {
        InitiallyDisplayActivity pager = Robolectric.buildActivity(InitiallyDisplayActivity.class,
                new Intent(app, InitiallyDisplayActivity.class).putExtra("local", "startnormal")).setup().get();
        TextView title = pager.findViewById(R.id.single_textview_titile);
        String first = title.getText().toString();
        // With two bundled packs, one click to the right reaches the second and last page. The
        // title therefore changes and the right arrow turns INVISIBLE.
        pager.findViewById(R.id.single_right_view).performClick();
        assertFalse(first.equals(title.getText().toString()));
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.single_right_view).getVisibility());
        // Delete on a bundled pack only raises the refusal toast asserted here.
        pager.findViewById(R.id.del_down_resource).performClick();
        assertEquals("内置主题不能删除", ShadowToast.getTextOfLatestToast());
        // The more button opens MyTabActivity on the network tab, which is requested through the
        // "netmore" extra.
        pager.findViewById(R.id.single_button_more_screen).performClick();
        Intent tabs = shadowOf(pager).getNextStartedActivity();
        assertEquals(MyTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("netresource", tabs.getStringExtra("netmore"));

        InitiallyDisplayActivity trying = Robolectric.buildActivity(InitiallyDisplayActivity.class,
                new Intent(app, InitiallyDisplayActivity.class).putExtra("local", "startbroswer")).setup().get();
        // In "startbroswer" mode the lock screen starts asynchronously, so the test polls until an
        // intent is queued before it consumes one.
        AppState.waitFor(() -> shadowOf(trying).peekNextStartedActivity() != null);
        Intent lock = shadowOf(trying).getNextStartedActivity();
        assertEquals(ScreenSaverActivity.class.getName(), lock.getComponent().getClassName());
        // Tag 1 is the same tag the try button sends in ThemeDetailTest, where the theme is
        // unpacked under routeRoot(app, 1).
        assertEquals(1, lock.getIntExtra("screen.saver.tag", -1));
        // The lock screen built from the received intent must get as far as a shown decor view,
        // which proves the intent carries enough to start it.
        assertTrue(Robolectric.buildActivity(ScreenSaverActivity.class, lock).setup().get().getWindow().getDecorView().isShown());
    }
}
