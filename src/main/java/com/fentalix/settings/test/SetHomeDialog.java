/*
 * Dialog that lists every installed home activity except this app as radio buttons. It saves the
 * chosen one's package as a string setting and its label as the summary. getContentView fills the
 * activities list that changeSetting later indexes into, so it must run before changeSetting.
 */
package com.fentalix.settings.test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.settings.layout.SettingDialog;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.settings.view.StyledRadioButton;
import com.fentalix.settings.view.StyledRadioGroup;

import java.util.List;

/**
 * 主页设置弹出框：列出可用的启动器供选择
 */
public class SetHomeDialog extends SettingDialog {

	private StyledRadioGroup radioGroup;
	/**
	 * Raw ResolveInfo list from the home query, still including this app's own entry.
	 */
	private List activities; 

	public SetHomeDialog(Context context, Setting setting) {
		super(context, setting);
	}
	
	@Override
	public View getContentView() {
		PackageManager packageManager = getContext().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN); 
		intent.addCategory(Intent.CATEGORY_HOME); 
		activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		radioGroup = new StyledRadioGroup(getContext());
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		PackageManager pManager = getContext().getPackageManager();
		for (int i = 0; i < activities.size(); i++) {
			String packageName = ((ResolveInfo)activities.get(i)).activityInfo.applicationInfo.packageName;
			
			if (packageName.equals(getContext().getPackageName())) {
				continue;
			}
			
			String name = ((ResolveInfo)activities.get(i)).activityInfo.loadLabel(pManager).toString();
			
			StyledRadioButton rb = new StyledRadioButton(getContext());
			rb.setText(name);
			// The id is the index into activities, not the button's position, so skipped entries
			// leave gaps. For [A, self, B] the ids are 0 and 2, and picking B yields 2, which maps
			// back to B.
			rb.setId(i);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			radioGroup.addView(rb, params);
			String originPkgName = (String) ((StringSetting) getSetting()).getValue();
			
			// Pre-checks the launcher whose package matches the stored setting value.
			if (originPkgName.equals(packageName)) {
				rb.setChecked(true);
			}
		}
		
		return radioGroup;
	}
	
	@Override
	public void changeSetting() {
		PackageManager pManager = getContext().getPackageManager();
		int position = radioGroup.getCheckedRadioButtonId();
		// getCheckedRadioButtonId gives -1 when nothing is checked, so making no choice leaves the
		// setting unchanged.
		if (position >= 0 && position < activities.size()) {
			// 当前选择默认启动器
			Context context = getContext();
			String key = ((StringSetting) getSetting()).getKey();
			String packageName = ((ResolveInfo)activities.get(position)).activityInfo.applicationInfo.packageName;
			String name = ((ResolveInfo)activities.get(position)).activityInfo.loadLabel(pManager).toString();
			
			SettingsHelper.getInstance(context).setStringSetting(key, packageName);
			// The summary holds the label so the settings row shows the launcher name rather than
			// the package.
			SettingsHelper.getInstance(context).setStringSummary(key, name);
		}
	}
	
}
