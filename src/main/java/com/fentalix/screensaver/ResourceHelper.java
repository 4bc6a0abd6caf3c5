/*
 * Looks up Android resource ids by name at run time through reflection on the app's generated R
 * inner classes, such as <package>.R$id or R$string, where the package is
 * Context.getPackageName(). The id, drawable and layout classes are each cached in their own
 * static field, while other types are cached in a map keyed by type name under that map's lock.
 * Every public getter ends in readResourceField, which reads the named public static int field. A
 * lookup returns -1 when the class loads but the field cannot be read, and throws
 * IllegalArgumentException when the class itself could not be loaded.
 */
package com.fentalix.screensaver;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 利用java的能详细表达R.java 定义的文件
 * 
 */
public final class ResourceHelper {
	// 缓存好的值
	/** id文件 */
	private static Class idClass = null;
	/** drawable 文件 */
	private static Class drawableClass = null;
	/** layout 文件 */
	private static Class layoutClass = null;
	/** 其余类型的 R 文件 */
	private static final Map<String, Class> otherClasses = new HashMap<String, Class>();

	/**
	 * 获取id
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            名字
	 * @return id
	 */
	public static int getIdResource(final Context context, final String name) {
		// Loaded once; if forName fails the field stays null, so this call throws from
		// readResourceField and the next call tries the load again.
		if (idClass == null) {
			try {
				idClass = Class
						.forName(context.getPackageName() + ".R$id");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return readResourceField(idClass, name);
	}

	/**
	 * 通过类来读取资种的属性
	 * 
	 * @param clazz
	 *            类
	 * @param name
	 *            名字
	 * @return 数值
	 */
	private static int readResourceField(final Class clazz, final String name) {
		if (clazz == null) {
			throw new IllegalArgumentException("ResClass is not initialized.");
		}
		try {
			Field field = clazz.getField(name);
			// For a static field getInt ignores its argument, so passing the name string only
			// fills the instance slot.
			return field.getInt(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the field is missing or not an int, e.g. a misspelled name, so callers get
		// -1 rather than an exception.
		return -1;
	}

	/**
	 * 获取 drawable文件
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            名字
	 * @return id
	 */
	public static int getDrawableResource(final Context context,
			final String name) {
		if (drawableClass == null) {
			try {
				drawableClass = Class.forName(context.getPackageName()
						+ ".R$drawable");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return readResourceField(drawableClass, name);
	}

	/**
	 * 获取 layout文件
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            名字
	 * @return id
	 */
	public static int getLayoutResource(final Context context, final String name) {
		if (layoutClass == null) {
			try {
				layoutClass = Class
						.forName(context.getPackageName() + ".R$layout");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return readResourceField(layoutClass, name);
	}

	/** 其余类型（string、color、menu、anim、style、xml）的资源 */
	private static int getOtherResource(final Context context, final String type, final String name) {
		// Holding the map's lock makes the check, the load and the read one step for each type.
		synchronized (otherClasses) {
			// A type whose class failed to load is never stored, so get returns null below and the
			// lookup throws; a later call retries the load.
			if (!otherClasses.containsKey(type)) {
				try {
					otherClasses.put(type, Class.forName(context.getPackageName() + ".R$" + type));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			return readResourceField(otherClasses.get(type), name);
		}
	}

	public static int getId(final Context context, final String name) {
		return getIdResource(context, name);
	}

	public static int getViewId(final Context context, final String name) {
		return getIdResource(context, name);
	}

	public static int getLayout(final Context context, final String name) {
		return getLayoutResource(context, name);
	}

	public static int getLayoutId(final Context context, final String name) {
		return getLayoutResource(context, name);
	}

	public static int getDrawable(final Context context, final String name) {
		return getDrawableResource(context, name);
	}

	public static int getDrawableId(final Context context, final String name) {
		return getDrawableResource(context, name);
	}

	public static int getString(final Context context, final String name) {
		// Example: getString(context, "wifi_success") loads <package>.R$string and returns its
		// wifi_success field.
		return getOtherResource(context, "string", name);
	}

	public static int getStringId(final Context context, final String name) {
		return getString(context, name);
	}

	public static int getResId(final Context context, final String name) {
		return getString(context, name);
	}

	public static int getColorId(final Context context, final String name) {
		return getOtherResource(context, "color", name);
	}

	public static int getMenuId(final Context context, final String name) {
		return getOtherResource(context, "menu", name);
	}

	public static int getAnimId(final Context context, final String name) {
		return getOtherResource(context, "anim", name);
	}

	public static int getStyleId(final Context context, final String name) {
		return getOtherResource(context, "style", name);
	}

	public static int getXmlId(final Context context, final String name) {
		return getOtherResource(context, "xml", name);
	}
}
