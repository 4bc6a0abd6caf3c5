/*
 * Renders one FeedbackQuestion as a vertical layout: a row with the title and a submit button,
 * then a radio group of its options. The saved selection is pre-checked, and a submitted question
 * shows a disabled button. A click hands the question to SubmitClickListener, which stores the
 * choice and calls the OnSubmitListener.
 */
package com.fentalix.screensaver.feedback;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;

import java.util.ArrayList;

public final class FeedbackView extends LinearLayout {
	
	FeedbackQuestion question;
	private TextView titleView;
	private Button submitButton;
	RadioGroup optionGroup;
	OnSubmitListener listener;
	
	public FeedbackView(Context context, FeedbackQuestion question, OnSubmitListener listener) {
		super(context);
		this.setPadding(10,10,10,10);
		this.question = question;
		this.listener = listener;

		this.setOrientation(LinearLayout.VERTICAL);
		
		//layout为文本项和提交按钮左右水平排列
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
			
		titleView = new TextView(context);
		titleView.setText(question.getTitle());
		titleView.setTextColor(this.getResources().getColor(ResourceHelper.getColorId(context, "settings_title")));
			
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		//layout参数，填充layout的宽度，
		params.weight = 1.0f;
		layout.addView(titleView, params);
		//添加文本
		
		this.submitButton = new Button(context);
		this.submitButton.setBackgroundDrawable(this.getResources().getDrawable(ResourceHelper.getDrawableId(context, "settings_button_bg")));
		this.submitButton.setTextColor(this.getResources().getColor(ResourceHelper.getColorId(context, "content_feedback_submit_bg")));
		// A disabled button ignores clicks, so a submitted question cannot be sent again from this
		// view.
		if (question.isSubmitted()) {
			this.submitButton.setText("已提交");
			this.submitButton.setEnabled(false);
		} else this.submitButton.setText("提交");
			
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 3.0f;
		layout.addView(this.submitButton, params);
		//至此，layout中的组件依次为文本和提交按钮
		this.addView(layout);
		
		optionGroup = new RadioGroup(context);
		optionGroup.setOrientation(RadioGroup.VERTICAL);
		ArrayList optionArray = question.getOptions();
		for (int i=0; i<optionArray.size(); i++) {
			String option = (String) optionArray.get(i);
			RadioButton radioButton = new RadioButton(this.getContext());
			radioButton.setText(option);
			// The id equals the option index, so RadioGroup's checked id maps straight back to an
			// option, and -1 means none.
			radioButton.setId(i);
			radioButton.setButtonDrawable(ResourceHelper.getDrawableId(context, "settings_radio_button"));
			radioButton.setTextColor(this.getResources().getColor(ResourceHelper.getColorId(context, "settings_summary")));
			optionGroup.addView(radioButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// A stored selection of -1 matches no index, so nothing is pre-checked.
			if (i == question.getSelected()) 			
				radioButton.setChecked(true);
		}
		this.addView(optionGroup);
	}
}
