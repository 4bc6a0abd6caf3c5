/*
 * Shows a feedback screen with a back image that finishes the activity, a row that opens the ad
 * manager's feedback page, and a list of questions. LauncherHelper builds the questions and
 * FeedbackAdapter displays them. The adapter reports submit presses through onSubmitClicked, which
 * reports the question through the helper and refreshes the list on success. Analytics pause and
 * resume calls bracket the time the screen is visible.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.feedback.FeedbackQuestion;
import com.fentalix.screensaver.feedback.OnSubmitListener;
import com.fentalix.settings.test.LauncherHelper;
import com.tendcloud.tenddata.TCAgent;

public class FeedbackActivity extends Activity implements View.OnClickListener, OnSubmitListener {

    private ImageView backImage;
    private LauncherHelper feedbackManager;
    private ListView feedbackList;
    private RelativeLayout feedbackLayout;
    private FeedbackAdapter adapter;

    @Override
    public void onClick(View v) {
        if (v == feedbackLayout) {
            AdManager.getInstance(this).openFeedback();
        } else
            if (v == backImage) {
                finish();
            }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getLayoutId(this, "activity_feedback"));

        backImage = (ImageView) findViewById(ResourceHelper.getViewId(this, "feedback_back_image"));
        backImage.setOnClickListener(this);

        feedbackManager = new LauncherHelper(this);
        // initItems must run before getItems is handed to the adapter, or the list would start
        // without its questions.
        feedbackManager.initItems(this);

        feedbackLayout = (RelativeLayout) findViewById(ResourceHelper.getViewId(this, "setting_feedback"));
        feedbackLayout.setOnClickListener(this);

        feedbackList = (ListView) findViewById(ResourceHelper.getViewId(this, "feedback_feedback_list"));
        // This activity is passed twice, once as context and once as the submit listener.
        adapter = new FeedbackAdapter(this, this, feedbackManager.getItems());
        feedbackList.setAdapter(adapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics agent tracks this screen's visible time.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    public void onSubmitClicked(FeedbackQuestion question) {
        // On true, the list is redrawn to reflect the submission and a success toast is shown; on
        // false, only the alert toast appears and the list is unchanged.
        if (feedbackManager.reportEvent(this, question)) {
            adapter.notifyDataSetChanged();
            Toast.makeText(this, (getResources().getString(ResourceHelper.getStringId(this, "toast_feedback_submit_over"))), Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(this, (getResources().getString(ResourceHelper.getStringId(this, "toast_feedback_submit_alert"))), Toast.LENGTH_LONG).show();
        }
    }
}
