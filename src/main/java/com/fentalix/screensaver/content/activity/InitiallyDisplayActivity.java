/*
 * Shows the items bundled in the app's assets on the shared detail screen, starting at the first
 * one. Items come from ContentManager.getAssetsList and are read through currentIndex; deleting
 * only shows a toast. The "more" button opens MyTabActivity with netmore set to netresource. A
 * "local" extra of "startbroswer" starts a try-out download of the first item at once. The shown
 * bitmap is released in onStop and decoded again in onResume.
 */
package com.fentalix.screensaver.content.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.fentalix.ad.wrapper.wanpu.AdManager;
import com.fentalix.common.bitmap.BitmapLoader;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.SourceItem;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class InitiallyDisplayActivity extends LocalOperationActivity {
    /**
     * Raw list of ItemInfo objects; it must be filled before any call to getCurrentItem.
     */
    private List items;

    @Override
    protected final ItemInfo getCurrentItem() {
        // An empty list makes get throw IndexOutOfBoundsException, so onCreate needs at least one
        // asset item.
        return (ItemInfo) items.get(currentIndex);
    }

    @Override
    protected final int getItemCount() {
        return items.size();
    }

    @Override
    protected final void deleteResource() {

        Toast.makeText(this, (this.getResources().getString(ResourceHelper.getStringId(this, "toast_del_resource_inside"))), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Matches by resource id after the base dispatch, which has no branch for this view.
        if (v.getId() == ResourceHelper.getViewId(this, "single_button_more_screen")) {// 更多制作
            Intent intent = new Intent(this, MyTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("netmore", "netresource");
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moreScreenView.setImageDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(this, "content_img_more")));// 内部资源是更多内容
        currentIndex = 0;
         // Must be assigned before updateDisplay, which reads getCurrentItem; the bindItemInfo
         // call below also casts the first item to SourceItem.
         items = ContentManager.getAssetsList(this);

        updateDisplay();
        bindItemInfo((SourceItem) getCurrentItem());
        updateArrows();
        updateTurnOnState();

        Bundle bundle = this.getIntent().getExtras();
        String localPicture = null;
        if (bundle != null) {
            localPicture = bundle.getString("local");
            // The try-out download starts immediately for the first item, in mode 1 as with the
            // try-out button.
            if ("startbroswer".equals(localPicture)) {
                new ContentManager(this).startDownload(getCurrentItem(), 1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls clear with -1 on the shared repository when this screen goes away.
        ContentRepository.getInstance().clear(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no panel open notifies the ad manager first. Every path still ends in
        // super.onKeyDown, so the base panel handling and default Back behavior always run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!(settingPanelOpened || resourcePanelOpened)) {
                AdManager.getInstance(this).onBackKey(this);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null bitmap means onStop released it, so it is decoded again at display size; after
        // onCreate it is already set and the reload is skipped.
        if (bitmap == null) {
            bitmap = BitmapLoader.loadBitmap(getCurrentItem().getBigImage(), getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            imageSwitcher.setImageDrawable(bitmapDrawable);
        }
        TCAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bitmap != null && !bitmap.isRecycled()) {
            // 回收并且置为null
            bitmap.recycle();
            bitmap = null;
            // The switcher's drawable is cleared along with the recycle so it never draws a
            // recycled bitmap.
            imageSwitcher.setImageDrawable(null);
        }
    }
}
