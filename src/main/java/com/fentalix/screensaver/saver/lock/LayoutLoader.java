/*
 * Reads a theme's modules.xml with a pull parser and builds its modules and loaders by reflection
 * from their class attributes. Each module view is added to the layout, and its geometry is
 * applied when its end tag arrives. Animation tags attach motion sets to the module that is open
 * at the time. Any exception stops the parse, logs it, and removes only the module that was half
 * built.
 */
package com.fentalix.screensaver.saver.lock;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.screensaver.saver.ScreenSaverLayout;
import com.fentalix.screensaver.saver.infor.InfoType;
import com.fentalix.screensaver.saver.module.BaseModule;
import com.fentalix.screensaver.saver.module.ModuleLoader;
import com.fentalix.screensaver.saver.module.ModuleProperties;
import com.fentalix.screensaver.saver.motion.ClampedMotion;
import com.fentalix.screensaver.saver.motion.MotionSet;
import com.fentalix.screensaver.saver.motion.ReversingMotion;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析主题的 modules.xml，按类名创建模块放入锁屏布局（格式见 README）
 */
public final class LayoutLoader {

	/**
	 * @param owner 非空时，模块由这个加载器载入：打上它的标记，并插入到它原来的位置
	 */
	public void load(InputStream in, ScreenSaverLayout layout, Context context, ModuleLoader owner) {
		// module is non-null only between a module's start and end tags. motionSet is non-null
		// only inside an animation tag.
		BaseModule module = null;
		ModuleProperties properties = null;
		MotionSet motionSet = null;
		// Modules are placed from the owner's index onward, in file order. With index 3, three
		// modules land at 3, 4 and 5.
		int insertAt = owner == null ? -1 : owner.getIndex();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				// getName is null for text events, which match none of the branches.
				String tag = parser.getName();
				if (type == XmlPullParser.START_TAG) {
					if ("module".equals(tag)) {
						// The class must be a BaseModule with a public (Context) constructor. Any
						// reflection failure jumps to the catch and skips the rest of the file.
						module = (BaseModule) Class.forName(parser.getAttributeValue(null, "class"))
								.getConstructor(Context.class).newInstance(context);
						// The tag is the owning loader, or null when the modules come straight
						// from the theme.
						module.setTag(owner);
						// The zero-size params are placeholders. The real position and size are
						// applied through setProperties at the module's end tag.
						AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
						if (insertAt >= 0) {
							layout.addView(module, insertAt++, params);
						} else {
							layout.addView(module, params);
						}
						if (parser.getAttributeValue(null, "folder") != null) {
							module.setFolder(parser.getAttributeValue(null, "folder"));
						}
						if (parser.getAttributeValue(null, "source") != null) {
							module.onSourceChanged(parser.getAttributeValue(null, "source"));
						}
						if (parser.getAttributeValue(null, "state") != null) {
							module.setDisplayState(stateOf(parser));
						}
						// Missing attributes default to 0, except alpha, which defaults to 255.
						properties = new ModuleProperties();
						properties.x = intOf(parser, "x", 0);
						properties.y = intOf(parser, "y", 0);
						properties.width = intOf(parser, "width", 0);
						properties.height = intOf(parser, "height", 0);
						properties.alpha = intOf(parser, "alpha", 255);
						properties.imageIndex = intOf(parser, "index", 0);
						properties.rotation = intOf(parser, "rotation", 0);
					} else if ("loader".equals(tag)) {
						ModuleLoader loader = (ModuleLoader) Class.forName(parser.getAttributeValue(null, "class"))
								.getConstructor(Context.class).newInstance(context);
						// A missing state attribute gives InfoType.NULL.
						loader.setState(stateOf(parser));
						if (parser.getAttributeValue(null, "path") != null) {
							loader.setPath(parser.getAttributeValue(null, "path"));
						}
						// Loaders are registered with addModule, not added as views.
						layout.addModule(loader);
					} else if (module != null && "animation".equals(tag)) {
						motionSet = new MotionSet();
						module.addAnimation(parser.getAttributeValue(null, "rect"), motionSet);
					} else if (module != null && "rest".equals(tag)) {
						module.applyAnimationSpec(reversingOf(parser));
					} else if (motionSet != null && "clamped".equals(tag)) {
						ClampedMotion motion = new ClampedMotion(intOf(parser, "axis", 0), intOf(parser, "property", 0),
								intOf(parser, "curve", 0), floatOf(parser, "speed", 1));
						// A missing min or max leaves the full int range, so that side is not
						// clamped.
						motion.setMin(intOf(parser, "min", Integer.MIN_VALUE));
						motion.setMax(intOf(parser, "max", Integer.MAX_VALUE));
						motionSet.addClampedMotion(motion);
					} else if (motionSet != null && "reversing".equals(tag)) {
						motionSet.addReversingMotion(reversingOf(parser));
					} else if (motionSet != null && "repeating".equals(tag)) {
						motionSet.addRepeatingMotion(reversingOf(parser));
					} else if (motionSet != null && "enter".equals(tag)) {
						motionSet.addOnEnterMotion(parser.getAttributeValue(null, "target"), reversingOf(parser));
					} else if (motionSet != null && "exit".equals(tag)) {
						motionSet.addOnExitMotion(parser.getAttributeValue(null, "target"), reversingOf(parser));
					}
				} else if (type == XmlPullParser.END_TAG) {
					if ("animation".equals(tag)) {
						// Clearing the set makes motion tags after this point ignored until the
						// next animation tag.
						motionSet = null;
					} else if ("module".equals(tag) && module != null) {
						// Geometry is applied only when a module closes normally.
						module.setProperties(properties);
						module = null;
					}
				}
			}
			in.close();
		} catch (Exception e) {
			ErrorReporter.logError(this, "modules.xml: " + e);
			if (module != null) {
				layout.removeView((View) module);
			}
		}
	}

	private static InfoType stateOf(XmlPullParser parser) {
		String state = parser.getAttributeValue(null, "state");
		// valueOf throws IllegalArgumentException for an unknown name, which aborts the whole
		// load.
		return state == null ? InfoType.NULL : InfoType.valueOf(state);
	}

	private static ReversingMotion reversingOf(XmlPullParser parser) {
		// Defaults: speed 1, curve 0, repeat 0, direction 1.
		ReversingMotion motion = new ReversingMotion(intOf(parser, "property", 0), intOf(parser, "to", 0),
				floatOf(parser, "speed", 1), intOf(parser, "curve", 0));
		motion.setMaxRepeats(intOf(parser, "repeat", 0));
		motion.setDirection(intOf(parser, "direction", 1));
		return motion;
	}

	private static int intOf(XmlPullParser parser, String name, int defValue) {
		String value = parser.getAttributeValue(null, name);
		// A non-integer value, such as "12px", throws NumberFormatException and aborts the load.
		return value == null ? defValue : Integer.parseInt(value);
	}

	private static float floatOf(XmlPullParser parser, String name, float defValue) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? defValue : Float.parseFloat(value);
	}
}
