/*
 * Callback that receives a question after its selected option index has been stored.
 */
package com.fentalix.screensaver.feedback;

//这是用户点击提交按钮时处理的接口
public interface OnSubmitListener {
	public void onSubmitClicked(FeedbackQuestion question);
}
