/*
 * Pauses the shared MusicPlayer while a call rings or is active, and resumes it when the line goes
 * idle. It resumes only if this listener was the one that stopped playback. pausedByCall carries
 * that fact between events, so music the user paused stays paused after the call.
 */
package com.fentalix.screensaver.tools.music;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	private MusicPlayer player;
	
	CallStateListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		
		switch (state) { 
	    case TelephonyManager.CALL_STATE_OFFHOOK:
	    case TelephonyManager.CALL_STATE_RINGING:
	    	if( this.player.isPlaying() ) {				
	    		this.player.pausedByCall = true;
	    	}	    	    	
    		this.player.pause();
	    	break;
	      case TelephonyManager.CALL_STATE_IDLE: 
	    	  if(this.player.pausedByCall) {
	    		 this.player.play();
	    		 this.player.pausedByCall = false;
	    	  }
	    	  break; 
	      default:
	      } 
	}
}
