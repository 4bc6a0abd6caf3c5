/*
 * String setting whose display text is its stored value unchanged.
 */
package com.fentalix.settings.model;

public final class StringSetting extends ValueSetting
{

    @Override
    public final String getValueText()
    {
        return (String) this.getValue();    
    }

}
