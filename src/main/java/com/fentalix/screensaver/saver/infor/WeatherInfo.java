package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:天气信息
 ******************************************************************************/
public final class WeatherInfo extends InfoBase
{
    
}
