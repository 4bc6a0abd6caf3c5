package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.infor.InformationCenter;
import com.fentalix.screensaver.saver.module.text.TextModule;

/**
 * 在屏幕上显示文本值的电池。
 * 
 */
public class BatteryText extends TextModule implements InfoListener {
	public Handler handler = new Handler();
	private final Runnable frameTask = new FrameTask(this);
	int frame = 0;
	/**
	 * 显示电池电量值的文本控件
	 */
	TextView levelView;
	private View rootView;

	public BatteryText(Context context) {
		super(context);
		// With an empty folder, updateLayout loads no frames.
		setFolder("");
		setDisplayState(InfoType.BATTERY);
		rootView = LayoutInflater.from(getContext()).inflate(
				ResourceHelper.getLayoutId(getContext(), "layout_module_battery"), null);
		addView(this.rootView, new LinearLayout.LayoutParams(-1, -1));
		initView(context);
		// initView must run first because updateLayout writes to levelView.
		updateLayout();
		updateLevelText();
	}

	private void updateLayout() {
		if (!"".equals(getFolder())) {
			switch (InformationCenter.getBatteryInfo().getCode()) {
			case 5:// 充电完成
				levelView.setText("");
				handler.removeCallbacks(frameTask);
				// Frame 4 marks full, and frame 0 marks not charging. FrameTask cycles 1 to 4
				// while charging.
				levelView.setBackgroundDrawable(loadFrame(getFolder(), 4));
				break;
			case 2:// 充电中
				levelView.setText("");
				handler.removeCallbacks(frameTask);
				// Remove-then-post restarts the animation without duplicate tasks.
				handler.postDelayed(frameTask, 0L);
				break;
			default:
				handler.removeCallbacks(frameTask);
				levelView.setBackgroundDrawable(loadFrame(getFolder(), 0));
				Integer localInteger = (Integer) InformationCenter
						.getBatteryInfo().getPayload();
				if (localInteger != null) {
					levelView.setText(Integer.toString(localInteger));
					levelView.setTextColor(getTextColor());
					levelView.setTypeface(getTypeface());
					// 0 is View.VISIBLE.
					levelView.setVisibility(0);
				}
				break;
			}
		}
	}

	private void initView(Context context) {
		levelView = (TextView) this.rootView.findViewById(ResourceHelper.getViewId(context, "module_battery_txt"));
		levelView.setText("");
		// 17 is Gravity.CENTER.
		levelView.setGravity(17);
	}

	private void updateLevelText() {
		int i = InformationCenter.getBatteryInfo().getCode();
		Integer localInteger = (Integer) InformationCenter.getBatteryInfo()
				.getPayload();
		// The number shows only when neither charging (2) nor full (5).
		if ((i != 2) && (i != 5)) {
			if ((localInteger != null) && (!localInteger.equals(""))) {
				levelView.setText(localInteger.toString());
			}
		} else {
			levelView.setText("");
		}
	}

	@Override
	public final void release() {
		// Release stops only the frame animation, and no bitmaps are recycled.
		this.handler.removeCallbacks(this.frameTask);
	}
	
	@Override
	public final void onStatusChanged() {
		updateLayout();
	}
	
	@Override
	public final void onValueChanged() {
		updateLevelText();
	}
	
	@Override
	public final void afterLayout() {
		super.afterLayout();
		if (levelView != null) {
			// Text is three quarters of the module height in pixels, so height 40 gives 30.
			float f = (3.0F * getLastHeight() / 4.0F);
			int i = getLastWidth();
			levelView.setTextSize(0, f);
			LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.levelView
					.getLayoutParams();
			localLayoutParams.width = i;
			localLayoutParams.height = ((int) getLastHeight());
			// 16 is Gravity.CENTER_VERTICAL.
			localLayoutParams.gravity = 16;
			this.levelView.setLayoutParams(localLayoutParams);
		}
	}
}
