package com.fentalix.screensaver.content.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.network.ResourceHolder;
import com.fentalix.screensaver.content.download2.ContentManager;
import com.fentalix.screensaver.content.data.ContentRepository;
import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.data.SourceItem;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.common.bitmap.BitmapLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Shows a selected local resource with its information and lets the user
 * page through the local resources or delete the current one.
 */
public class LocalResourceDisplay extends LocalOperationActivity{
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Bundle bundle = this.getIntent().getExtras();
		// Extras must be present. A missing "press_id" reads as 0, the first item.
		currentIndex = bundle.getInt("press_id");

		bindItemInfo((SourceItem)getCurrentItem());
        updateArrows();
    	updateDisplay();
        updateTurnOnState();
	}
	
	/**
	 * Returns the item at the current index, loading the local resources first
	 * if none are loaded yet.
	 */
	@Override
	protected final ItemInfo getCurrentItem(){
		int index = this.currentIndex;
		// The local resources are loaded lazily when the repository is empty, for example after
		// MyTabActivity cleared it. The index is not range-checked here.
		if(ContentRepository.getInstance().getSourceCount() == 0){
			ContentManager.loadZipBackgrounds(this);
        }
		return ContentRepository.getInstance().getSourceItem(index);
	}
	/**
	 * This function is to get the count of the local resources.
	 * @return The count of local resources
	 */
	@Override
	protected final int getItemCount() {
		return ResourceHolder.countResources(0,null);
	}
	/**
	 * This function is to delete one local resource.
	 * 
	 * Resources from the assets may not be deleted. Otherwise the resource files are
	 * deleted and the matching network item is marked as not downloaded.
	 * If the deleted one was the last resource, we get back to the previous page;
	 * if not, the next one is displayed immediately.
	 * Finally, we tell the user that the deletion succeeded.
	 */
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void deleteResource() {
		
		SourceItem item=(SourceItem) getCurrentItem();
		// The source must equal this exact spelling for built-in resources to be protected from
		// deletion.
		if("assests".equals(item.getSource())){
			Toast.makeText(LocalResourceDisplay.this, getResources().getString
					(ResourceHelper.getStringId(this, "toast_del_resource_inside")), Toast.LENGTH_LONG).show();
		}else{
			Context context=getApplicationContext();
			
			int index=this.currentIndex;
			String remoteName=null;
			String srcDir=null;

			// This is the directory part of the tag, including the last '/'. For example,
			// "a/b/c.zip" gives "a/b/".
			srcDir=item.getZipPath().substring(0, item.getZipPath().lastIndexOf("/") + 1);
			
			//1.delete the unzipped file and its zip package
			SettingsHelper.deleteFiles(context, srcDir, ".zip");
			SettingsHelper.deleteFiles(context, srcDir, ".xml");
			
			//2. remove the item from item list in local repository
			ContentRepository.getInstance().removeSourceItem(index);

            //3.update the local item state in network repository
			int networkIndex = -1;
			// This is the file name without its extension: "a/b/c.zip" gives "c". The tag needs a
			// '.' after its last '/'.
			remoteName=item.getZipPath().substring(item.getZipPath().lastIndexOf("/") + 1, item.getZipPath().lastIndexOf("."));
			String remoteType=item.getId();
			
			// Failures while updating the network state are printed and ignored. The deletion
			// still completes.
			try {
				List localResources = ResourceHolder.loadResources(context, 1,0,-1,item.getId());
				
				if(localResources!=null){
					for (int i = 0; i < localResources.size(); i++) {
						if(((PictureItem)localResources.get(i)).getKey().equals(remoteName)){
							networkIndex = i;
							break;
						}
					}
				}

       		    if(networkIndex!=-1)
       			if(networkIndex<ResourceHolder.countResources(1,remoteType)){
       				ContentRepository.getInstance().getItem(networkIndex, remoteType).setDownloaded(false);
       				ResourceHolder.notifyRemoveOver(context, networkIndex, remoteType);
       			}
				} catch (Exception e) {
						e.printStackTrace();
				}
			
			// After the removal, currentIndex points at the item that followed. With 5 items,
			// deleting index 4 leaves a count of 4, so the page closes.
			if(this.currentIndex == ResourceHolder.countResources(0,null))
			{
				finish();
			}
			else
			{
				bindItemInfo((SourceItem)getCurrentItem());				
				imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, false));
				imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, false));
				
				bitmap = BitmapLoader.loadBitmap(getCurrentItem().getBigImage(), getWindowManager().getDefaultDisplay().getWidth(),
	                    getWindowManager().getDefaultDisplay().getHeight());
	            imageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
	            titleView.setText(getCurrentItem().getName());
				// If the new current item is the last one, the right arrow is hidden.
				if(currentIndex==(ResourceHolder.countResources(0,null)-1)){
					rightView.setVisibility(View.INVISIBLE);
				}
			}
			Toast.makeText(getApplicationContext(),
					getResources().getString(
							ResourceHelper.getStringId(LocalResourceDisplay.this,
									"toast_del_resource_success")),
					Toast.LENGTH_SHORT).show();
		 }
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// moreScreenView closes this page in addition to the base handling.
		if(moreScreenView == v){
			finish();
		}
			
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
