/*
 * Dialog that lists an IntSetting's options as radio buttons and, on confirm, stores the checked
 * button's id as the new int value. Each button's id is its option index, so the index and the
 * stored value are the same number.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.model.IntSetting;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.view.StyledRadioButton;
import com.fentalix.settings.view.StyledRadioGroup;

import java.util.ArrayList;

public class RadioGroupDialog extends SettingDialog
{

    private StyledRadioGroup radioGroup;

    public RadioGroupDialog(Context context, Setting setting)
    {
        super(context,setting);
    }
    
    @Override
    public void changeSetting()
    {
        // The id is the option index set in getContentView, so checking the third option stores 2.
        int checkedIntSetting = radioGroup.getCheckedRadioButtonId();
        SettingsHelper.getInstance(this.getContext()).setIntSetting(((IntSetting) this.getSetting()).getKey(), checkedIntSetting);
    }

    @Override
    public View getContentView()
    {
        radioGroup = new StyledRadioGroup(getContext());
        radioGroup.setOrientation(LinearLayout.VERTICAL);
      
        ArrayList options = ((IntSetting) this.getSetting()).getOptions();
        for (int i = 0; i < options.size(); i++)
        {
            String option = (String) options.get(i);
            StyledRadioButton radioButton = new StyledRadioButton(getContext());
            radioButton.setText(option);
            radioButton.setId(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            radioGroup.addView(radioButton, params);
            // Pre-checks the option whose index equals the current value; a value past the last
            // index leaves none checked.
            if (i == (Integer) ((IntSetting) this.getSetting()).getValue()){
                radioButton.setChecked(true);
            }
        }
        return radioGroup;
    }

}
