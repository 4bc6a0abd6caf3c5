/*
 * Adapts a list of feedback questions to a list view. getView creates a new question view with a
 * rounded background for every position and never reuses convertView, so scrolling always builds
 * fresh views.
 */
package com.fentalix.screensaver.content.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.feedback.FeedbackQuestion;
import com.fentalix.screensaver.feedback.FeedbackView;

import java.util.List;

public final class FeedbackAdapter extends ArrayAdapter {
	private FeedbackActivity activity;

	public FeedbackAdapter(FeedbackActivity activity, Context context, List list) {
		// Resource id 0 is passed because getView builds its own views and never inflates a
		// layout.
		super(context, 0, list);

		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FeedbackView questionView = new FeedbackView(getContext(),
				(FeedbackQuestion) getItem(position), activity);

		questionView.setBackgroundResource(ResourceHelper.getDrawableId(
				activity, "settings_corner_bg"));

		return questionView;
	}
}
