/*
 * Binds the music controls of a screen layout to the MusicPlayer singleton. The constructor finds
 * the views by resource name, loads the playlist, draws the title, mode and play state, and
 * registers for the three player broadcasts. Clicks only call the player. The player then
 * broadcasts, and MusicLayoutReceiver calls back into the update methods, so the views change
 * through that round trip. release unregisters the receiver and empties the player's list.
 */
package com.fentalix.screensaver.tools.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.AppInfo;

/**
 * 音乐播放器screen界面控制
 */
public final class MusicLayout implements View.OnClickListener {
	
	private View view;
	private ImageView pauseButton;
	private ImageView startButton;
	private ImageView nextButton;
	private ImageView repeatAllButton;
	private ImageView repeatOneButton;
	private ImageView shuffleButton;
	private TextView titleView;
	private Context context;
	
	/**
	 * Holds this layout, so the layout stays reachable while the receiver is registered, until
	 * release unregisters it.
	 */
	private BroadcastReceiver receiver = new MusicLayoutReceiver(this);

	public MusicLayout(View rootView, Context context) {
		this.context = context;
		this.view = rootView;		
		
		this.titleView = (TextView)rootView.findViewById(ResourceHelper.getViewId(context,"music_name"));
		this.startButton = (ImageView)rootView.findViewById(ResourceHelper.getViewId(context,"music_player_button_start"));
		this.pauseButton = (ImageView)rootView.findViewById(ResourceHelper.getViewId(context,"music_player_button_pause"));		
		this.nextButton = (ImageView)rootView.findViewById(ResourceHelper.getViewId(context,"music_player_button_next"));
		this.repeatAllButton = (ImageView)rootView.findViewById(ResourceHelper.getViewId(context,"music_player_button_mode_repeatall"));
		this.repeatOneButton = (ImageView)rootView.findViewById(ResourceHelper.getViewId(context,"music_player_button_mode_repeatOne"));
		this.shuffleButton = (ImageView)rootView.findViewById(ResourceHelper.getViewId(context,"music_player_button_mode_shuffle"));
		
		// Must run before the update calls, because updateTitle reads the playlist size and
		// getPlaylistSize fails on a list that was never loaded.
		MusicPlayer.getInstance(context).loadPlaylist();	//加载音乐列表
		
		updateTitle();
		updatePlayMode();
		updatePlayStatus();
		
		this.repeatAllButton.setOnClickListener(this);
		this.repeatOneButton.setOnClickListener(this);
		this.shuffleButton.setOnClickListener(this);
		this.startButton.setOnClickListener(this);
		this.pauseButton.setOnClickListener(this);		
		this.nextButton.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter("com.fentalix.screensaver.tools.music.CHANGE_MUSIC_NAME");
		filter.addAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_MODE");
		filter.addAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS");
		// Registered with the app's broadcast permission, so only senders holding that permission
		// reach the receiver.
		context.registerReceiver(receiver,filter, AppInfo.broadcastPermission, null);

	}

	/**
	 * 取当前播放音乐名字并显示出来
	 */
	final void updateTitle() {
		// An empty list shows a fixed message instead of calling getCurrentMusic; otherwise artist
		// A and title T display as A-T.
		if (MusicPlayer.getInstance(context).getPlaylistSize() == 0) {
			this.titleView.setText("没有可播放的文件");		
		} else {
			String title= MusicPlayer.getInstance(this.context).getCurrentMusic().getTitle();
			String artist = MusicPlayer.getInstance(this.context).getCurrentMusic().getArtist();
			String displayName = artist + "-" + title;
			this.titleView.setText(displayName);
		}
	}
	
	final void updatePlayStatus() {
		// Exactly one of start and pause is visible, so the shown button always offers the
		// opposite of the current state.
		if (MusicPlayer.getInstance(context).isPlaying()) {
			this.startButton.setVisibility(View.GONE);
			this.pauseButton.setVisibility(View.VISIBLE);
		} else {
			this.startButton.setVisibility(View.VISIBLE);
			this.pauseButton.setVisibility(View.GONE);
		}
	}
	
	public final void updatePlayMode() {
		if (MusicPlayer.getInstance(this.context).getPlayMode() == 0)	//随机播放，显示shuffle按钮
		{
			shuffleButton.setVisibility(View.VISIBLE);
			repeatAllButton.setVisibility(View.GONE);
			repeatOneButton.setVisibility(View.GONE);
		}
		else if (MusicPlayer.getInstance(this.context).getPlayMode() == 1)	//单曲循环，显示REPEAT按钮
		{
			repeatOneButton.setVisibility(View.VISIBLE);
			shuffleButton.setVisibility(View.GONE);
			repeatAllButton.setVisibility(View.GONE);
		}
		else
		{
			// Any mode other than 0 or 1 shows repeat all; switchPlayMode cycles modulo 3, so that
			// is mode 2.
			repeatAllButton.setVisibility(View.VISIBLE);
			shuffleButton.setVisibility(View.GONE);
			repeatOneButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Call once when the screen goes away, since a second unregisterReceiver throws
	 * IllegalArgumentException. finalize empties the list but leaves the MediaPlayer and the
	 * singleton in place.
	 */
	public final void release() {
		context.unregisterReceiver(receiver);
		MusicPlayer.getInstance(context).finalize();
	}

	@Override
	public final void onClick(View view) {
		// Ids are resolved by name on each click. The three mode buttons share one action because
		// only the current mode's button is visible, and each click advances to the next mode.
		if (view.getId() == ResourceHelper.getViewId(context,"music_player_button_start"))
		{
			MusicPlayer.getInstance(context).play();
		}
		else if (view.getId() == ResourceHelper.getViewId(context,"music_player_button_pause"))
		{
			MusicPlayer.getInstance(context).pause();
		}
		else if(view.getId() == ResourceHelper.getViewId(context,"music_player_button_next"))
		{
			MusicPlayer.getInstance(context).playNext();
		}
		else if((view.getId() == ResourceHelper.getViewId(context,"music_player_button_mode_repeatall"))
				|| (view.getId() == ResourceHelper.getViewId(context,"music_player_button_mode_repeatOne"))
				|| view.getId() == ResourceHelper.getViewId(context,"music_player_button_mode_shuffle"))
		{
			MusicPlayer.getInstance(context).switchPlayMode();
		}
	}
}
