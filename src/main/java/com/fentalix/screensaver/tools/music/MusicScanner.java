/*
 * Queries the external audio media store for rows flagged as music, sorted by title, and turns
 * each row into a MusicItem.
 */
package com.fentalix.screensaver.tools.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 从媒体库读取手机里的音乐
 */
public final class MusicScanner {

	/**
	 * @return 音乐列表，没有音乐时为空列表
	 */
	public final ArrayList scan(Context context) {
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			// The column indexes read below follow this projection order: 0 is the title, 1 the
			// artist, 2 the file path.
			cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA },
					MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
			// query may return null, and the list then stays empty.
			while (cursor != null && cursor.moveToNext()) {
				list.add(new MusicItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
		} catch (RuntimeException e) {
			// A failing query, such as a SecurityException, is only logged, and the items read so
			// far are returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
