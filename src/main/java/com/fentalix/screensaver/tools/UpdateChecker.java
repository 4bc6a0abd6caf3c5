/*
 * Checks a server for a newer app version while a wait dialog is shown, and separately parses pack
 * lists from XML. The constructor wires an UpdateHandler and an UpdateThread to this object.
 * checkUpdate stores the url, shows the dialog and starts the thread, which then works through the
 * package-private fields. parsePacks is a standalone static pull parser that turns each pack
 * element into an ImageEntry.
 */
package com.fentalix.screensaver.tools;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.content.data.ImageEntry;
import com.fentalix.screensaver.lists.mian.LoadingDialog;

public class UpdateChecker  {

	/**
	 * Package-private so UpdateThread and UpdateHandler can read them; url and waitDialog are set
	 * only by checkUpdate.
	 */
	Context context;
	LoadingDialog waitDialog;
	Handler handler;
	String url;
	/**
	 * A Thread can be started only once, so a second checkUpdate on the same instance throws
	 * IllegalThreadStateException; the no-argument constructor leaves this null.
	 */
	private Thread updateThread;
	
	public UpdateChecker(Context context){
		this.handler = new UpdateHandler(this);
		this.updateThread = new UpdateThread(this);
		this.context = context;
	}
	
	public UpdateChecker(){}
	
	/**
	 * Returns the ImageEntry list, an empty list when the document has no pack elements, or null
	 * after an I/O error.
	 */
	public static List parsePacks (InputStream inStream ){  
        List packs = null;  
        XmlPullParser parser = Xml.newPullParser();  
        try {  
                   parser.setInput(inStream, "utf-8");  
                   int eventType = parser.getEventType();  
                   while(eventType != XmlPullParser.END_DOCUMENT){  
                       switch(eventType){  
                       case XmlPullParser.START_DOCUMENT:  
                          // The list is created at START_DOCUMENT, the first event, so it exists
                          // before any START_TAG adds to it.
                          packs = new ArrayList();  
                          break;  
                       case XmlPullParser.START_TAG:  
                           if("pack".equals(parser.getName())){   
                        	   ImageEntry pack = new ImageEntry();  
	                               // Attributes are looked up in the pack element's own namespace,
	                               // and the attribute names must match the XML exactly, including
	                               // samallimgpath.
	                               String name=parser.getNamespace();  
	                               String smallImgPath = parser.getAttributeValue(name,"samallimgpath"); 
	                               String imagePath = parser.getAttributeValue(name,"imgspath"); 
	                               // The small image path goes into url and the full image path
	                               // into path.
	                               pack.setUrl(smallImgPath);
	                               pack.setPath(imagePath);
                              packs.add(pack);  
                            }  
                           break;  
                       case XmlPullParser.END_TAG:  
                          break;  
                       }  
                       eventType = parser.next();  
                   }                  
                
        } catch (XmlPullParserException e) {  
                   e.printStackTrace();  
        } catch (IOException e){
        	e.printStackTrace();
        	packs = null;
        }
        return packs;  
    } 
	
	public final void checkUpdate(String url) {
		this.url = url;
		// The dialog is assigned before the thread starts, so UpdateHandler finds it set when it
		// dismisses it.
		this.waitDialog = new LoadingDialog(context);
		
		waitDialog.showMessage(context.getResources().getString(ResourceHelper.getStringId(context,"dialog_wait_title")), 
				context.getResources().getString(ResourceHelper.getStringId(context,"dialog_wait_check_update")));

		updateThread.start();
	}
}
