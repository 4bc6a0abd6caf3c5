/*
 * Keeps one process-wide music player over a scanned playlist, with three play modes and the mode
 * and position saved in preferences. loadPlaylist must run first. Its first successful call
 * creates the MediaPlayer, restores the mode and index, and starts listening for calls. play,
 * pause, playNext and switchPlayMode change state and announce it with broadcasts. Each finished
 * track calls playNext, so playback continues according to the mode.
 */
package com.fentalix.screensaver.tools.music;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Random;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener {

	private ArrayList playlist;		//音乐列表
	private MusicItem currentMusic;	//当前音乐
	private int currentIndex;		//当前播放音乐在列表中的序号
	
	private MediaPlayer mediaPlayer;
	private Context context;
	/**
	 * Guards play, pause and playNext; it turns false on an empty scan, an unopenable first track,
	 * or finalize.
	 */
	private boolean isLoaded = false;

	private int playMode;			//0：随机播放，1：单曲循环，2：列表循环
	/**
	 * Set by CallStateListener so that only playback it paused is resumed when the call ends.
	 */
	boolean pausedByCall = false;
	
	private static MusicPlayer instance;
	
	/**
	 * Not synchronized; the context passed on the first call decides which application context is
	 * kept.
	 */
	public static MusicPlayer getInstance(Context context) {
		if (instance == null)
			instance = new MusicPlayer(context);
		return instance;
	}
	
	private MusicPlayer(Context context){
		// The application context is kept so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}
	
	public final void loadPlaylist() {
		MusicScanner scanner = new MusicScanner();
		playlist = scanner.scan(context);
		

		if (playlist.size() > 0)	//列表不为空
		{
			// A rescan can shrink the list, so an index past the end falls back to the first
			// track, e.g. index 5 with 3 tracks becomes 0.
			if (playlist.size() <= currentIndex)
				currentIndex = 0;
			currentMusic = (MusicItem)playlist.get(currentIndex);
			isLoaded = true;
		}
		else 
			isLoaded = false;
		
		// Only the first successful load gets past this point; later calls just refresh the list
		// and current track and keep the mode and index.
		if (!isLoaded || mediaPlayer != null)
			return;

		playMode = context.getSharedPreferences("musicInformation",Context.MODE_PRIVATE).getInt("mode",0);
		// The index saved by the last playNext may point past a list that has since shrunk, which
		// the next check handles.
		currentIndex = context.getSharedPreferences("musicInformation",Context.MODE_PRIVATE).getInt("currentMusicId",0);
		if (playlist.size() <= currentIndex)
			currentIndex = 0;		//从第一首开始播放
		currentMusic = (MusicItem)playlist.get(currentIndex);

		isLoaded = true;
		// MediaPlayer.create returns a prepared player or null; on null the call listener is not
		// registered.
		mediaPlayer = MediaPlayer.create(context,Uri.parse(currentMusic.getPath()));
		if (mediaPlayer == null) {	//当前曲目无法打开
			isLoaded = false;
			return;
		}
		mediaPlayer.setOnCompletionListener(this);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		tm.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE); 
	}
	
	public final void playNext() {
		if (!isLoaded)	//如果列表为空，不继续播放
			return;
		// Mode 1 replays the same index. Mode 0 draws a random index, which may equal the current
		// one. Mode 2 wraps from last to first, e.g. index 4 of 5 tracks becomes 0.
		if ( playMode != 1) {
			if (playMode == 0) {
				Random r = new Random();
				currentIndex = r.nextInt(playlist.size());
			} else {
				if (currentIndex == playlist.size() - 1)
					currentIndex = 0;
				else {
					++currentIndex;
				}
			}
		}
		currentMusic = (MusicItem) playlist.get(currentIndex);
		// reset returns the player to the idle state that setDataSource requires. A failing track
		// is only logged, and the broadcast and save still happen.
		this.mediaPlayer.reset();
		
		try{
			mediaPlayer.setDataSource(currentMusic.getPath());
			mediaPlayer.prepare();
			mediaPlayer.start();
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setAction("com.fentalix.screensaver.tools.music.CHANGE_MUSIC_NAME");
		context.sendBroadcast(intent);
		//保存播放模式和当前序号
		SharedPreferences.Editor editor = context.getSharedPreferences("musicInformation",Context.MODE_PRIVATE).edit();
		editor.putInt("mode",playMode);
		editor.putInt("currentMusicId", currentIndex);
		// Mode and index are saved only when a track changes here, so switchPlayMode alone stores
		// nothing.
		editor.commit();
	}
	
	public final void play() {
		if (!isLoaded)	//如果列表为空，不继续播放
			return;
		if (isPlaying())	//音乐正在播放
			return;
		this.mediaPlayer.start();
		Intent intent = new Intent();
		intent.setAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS");
		context.sendBroadcast(intent);
	}
	
	public final void pause() {
		if (!isLoaded)	//如果列表为空，不继续播放
			return;
		if (!isPlaying())	//如果没有音乐在播放
			return;
		this.mediaPlayer.pause();
		Intent intent = new Intent();
		intent.setAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS");
		context.sendBroadcast(intent);
	}
	
	public final void switchPlayMode(){		
		// Cycles 0, 1, 2, 0; the new mode takes effect from the next playNext.
		playMode = ++playMode%3;
		Intent intent = new Intent();

		intent.setAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_MODE");
		context.sendBroadcast(intent);
	}
	
	public final int getPlayMode() {
		return playMode;
	}
	
	@Override
	public final void finalize(){
		// Overrides Object.finalize and is also called directly from MusicLayout.release; the
		// MediaPlayer is left untouched.
		if (playlist != null)
			playlist.clear();
		playlist = null;
		// The player may still be playing; the next track end must not reach the nulled list.
		isLoaded = false;
	}
	
	public final MusicItem getCurrentMusic() {
		return currentMusic;
	}
	
	public final int getPlaylistSize() {
		// Throws NullPointerException before loadPlaylist or after finalize, since the list is
		// then null.
		return playlist.size();
	}
	
	public final boolean isPlaying() {
		return mediaPlayer == null? false : mediaPlayer.isPlaying();
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.playNext();
	}
}
