/*
 * Offers every installed launcher except this app as a radio choice and saves the chosen package
 * name as the setting value, with its label as the summary. getContentView fills resolveInfos from
 * ScreenMetrics and builds the group. changeSetting maps the checked button back through that same
 * list, so it depends on getContentView having run first.
 */
package com.fentalix.screensaver.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.lists.mian.ScreenMetrics;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.settings.view.StyledRadioButton;
import com.fentalix.settings.view.StyledRadioGroup;

import java.util.List;

public class SetHomeDialog extends SettingDialog {
	private StyledRadioGroup radioGroup;
	/**
	 * Raw list of ResolveInfo, hence the casts; radio button IDs are indexes into it.
	 */
	private List resolveInfos;

	public SetHomeDialog(Context context, Setting setting) {
		super(context, setting);
	}

	@Override
	public void changeSetting() {
		PackageManager pm = getContext().getPackageManager();
		int i = radioGroup.getCheckedRadioButtonId();
		// No checked button (-1) or an ID outside the list leaves both the setting and its summary
		// untouched.
		if (i >= 0 && i < resolveInfos.size()) {
			StringSetting setting = (StringSetting) getSetting();
			String key = setting.getKey();
			String packageName = ((ResolveInfo) resolveInfos.get(i)).activityInfo.applicationInfo.packageName;
			String label = ((ResolveInfo) resolveInfos.get(i)).activityInfo.loadLabel(pm).toString();
			SettingsHelper.getInstance(getContext()).setStringSetting(key, packageName);
			SettingsHelper.getInstance(getContext()).setStringSummary(key, label);
		}
	}

	@Override
	public View getContentView() {
		resolveInfos = ScreenMetrics.getLaunchers(getContext());
		radioGroup = new StyledRadioGroup(getContext());
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		PackageManager pm = getContext().getPackageManager();
		for (int i = 0; i < resolveInfos.size(); i++) {
			String packageName = ((ResolveInfo) resolveInfos.get(i)).activityInfo.applicationInfo.packageName;
			// This app's own entry gets no button, so it cannot be saved as the value.
			if (!packageName.equals(getContext().getPackageName())) {
				String label = ((ResolveInfo) resolveInfos.get(i)).activityInfo.loadLabel(pm).toString();
				StyledRadioButton radioButton = new StyledRadioButton(getContext());
				radioButton.setText(label);
				// The ID is the list index, not the button's position: if this app is entry 1 of
				// three, the buttons get IDs 0 and 2, and ID 2 still reads resolveInfos.get(2).
				radioButton.setId(i);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				radioGroup.addView(radioButton, params1);
				// The launcher whose package equals the stored value starts checked.
				if (((String) ((StringSetting) getSetting()).getValue()).equals(packageName)) {
					radioButton.setChecked(true);
				}
			}
		}
		return radioGroup;
	}
}
