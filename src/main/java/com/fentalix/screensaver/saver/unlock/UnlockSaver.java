/*
 * An ImageModule whose folder is set to "unlock" as soon as the base constructor returns.
 */
package com.fentalix.screensaver.saver.unlock;

import android.content.Context;

import com.fentalix.screensaver.saver.module.ImageModule;

public class UnlockSaver extends ImageModule
{   
    public UnlockSaver( Context context )
    {
        super( context );
        
        setFolder("unlock");
    }
}
