/*
 * Checks that ResourceHelper's name lookups return the same ids as the generated R class and give
 * -1 for unknown names. It also checks that the ids found resolve to the expected string and
 * colour in the compiled resources.
 */
package com.fentalix.screensaver;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fentalix.screensaver.zhizhu10.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Name lookups through R.java, and the compiled resource table agreeing with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceHelperTest {

    @Test
    public void knownNamesGiveRJavaIdsAndUnknownGiveMinusOne() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.string.versiontype, ResourceHelper.getStringId(app, "versiontype"));
        assertEquals(R.id.welcome_bg, ResourceHelper.getViewId(app, "welcome_bg"));
        assertEquals(R.style.ss_exit_anim3, ResourceHelper.getStyleId(app, "ss_exit_anim3"));
        assertEquals(R.drawable.icon, ResourceHelper.getDrawableId(app, "icon"));
        // Unknown names give -1, not 0, for views and colours alike.
        assertEquals(-1, ResourceHelper.getViewId(app, "no_such_view"));
        assertEquals(-1, ResourceHelper.getColorId(app, "no_such_color"));
        assertEquals("compositeversion", app.getString(ResourceHelper.getStringId(app, "versiontype")));
        assertEquals(0xFFFFFFFF, app.getResources().getColor(ResourceHelper.getColorId(app, "white")));
    }
}
