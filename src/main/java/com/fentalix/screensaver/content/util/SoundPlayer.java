/*
 * Holds a lazily created shared instance with a SoundPool for one unlock sound. load must run
 * before play; it prefers a cached unlock.mp3 when AppInfo.version is 0 and otherwise uses the
 * bundled asset. A separate static check compares a password with the key read from a secret.xml
 * file found under a path.
 */
package com.fentalix.screensaver.content.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.tools.SettingsHelper;
import com.fentalix.secret.SecretReader;
import com.fentalix.screensaver.tools.FileStreamIndex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SoundPlayer {
	
	private static SoundPlayer instance;
	
	private SoundPool soundPool;
	
	private Context context;
	
	private int soundId;
	
	public SoundPlayer(){
		
	}
	
	private SoundPlayer(Context context){
		this.context = context.getApplicationContext(); 
	}
	
	/**
	 * Created on the first call only; later calls return the same object and ignore their context.
	 */
	public static SoundPlayer getInstance(Context context){
		if(instance == null){
			instance = new SoundPlayer(context);
		}
		return instance;
	}
	
	  // Compares the given key with the one stored in secret.xml under the given path
	  public static boolean verifySecret(String password,String path){  
		  String secretPath = SettingsHelper.findFileBySuffix(path, "secret.xml");
		  // Both null gives true, and no secret.xml with a password gives false; a found file
		  // gives true only when the key equals the password or both are null, and false
		  // otherwise, including when the file cannot be opened.
		  if(secretPath != null || password != null){  
			  if(secretPath != null){  
				  try {  
					  InputStream in = new FileInputStream(new File(secretPath));
					  String key = SecretReader.readKey(in);
					  
					  if((password != null && password.equals(key)) || (password == null && key == null)){  
						  return true;  
					  }else{  
						  ErrorReporter.report("", "很遗憾，你所传入的key的值："+password+"和压缩资源包里面的值不一样");  
					  }  
				  } catch (FileNotFoundException e) {  
					  e.printStackTrace();  
				  }  
			  }else{  
				  ErrorReporter.report("", "很抱歉，获取"+path+"压缩包里面的secret.xml文件失败了，请检查压缩包里面是不是有secret.xml文件,或者放的位置是不是正确！也可能压缩包没有释放到手机上");  
			  }  
			  return false;  
		  }  
		  return true;  
	  }  
	
	public void play(){
		// Full volume on both channels, priority 1, no loop, normal rate. soundPool is null until
		// load runs, and since SoundPool loads asynchronously, a play right after load may be
		// silent.
		soundPool.play(soundId, 1, 1, 1, 0, 1);
	}
	
	public void load(){
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		if(AppInfo.version == 0){
			File file = FileStreamIndex.getInstance().cacheToFile("unlock.mp3", AppInfo.appName);
			// A missing or empty cache file falls through to the asset below.
			if(file != null && file.exists() && file.length() > 0){
				soundId = soundPool.load(file.getAbsolutePath(), 1);
				return;
			}
		}
		
		try {
			AssetFileDescriptor file = context.getAssets().openFd("unlock.mp3");
			if(file != null){
				soundId = soundPool.load(file, 1);				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
