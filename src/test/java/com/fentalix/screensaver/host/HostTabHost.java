/*
 * Runs TabHost under Robolectric with the view-group shadow's behaviour.
 */
package com.fentalix.screensaver.host;
import android.widget.TabHost; import org.robolectric.annotation.Implements;
@Implements(TabHost.class)
public class HostTabHost extends org.robolectric.shadows.ShadowViewGroup { }
