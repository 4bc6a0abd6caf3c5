package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:信息类型
 ******************************************************************************/
public enum InfoType
{
	//无
	NULL,
	//时间
	TIME,
	//日期
	DATE,
	//星期
	WEEK, 
	//电量
	BATTERY,
	//天气
	WEATHER,
	//闹钟
	AlARM,
	//网络
	WIFIGPRS
}
