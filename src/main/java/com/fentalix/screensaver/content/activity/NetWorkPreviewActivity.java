/*
 * Shows the resources of one network type, named in the intent extras, in a pull-to-refresh grid
 * backed by the repository's group list for that type. Pulling to refresh is handed to
 * NextPageListener, which gets this activity and so has access to its package-visible fields such
 * as pageCount, currentUrl and refreshHandler. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy redraws the grid when a picture or resource download finishes or a
 * resource is removed. Tapping an item opens NetWorkResourceDisplay with the item's position and
 * the type.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.network.ResourceListAdapter;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.smooth.PullToRefreshGridView;
import com.fentalix.screensaver.content.toast.ToastHelper;
import com.fentalix.screensaver.settings.SettingsActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import com.fentalix.screensaver.AppInfo;

/*
 * This is an Activity that shows the thumbnails of the resources of one network type in a
 * pull-to-refresh grid.
 */
public class NetWorkPreviewActivity extends Activity implements OnClickListener, OnItemClickListener {
    /**
     * Starts at 1 and is recomputed in onCreate from the size of the loaded group.
     */
    int pageCount = 1;
    /** The address of the page being fetched, built by NextPageListener. */
    String currentUrl;
    ResourceListAdapter gridAdapter;
    String networkType;
    ToastHelper toastHelper;
    GridView gridView;
    /**
     * The empty list created in onCreate is replaced right away by the repository's group list,
     * and that list is what the adapter receives.
     */
    List items;
    /**
     * Created at field initialisation with this activity, before onCreate runs.
     */
    Handler refreshHandler = new NetWorkPreviewHandler(this);
    PullToRefreshGridView refreshGrid;

    private ImageView backButton;
    private TextView titleView;

    /*
     * Refreshes the grid when a picture or resource download is over or a resource was removed.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The three actions are checked independently; each one only redraws the grid from the
            // adapter's current data and loads nothing itself.
            if (action.equals("net_downover_resource")) {

                gridAdapter.notifyDataSetChanged();
            }
            if (action.equals("net_downover_picture")) {
                gridAdapter.notifyDataSetChanged();
            }
            if (action.equals("net_resource_remove_over")) {
                gridAdapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public void onClick(View v) {
        if (v == backButton) {

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "activity_gridview_website"));
        // onCreate reads the extras without a null check, so the starting intent must carry
        // network_type and network_name.
        Bundle bundle = this.getIntent().getExtras();

        backButton = (ImageView) findViewById(ResourceHelper.getViewId(this, "linearlayout_image_back"));
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(ResourceHelper.getViewId(this, "linearlayout_text_title"));
        networkType = bundle.getString("network_type");
        String name = bundle.getString("network_name");
        titleView.setText(name);

        refreshGrid = (PullToRefreshGridView) findViewById(ResourceHelper
                .getViewId(NetWorkPreviewActivity.this, "pull_refresh_grid"));
        gridView = (GridView) refreshGrid.getRefreshableView();
        items = new ArrayList();
        toastHelper = new ToastHelper();
        IntentFilter filter = new IntentFilter();
        filter.addAction("net_downover_picture");
        filter.addAction("net_downover_resource");
        filter.addAction("net_resource_remove_over");
        // Registered with the app's broadcast permission, so only senders holding it reach this
        // receiver; the registration is undone in onDestroy.
        registerReceiver(downloadReceiver, filter, AppInfo.broadcastPermission, null);

        String type = networkType;
        items = ContentRepository.getInstance().getGroup(type);
        // Integer division counts the full groups of 19 items and adds one. For example, 0 items
        // give 1, 18 give 1, 19 give 19 / 19 + 1 = 2, and 38 give 3.
        pageCount = items.size() / 19 + 1;
        gridAdapter = new ResourceListAdapter(this, 0, items);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(this);
        // The grid is wired to its click handler and then to NextPageListener, which receives this
        // activity.
        refreshGrid.setOnRefreshListener(new NextPageListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ResourceHelper.getMenuId(getApplicationContext(), "button_menu"), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; if the receiver is not registered,
        // unregisterReceiver throws.
        unregisterReceiver(downloadReceiver);

    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int p, long id) {
        Intent intent = new Intent(NetWorkPreviewActivity.this, NetWorkResourceDisplay.class);
        Bundle bundle = new Bundle();
        bundle.putInt("network_id", p); // Position of the selected item in the list.
        // The position and the type together identify the tapped item within the repository group
        // shown here.
        bundle.putString("network_type", networkType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title text against localized strings; an item whose title matches
        // neither string is passed to the superclass.
        if (item.getTitle().equals(getString(ResourceHelper.getStringId(getApplicationContext(), "menu_buttom_feedback_string")))) {
            Intent feedbackIntent = new Intent();
            feedbackIntent.setClass(getApplicationContext(), FeedbackActivity.class);
            startActivity(feedbackIntent);
        } else if (item.getTitle().equals(
                getString(ResourceHelper.getStringId(getApplicationContext(), "menu_buttom_setting_string")))) {
            Intent settingIntent = new Intent(NetWorkPreviewActivity.this, SettingsActivity.class);
            startActivity(settingIntent);
        } else
            return super.onOptionsItemSelected(item);
        return true;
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

}
