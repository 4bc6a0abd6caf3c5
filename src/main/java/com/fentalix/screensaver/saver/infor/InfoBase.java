/*
 * Base holder for one item of screen information: an int status code, 0 until set, and an untyped
 * payload, null until set. Setters replace each one whole.
 */
package com.fentalix.screensaver.saver.infor;

/******************************************************************************
 * @Description:基本信息对象
 ******************************************************************************/
public abstract class InfoBase
{
	//状态
	private int code;
	//值载荷
	private Object payload;
	
	public final int getCode( )
	{
		return code;
	}
	
	public final void setCode( int code )
	{
		this.code = code;
	}
	
	public final void setPayload( Object payload )
	{
		this.payload = payload;
	}
	
	public final Object getPayload( )
	{
		return payload;
	}
}
