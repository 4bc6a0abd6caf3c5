/*
 * Immutable holder for one track's title, artist and file path, filled by MusicScanner from one
 * media store row.
 */
package com.fentalix.screensaver.tools.music;

/**
 * 一首音乐
 */
public final class MusicItem {
	private final String title;
	private final String artist;
	private final String path;

	public MusicItem(String title, String artist, String path) {
		this.title = title;
		this.artist = artist;
		this.path = path;
	}

	public final String getTitle() {
		return title;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getPath() {
		return path;
	}
}
