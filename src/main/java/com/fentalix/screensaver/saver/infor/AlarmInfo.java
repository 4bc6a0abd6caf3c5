package com.fentalix.screensaver.saver.infor;

import java.util.Set;
import java.util.TreeSet;

/******************************************************************************
 * @Description:闹钟信息
 ******************************************************************************/
public final class AlarmInfo extends InfoBase
{
  //时间格式化，取闹钟文本中的前两组数字组成"时:分"
	public  final String formatTime( int type )
	{
		// A null or empty alarm text gives an empty string.
		if ( getPayload( ) != null && !( ( String )getPayload( ) ).equals( "" ) ) {
			String payload = ( String )getPayload( );
			String[] parts = new String[3];
			// Every non-digit becomes a space. "Tue 7:05" becomes "    7 05" and splits into "",
			// "7", "05"; the empty first group is skipped below.
			String[] strs = payload.trim( ).replaceAll( "[^\\d]", " " ).split( "\\s+" );
			Set set = new TreeSet( );
			int count = 0;
			for (  String str : strs )
			{
				if ( !str.trim( ).equals( "" ) && count < parts.length )
				{
					set.add( Integer.parseInt( str.trim( ) ) );
					// Groups past the third are skipped. The group's original text is kept, so "05"
					// keeps its leading zero and the result is "7:05".
					parts[count] = str.trim( ).toString( );
					count++;
				}
			}
			return new StringBuilder( String.valueOf( parts[0] ) ).append( ":" ).append( parts[1] ).toString( );
		}
		return "";
  }
}
