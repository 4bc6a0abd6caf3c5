package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:屏幕信息
 ******************************************************************************/
public final class ScreenInfo extends InfoBase
{
  
}
