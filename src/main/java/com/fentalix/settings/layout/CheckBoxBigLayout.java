/*
 * Setting row bound to a BooleanSetting, with title and summary stacked on the left and a checkbox
 * pinned to the right. initViews builds the views and fills them from the setting; a checkbox
 * click writes the checked state through SettingsHelper, and refresh re-reads the summary text,
 * check state and enabled flag from the setting.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.model.BooleanSetting;
import com.fentalix.settings.view.CheckBoxModule;
import com.fentalix.settings.view.StyledLabelView;
import com.fentalix.settings.view.TextViewTitle;

public class CheckBoxBigLayout extends BaseSettingLayout implements View.OnClickListener {
	
	/**
	 * These fields are assigned in initViews, which runs inside the super constructor; an explicit
	 * initializer here would run afterwards and reset them to null.
	 */
	private TextViewTitle title;

	private StyledLabelView summary;

	private CheckBoxModule checkBox;
	
	public CheckBoxBigLayout(Context context,AttributeSet attrs){
		super(context,attrs);

	}
	
	@Override
	public final void refresh(){
		summary.setText(((BooleanSetting) getSetting()).getDisplayText());
		// The setting's value must be a Boolean here, as SettingsLoader stores for a
		// BooleanSetting.
		checkBox.setChecked((Boolean) ((BooleanSetting) getSetting()).getValue());
		// The setEnabled override below passes this flag on to all three child views.
		this.setEnabled(((BooleanSetting) getSetting()).isEnabled());
	}
	
    @Override
    public final void initViews()
    {
        LinearLayout leftLayout = new LinearLayout(getContext());
        leftLayout.setOrientation(LinearLayout.VERTICAL);

        title = new TextViewTitle(getContext());
        summary = new StyledLabelView(getContext());

        leftLayout.addView(title);
        leftLayout.addView(summary);
        addView(leftLayout);

        checkBox = new  CheckBoxModule(getContext());
        checkBox.setOnClickListener(this);
        LayoutParams checkBoxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(checkBox, checkBoxParams);

        title.setText(((BooleanSetting) getSetting()).getTitle());
        refresh();
    }

    @Override
    public void onClick(View v) {

		Boolean isChecked = checkBox.isChecked();
		SettingsHelper.getInstance(getContext()).setBooleanSetting(getSetting().getKey(), isChecked);

	}

	@Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        title.setEnabled(enabled);
        summary.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }
}
