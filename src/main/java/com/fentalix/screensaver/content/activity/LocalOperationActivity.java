package com.fentalix.screensaver.content.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.fentalix.screensaver.content.data.ItemInfo;
import com.fentalix.screensaver.content.data.SourceItem;
import com.fentalix.common.bitmap.BitmapLoader;

/**
 * Base activity that pages through the local resources and shows
 * the preview and information of the current one.
 */
public abstract class LocalOperationActivity extends BaseOperationActivity {
	
	/**
	 * Shows the information of the given item; missing values are shown as "未知".
	 * @param item
	 */
	protected final void bindItemInfo(SourceItem item) {
		
		designerView.setText(item.getAuthor());
		
		nameView.setText(item.getName());
		
		if(item.getSize()!= null)
			sizeView.setText(item.getSize());
		else
			sizeView.setText("未知");
		
		if(item.getVersion()!= null)
			versionView.setText(item.getVersion());
		else
			versionView.setText("未知");
		
		if(item.getModifiedTime()!= null)
			changeTimeView.setText(item.getModifiedTime());
		else
			changeTimeView.setText("未知");
		
	}
	/**
	 * This function is aimed for showing the previous item of the current item.
	 * If we are at the beginning of the resource list, the left arrow will be eliminated.
	 */
	@Override
	protected final void showPrevious() {
		// After moving back there is always an item to the right, so the right arrow is shown
		// again.
		rightView.setVisibility(View.VISIBLE);
		imageSwitcher.scrollTo(0, 0);
		// There is no lower bound check here. Callers rely on the left arrow being hidden at index
		// 0.
		currentIndex --;
	
		bindItemInfo((SourceItem)getCurrentItem());
		
		imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, true));
		imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, true));
		
		// The bitmap is loaded for the display size.
		bitmap = BitmapLoader.loadBitmap(getCurrentItem().getBigImage(), getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
		imageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
		titleView.setText(getCurrentItem().getName());
		if(currentIndex == 0){
			leftView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * This function is aimed for showing the next item of the current item.
	 * If we are at the end of the resource list, the right arrow will be eliminated.
	 */
	@Override
	protected final void showNext() {
		leftView.setVisibility(View.VISIBLE);
		imageSwitcher.scrollTo(0, 0);

		
		// There is no upper bound check here. Callers rely on the right arrow being hidden at the
		// last index.
		currentIndex ++;
		bindItemInfo((SourceItem)getCurrentItem());
		
		// Passing false makes the new image come from the right, the opposite of showPrevious.
		imageSwitcher.setInAnimation(AnimationUtils.makeInAnimation(this, false));
		imageSwitcher.setOutAnimation(AnimationUtils.makeOutAnimation(this, false));
		
		bitmap = BitmapLoader.loadBitmap(getCurrentItem().getBigImage(), getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        imageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
        titleView.setText(getCurrentItem().getName());
		if(currentIndex == (getItemCount()-1)){
			rightView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * @return the item at the current index
	 */
	@Override
	protected abstract ItemInfo getCurrentItem();
	/**
	 * @return The count of the local resources
	 */
	@Override
	protected abstract int getItemCount();
}
