/*
 * Shows one item at a time in an image switcher, with arrow paging, an information table revealed
 * by sliding the image up, and two sliding panels: a settings panel and a resource panel holding a
 * grid of backgrounds. Subclasses supply the items through the abstract methods and call
 * updateDisplay, updateArrows and updateTurnOnState to redraw. onCreate must run first, because it
 * finds every view those helpers touch. A broadcast receiver registered in onCreate and removed in
 * onDestroy handles save, try-out/apply and grid-refresh actions. The chosen background path is
 * kept in shared preferences, and the background grid loads only when the resource panel first
 * opens.
 */
package com.fentalix.screensaver.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.fentalix.ad.wrapper.AdCallback;
import com.fentalix.ad.wrapper.AdListener;
import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.common.bitmap.BitmapLoader;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.bg.loader.PackManager;
import com.fentalix.screensaver.bg.view.BackgroundAdapter;
import com.fentalix.screensaver.bg.view.DetailMiddleGridView;
import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.smooth.PullToRefreshGridView;
import com.fentalix.screensaver.lists.mian.NotifyImageView;
import com.fentalix.screensaver.lists.mian.PanelStateListener;
import com.fentalix.screensaver.lists.mian.ScreenMetrics;
import com.fentalix.screensaver.lists.mian.SlidingPanel;
import com.fentalix.screensaver.saver.manager.SaverManager;
import com.fentalix.screensaver.tools.AdConfigLoader;
import com.fentalix.screensaver.tools.RotateAnimations;
import com.fentalix.screensaver.tools.SettingsHelper;

import java.io.File;
import com.fentalix.screensaver.AppInfo;

/**
 * Serves as its own click listener, image switcher view factory, ad listener and callback, and
 * panel listener, so each callback dispatches by comparing the source object with the stored
 * fields.
 */
public abstract class BaseOperationActivity extends Activity implements View.OnClickListener, ViewSwitcher.ViewFactory, AdListener, AdCallback, PanelStateListener {
    /**
     * Found in onCreate for subclasses to fill; this class never writes any of the five detail
     * text views.
     */
    protected TextView designerView;
    protected TextView nameView;
    protected TextView sizeView;
    protected TextView versionView;
    protected TextView changeTimeView;

    // 主要UI
    protected View mainLayout;

    protected Button makeScreenButton;
    protected Button broswerButton;
    Button deleteButton;
    protected ImageButton leftView;
    protected ImageButton rightView;
    /**
     * This class only wires its click listener and has no branch for it in onClick;
     * InitiallyDisplayActivity acts on it by view id.
     */
    protected NotifyImageView moreScreenView;
    private ImageView settingView;
    protected ImageSwitcher imageSwitcher;
    protected TextView titleView;
    private TableLayout messageTable;
    /**
     * Holds the inner LinearLayout; in onCreate a local variable of the same name shadows it and
     * refers to the enclosing hidden container.
     */
    protected LinearLayout resourceLayout;
    private ImageView turnOnImageView;

    // 滑动面板
    private SlidingPanel settingPanel;
    private SlidingPanel resourcePanel;
    /**
     * Both flags are flipped, not set, by onPanelOpened and onPanelClosed, so they stay correct
     * only while those callbacks alternate for each panel; onKeyDown reads them to choose which
     * panel Back closes.
     */
    protected boolean settingPanelOpened = false;
    protected boolean resourcePanelOpened = false;

    /**
     * Full-screen image now shown; updateDisplay replaces it, and onDestroy recycles it.
     */
    protected Bitmap bitmap;
    /**
     * Position in the subclass's item list; updateArrows expects it to lie between 0 and
     * getItemCount() - 1.
     */
    protected int currentIndex;
    /**
     * Stays true until the resource panel first opens and loadContent runs; while true, saveChoice
     * and onResume do not touch the grid adapter.
     */
    private boolean gridPending = true;
    /**
     * True while the image switcher sits in its resting place; false after a tap has slid it up to
     * show the message table.
     */
    private boolean bottomHidden = true;

