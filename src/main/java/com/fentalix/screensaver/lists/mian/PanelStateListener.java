/*
 * Callbacks that SlidingPanel's menu animation listeners fire, passing the panel, once an open or
 * close animation has finished and the state is updated.
 */
package com.fentalix.screensaver.lists.mian;

public interface PanelStateListener {
    void onPanelOpened(SlidingPanel panel);

    void onPanelClosed(SlidingPanel panel);
}
