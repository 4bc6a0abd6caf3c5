/*
 * Shows the next alarm time as an icon plus text, and hides both when there is no alarm time. The
 * constructor inflates the layout, looks up the two child views, then fills them once. Later,
 * onValueChanged refills them from InformationCenter. afterLayout sizes the text and icon from the
 * module's last height, and syncAlpha applies the shared image alpha to both the icon and the text
 * colour.
 */
package com.fentalix.screensaver.saver.modules.alarm;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.text.TextModule;
import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.infor.InformationCenter;

/**
 * 闹钟模块
 *
 */
public class AlarmModule extends TextModule implements InfoListener {

    /**
     * Inflated module layout that holds the icon and text views; it is set before initView looks
     * them up.
     */
    private View alarmView;
    
    private ImageView iconImage;
    private TextView alarmText;
    
	public AlarmModule(Context context) {
		super(context);
		
		setDisplayState(InfoType.AlARM);

        setFolder("alarm");
        
        // The layout is inflated with no parent and then added with match-parent params, so the
        // module's own container decides its size.
        alarmView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(), "layout_module_alarm"), null);
        addView(alarmView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Must run after inflation and before updateLayout, because updateLayout writes to
        // iconImage and alarmText.
        initView(context);
		updateLayout();	
	}
	
	/**
	 * Frame 0 of the module folder becomes the icon background. The text colour and typeface come
	 * from TextModule, so a theme change only shows here after the next call.
	 */
	private void updateLayout() {
        if (getFolder() != null) {
            // formatTime(0) must not return null, since trim runs first; a blank or whitespace-only
            // time hides both icon and text.
            String alarmTime = InformationCenter.getAlarmInfo().formatTime(0).trim();
            
            if (alarmTime == null || TextUtils.isEmpty(alarmTime)) {
                iconImage.setVisibility(View.GONE);
                alarmText.setVisibility(View.GONE);
            } else {
                // The icon is drawn as a background, not as an image source.
                iconImage.setBackgroundDrawable(loadFrame(getFolder(), 0));
                alarmText.setText(alarmTime);
                alarmText.setTextColor(getTextColor());
                alarmText.setTypeface(getTypeface());
                alarmText.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.VISIBLE);
            }
        }
	}
	
	private void initView(Context context) {
	    iconImage = (ImageView) alarmView.findViewById(ResourceHelper.getViewId(context, "module_alarm_img"));
	    alarmText = (TextView) alarmView.findViewById(ResourceHelper.getViewId(context, "module_alarm_txt"));
	}

	@Override
	public final void release() {
		iconImage.setImageDrawable(null);
	}

	@Override
	public final void onStatusChanged() {
	}

	@Override
	public final void onValueChanged() {
		updateLayout();
	}
	
    /**
     * Text size in pixels equals the last measured height. The icon is a square of that height,
     * with a right margin of half of it. For example, a height of 40 gives 40px text, a 40x40 icon
     * and a 20px margin, with integer truncation for odd heights.
     */
    @Override
    public final void afterLayout() {
        super.afterLayout();
        if (alarmText != null) {
            float textSize = getLastHeight();
            alarmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            
            // This cast assumes the inflated layout places the icon inside a RelativeLayout.
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
            iconParams.rightMargin = (int) ((double) getLastHeight() / 2);
            iconParams.width = getLastHeight();
            iconParams.height = getLastHeight();
            iconImage.setLayoutParams(iconParams);
        }
    }
    
    @Override
    public final void syncAlpha() {
        super.syncAlpha();
        
        if (iconImage != null) {
            iconImage.setAlpha(getImageAlpha());
        }
        
        if (alarmText != null) {
            // Only the RGB parts of the text colour are kept, so the alpha comes entirely from
            // getImageAlpha. For example, white text with alpha 128 becomes argb(128, 255, 255,
            // 255).
            int red = Color.red(getTextColor());
            int green = Color.green(getTextColor());
            int blue = Color.blue(getTextColor());
            
            alarmText.setTextColor(Color.argb(getImageAlpha(), red, green, blue));
        }
    }
}
