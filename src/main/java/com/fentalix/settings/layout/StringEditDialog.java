/*
 * Dialog that edits a StringSetting in a text field prefilled with the current value, and on
 * confirm writes the field's text under the setting's key through SettingsHelper.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.settings.view.StyledEditText;

public class StringEditDialog extends SettingDialog
{

    private StyledEditText editText;

    
    
    public StringEditDialog(Context context, Setting setting)
    {
        super(context,setting);
    }

    @Override
    public void changeSetting()
    {
        String key = ((StringSetting)this.getSetting()).getKey();
        String value = editText.getText().toString();
        SettingsHelper.getInstance(getContext()).setStringSetting(key, value);
    }

    @Override
    public View getContentView()
    {
        editText = new StyledEditText(getContext());
        editText.setHint("点击此处进行编辑");
        editText.setText((String)((StringSetting)this.getSetting()).getValue());
        // Places the cursor at the end of the text; this needs a non-null value, which the loader
        // gives only when a stored string or a def_value attribute exists.
        editText.setSelection(((String)((StringSetting)this.getSetting()).getValue()).length());
        editText.setGravity(Gravity.TOP);
        return editText;
    }

}
