package com.fentalix.screensaver.content.smooth;

/**
 * attachEmptyView skips setEmptyView for refreshable views carrying this.
 */
public interface ScrollChildMarker {
}
