/*
 * Base for screen saver elements that animations move, resize, fade, rotate and switch frames on.
 * Each module holds one ModuleProperties object that is passed to the MotionSet calls;
 * checkChanges steps the default and named animations and, when any reports activity, updateLayout
 * copies the values into the image index, alpha, AbsoluteLayout params and rotation. Subclasses
 * show content by overriding syncIndex, syncAlpha, afterLayout and release. setProperties and
 * updateLayout cast the layout params to AbsoluteLayout.LayoutParams, so the parent has to supply
 * that type first. Images and fonts come from FileStreamIndex when AppInfo.version is 0 and from
 * the app assets otherwise.
 */
package com.fentalix.screensaver.saver.module;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.fentalix.screensaver.AppInfo;
import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.ResourceHelper;
import com.fentalix.screensaver.saver.display.ScreenUtil;
import com.fentalix.screensaver.saver.infor.InfoListener;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.motion.MotionSet;
import com.fentalix.screensaver.saver.motion.ReversingMotion;
import com.fentalix.screensaver.tools.FileStreamIndex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 基本模块
 */
public abstract class BaseModule extends LinearLayout implements InfoListener {
	private String folder;
	/**
	 * Passed to each animation call and read back by updateLayout; setProperties swaps in a new
	 * object, so later animation calls work on that one.
	 */
	private ModuleProperties properties = new ModuleProperties();
	/**
	 * Named MotionSets keyed by configuration name; checkChanges steps all of them, not only the
	 * selected one.
	 */
	private HashMap animations = new HashMap();
	private MotionSet currentAnimation;
	private MotionSet defaultAnimation = new MotionSet();
	/**
	 * Pixel position and size last written to the layout params; updateLayout compares new scaled
	 * values against these to move by deltas and keep resizing centred.
	 */
	private int lastX;
	private int lastY;
	private int lastWidth;
	private int lastHeight;
	/**
	 * Frame index last synced; it starts at -1, unlike the ModuleProperties default of 0, so a
	 * first updateLayout always loads a frame.
	 */
	private int imageIndex = -1;
	/**
	 * Rotation in degrees used by onDraw; -1 means none has been taken yet, and canvas rotation
	 * and diagonal box sizing are skipped while it holds.
	 */
	private int rotation = -1;
	private int imageAlpha = 255;
	private InfoType displayState = InfoType.NULL;

	public BaseModule(Context context) {
		super(context);
		// ViewGroups skip onDraw by default; clearing this flag lets the rotation here and
		// subclass drawing run.
		this.setWillNotDraw(false);
	}

	/**
	 * 释放内存
	 */
	public abstract void release();

	/**
	 * 分发触摸
	 */
	public final void dispatchTouch(int x, int y) {
		if (this.currentAnimation != null) {
			// Touches go only to the selected animation, and the layout is refreshed only when it
			// reports a change.
			if (this.currentAnimation.dispatchTouch(x, y, this.properties)) {
				this.updateLayout();
			}
		}
	}

	/**
	 * 加载动画
	 *
	 * @param animation 动画
	 */
	public final void applyAnimationSpec(ReversingMotion animation) {
		// Default motions are not tied to a name: playDefaultAnimation applies them and
		// checkChanges steps them on every tick.
		this.defaultAnimation.addRestMotion(animation);
	}

	/**
	 * 设置动画属性 x、y、width、height、alpha、index、rotation
	 *
	 * @param properties 属性集
	 */
	public final void setProperties(ModuleProperties properties) {
		this.properties = properties;
		// Subclass syncIndex implementations load from getFolder(), so setFolder has to be called
		// before this.
		this.syncIndex();
		this.syncAlpha();

		final AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
		// Absolute values are written here, unlike updateLayout which moves by deltas; the scaled
		// properties.x becomes both params.x and lastX.
		this.lastX = params.x = ScreenUtil.scaleWidth(this.properties.x);
		this.lastY = params.y = ScreenUtil.scaleHeight(this.properties.y);
		this.lastWidth = params.width = ScreenUtil.scaleWidth(this.properties.width);
		this.lastHeight = params.height = ScreenUtil.scaleHeight(this.properties.height);
		this.setLayoutParams(params);
		this.afterLayout();
	}

	/**
	 * @param state InfoType 模块状态
	 */
	public final void setDisplayState(InfoType state) {
		this.displayState = state;
	}

	/**
	 * 加载目录
	 *
	 * @param folder 素材文件夹
	 */
	public void setFolder(String folder) {
		this.folder = folder;
	}

	/**
	 * 目录变化通知，默认不处理
	 *
	 * @param path 目录
	 */
	public void onSourceChanged(String path) {
	}

