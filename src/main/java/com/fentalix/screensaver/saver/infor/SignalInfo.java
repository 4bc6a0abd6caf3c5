package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:信号强度信息
 ******************************************************************************/
public final class SignalInfo extends InfoBase
{

}
