package com.fentalix.screensaver.saver.module.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;

public class TextModule extends BaseModule {
	private Typeface typeface;
	/**
	 * 控件内显示的文本
	 */
	private TextView textView;
	/**
	 * 文本颜色
	 */
	private int textColor = -1;

	public TextModule(Context context) {
		super(context);
		// textView is still null here, so the override loads no typeface.
		setFolder("");
		View inflate = LayoutInflater.from(getContext()).inflate(
				ResourceHelper.getLayoutId(context, "layout_module_base_text"), null);
		addView(inflate, new LinearLayout.LayoutParams(-1, -1));
		textView = (TextView) findViewById(ResourceHelper.getViewId(context, "module_base_text_txt"));
		textView.setSingleLine(true);
		textView.setIncludeFontPadding(false);
	}
	
	@Override
	public void release() {
		
	}
	
	@Override
	public final void onSourceChanged(String paramString) {
		// An unparsable color is ignored and the previous textColor is kept.
		if (this.textView != null) {
			try {
				this.textColor = Color.parseColor(paramString);
				this.textView.setTextColor(this.textColor);
			} catch (IllegalArgumentException ex) {
			} catch (Exception localException) {
			}
		}
	}

	protected final TextView getTextView() {
		return this.textView;
	}

	@Override
	public final void setFolder(String folder) {
		super.setFolder(folder);
		if (this.textView != null) {
			try {
				// An empty folder means no font. Otherwise "<folder>/fonts.ttf" is loaded.
				if (!getFolder().equals("")) {
					this.typeface = loadTypeface(getFolder() + "/fonts.ttf");
					if ((this.typeface != null)
							&& (!this.typeface.equals(""))) {
						this.textView.setTypeface(this.typeface);
					}
				}
			} catch (Exception localException) {
			}
		}
	}

	public final int getTextColor() {
		return this.textColor;
	}

	public final Typeface getTypeface() {
		return this.typeface;
	}
	
	@Override
	public void afterLayout() {
		super.afterLayout();
		if (textView != null) {
			float f = getLastHeight();
			// Unit 0 is pixels, so the text height equals the module height.
			textView.setTextSize(0, f);
			ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
			// Wrap content, so the module width follows the text.
			localLayoutParams.width = -2;
			setLayoutParams(localLayoutParams);
		}
	}
	
	@Override
	public void syncAlpha() {
		super.syncAlpha();
		if (textView != null) {
			int i = Color.red(textColor);
			int j = Color.green(textColor);
			int k = Color.blue(textColor);
			// The module alpha replaces any alpha carried by textColor.
			textView.setTextColor(Color.argb(getImageAlpha(), i, j, k));
		}
	}
}
