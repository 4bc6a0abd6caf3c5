package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:电池信息
 ******************************************************************************/
public final class BatteryInfo extends InfoBase
{

}