    /**
     * Registered in onCreate with the app's broadcast permission and unregistered in onDestroy, so
     * it only runs while this activity exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("activity_base_operation_enjoy".equals(action)) {// 添加屏保接口
                new SaverManager(context).addSaver(getCurrentItem());
            } else if ("content_screen_broswer".equals(action)) {// 试用接口
                // The success flag arrives under "resource_can_use" and the mode under
                // "broswer_or_apply"; mode 1 means try out, and any other value means apply.
                Bundle bundle = intent.getExtras();
                boolean broswerOrApply = bundle.getBoolean("resource_can_use");
                int operation = bundle.getInt("broswer_or_apply");

                if (!broswerOrApply) {
                    Toast.makeText(context,
                            (BaseOperationActivity.this.getResources().getString(ResourceHelper.getStringId(context, "toast_resource_load_fail"))), Toast.LENGTH_LONG).show();
                    // On failure, the storage root for that operation is cleaned so a failed load
                    // leaves no partial files behind.
                    PackManager.cleanDirectory(new StoragePaths().routeRoot(context, operation), null);
                } else {
                    if (operation == 1) {// 试用
                        Intent broswerScreenIntent = new Intent();
                        broswerScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        broswerScreenIntent.setClass(context, com.fentalix.screensaver.saver.ScreenSaverActivity.class);
                        // Tag 1 starts the screensaver activity in its try-out form.
                        broswerScreenIntent.putExtra("screen.saver.tag", 1);
                        startActivity(broswerScreenIntent);
                    } else {// 应用
                        SettingsHelper settingsManager =  SettingsHelper.getInstance(context);
                        // Applying only switches the "screen_switcher" setting on; no activity is
                        // started.
                        settingsManager.setBooleanSetting("screen_switcher", true);
                        Toast.makeText(context,
                                (BaseOperationActivity.this.getResources().getString(ResourceHelper.getStringId(context, "toast_resource_load_success"))), Toast.LENGTH_LONG).show();
                    }
                }
            } else if ("refresh_gb_gridview".equals(action)) {// 刷新
                // The grid and its adapter may not exist yet, since the adapter is set once the
                // resource panel first loads its content, so both are null-checked before the
                // refresh.
                PullToRefreshGridView refreshGrid = (PullToRefreshGridView) middleLayout.findViewById(ResourceHelper.getViewId(context, "bgs_pull_refresh_grid_image"));
                if (refreshGrid != null) {
                    GridView gridView = (GridView) refreshGrid.getRefreshableView();
                    if (gridView.getAdapter() != null) {
                        ((BackgroundAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }

    };

    View middleLayout;

    /**
     * Stores the chosen background path under "bgs_choose_key", and null clears it. commit writes
     * synchronously. Then the grid is redrawn so it can mark the new choice, but only after the
     * grid has loaded. The guard matters because onCreate calls this while gridPending is still
     * true.
     */
    private void saveChoice(String choice) {
        SharedPreferences bgDetailCache = BaseOperationActivity.this.getSharedPreferences("bgs_choose_name", MODE_PRIVATE);
        SharedPreferences.Editor edit = bgDetailCache.edit();
        edit.putString("bgs_choose_key", choice);
        edit.commit();
        if (!gridPending) {
            ((DetailMiddleGridView) middleLayout).adapter.notifyDataSetChanged();
        }

    }

    protected abstract ItemInfo getCurrentItem();

    protected abstract int getItemCount();

    protected abstract void deleteResource();

    protected abstract void showNext();

    protected abstract void showPrevious();

