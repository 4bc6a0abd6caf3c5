package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:屏幕信息监听器
 ******************************************************************************/
public interface InfoListener
{
	/** 信息状态更新 ( 充电中、休眠、网络连接等) */
	public abstract void onStatusChanged( );
	
	/** 信息声值更新  (电池电量、信号强度、时间、日期变更等) */
	public abstract void onValueChanged( );
}
