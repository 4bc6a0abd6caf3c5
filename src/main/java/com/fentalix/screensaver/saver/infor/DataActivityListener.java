/*
 * Phone-state listener that stores each data-activity direction as the shared signal payload, then
 * notifies WIFIGPRS value listeners of the InformationCenter it was built with.
 */
package com.fentalix.screensaver.saver.infor;

import android.telephony.PhoneStateListener;

/*********************************************************************************
 * @Note:移动数据活动监听器
 ********************************************************************************/
final class DataActivityListener extends PhoneStateListener 
{
	private InformationCenter infoCenter;
	
	DataActivityListener( InformationCenter infoCenter )
	{
		this.infoCenter = infoCenter;
	}
	
	@Override
	public final void onDataActivity( int direction )
	{
		// This replaces any RSSI value the Wi-Fi broadcasts stored in the same payload.
		InformationCenter.signal.setPayload( direction );
		this.infoCenter.notifyListeners( UpdateKind.VALUE, InfoType.WIFIGPRS );
	}
}
