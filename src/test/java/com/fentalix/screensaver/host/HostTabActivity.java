/*
 * Runs TabActivity under Robolectric with the ActivityGroup shadow's behaviour.
 */
package com.fentalix.screensaver.host;
import android.app.TabActivity; import org.robolectric.annotation.Implements;
@Implements(TabActivity.class)
public class HostTabActivity extends org.robolectric.shadows.ShadowActivityGroup { }
