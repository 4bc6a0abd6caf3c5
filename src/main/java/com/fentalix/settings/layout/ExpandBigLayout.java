/*
 * A settings row that shows a setting's title and current value next to an expand icon. A click
 * opens an activity, a dialog loaded by reflection, or a built-in dialog. initViews builds the
 * views once and sets the title. refresh re-reads the value text and the enabled state, and it
 * works only after initViews has created the views.
 */
package com.fentalix.settings.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentalix.settings.model.IntSetting;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;
import com.fentalix.settings.view.StyledLabelView;
import com.fentalix.settings.view.TextViewTitle;
import com.fentalix.settings.view.ViewStyle;

/**
 * 标题、摘要和展开图标的设置项。点击时：有 settings_activity 属性则打开该界面（带 key），
 * 有 settings_dialog 属性则弹出与所在界面同一个包中的该对话框，否则按设置类型弹出单选或编辑对话框。
 */
public class ExpandBigLayout extends BaseSettingLayout implements View.OnClickListener {
	private TextViewTitle title;
	private StyledLabelView summary;
	private String activityClass;
	private String dialogClass;

	public ExpandBigLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both attributes are read with no namespace, so the layout XML must write them
		// unprefixed. A missing attribute stays null, and the click then falls through to the
		// type-based dialogs.
		activityClass = attrs.getAttributeValue(null, "settings_activity");
		dialogClass = attrs.getAttributeValue(null, "settings_dialog");
		setOnClickListener(this);
	}

	@Override
	public final void initViews() {
		LinearLayout leftLayout = new LinearLayout(getContext());
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		title = new TextViewTitle(getContext());
		summary = new StyledLabelView(getContext());
		leftLayout.addView(title);
		leftLayout.addView(summary);
		addView(leftLayout);
		ImageView icon = new ImageView(getContext());
		// A resource id of 0 or less leaves the icon without an image.
		if (ViewStyle.expandIconDrawable > 0) {
			icon.setImageResource(ViewStyle.expandIconDrawable);
		}
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(icon, iconParams);
		title.setText(getSetting().getTitle());
		refresh();
	}

	@Override
	public final void refresh() {
		summary.setText(getSetting().getDisplayText());
		setEnabled(getSetting().isEnabled());
		title.setEnabled(getSetting().isEnabled());
		summary.setEnabled(getSetting().isEnabled());
	}

	@Override
	public void onClick(View v) {
		Setting setting = getSetting();
		try {
			// The checks run in order: an activity name wins over a dialog name. A setting that is
			// neither an IntSetting nor a StringSetting opens nothing.
			if (activityClass != null) {
				// The class name is resolved against this app's package. The extra "key" carries
				// the setting's key to the activity.
				Intent intent = new Intent().setClassName(getContext(), activityClass);
				intent.putExtra("key", setting.getKey());
				getContext().startActivity(intent);
			} else if (dialogClass != null) {
				// The dialog name is relative to the package of the context's class. With a
				// context of class a.b.SettingsActivity and settings_dialog ColorDialog, the class
				// loaded is a.b.ColorDialog. That class needs a public (Context, Setting)
				// constructor and must be a SettingDialog.
				String name = getContext().getClass().getPackage().getName() + "." + dialogClass;
				((SettingDialog) Class.forName(name).getConstructor(Context.class, Setting.class)
						.newInstance(getContext(), setting)).show();
			} else if (setting instanceof IntSetting) {
				new RadioGroupDialog(getContext(), setting).show();
			} else if (setting instanceof StringSetting) {
				new StringEditDialog(getContext(), setting).show();
			}
		} catch (ReflectiveOperationException e) {
			// Any reflection failure, such as a missing class or constructor, is rethrown
			// unchecked, so a bad attribute surfaces on click.
			throw new IllegalStateException(e);
		}
	}
}
