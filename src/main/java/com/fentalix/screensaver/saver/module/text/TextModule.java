/*
 * Base for text modules: it inflates a single-line TextView filling the module, takes its color
 * from the source string and its font from "fonts.ttf" in the module folder. After layout the text
 * is sized to the module height and the module width wraps the text; syncAlpha reapplies the
 * stored color with the module's image alpha.
 */
package com.fentalix.screensaver.saver.module.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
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
		// This runs before textView is assigned, so the font step in setFolder is skipped here.
		setFolder("");
		View inflate = LayoutInflater.from(getContext()).inflate(
				ResourceHelper.getLayoutId(context, "layout_module_base_text"), null);
		addView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		textView = (TextView) findViewById(ResourceHelper.getViewId(context, "module_base_text_txt"));
		textView.setSingleLine(true);
		textView.setIncludeFontPadding(false);
	}
	
	@Override
	public void release() {
		
	}
	
	@Override
	public final void onSourceChanged(String color) {
		if (this.textView != null) {
			// An unparseable color is ignored and the previous color stays.
			try {
				this.textColor = Color.parseColor(color);
				this.textView.setTextColor(this.textColor);
			} catch (IllegalArgumentException ex) {
			} catch (Exception e) {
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
				if (!getFolder().equals("")) {
					this.typeface = loadTypeface(getFolder() + "/fonts.ttf");
					if ((this.typeface != null)
							&& (!this.typeface.equals(""))) {
						this.textView.setTypeface(this.typeface);
					}
				}
			} catch (Exception e) {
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
			// The text height equals the module height.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLastHeight());
			ViewGroup.LayoutParams params = getLayoutParams();
			// The module width follows the text.
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			setLayoutParams(params);
		}
	}
	
	@Override
	public void syncAlpha() {
		super.syncAlpha();
		if (textView != null) {
			int red = Color.red(textColor);
			int green = Color.green(textColor);
			int blue = Color.blue(textColor);
			// Only the alpha is replaced: white text with image alpha 128 becomes half-transparent
			// white.
			textView.setTextColor(Color.argb(getImageAlpha(), red, green, blue));
		}
	}
}
