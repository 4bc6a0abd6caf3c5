/*
 * Builds the two-tab main screen. The first tab hosts LocalPreviewActivity and the second
 * LoadNetResourceActivity. Both tab indicators are restyled after they are added: full widget
 * height, a shared background and a vertically centred title with no shadow. An optional "netmore"
 * extra picks the starting tab, and the header logo, title and settings icon share one click
 * listener that opens the about screen or the settings. Destroying this activity clears the shared
 * content repository, and each tab switch requests a garbage collection.
 */
package com.fentalix.screensaver.content.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.settings.SettingsActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * The main activity. Here we constructed the tab structure with the local and the network
 * resources. Method onClick() launches other activities, e.g. settings activity and about activity.
 */
public class MyTabActivity extends TabActivity implements OnClickListener, OnTabChangeListener {
    /**
     * Set from getTabHost in onCreate; the tab indicators are reached through its tab widget by
     * child index 0 and 1, in the order the tabs are added.
     */
    private TabHost tabHost;
    private TextView projectTitle;
    private ImageView logoIcon;
    private ImageView settingIcon;

    @Override
    public void onClick(View v) {
        // The logo and the project title both lead to the about screen; the settings icon leads to
        // settings, and other views do nothing.
        if (v == logoIcon || v == projectTitle) {
            Intent intent = new Intent();
            intent.setClass(this, AboutProject.class);
            startActivity(intent);
        } else if (v == settingIcon) {
            Intent intent = new Intent();
            intent.setClass(this, SettingsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "activity_tab_view"));
        tabHost = getTabHost();

        final Intent localIntent = new Intent(this, LocalPreviewActivity.class);
        TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");// 设置第一个tab
        spec1.setIndicator("我的锁屏");
        spec1.setContent(localIntent);
        tabHost.addTab(spec1);
        final Intent networkIntent = new Intent(this, LoadNetResourceActivity.class);
        TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");// 设置第二个tab
        spec2.setIndicator("网络精选");
        spec2.setContent(networkIntent);
        tabHost.addTab(spec2);

        // Each tab fills the widget's height.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The widget's children can only be reached by index once both addTab calls have run, so
        // this styling must stay after them.
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(ResourceHelper.getDrawableId(this, "tab_button_bg"));
        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(ResourceHelper.getDrawableId(this, "tab_button_bg"));

        // The default indicator's title is found by android.R.id.title, and its layout params are
        // cast to RelativeLayout params, so this code depends on the indicator's title sitting in
        // a RelativeLayout.
        TextView localTitle = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) localTitle.getLayoutParams();
        // Passing 0 as the anchor removes the bottom alignment, which leaves CENTER_VERTICAL alone
        // to position the title.
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // A zero radius turns off the text shadow.
        localTitle.setShadowLayer(0, 0, 0, 0);
        localTitle.setTextAppearance(this, ResourceHelper.getStyleId(this, "screensaver_content_tab"));

        TextView networkTitle = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) networkTitle.getLayoutParams();
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        networkTitle.setTextAppearance(this, ResourceHelper.getStyleId(this, "screensaver_content_tab"));
        networkTitle.setShadowLayer(0, 0, 0, 0);

        // With no extras, or with a netmore value other than these two, the tab host keeps its
        // default, the first tab added.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if ("netresource".equals(bundle.getString("netmore"))) {
                tabHost.setCurrentTab(1);
            } else if ("localresource".equals(bundle.getString("netmore"))) {
                tabHost.setCurrentTab(0);
            }
        }

        // These views come from activity_tab_view itself, not from a tab, and are registered with
        // the same listener that onClick compares them against.
        logoIcon = (ImageView) findViewById(ResourceHelper.getViewId(this, "icon_button"));
        logoIcon.setOnClickListener(this);
        settingIcon = (ImageView) findViewById(ResourceHelper.getViewId(this, "tab_top_icon_setting"));
        settingIcon.setOnClickListener(this);
        projectTitle = (TextView) findViewById(ResourceHelper.getViewId(this, "tab_top_project_title"));
        projectTitle.setOnClickListener(this);

        tabHost.setOnTabChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The repository is a singleton used by the tab activities, so its contents are cleared
        // when the main screen is destroyed.
        ContentRepository.getInstance().clear(-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    public void onTabChanged(String tabId) {

        // Asks the VM for a garbage collection on every tab switch; the VM is free to ignore the
        // request.
        System.gc();
    }

}
