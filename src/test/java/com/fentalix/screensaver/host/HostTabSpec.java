/*
 * Declares a Robolectric shadow for TabHost.TabSpec that overrides nothing.
 */
package com.fentalix.screensaver.host;
import android.widget.TabHost; import org.robolectric.annotation.Implements;
@Implements(TabHost.TabSpec.class)
public class HostTabSpec { }
