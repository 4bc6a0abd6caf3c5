/*
 * Gathers device state for the screen saver into static InfoBase holders and sends change notices
 * to listeners registered per InfoType. The constructor registers a broadcast receiver. Each
 * matching broadcast updates a holder's code or payload, then calls notifyListeners with STATUS or
 * VALUE. refresh fills the weather, alarm and calendar holders and starts data-activity listening.
 * release stops that listening and unregisters the receiver. The holders are static, so every
 * instance shares them, and the getters return those same objects.
 */
package com.fentalix.screensaver.saver.widget;

import com.fentalix.screensaver.feedback.FeedbackConfig;
import com.fentalix.settings.loader.SettingsLoader;

import java.util.ArrayList;
import java.util.Iterator;

/*********************************************************************************
 * 控件容器
 ********************************************************************************/
public final class ItemContainer
{
	//容器内子控件集合
    private ArrayList items = new ArrayList();
    //命中检测器
    private SettingsLoader hitChecker;
    
    private String label = "";
    
    public final String getLabel( )
	{
		return label;
	}

	public final void addItem( FeedbackConfig item )
    {
        this.items.add( item );
    }
    
    public final void setHitChecker( SettingsLoader hitChecker )
    {
        this.hitChecker = hitChecker;
    }
    
    public final void  setLabel( String label )
    {
        this.label = label;
    }
    /**
     * setHitChecker must have been called first. Without a checker this call throws
     * NullPointerException.
     */
    public final boolean hitTest( int x, int y )
    {
        return this.hitChecker.contains( x, y );
    }
    
    /**
     * Returns the earliest added item that contains the point, so earlier items win where items
     * overlap. Returns null when none does. This is independent of hitTest, which callers check
     * separately.
     */
    public final FeedbackConfig findItemAt( int x, int y )
    {
        for ( Iterator iterator = this.items.iterator( ); iterator.hasNext( );)
        {
        	FeedbackConfig item = ( FeedbackConfig ) iterator.next( );
        	if (  item.contains( x, y )  ) {
                return item;
            }
        }
        return null;
    }
}
