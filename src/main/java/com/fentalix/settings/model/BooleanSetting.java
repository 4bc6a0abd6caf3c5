/*
 * Boolean setting whose display text is summaryOn when the stored value is true and summaryOff
 * otherwise.
 */
package com.fentalix.settings.model;

public final class BooleanSetting extends ValueSetting
{
    private String summaryOn = "";
    private String summaryOff = "";

    @Override
    public final String getValueText()
    {
        // The value must be a Boolean; a null value throws on unboxing.
        return ((Boolean)this.getValue()).booleanValue() ? summaryOn : summaryOff;
    }

    public final void setSummaryOn(String summaryOn)
    {
        this.summaryOn = summaryOn;
    }

    public final void setSummaryOff(String summaryOff)
    {
        this.summaryOff = summaryOff;
    }
}