	/**
	 * 开始运行动画
	 *
	 * @param name 动画配置名
	 */
	public final void selectAnimation(String name, int offset, int range) {
		// An unknown name leaves currentAnimation null, which turns touch, start, stop and trigger
		// calls into no-ops until another name is selected.
		this.currentAnimation = (MotionSet) this.animations.get(name);

		if (this.currentAnimation != null) {
			this.currentAnimation.advance(this.properties, offset, range);
		}
	}

	/**
	 * 添加动画组
	 *
	 * @param name   动画配置名
	 * @param motion 动画
	 */
	public final void addAnimation(String name, MotionSet motion) {
		// Adding under an existing name replaces the earlier MotionSet.
		this.animations.put(name, motion);
	}

	/**
	 * 刷新图像
	 */
	public void syncIndex() {
		this.imageIndex = this.properties.imageIndex;
	}

	/**
	 * 状态变化通知
	 */
	@Override
	public void onStatusChanged() {
	}

	/**
	 * 值变化通知
	 */
	@Override
	public void onValueChanged() {
	}

	/**
	 * 指定播放动画
	 *
	 * @param region 动画名字
	 */
	public final void triggerAnimation(String region) {
		if (this.currentAnimation != null) {
			this.currentAnimation.enterState(region, this.properties);
		}
	}

	/**
	 * 加载图像
	 *
	 * @param path 路径
	 * @return 对应的图像
	 */
	public final Drawable loadDrawable(String path) {
		Drawable image = null;

		// An IOException is reported with the path and gives null; an OutOfMemoryError while
		// decoding is swallowed and also gives null.
		if (AppInfo.version == 0) {
			image = FileStreamIndex.getInstance().loadDrawable(path, AppInfo.appName);
		} else {
			try {
				final InputStream inputStream = this.getContext().getAssets().open(path);
				image = new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
				inputStream.close();
			} catch (final OutOfMemoryError e1) {
			} catch (final IOException e2) {
				image = null;
				ErrorReporter.report(this, this.getContext().getString(ResourceHelper.getString(this.getContext(), "log_no_image")) + path);
			}
		}

		return image;
	}

	/**
	 * 加载动画帧
	 *
	 * @param folder 素材文件夹
	 * @param index  文件编号
	 * @return 对应的图像
	 */
	public final Drawable loadFrame(String folder, int index) {
		Drawable image = null;

		if (AppInfo.version == 0) {
			image = FileStreamIndex.getInstance().loadFrame(folder, index, AppInfo.appName);
		} else {
			try {
				// The frame is chosen by position in the asset listing, not by file name: with
				// files a, b, c, index 1 opens b.
				final String[] fileNames = this.getContext().getAssets().list(folder);

				// With three files and index 3 the report is made, then the array access below
				// throws into the catch, so null is returned.
				if (index >= fileNames.length) {
					ErrorReporter.report("", "文件夹" + folder + "中没有" + index + "张图片");
				}

				final String path = folder + "/" + fileNames[index];

				final InputStream inputStream = this.getContext().getAssets().open(path);
				image = new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
				inputStream.close();
			} catch (final Exception e) {
				// Any exception prints its stack trace and leaves the result null.
				e.printStackTrace();
			}
		}

		return image;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (-1 != this.rotation) {
			// Rotates about the view centre before content is drawn; a 200x100 view turns about
			// (100, 50).
			canvas.rotate(this.rotation, this.getWidth() / 2, this.getHeight() / 2);
		}
		super.onDraw(canvas);
	}

	/**
	 * 载入文字字体
	 *
	 * @param path 字体路径
	 * @return 对应的字体
	 */
	public final Typeface loadTypeface(String path) {
		Typeface typeface = null;

		if (AppInfo.version == 0) {
			// The index yields a cached file for Typeface.createFromFile; a null file leaves the
			// result null.
			final File file = FileStreamIndex.getInstance().cacheToFile(path, AppInfo.appName);
			if (file != null) {
				typeface = Typeface.createFromFile(file);
			}
		} else {
			try {
				typeface = Typeface.createFromAsset(this.getContext().getAssets(), path);
			} catch (final Exception e) {
				// A font that cannot be created from assets is reported with its path and null is
				// returned.
				ErrorReporter.report(this, this.getContext().getString(ResourceHelper.getString(this.getContext(), "log_no_file")) + path);
			}
		}

		return typeface;
	}

	/**
	 * 布局变化后调用
	 */
	public void afterLayout() {
	}

