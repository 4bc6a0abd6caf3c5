/*
 * Setting without a value; its display text is its summary.
 */
package com.fentalix.settings.model;

public final class ExpandSetting extends Setting
{
    @Override
    public final String getValueText()
    {
        return getSummary();
    }
}
