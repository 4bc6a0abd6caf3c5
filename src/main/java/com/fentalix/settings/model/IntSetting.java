/*
 * Int setting shown as the option at its value's index, or as the bare number when there are no
 * options.
 */
package com.fentalix.settings.model;

import java.util.ArrayList;

public final class IntSetting extends ValueSetting
{
    private ArrayList options = new ArrayList();

    @Override
    public final String getValueText()
    {
        // An out-of-range value throws IndexOutOfBoundsException.
        return  options.size() > 0 ? (String)options.get((Integer)this.getValue()) : ((Integer)this.getValue()).toString() ;       
    }

    public final void addOption(String option)
    {
        this.options.add(option);
    }
    
    public final ArrayList getOptions()
    {
        return this.options;
    }
    
}