	/**
	 * 刷新布局（包括图像、透明度、位移）
	 */
	private void updateLayout() {
		/** 重新渲染图像 */
		if (this.imageIndex != this.properties.imageIndex) {
			// Reloads only when the index changed, since subclass syncIndex decodes a new image
			// each time.
			this.syncIndex();
		}

		/** 重新刷新透明度 */
		if (this.imageAlpha != this.properties.alpha) {
			this.syncAlpha();
		}

		/** 移动或者改变大小 */
		boolean layoutChanged = false;
		final AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
		final int x = ScreenUtil.scaleWidth(this.properties.x);
		final int y = ScreenUtil.scaleHeight(this.properties.y);
		final int width = ScreenUtil.scaleWidth(this.properties.width);
		final int height = ScreenUtil.scaleHeight(this.properties.height);

		if (x != this.lastX || y != this.lastY) {
			// Moving by the delta keeps offsets added by centred scaling or rotation; lastX 100
			// and new x 110 shift params.x by 10 from wherever it is.
			params.x += x - this.lastX;
			params.y += y - this.lastY;
			this.lastX = x;
			this.lastY = y;
			layoutChanged = true;
		}

		// 在x和y中心缩放
		if (width != this.lastWidth || height != this.lastHeight) {
			// Shifting by the half-size change keeps the centre in place; width 100 growing to 140
			// moves params.x left by 70 - 50 = 20.
			params.x -= width / 2 - this.lastWidth / 2;
			params.y -= height / 2 - this.lastHeight / 2;
			params.width = width;
			params.height = height;
			layoutChanged = true;
		}

		// 旋转
		if (-1 != this.rotation) {
			// Grows the box to the content diagonal so rotated content fits, with equal padding on
			// each side; 300x400 gives border 500, padding 100 horizontally and 50 vertically.
			if (width != this.lastWidth || height != this.lastHeight || params.width == width) {
				// 边框放大到对角线长度
				final int border = Double.valueOf(Math.sqrt(width * width + height * height)).intValue();
				final int paddingX = border / 2 - width / 2;
				final int paddingY = border / 2 - height / 2;
				this.setPadding(paddingX, paddingY, paddingX, paddingY);
				// Centres the square on x plus half the previous width, since lastWidth and
				// lastHeight are only updated below.
				params.x = x - border / 2 + this.lastWidth / 2;
				params.y = y - border / 2 + this.lastHeight / 2;
				params.width = border;
				params.height = border;
			}
		}

		/** 推入布局 */
		if (layoutChanged) {
			// Size bookkeeping is updated after the centring and rotation math above has used the
			// previous size.
			this.lastWidth = width;
			this.lastHeight = height;
			this.setLayoutParams(params);
			this.afterLayout();
		}

		/** 刷新显示 */
		// 旋转
		if ((this.properties.rotation != 0 && -1 == this.rotation) || (-1 != this.rotation && this.rotation != this.properties.rotation)) {
			// A zero rotation is never stored while rotation is -1, so unrotated modules skip
			// canvas rotation; once set, every later change, including 0, is stored and redrawn.
			this.rotation = this.properties.rotation;
			this.postInvalidate();
		}
	}

	/**
	 * 刷新透明度
	 */
	public void syncAlpha() {
		// Only records the value; subclasses apply it to their own views.
		this.imageAlpha = this.properties.alpha;
	}

	/**
	 * 启动动画，只是启动动画运行
	 */
	public final void startAnimation() {
		if (this.currentAnimation != null) {
			this.currentAnimation.update(this.properties);
		}
	}

	/**
	 * 停止动画
	 */
	public final void stopAnimation() {
		if (this.currentAnimation != null) {
			this.currentAnimation.exitState(this.properties);
		}
	}

	/**
	 * 播放默认动画
	 */
	public final void playDefaultAnimation() {
		this.defaultAnimation.applyRest(this.properties);
	}

	/**
	 * 检查变化
	 */
	public final void checkChanges() {
		/** 检查默认动画 */
		boolean animating = this.defaultAnimation.stepRest(this.properties);

		/** 检查指定运行状态动画 */
		final Iterator iterator = this.animations.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			final MotionSet motionSet = (MotionSet) entry.getValue();

			// The || chain stops at the first step that returns true, so the later steps of that
			// set are not called in this tick.
			if (motionSet.stepReversing(this.properties) ||
					motionSet.stepRepeating(this.properties) ||
					motionSet.stepEnter(this.properties) ||
					motionSet.stepExit(this.properties)) {

				animating = true;
			}
		}

		/** 刷新布局属性 */
		if (animating) {
			// One layout refresh per tick covers the changes from every animation.
			this.updateLayout();
		}
	}

	/**
	 * @return 模块素材目录
	 */
	public final String getFolder() {
		return this.folder;
	}

	/**
	 * @return 模块当前使用的图像位置
	 */
	public final int getImageIndex() {
		return this.imageIndex;
	}

	/**
	 * @return 模块当前使用的图像透明度
	 */
	public final int getImageAlpha() {
		return this.imageAlpha;
	}

	/**
	 * @return 模块当前高度
	 */
	public final int getLastHeight() {
		// Scaled pixel size last pushed to the layout, not the design-unit value in properties.
		return this.lastHeight;
	}

	/**
	 * @return 模块当前宽度
	 */
	public final int getLastWidth() {
		return this.lastWidth;
	}

	/**
	 * @return 模块当前状态
	 */
	public final InfoType getDisplayState() {
		return this.displayState;
	}
}
