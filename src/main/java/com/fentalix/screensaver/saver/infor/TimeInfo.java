package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:时间信息
 ******************************************************************************/
public final class TimeInfo extends InfoBase
{  
	
}
