/*
 * Status-bar icon showing either Wi-Fi signal strength or the mobile-data icon, hidden for other
 * network codes. A status change re-reads the network code and sets visibility and icon. A value
 * change only redraws the icon for the stored code. Icons are frames loaded from the "statusbar"
 * folder.
 */
package com.fentalix.screensaver.saver.modules.statusbar;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.infor.InformationCenter;
import com.fentalix.screensaver.saver.infor.InfoListener;

/**
 * 
 *  数据流量和Wi-Fi状态模块。
 *
 */
public class WifiGprsModule extends BaseModule implements InfoListener  {

    /**
     * Network code from the last updateLayout call; updateSignalIcon relies on it.
     */
    private int networkType;

    private Integer signalLevel;

    public WifiGprsModule(Context context) {
        super(context);

        setFolder("statusbar");
        setDisplayState(InfoType.WIFIGPRS);

        // At this point networkType still holds its default of 0, so updateSignalIcon draws
        // nothing, and updateLayout then sets the real state.
        updateSignalIcon();
        updateLayout();
    }
    
    /**
     * 网络类型：2 为 Wi-Fi，1 为移动数据，3 和 0 时隐藏。
     */
    private void updateLayout() {
        networkType = InformationCenter.getSignalInfo().getCode();
        if (networkType != 3 && networkType != 0) {
            if (networkType == 2) {
                setVisibility(View.VISIBLE);
                // Wi-Fi uses a frame index from 0 to 4 taken from the signal level.
                setBackgroundDrawable(loadFrame(getFolder() + "/wifi", getWifiSignalLevel()));
            } else if (networkType == 1) {
                setVisibility(View.VISIBLE);
                // In this path the mobile-data frame index is the network code 1, while
                // updateSignalIcon uses the raw signal value instead.
                setBackgroundDrawable(loadFrame(getFolder() + "/gprs", networkType));
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private void updateSignalIcon() {
        if (networkType == 2) {
            setBackgroundDrawable(loadFrame(getFolder() + "/wifi", getWifiSignalLevel()));
        } else if (networkType == 1) {
            setBackgroundDrawable(loadFrame(getFolder() + "/gprs", getSignalValue()));
        }
    }

    /**
     * Maps the signal payload, treated as an RSSI, to one of five levels from 0 to 4, which
     * selects the Wi-Fi frame.
     */
    private int getWifiSignalLevel() {
        return WifiManager.calculateSignalLevel(getSignalValue(), 5);
    }

    /**
     * A null payload yields 0, and so does an empty one.
     */
    private int getSignalValue() {
        signalLevel = (Integer) InformationCenter.getSignalInfo().getPayload();
        return signalLevel == null || signalLevel.equals("") ? 0 : (Integer) InformationCenter.getSignalInfo()
                .getPayload();
    }

    @Override
    public final void release() {
        setBackgroundDrawable(null);
    }

    /**
     * A folder of "statusbar/wifi" is stored as "statusbar", because the icon paths append "/wifi"
     * or "/gprs" themselves.
     */
    @Override
    public final void setFolder(String folder) {
        super.setFolder("statusbar/wifi".equals(folder) ? "statusbar" : folder);
    }

    @Override
    public final void onStatusChanged() {
        updateLayout();
    }

    @Override
    public final void onValueChanged() {
        updateSignalIcon();
    }
}
