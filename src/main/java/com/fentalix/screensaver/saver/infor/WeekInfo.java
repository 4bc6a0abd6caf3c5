package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:星期信息
 ******************************************************************************/
public final class WeekInfo extends InfoBase
{
	
}
