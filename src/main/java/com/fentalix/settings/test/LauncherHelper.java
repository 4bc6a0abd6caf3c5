/*
 * Holds feedback questions and records answers. initItems loads the questions into an ItemHolder
 * and restores each one's submitted flag from the private "feedback" preferences. reportEvent
 * sends an answer to TCAgent and saves that flag. The static resolveHomeActivity finds the
 * activity the system resolves for the home intent.
 */
package com.fentalix.settings.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fentalix.screensaver.feedback.FeedbackConfig;
import com.fentalix.screensaver.feedback.FeedbackQuestion;
import com.fentalix.screensaver.feedback.ItemHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class LauncherHelper
{
	private ItemHolder registry;
	private SharedPreferences prefs;
	
	/**
	 * Leaves registry and prefs unset, and the instance methods read both, so only the static
	 * method is usable from an instance built this way.
	 */
	public LauncherHelper()
	{
	}
	
	public LauncherHelper(Context ctx)
	{
		registry = new ItemHolder();
		prefs = ctx.getSharedPreferences("feedback", Context.MODE_PRIVATE);
	}
	
	/**
	 * 当前默认启动器 
	 */
    public static ResolveInfo resolveHomeActivity(Context context) {
    	PackageManager packageManager = context.getPackageManager();
        // 获取当前默认启动器
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // When no default home is chosen, the resolved entry is the system chooser, whose package
        // is "android"; TestActivity.onResume tests for exactly that.
        final ResolveInfo info = packageManager.resolveActivity(homeIntent, 0);
        return info;
    }

	public ArrayList getItems()
	{
		return registry.getItems();
	}
	
	public boolean reportEvent(Activity ctx, FeedbackQuestion question)
	{
		boolean ok = true;
		
		// -1 means no answer was selected, so the method returns false without sending or saving
		// anything.
		if (-1 == question.getSelected())
		{
			ok = false;
		}
		else
		{
			TCAgent.onEvent(ctx, question.getId(), String.valueOf(question.getSelected()));
			question.setSubmitted(true);
			// The flag is keyed by question id so restoreStates can read it back; commit writes
			// synchronously.
			prefs.edit().putBoolean(question.getId(), true).commit();
		}
		
		return ok;
	}
	
	public void restoreStates()
	{
		for (int i = 0; i < registry.getItems().size(); i++)
		{
			FeedbackQuestion question = (FeedbackQuestion) registry.getItems().get(i);
			String id = question.getId();
			question.setSubmitted(prefs.getBoolean(id, false));
		}
	}
	
	public void initItems(Context ctx)
	{
		ArrayList items = new ArrayList();
		
		FeedbackConfig.loadFeedbacks(ctx, items);
		registry.setItems(items);
		
		// Must follow setItems, because restoreStates walks the registry's list.
		restoreStates();
	}
}
