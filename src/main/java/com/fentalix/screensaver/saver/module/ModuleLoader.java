/*
 * Rebuilds part of the screen saver layout from a layout file whenever a status or value change
 * arrives. reload removes every child of the container whose tag equals this loader, remembers
 * where the first one sat, then opens the file at path and hands it, with this loader, to
 * LayoutLoader. Without a layout nothing happens, and without a path only the removal runs.
 */
package com.fentalix.screensaver.saver.module;

import android.content.Context;

import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.saver.ScreenSaverLayout;
import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.lock.LayoutLoader;
import com.fentalix.screensaver.tools.FileStreamIndex;

import java.io.IOException;
import java.io.InputStream;

/**
 * 模块加载器
 */
public class ModuleLoader implements InfoListener {
	private ScreenSaverLayout layout;
	private String path = null;
	private int index = -1;
	private InfoType state = InfoType.NULL;
	private Context context;

	public ModuleLoader(Context context) {
		this.context = context;
	}

	/**
	 * @return 模块当前状态
	 */
	public final InfoType getState() {
		return this.state;
	}

	/**
	 * @param layout ScreenSaverLayout 用来装载该模块的容器
	 */
	public final void setLayout(ScreenSaverLayout layout) {
		this.layout = layout;
	}

	/**
	 * @param state InfoType 模块状态
	 */
	public final void setState(InfoType state) {
		this.state = state;
	}

	/**
	 * @param path String 模块加载地址
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	/**
	 * 打开文件流
	 *
	 * @param path 加载文件的相对路径
	 * @return 文件输入流
	 */
	public final InputStream openStream(String path) {
		InputStream inputStream = null;

		if (AppInfo.version == 0) {
			inputStream = FileStreamIndex.getInstance().openStream(path, AppInfo.appName);
		} else {
			try {
				inputStream = this.context.getResources().getAssets().open(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return inputStream;
	}

	/**
	 * 重新加载
	 */
	public final void reload() {
		if (this.layout != null) {
			boolean first = true;
			for (int i = 0; i < this.layout.getChildCount(); i++) {
				if (this.equals(this.layout.getChildAt(i).getTag())) {
					// Removing shifts later children down one, so the decrement below revisits the
					// same slot; tagged children at 2 and 3 are both removed.
					this.layout.removeViewAt(i);

					// 记录第一个移除位置
					if (first) {
						first = false;
						// Keeps the first removed position for getIndex; when nothing is removed
						// the earlier value, -1 at first, stays.
						this.index = i;
					}

					// 遍历下一个，避免错过
					i--;
				}
			}

			if (this.path != null) {
				final InputStream inputStream = this.openStream(this.path);
				if (inputStream != null) {
					final LayoutLoader loader = new LayoutLoader();
					loader.load(inputStream, this.layout, this.context, this);
				}
			}
		}
	}

	@Override
	public final void onStatusChanged() {
		this.reload();
	}

	@Override
	public void onValueChanged() {
		this.reload();
	}

	/**
	 * @return 模块在容器中的位置
	 */
	public final int getIndex() {
		return this.index;
	}
}
