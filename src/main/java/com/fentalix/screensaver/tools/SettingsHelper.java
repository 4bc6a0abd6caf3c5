/*
 * Holds one process-wide map of Setting objects from SettingsLoader, overlays summaries stored in
 * the "settings_summary" preferences and derives each child setting's enabled flag from its parent
 * boolean. Setters change the object in the map, commit the value to the "settings" preferences
 * and then broadcast the key, so a receiver that reads the value back through this helper already
 * sees it. Setters ignore unknown keys, and getters return null or 0 for them. Static helpers
 * alongside delete, copy, search and unzip files, optionally masking copied bytes with a key.
 */
package com.fentalix.screensaver.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.screensaver.ErrorReporter;
import com.fentalix.settings.loader.SettingsLoader;
import com.fentalix.settings.model.BooleanSetting;
import com.fentalix.settings.model.IntSetting;
import com.fentalix.settings.model.Setting;
import com.fentalix.settings.model.StringSetting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SettingsHelper {
    private static SettingsHelper instance;
    private Context context;
    /**
     * Maps each setting key to its Setting. The typed getters and setters cast to IntSetting,
     * BooleanSetting or StringSetting and throw ClassCastException when the key holds another
     * kind.
     */
    private HashMap settingItems;
    private SharedPreferences settingsPrefs;
    private SharedPreferences summaryPrefs;

    public SettingsHelper() {
    }

    private SettingsHelper(Context context) {
        // The application context keeps the singleton from holding on to a passed Activity.
        this.context = context.getApplicationContext();
        this.settingsPrefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        this.summaryPrefs = this.context.getSharedPreferences("settings_summary", Context.MODE_PRIVATE);
        this.settingItems = SettingsLoader.loadSettings(context);
        loadSettingValues();
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static SettingsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsHelper(context);
        }
        return instance;
    }

    /**
     * Only summaries and enabled flags are set here; a summary with nothing stored becomes null.
     */
    private void loadSettingValues() {
        for (Map.Entry value : (Set<Map.Entry>) this.settingItems.entrySet()) {
            Setting setting = (Setting) value.getValue();
            setting.setSummary(this.summaryPrefs.getString(setting.getKey(), null));
            if (setting.getParentKey() != null) {
                // A parent key must name a BooleanSetting with a non-null value, or the cast or
                // unboxing throws and the constructor fails.
                setting.setEnabled(((Boolean) ((BooleanSetting) getSettingItem(setting.getParentKey())).getValue()).booleanValue());
            }
        }
    }

    /**
     * With a suffix, deletes only matching files at any depth and keeps every directory; with
     * null, deletes the whole tree including path.
     */
    public static void deleteFiles(Context context, String path, String suffix) {
        String dir = path.endsWith("/") ? path : path + "/";
        File file = new File(dir);
        if (!file.exists()) {
            ErrorReporter.logError(context, "很抱歉，你要删除的文件" + dir + "不存在，你检查输入文件的地址是不是正确；这里的地址是绝对地址");
            return;
        }
        String[] list = file.list();
        // Example: with suffix ".png", a tree holding "a.png", "c.txt" and "sub/b.png" loses both
        // PNGs and keeps "c.txt" and "sub". With null, the same tree is removed entirely.
        if (suffix != null) {
            int i = 0;
            while (list != null && i < list.length) {
                if (!new File(dir + list[i]).isDirectory()) {
                    if ((dir + list[i]).endsWith(suffix)) {
                        new File(dir + list[i]).delete();
                    }
                } else {
                    deleteFiles(context, dir + list[i], suffix);
                }
                i++;
            }
        } else if (list != null) {
            int j = 0;
            while (j < list.length) {
                if (!new File(dir + list[j]).isDirectory()) {
                    new File(dir + list[j]).delete();
                } else {
                    deleteFiles(context, dir + list[j], suffix);
                }
                j++;
            }
            // Runs after the loop has emptied the directory, since File.delete fails on a
            // non-empty one.
            new File(dir).delete();
        }
    }

    /**
     * Copies file into targetDir as "1" plus the source's extension and replaces any earlier copy:
     * "/sd/x/photo.jpg" with "/sd/out" gives "/sd/out/1.jpg". The source name needs a "." or
     * substring throws.
     */
    public static void copyFileToDirectory(String file, String targetDir) {
        String dir = targetDir.endsWith("/") ? targetDir : targetDir + "/";
        String name = "1" + file.substring(file.lastIndexOf("."));
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(file)));
            writeStream(dir, dir + name, in, null);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A source starting with "assets" is opened from the app's assets with everything up to its
     * first "/" dropped, so "assets/themes/a.zip" reads "themes/a.zip"; any other source is a file
     * path. The bytes go to the file resourceDir after directory routeRoot is created, masked when
     * key is non-null. True means the source opened and was closed after writeStream ran, whatever
     * writeStream returned.
     */
    public static boolean copyResource(Context context, String source, String routeRoot, String resourceDir, String key) {
        BufferedInputStream bufferedInputStream;
        if (source.startsWith("assets")) {
            try {
                InputStream inputStream = context.getAssets().open(source.substring(source.indexOf("/") + 1));
                bufferedInputStream = new BufferedInputStream(inputStream);
            } catch (IOException e) {
                ErrorReporter.logError(context, "在asset下面，" + source + "这个文件没有找到！");
                e.printStackTrace();
                bufferedInputStream = null;
            }
        } else {
            try {
                InputStream inputStream = new FileInputStream(source);
                bufferedInputStream = new BufferedInputStream(inputStream);
            } catch (FileNotFoundException e) {
                ErrorReporter.logError(context, "在SD卡上面，" + source + "这个文件没有找到！");
                e.printStackTrace();
                bufferedInputStream = null;
            }
        }
        if (bufferedInputStream != null) {
            writeStream(routeRoot, resourceDir, bufferedInputStream, key);
            try {
                bufferedInputStream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Replaces path with the stream's bytes, creating directory dir first; on success every stream
     * is closed, including the caller's.
     */
    public static boolean writeStreamToFile(InputStream inputStream, String dir, String path) {
        FileOutputStream fileOutputStream;
        BufferedOutputStream bufferedOutputStream;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File target = new File(path);
        if (target.exists()) {
            target.delete();
        }
        try {
            // On IOException it returns false, and the target may stay behind partly written.
            target.createNewFile();
            fileOutputStream = new FileOutputStream(target);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            while (true) {
                int read = bufferedInputStream.read();
                if (read != -1) {
                    bufferedOutputStream.write(read);
                } else {
                    bufferedOutputStream.flush();
                    bufferedInputStream.close();
                    bufferedOutputStream.close();
                    inputStream.close();
                    fileOutputStream.close();
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * dirPath is only created; path is the full output file and is not joined to it. The input
     * stream is read to its end but left open, which unzipAsset needs in order to go on to the
     * next entry.
     */
    private static boolean writeStream(String dirPath, String path, BufferedInputStream bufferedInputStream, String key) {
        String folder = dirPath.endsWith("/") ? dirPath : dirPath + "/";
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        // A non-empty file that could not be deleted is left untouched
        if (!file.exists() || file.length() == 0) {
            try {
                file.createNewFile();
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                int read;
                if (key == null) {
                    while (true) {
                        read = bufferedInputStream.read();
                        if (read == -1) {
                            break;
                        }
                        bufferedOutputStream.write(read);
                    }
                } else {
                    while (true) {
                        read = bufferedInputStream.read();
                        if (read == -1) {
                            break;
                        }
                        // Each byte is XORed with key.hashCode(), and write keeps only the low
                        // eight bits, so copying the result again with the same key restores the
                        // original bytes.
                        bufferedOutputStream.write(read ^ key.hashCode());
                    }
                }
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Depth-first search in File.list() order; returns the first file whose name ends with suffix,
     * or null.
     */
    public static String findFileBySuffix(String path, String suffix) {
        String dir = path.endsWith("/") ? path : path + "/";
        String[] list = new File(dir).list();
        if (list == null || list.length == 0) {
            return null;
        }
        List names = Arrays.asList(list);
        String found = null;
        for (int i = 0; i < names.size(); i++) {
            // Names are tested in list order, so a match in a subdirectory listed before a
            // matching file at this level wins.
            if (new File(dir + ((String) names.get(i))).isFile()) {
                if (((String) names.get(i)).endsWith(suffix)) {
                    return dir + ((String) names.get(i));
                }
            } else if (found == null && (found = findFileBySuffix(dir + ((String) names.get(i)), suffix)) != null) {
                return found;
            }
        }
        return found;
    }

    /**
     * dir is concatenated directly with each output name, so it needs a trailing "/" for the files
     * to land inside it.
     */
    public static void unzipAsset(Context context, String dir, String assetPath) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        ZipInputStream zipInputStream = null;
        try {
            // The asset name drops everything up to the first "/", as in copyResource.
            zipInputStream = new ZipInputStream(context.getAssets().open(assetPath.substring(assetPath.indexOf("/") + 1)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (zipInputStream != null) {
            try {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(zipInputStream);
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                while (nextEntry != null) {
                    // Entries whose names have no "." are skipped, so a directory entry without
                    // one writes nothing.
                    if (nextEntry.getName().contains(".")) {
                        // Output names come from the asset's base name. For
                        // "assets/themes/night.zip", an entry ending ".xml" becomes
                        // "description.xml", one ending ".zip" becomes "night.zip", and
                        // "preview.jpg" becomes "nightbig.jpg". Entries that map to the same name
                        // overwrite each other, and the last one stays.
                        String name = nextEntry.getName().endsWith(".xml") ? "description.xml" : nextEntry.getName().endsWith(".zip") ? assetPath.substring(assetPath.lastIndexOf("/") + 1, assetPath.lastIndexOf(".")) + ".zip" : assetPath.substring(assetPath.lastIndexOf("/") + 1, assetPath.lastIndexOf(".")) + "big" + nextEntry.getName().substring(nextEntry.getName().lastIndexOf("."));
                        StringBuilder target = new StringBuilder(dir);
                        target.append(name);
                        // ZipInputStream reads -1 at the end of each entry, so writeStream copies
                        // just this entry.
                        writeStream(dir, target.toString(), bufferedInputStream, null);
                    }
                    nextEntry = zipInputStream.getNextEntry();
                }
                zipInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The intent carries only the key, not the new value, and goes out as an ordinary broadcast to
     * any matching receiver.
     */
    private void sendRefreshBroadcast(String key) {
        Intent intent = new Intent();
        intent.setAction("action_settings_refresh");
        intent.putExtra("key_settings_refresh", key);
        this.context.sendBroadcast(intent);
    }

    public Setting getSettingItem(String key) {
        if (this.settingItems.containsKey(key)) {
            return (Setting) this.settingItems.get(key);
        }
        return null;
    }

    /**
     * commit writes the preference synchronously before the broadcast goes out.
     */
    public void setIntSetting(String key, int value) {
        if (this.settingItems.containsKey(key)) {
            ((IntSetting) this.settingItems.get(key)).setValue(Integer.valueOf(value));
            this.settingsPrefs.edit().putInt(key, value).commit();
            sendRefreshBroadcast(key);
        }
    }

    public void setBooleanSetting(String key, boolean value) {
        if (this.settingItems.containsKey(key)) {
            ((BooleanSetting) this.settingItems.get(key)).setValue(Boolean.valueOf(value));
            this.settingsPrefs.edit().putBoolean(key, value).commit();
            // Only direct children follow the parent: each gets its enabled flag set and its own
            // broadcast, before the parent's broadcast. The flags are not stored;
            // loadSettingValues derives them again when the helper is next constructed.
            for (Map.Entry entry : (Set<Map.Entry>) this.settingItems.entrySet()) {
                Setting setting = (Setting) entry.getValue();
                if (setting.getParentKey() != null && setting.getParentKey().equals(key)) {
                    setting.setEnabled(value);
                    sendRefreshBroadcast(setting.getKey());
                }
            }
            sendRefreshBroadcast(key);
        }
    }

    /**
     * Null for an unknown key, so unboxing the result without a check can throw.
     */
    public Boolean getBooleanSetting(String key) {
        if (this.settingItems.containsKey(key)) {
            return (Boolean) ((BooleanSetting) this.settingItems.get(key)).getValue();
        }
        return null;
    }

    /**
     * Changes only the in-memory enabled flag of this key, not its children, and stores nothing,
     * so the next construction derives it again from the parent.
     */
    public void setBooleanValue(String key, boolean enabled) {
        if (this.settingItems.containsKey(key)) {
            ((Setting) this.settingItems.get(key)).setEnabled(enabled);
            sendRefreshBroadcast(key);
        }
    }

    public String getStringSetting(String key) {
        if (this.settingItems.containsKey(key)) {
            return (String) ((StringSetting) this.settingItems.get(key)).getValue();
        }
        return null;
    }

    public void setStringSetting(String key, String value) {
        if (this.settingItems.containsKey(key)) {
            ((StringSetting) this.settingItems.get(key)).setValue((Object) value);
            this.settingsPrefs.edit().putString(key, value).commit();
            sendRefreshBroadcast(key);
        }
    }

    /**
     * An unknown key gives 0, the same as a stored 0.
     */
    public int getIntSetting(String key) {
        if (this.settingItems.containsKey(key)) {
            return ((Integer) ((IntSetting) this.settingItems.get(key)).getValue()).intValue();
        }
        return 0;
    }

    /**
     * Stored like the values but sent without a broadcast.
     */
    public void setStringSummary(String key, String summary) {
        if (this.settingItems.containsKey(key)) {
            ((Setting) this.settingItems.get(key)).setSummary(summary);
            this.summaryPrefs.edit().putString(key, summary).commit();
        }
    }
}
