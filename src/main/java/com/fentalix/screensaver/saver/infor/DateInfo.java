package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:日期信息
 ******************************************************************************/
public final class DateInfo extends InfoBase
{

}