    /**
     * Title and image both come from getCurrentItem, so currentIndex must already point at the
     * wanted item; the image is decoded at most at display size.
     */
    protected final void updateDisplay() {
        titleView.setText(getCurrentItem().getName());
        bitmap = BitmapLoader.loadBitmap(getCurrentItem().getBigImage(), getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        imageSwitcher.setImageDrawable(bitmapDrawable);
    }

    /**
     * With 5 items: index 0 shows only the right arrow, index 4 shows only the left, and index 2
     * shows both. With exactly 1 item, both arrows are hidden.
     */
    protected final void updateArrows() {
        if (getItemCount() == 1) {// 只有一张图片不显示床头针
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else
            if (currentIndex == 0) {
                leftView.setVisibility(View.INVISIBLE);
                rightView.setVisibility(View.VISIBLE);
            } else
                if (currentIndex == getItemCount() - 1) {
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.INVISIBLE);
                } else {
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }
    }

    /**
     * A bgStyle of -1 marks an item whose background cannot be turned on: the layout gets the
     * disabled drawable and the icon is cleared, and onClick refuses to open the resource panel
     * for it.
     */
    protected final void updateTurnOnState() {
        if (getCurrentItem().getBgStyle() == -1) {// 未打开
            resourceLayout.setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(this, "content_img_turn_on_bgs_unless")));
            turnOnImageView.setImageDrawable(null);
        } else {
            resourceLayout.setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(this, "content_bg_view_turn_on_bgs")));
            turnOnImageView.setImageDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(this, "content_img_turn_on_bgs")));
        }
    }

    /**
     * ImageSwitcher calls this for each of its child views; FIT_XY stretches every image to fill
     * the switcher.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ImageSwitcher.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        return imageView;
    }

    /**
     * Cancelled results and results without data return before the switch and before super.
     * Request 18 forwards the returned image URI to the system crop action and asks for its result
     * as request 16. Request 16 then stores the crop output path as the chosen background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            return;
        } else {
            if (data == null) {
                return;
            }
        }
        switch(requestCode) {
            case 18:
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(data.getData(), "image/*");
                intent.putExtra("crop", "false");
                intent.putExtra("aspectX", 3); // 裁剪框比例
                // Crop frame ratio 3:5; output size is the screen width by the display height.
                intent.putExtra("aspectY", 5); // 裁剪框比例
                intent.putExtra("outputX", ScreenMetrics.getScreenWidth(this)); // 输出图片大小
                WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                int height = display.getHeight();
                intent.putExtra("outputY", height); // 输出图片大小
                // return-data is false, so the cropped image is written to the file at myPngPath
                // rather than returned in the intent; case 16 relies on that path.
                intent.putExtra("return-data", false);
                String imagePath = StoragePaths.myPngPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));

                startActivityForResult(intent, 16);
                break;
            case 16:
                saveChoice(StoragePaths.myPngPath());

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAdInitOver(String message) {}

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by identity against fields set in onCreate.
        if (v == settingView) {// 设置滑动面板
            settingPanel.toggle();
        } else
            if (v == makeScreenButton) {// 制作屏保
                    ItemInfo itemInfo = getCurrentItem();
                    String filename;
                    if (itemInfo.getZipPath().startsWith("http://")) { // 静态资源
                        PictureItem pictureItem = (PictureItem) itemInfo;
                        filename = pictureItem.getKey() + ".zip";
                    } else {// 动态资源
                        filename = itemInfo.getZipPath().substring(itemInfo.getZipPath().lastIndexOf("/") + 1);
                    }

                    // This activity is passed as the callback; onTrafficExchangeOver and
                    // onTrafficExchangeCancel below handle the outcome.
                    AdManager.getInstance(this).startExchange(this, "boboAdParams", filename, 0, this, 1);

            } else
                if (v == broswerButton) {// 试用
                        // Starts the download with mode 1; onTrafficExchangeOver uses mode 0.
                        new ContentManager(this).startDownload(getCurrentItem(), 1);
                } else
                    if (leftView == v) {// 左切换
                        // Slides the image back down if it is up, so the next item starts in its
                        // resting place, then clears the stored choice, because it belonged to the
                        // previous item.
                        if (!bottomHidden) {
                            AdConfigLoader.slideDown(imageSwitcher, 0, messageTable.getHeight());
                        }
                        bottomHidden = true;
                        saveChoice(null);
                        showPrevious();
                        updateTurnOnState();

                    } else
                        if (rightView == v) {// 右切换
                            if (!bottomHidden) {
                                AdConfigLoader.slideDown(imageSwitcher, 0, messageTable.getHeight());
                            }
                            bottomHidden = true;
                            saveChoice(null);
                            showNext();
                            updateTurnOnState();
                        } else
                            if (v == imageSwitcher) {// 图片上移
                                // A tap toggles between resting and raised, moving by the message
                                // table height plus 10 pixels each way.
                                if (bottomHidden) {
                                    bottomHidden = false;
                                    AdConfigLoader.slideUp(imageSwitcher, 0, messageTable.getHeight() + 10);
                                } else {
                                    bottomHidden = true;
                                    AdConfigLoader.slideDown(imageSwitcher, 0, messageTable.getHeight() + 10);
                                }
                            } else
                                if (v == resourceLayout) {// 资源管理
                                    // Items with bgStyle -1 get a toast instead of the resource
                                    // panel, matching the disabled look set by updateTurnOnState.
                                    if (getCurrentItem().getBgStyle() == -1) {
                                        Toast.makeText(BaseOperationActivity.this,
                                                (BaseOperationActivity.this.getResources().getString(ResourceHelper.getStringId(BaseOperationActivity.this, "toast_bg_cannt_change"))), Toast.LENGTH_LONG).show();
                                    } else {
                                        resourcePanel.toggle();
                                    }
                                } else
                                    if (v == deleteButton) {// 删除资源
                                        // Resets the image position before the subclass removes or
                                        // refuses to remove the item.
                                        if (!bottomHidden) {
                                            AdConfigLoader.slideDown(imageSwitcher, 0, messageTable.getHeight());
                                        }
                                        bottomHidden = true;
                                        deleteResource();
                                    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "activity_single_base_combain"));

        int winHeight = getWindowManager().getDefaultDisplay().getHeight();
        int winWidth = getWindowManager().getDefaultDisplay().getWidth();

         // Runs before middleLayout is assigned; this is only safe because gridPending is still
         // true, so saveChoice skips the grid.
         saveChoice(null);

        settingPanel = new SlidingPanel();
        mainLayout = findViewById(ResourceHelper.getViewId(this, "content_base_layout_single_main"));
        View settingLayout = findViewById(ResourceHelper.getViewId(this, "content_base_layout_single_hidden"));
        settingPanel.setViews(mainLayout, settingLayout);
        // Both panels animate over 300 ms and report to this activity's onPanelOpened and
        // onPanelClosed.
        settingPanel.duration = 300;
        settingPanel.setListener(this);

        resourcePanel = new SlidingPanel();
        // This local shadows the resourceLayout field; here it is the hidden main container in
        // which the arrows, image switcher and detail texts are found.
        View resourceLayout = mainLayout.findViewById(ResourceHelper.getViewId(this, "content_base_layout_single_hidden_main"));
        middleLayout = mainLayout.findViewById(ResourceHelper.getViewId(this, "content_base_layout_single_middle_hind"));
        middleLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        resourcePanel.duration = 300;

        // 背景数据为空或尚未取得时显示等待进度条
        if (null != ContentRepository.getInstance().getBackgrounds()) {
            if (ContentRepository.getInstance().getBackgrounds().size() != 0) {
                ((ProgressBar) middleLayout.findViewById(ResourceHelper.getViewId(this, "bgs_progress_wait_for_background"))).setVisibility(View.GONE);
            } else {
                ((ProgressBar) middleLayout.findViewById(ResourceHelper.getViewId(this, "bgs_progress_wait_for_background"))).setVisibility(View.VISIBLE);
            }
        } else {
            ((ProgressBar) middleLayout.findViewById(ResourceHelper.getViewId(this, "bgs_progress_wait_for_background"))).setVisibility(View.VISIBLE);
        }

        // The resource panel takes 9/10 of the window width, pinned right: a 480-pixel-wide window
        // gives 432.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((winWidth * 9) / 10, ViewGroup.LayoutParams.FILL_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        middleLayout.setLayoutParams(rlp);
        resourcePanel.setViews(resourceLayout, middleLayout);
        resourcePanel.setListener(this);
        turnOnImageView = (ImageView) resourceLayout.findViewById(ResourceHelper.getViewId(this, "middle_turn_on_backgroung_resource"));
        // Only now is the field assigned, to the inner LinearLayout that toggles the resource
        // panel.
        this.resourceLayout = (LinearLayout) resourceLayout.findViewById(ResourceHelper.getViewId(this, "layout_middle_turn_on_backgroung_resource"));
        this.resourceLayout.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("activity_base_operation_enjoy");
        filter.addAction("content_screen_broswer");
        filter.addAction("refresh_gb_gridview");
        // Only senders holding AppInfo.broadcastPermission can deliver these three actions.
        registerReceiver(receiver, filter, AppInfo.broadcastPermission, null);

        Animation animation = AnimationUtils.loadAnimation(this, ResourceHelper.getAnimId(this, "home_btn_anim"));

        broswerButton = (Button) this.mainLayout.findViewById(ResourceHelper.getViewId(this, "single_button_broswer"));
        broswerButton.setOnClickListener(this);

        imageSwitcher = (ImageSwitcher) resourceLayout.findViewById(ResourceHelper.getViewId(this, "single_imageview_show_style"));
        imageSwitcher.setFactory(this);
        imageSwitcher.setOnClickListener(this);

        leftView = (ImageButton) resourceLayout.findViewById(ResourceHelper.getViewId(this, "single_left_view"));
        leftView.setOnClickListener(this);

        makeScreenButton = (Button) this.mainLayout.findViewById(ResourceHelper.getViewId(this, "single_button_make_screen"));
        makeScreenButton.setOnClickListener(this);

        deleteButton = (Button) settingLayout.findViewById(ResourceHelper.getViewId(this, "del_down_resource"));
        deleteButton.setOnClickListener(this);


        moreScreenView = (NotifyImageView) this.mainLayout.findViewById(ResourceHelper.getViewId(this, "single_button_more_screen"));
        moreScreenView.showAfterDelay(animation, 1000);
        moreScreenView.setOnClickListener(this);

        settingView = (ImageView) this.mainLayout.findViewById(ResourceHelper.getViewId(this, "single_imageview_setting"));
        settingView.setOnClickListener(this);

        titleView = (TextView) this.mainLayout.findViewById(ResourceHelper.getViewId(this, "single_textview_titile"));

        rightView = (ImageButton) resourceLayout.findViewById(ResourceHelper.getViewId(this, "single_right_view"));
        rightView.setOnClickListener(this);
        messageTable = (TableLayout) this.mainLayout.findViewById(ResourceHelper.getViewId(this, "table_message"));

        designerView = (TextView) resourceLayout.findViewById(ResourceHelper.getViewId(this, "work_designer"));
        nameView = (TextView) resourceLayout.findViewById(ResourceHelper.getViewId(this, "work_name"));
        sizeView = (TextView) resourceLayout.findViewById(ResourceHelper.getViewId(this, "work_size"));
        versionView = (TextView) resourceLayout.findViewById(ResourceHelper.getViewId(this, "work_version"));
        changeTimeView = (TextView) resourceLayout.findViewById(ResourceHelper.getViewId(this, "work_change_time"));

        RelativeLayout topImageViewLayout;
        RelativeLayout imageScroll;
        LinearLayout imageButtonLayout;

        topImageViewLayout = (RelativeLayout) mainLayout.findViewById(ResourceHelper.getViewId(this, "single_view_top_layout"));
        imageScroll = (RelativeLayout) mainLayout.findViewById(ResourceHelper.getViewId(this, "layout_item_scroll"));
        imageButtonLayout = (LinearLayout) mainLayout.findViewById(ResourceHelper.getViewId(this, "single_view_buttom"));
        final float scale = getResources().getDisplayMetrics().density;

        // 400 dp is converted to pixels with rounding. If that exceeds four fifths of the window
        // height plus 10, the scroll area is resized instead. With density 2 and height 800, 800 >
        // 650, so the area becomes 600 high (800 - 200) and 360 wide (3/5 of 600), centered
        // between the top and bottom bars.
        int thumbHeight = (int) (400 * scale + 0.5f);
        if (thumbHeight > ((winHeight << 2) / 5 + 10)) {// 缩图不能显示时
            int height = winHeight - (int) (100 * scale + 0.5f);

            rlp = new RelativeLayout.LayoutParams(height * 3 / 5, height);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlp.addRule(RelativeLayout.ABOVE, imageButtonLayout.getId());
            rlp.addRule(RelativeLayout.BELOW, topImageViewLayout.getId());

            imageScroll.setLayoutParams(rlp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
        if (bitmap != null && !bitmap.isRecycled()) {
            // 回收并且置为null
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu always toggles the settings panel. Back closes the resource panel first, then the
        // settings panel, and falls through to default handling only when neither is open. Handled
        // keys return true.
        if (KeyEvent.KEYCODE_MENU == keyCode) {// 设置滑动面板
            settingPanel.toggle();
        } else
            if (KeyEvent.KEYCODE_BACK == keyCode) {// 关闭已打开的滑动面板
                if (resourcePanelOpened) {
                    resourcePanel.toggle();
                } else if (settingPanelOpened) {
                    settingPanel.toggle();
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }
        return true;
    }

    /**
     * Closing the resource panel restores the right arrow only when a later item exists, and
     * disables the grid; onPanelOpened enables it again.
     */
    @Override
    public void onPanelClosed(SlidingPanel panel) {
        if (panel.equals(settingPanel)) {
            settingPanelOpened = !settingPanelOpened;
            settingView.startAnimation(new RotateAnimations().createFlipBack());
        } else
            if (panel.equals(resourcePanel)) {
                resourcePanelOpened = !resourcePanelOpened;
                if (currentIndex < getItemCount() - 1) {
                    rightView.setVisibility(View.VISIBLE);
                }
                turnOnImageView.startAnimation(new RotateAnimations().createFlipBack());
                GridView gridView = (GridView) ((PullToRefreshGridView) middleLayout.findViewById(ResourceHelper.getViewId(this, "bgs_pull_refresh_grid_image"))).getRefreshableView();
                gridView.setEnabled(false);
            }
    }

    @Override
    public void onPanelOpened(SlidingPanel panel) {
        if (panel.equals(settingPanel)) {
            settingPanelOpened = !settingPanelOpened;
            settingView.startAnimation(new RotateAnimations().createFlipForward());
        } else
            if (panel.equals(resourcePanel)) {
                // The grid content loads on the first opening only; clearing gridPending also lets
                // saveChoice and onResume refresh the adapter from then on.
                if (gridPending) {// 首次打开时加载内容
                    gridPending = false;
                    DetailMiddleGridView gridView = (DetailMiddleGridView) middleLayout;
                    gridView.loadContent();
                }
                resourcePanelOpened = !resourcePanelOpened;

                // The right arrow is removed while the panel is open; onPanelClosed brings it
                // back.
                rightView.setVisibility(View.GONE);
                turnOnImageView.startAnimation(new RotateAnimations().createFlipForward());
                GridView gridView = (GridView) ((PullToRefreshGridView) middleLayout.findViewById(ResourceHelper.getViewId(this, "bgs_pull_refresh_grid_image"))).getRefreshableView();
                gridView.setEnabled(true);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this).resume();
        // Refreshes the grid on return, in case the choice or the items changed while this
        // activity was away.
        if (!gridPending && ((DetailMiddleGridView) middleLayout).adapter != null) {// 刷新grid
            ((DetailMiddleGridView) middleLayout).adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTrafficExchangeCancel() {
        // When the exchange is cancelled, SuperUserClass is opened instead of downloading.
        startActivity(new Intent(this, SuperUserClass.class));
    }

    @Override
    public void onTrafficExchangeOver(String waitString, int money) {
         // When the exchange completes, the current item is downloaded with mode 0.
         new ContentManager(this).startDownload(getCurrentItem(), 0);
    }
}
