/*
 * Draws the hour and minute as four digit images plus a separator image, each loaded from the
 * module folder. The constructor asks the subclass for the clock layout, then finds the five image
 * views and loads the dot. It then draws the current digits. Each value change redraws only the
 * digits, and syncAlpha and release act on all five views.
 */
package com.fentalix.screensaver.saver.modules.clock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.infor.InformationCenter;

import java.util.Calendar;

/**
 * 
 * 图形时钟
 *
 */
public abstract class AbstractImageClockModule extends BaseModule implements InfoListener {

    /**
     * Holds the time payload from the last digit update.
     */
    private Calendar calendar;

    private View clockView;

    private ImageView hourTenImage;

    private ImageView hourUnitImage;

    private ImageView minuteTenImage;

    private ImageView minuteUnitImage;

    private ImageView dotImage;

    /**
     * Order matters: createClockView must set the folder and add the layout before initView reads
     * getFolder and finds the views, and updateDigits needs those views.
     */
    public AbstractImageClockModule(Context context) {
        super(context);

        setDisplayState(InfoType.TIME);
        
        // Subclasses implement this while the base constructor is still running.
        clockView = createClockView();
        
        initView(context);
        
        updateDigits();
    }

    /**
     * 创建并添加时钟布局，返回该布局。
     */
    protected abstract View createClockView();

    private void initView(Context context) {
        hourTenImage = (ImageView) clockView.findViewById(ResourceHelper.getViewId(context, "module_clock_img_hour_ten"));
        hourUnitImage = (ImageView) clockView.findViewById(ResourceHelper.getViewId(context, "module_clock_img_hour_unit"));
        minuteTenImage = (ImageView) clockView.findViewById(ResourceHelper.getViewId(context, "module_clock_img_min_ten"));
        minuteUnitImage = (ImageView) clockView.findViewById(ResourceHelper.getViewId(context, "module_clock_img_min_unit"));
        dotImage = (ImageView) clockView.findViewById(ResourceHelper.getViewId(context, "module_clock_img_dot"));

        // The separator image never changes, so it is loaded once here rather than on each update.
        dotImage.setImageDrawable(loadDrawable(getFolder() + "/" + "dot.png"));
    }
    
    /**
     * 更新时钟数字。包括 小时、分钟。
     */
    private void updateDigits() {
        // The time payload is cast straight to Calendar, so the time info must always carry one.
        calendar = (Calendar) InformationCenter.getTimeInfo().getPayload();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Each digit picks an image named after its value. For example, with folder "clock", 09:45
        // loads clock/0.png, clock/9.png, clock/4.png and clock/5.png. A 24-hour clock is used, so
        // the hour tens digit ranges from 0 to 2.
        String hourTenValue = getFolder() + "/" + Integer.toString(hour / 10) + ".png";
        String hourUnitValue = getFolder() + "/" + Integer.toString(hour % 10) + ".png";
        String minuteTenValue = getFolder() + "/" + Integer.toString(minute / 10) + ".png";
        String minuteUnitValue = getFolder() + "/" + Integer.toString(minute % 10) + ".png";

        hourTenImage.setImageDrawable(loadDrawable(hourTenValue));
        hourUnitImage.setImageDrawable(loadDrawable(hourUnitValue));
        minuteTenImage.setImageDrawable(loadDrawable(minuteTenValue));
        minuteUnitImage.setImageDrawable(loadDrawable(minuteUnitValue));
    }

    @Override
    public final void release() {
        hourTenImage.setImageDrawable(null);
        hourUnitImage.setImageDrawable(null);
        minuteTenImage.setImageDrawable(null);
        minuteUnitImage.setImageDrawable(null);
        dotImage.setImageDrawable(null);
    }

    @Override
    public final void onStatusChanged() {
    }

    @Override
    public final void onValueChanged() {
        updateDigits();
    }

    /**
     * The null checks cover calls made before initView has found the views.
     */
    @Override
    public final void syncAlpha() {
        super.syncAlpha();
        
        if (hourTenImage != null) {
            hourTenImage.setAlpha(getImageAlpha());
        }
        if (hourUnitImage != null) {
            hourUnitImage.setAlpha(getImageAlpha());
        }
        if (minuteTenImage != null) {
            minuteTenImage.setAlpha(getImageAlpha());
        }
        if (minuteUnitImage != null) {
            minuteUnitImage.setAlpha(getImageAlpha());
        }
        if (dotImage != null) {
            dotImage.setAlpha(getImageAlpha());
        }
    }    
}
