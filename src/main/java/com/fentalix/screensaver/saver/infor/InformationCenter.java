package com.fentalix.screensaver.saver.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fentalix.weather.WeatherManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/******************************************************************************
 * @Description:屏幕信息集散中心
 * 屏保用到的所有信息集中在此管理，包括屏幕休眠，电量变化，
 * 无线网络网络强度变化，天气信息更新及闹钟更新
 ******************************************************************************/
public final class InformationCenter
{
	//电量信息
	static BatteryInfo battery = new BatteryInfo();
	//时间信息
	static TimeInfo time = new TimeInfo();
	//日期信息
	static DateInfo date = new DateInfo();
	//星期信息
	static WeekInfo week = new WeekInfo();
	//闹钟信息
	private static AlarmInfo alarm = new AlarmInfo();
	//信号强度信息
	static SignalInfo signal = new SignalInfo();
	//天气信息
	static WeatherInfo weather = new WeatherInfo();
	//屏幕信息
	static ScreenInfo screen = new ScreenInfo();
	//wifi状态管理器
	WifiManager wifi;
	//移动网络管理器
	private TelephonyManager telephony;
	//移动数据活动监听器，release 时注销
	private DataActivityListener dataListener = new DataActivityListener( this );
	//监听器集合
	private HashMap listeners = new HashMap();
	//上下文件信息
	Context context;
	//广播事件接收器
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive( Context context, Intent intent )
    	{
	        String action = intent.getAction( );
	        // Screen on and off set screen code 0 and 1, but the notice goes to TIME listeners as
	        // STATUS. This if is separate from the chain below, so every action is also tested
	        // there.
	        if (action.equals( Intent.ACTION_SCREEN_ON ) ) {
	            screen.setCode( 0 );
	            notifyListeners( UpdateKind.STATUS, InfoType.TIME );
    		}else
    		if (action.equals( Intent.ACTION_SCREEN_OFF ) )
    		{
    		    screen.setCode( 1 );
                 notifyListeners( UpdateKind.STATUS, InfoType.TIME );
    		}
    		// The RSSI is stored only while getBSSID is non-null. Otherwise the old payload stays
    		// and no one is notified.
    		if ( action.equals( WifiManager.RSSI_CHANGED_ACTION ) )
    		{
                WifiInfo connections = wifi.getConnectionInfo( );
                String bssid = connections.getBSSID( );
                if ( bssid != null ) 
                {
                    signal.setPayload( connections.getRssi( ) );
                    notifyListeners( UpdateKind.VALUE, InfoType.WIFIGPRS );
                }
    		}else
            if ( action.equals( ConnectivityManager.CONNECTIVITY_ACTION ) )
            {
            	// This is the only place the connectivity field is assigned, so it stays null
            	// until the first connectivity broadcast.
            	connectivity = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
            	NetworkInfo.State state = connectivity.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).getState( );
    		    // Signal codes here are 2 for Wi-Fi connected, 1 for mobile connected and 0 for
    		    // mobile disconnected. Any other mobile state, such as CONNECTING, leaves 3.
    		    if ( NetworkInfo.State.CONNECTED == state) 
    		    {
                    signal.setCode( 2 );
                    WifiInfo connections = wifi.getConnectionInfo( );
                    String bssid = connections.getBSSID( );
                    if ( bssid != null )
                    {
                        signal.setPayload( connections.getRssi( ) );
                    }
                    // Together with the two calls after the branch, a Wi-Fi connect sends STATUS
                    // twice and then VALUE once to WIFIGPRS listeners.
                    notifyListeners( UpdateKind.STATUS, InfoType.WIFIGPRS );
                    
                }else 
                {
                    signal.setCode( 3 );
                    state=connectivity.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ).getState( );
                    if ( NetworkInfo.State.CONNECTED == state ) {
                        signal.setCode( 1 );
                    }else 
                    {
                        if ( NetworkInfo.State.DISCONNECTED == state ) {
                            signal.setCode( 0 ); 
                        }
                    }
                }
    		    notifyListeners( UpdateKind.STATUS, InfoType.WIFIGPRS );
                notifyListeners( UpdateKind.VALUE, InfoType.WIFIGPRS );
          }else
          if ( action.equals( Intent.ACTION_BATTERY_CHANGED ) )
          {
              // Level and scale are held as floats so the percentage avoids integer division:
              // level 45 on scale 50 gives (int)(100*45/50f) = 90. A missing scale reads as 0 and
              // makes the division Infinity or NaN, which the cast turns into Integer.MAX_VALUE or
              // 0.
              float level  = intent.getIntExtra( BatteryManager.EXTRA_LEVEL, 0 );
              int   status = intent.getIntExtra( BatteryManager.EXTRA_STATUS, 0 );
              float scale  = intent.getIntExtra( BatteryManager.EXTRA_SCALE,  0 );
              // The code is the raw BatteryManager status extra, 0 when the extra is absent.
              battery.setCode( status );
              battery.setPayload( (int) ( 100 * level / scale ) );
              notifyListeners( UpdateKind.STATUS, InfoType.BATTERY );
              notifyListeners( UpdateKind.VALUE, InfoType.BATTERY );
          }else
          if ( action.equals( "show_weather_action_on" ) )
          {
        	  // This uses the outer context field, not the context argument of onReceive.
        	  weather.setPayload( WeatherManager.getInstance( InformationCenter.this.context ).getWeather( InformationCenter.this.context ) );
              notifyListeners( UpdateKind.VALUE, InfoType.WEATHER );
          }else
          if ( action.equals( "android.intent.action.TIME_TICK" ) )
          {
            // Each tick stores a new Calendar in time only. DATE_CHANGED below refreshes date and
            // week together.
            time.setPayload( Calendar.getInstance( ) );
            notifyListeners( UpdateKind.VALUE, InfoType.TIME );
          }else
          if ( action.equals( "android.intent.action.DATE_CHANGED" ))
          {
              date.setPayload( Calendar.getInstance( ) );
              week.setPayload( Calendar.getInstance( ) );
              notifyListeners( UpdateKind.VALUE, InfoType.DATE );
              notifyListeners( UpdateKind.VALUE, InfoType.WEEK );
          }
    	  }
	  };
	  ConnectivityManager connectivity;
	
	public static BatteryInfo getBatteryInfo( )
	{
		return battery;
	}
	
	public static TimeInfo getTimeInfo( )
	{
		return time;
	}
	
	public static DateInfo getDateInfo( )
	{
		return date;
	}
	
	public static WeekInfo getWeekInfo( )
	{
		return week;
	}
	
	public static WeatherInfo getWeatherInfo( )
	{
		return weather;
	}
	
    public static ScreenInfo getScreenInfo( )
    {
       return screen;
    }
     
    public static AlarmInfo getAlarmInfo( )
    {
       return alarm;
    }
    
    public static SignalInfo getSignalInfo( )
    {
        return signal;
    }
    
    /**
     * Broadcasts can arrive before refresh runs. BATTERY_CHANGED is sticky, so a battery update
     * normally follows registration at once.
     */
    public InformationCenter( Context context )
    {
        this.context = context;
        this.wifi = ( WifiManager )context.getSystemService( Context.WIFI_SERVICE );
        this.telephony = ( TelephonyManager )context.getSystemService( Context.TELEPHONY_SERVICE );
        
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
        localIntentFilter.addAction( WifiManager.RSSI_CHANGED_ACTION );
        localIntentFilter.addAction( Intent.ACTION_TIME_TICK );
        localIntentFilter.addAction( Intent.ACTION_DATE_CHANGED );
        localIntentFilter.addAction( Intent.ACTION_BATTERY_CHANGED );
        localIntentFilter.addAction( "show_weather_action_on" );
        localIntentFilter.addAction( Intent.ACTION_SCREEN_ON );
        localIntentFilter.addAction( Intent.ACTION_SCREEN_OFF );
            
        context.registerReceiver( this.receiver, localIntentFilter);
    }
    
    /**
     * Reads the current weather and the system NEXT_ALARM_FORMATTED string without notifying
     * anyone, so callers read the holders afterwards. The listen call starts DataActivityListener
     * callbacks, which continue until release.
     */
    public final void  refresh( )
    {
        //天气
        WeatherManager weatherManager = WeatherManager.getInstance( context );
        weather.setPayload( weatherManager.getWeather( this.context ) );
        //闹钟
        alarm.setPayload( Settings.System.getString( this.context.getContentResolver( ), Settings.System.NEXT_ALARM_FORMATTED ) );
     //时间、日期、星期初始化
        time.setPayload( Calendar.getInstance( ) );
        date.setPayload( Calendar.getInstance( ) );
        week.setPayload( Calendar.getInstance( ) );
        //信号强度 
       this.telephony.listen( this.dataListener, PhoneStateListener.LISTEN_DATA_ACTIVITY );
    }
    
    /**
     * Listeners for NULL are ignored. Lists are created on first use per type, and a listener
     * added twice is called twice.
     */
    public final void addListener( InfoType infoType, InfoListener listener )
    {
    	if ( infoType != InfoType.NULL )
        {
            ArrayList<InfoListener> list = (ArrayList<InfoListener>) listeners.get( infoType );
            if ( list == null )
            {
            	list = new ArrayList<InfoListener>( );
            	listeners.put( infoType, list );
            }
            list.add( listener );
       }
    }
    
    /**
     * The loop goes by index, so listeners appended during a callback are reached in the same
     * pass. A type with no list does nothing.
     */
    public final void notifyListeners( UpdateKind kind, InfoType infoType )
    {
    	ArrayList<InfoListener> list = (ArrayList<InfoListener>) listeners.get( infoType );
    	if ( list != null )
    	{
    		for ( int i = 0; i < list.size( ); i++ ) 
    		{
    			InfoListener listener = (InfoListener) list.get(i);
                 if (kind == UpdateKind.VALUE) {
                     listener.onValueChanged( );
                 }else {
                     listener.onStatusChanged( );
                 }
			}
    	}
    }
    
    /**
     * Listeners are dropped and the data activity listener is stopped before the receiver is
     * unregistered. The static info objects keep
     * their last values.
     */
    public final void release( )
    {
    	this.listeners.clear( );
        this.telephony.listen( this.dataListener, PhoneStateListener.LISTEN_NONE );
        // unregisterReceiver throws IllegalArgumentException if the receiver is no longer
        // registered, so release can run only once per instance.
        this.context.unregisterReceiver( this.receiver );
    }
}
