/*
 * Click handler for FeedbackView's submit button. It stores the checked option index in the
 * question, then notifies the view's listener; it does not set the submitted flag.
 */
package com.fentalix.screensaver.feedback;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	private FeedbackView feedbackView;
	
	SubmitClickListener(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	@Override
	public final void onClick(View view) {
		//得到选中的哪一个选项
		int checkedId = this.feedbackView.optionGroup.getCheckedRadioButtonId();
		this.feedbackView.question.setSelected(checkedId);
		
		this.feedbackView.listener.onSubmitClicked(this.feedbackView.question);
	}
}
