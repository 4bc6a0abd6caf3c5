/*
 * Shows the battery as an image frame with the charge number on top, both read from
 * InformationCenter's battery info. Charging cycles frames 1 to 4 once a second through FrameTask
 * on the shared handler, full shows frame 4 still, and any other status shows frame 0 with the
 * level in the module's text color and typeface. Status changes redo the frame choice, while value
 * changes refresh only the number.
 */
package com.fentalix.screensaver.saver.module.battery;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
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
	/**
	 * Shared with FrameTask, which reposts itself here; each state change removes pending
	 * callbacks first, so only one frame loop runs.
	 */
	public Handler handler = new Handler();
	private final Runnable frameTask = new FrameTask(this);
	/**
	 * Current charging frame, written by FrameTask and kept within 1..4 once it has run.
	 */
	int frame = 0;
	/**
	 * 显示电池电量值的文本控件
	 */
	TextView levelView;
	private View rootView;

	public BatteryText(Context context) {
		super(context);
		// While the folder stays empty, updateLayout changes nothing and only the number text from
		// updateLevelText is shown.
		setFolder("");
		setDisplayState(InfoType.BATTERY);
		rootView = LayoutInflater.from(getContext()).inflate(
				ResourceHelper.getLayoutId(getContext(), "layout_module_battery"), null);
		addView(this.rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		initView(context);
		updateLayout();
		updateLevelText();
	}

	private void updateLayout() {
		if (!"".equals(getFolder())) {
			switch (InformationCenter.getBatteryInfo().getCode()) {
			case BatteryManager.BATTERY_STATUS_FULL:// 充电完成
				levelView.setText("");
				handler.removeCallbacks(frameTask);
				levelView.setBackgroundDrawable(loadFrame(getFolder(), 4));
				break;
			case BatteryManager.BATTERY_STATUS_CHARGING:// 充电中
				levelView.setText("");
				handler.removeCallbacks(frameTask);
				// Removing and then posting with zero delay restarts the frame cycle at once
				// without stacking a second loop.
				handler.postDelayed(frameTask, 0L);
				break;
			default:
				handler.removeCallbacks(frameTask);
				levelView.setBackgroundDrawable(loadFrame(getFolder(), 0));
				Integer level = (Integer) InformationCenter
						.getBatteryInfo().getPayload();
				// A missing payload leaves the previous text and visibility in place.
				if (level != null) {
					levelView.setText(Integer.toString(level));
					levelView.setTextColor(getTextColor());
					levelView.setTypeface(getTypeface());
					levelView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	private void initView(Context context) {
		levelView = (TextView) this.rootView.findViewById(ResourceHelper.getViewId(context, "module_battery_txt"));
		levelView.setText("");
		levelView.setGravity(Gravity.CENTER);
	}

	private void updateLevelText() {
		int status = InformationCenter.getBatteryInfo().getCode();
		Integer level = (Integer) InformationCenter.getBatteryInfo()
				.getPayload();
		// The number shows only when neither charging nor full.
		if ((status != BatteryManager.BATTERY_STATUS_CHARGING) && (status != BatteryManager.BATTERY_STATUS_FULL)) {
			if ((level != null) && (!level.equals(""))) {
				levelView.setText(level.toString());
			}
		} else {
			levelView.setText("");
		}
	}

	@Override
	public final void release() {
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
			// Text is three quarters of the module height in pixels, e.g. a 60 px tall module
			// gives 45 px text, and levelView is stretched to the full module size.
			levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.0F * getLastHeight() / 4.0F);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.levelView
					.getLayoutParams();
			params.width = getLastWidth();
			params.height = getLastHeight();
			params.gravity = Gravity.CENTER_VERTICAL;
			this.levelView.setLayoutParams(params);
		}
	}
}
