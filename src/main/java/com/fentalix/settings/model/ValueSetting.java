/*
 * Adds an untyped value, null until set; subclasses cast it to their type.
 */
package com.fentalix.settings.model;

public abstract class ValueSetting extends Setting
{

    private Object value = null;

    public final void setValue(Object value)
    {
        this.value = value;
    }

    public final Object getValue()
    {
        return value;
    }

}
