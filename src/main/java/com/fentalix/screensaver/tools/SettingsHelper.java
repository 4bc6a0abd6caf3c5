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

/**
 * Process-wide settings holder: values persist in the "settings" prefs, summaries in
 * "settings_summary", and every value change is broadcast.
 */
public class SettingsHelper {
    private static SettingsHelper instance;
    private Context context;
    private HashMap settingItems;
    private SharedPreferences settingsPrefs;
    private SharedPreferences summaryPrefs;

    public SettingsHelper() {
    }

    private SettingsHelper(Context context2) {
        // Holding the application context keeps the singleton from retaining the caller's Context.
        this.context = context2.getApplicationContext();
        this.settingsPrefs = this.context.getSharedPreferences("settings", 0);
        this.summaryPrefs = this.context.getSharedPreferences("settings_summary", 0);
        this.settingItems = SettingsLoader.loadSettings(context2);
        loadSettingValues();
    }

    /**
     * Created lazily on first call; later calls ignore the context they pass.
     */
    public static SettingsHelper getInstance(Context context2) {
        if (instance == null) {
            instance = new SettingsHelper(context2);
        }
        return instance;
    }

    private void loadSettingValues() {
        for (Map.Entry value : (Set<Map.Entry>) this.settingItems.entrySet()) {
            Setting setting = (Setting) value.getValue();
            setting.setSummary(this.summaryPrefs.getString(setting.getKey(), null));
            // A child's enabled state follows its parent's value; the parent key must name a
            // BooleanSetting present in the map, or the cast and unboxing fail.
            if (setting.getParentKey() != null) {
                setting.setEnabled(((Boolean) ((BooleanSetting) getSettingItem(setting.getParentKey())).getValue()).booleanValue());
            }
        }
    }

    /**
     * With a suffix, deletes only matching files at any depth and keeps every directory; with
     * null, deletes the whole tree including str.
     */
    public static void deleteFiles(Context context2, String str, String str2) {
        String str3 = str.endsWith("/") ? str : String.valueOf(str) + "/";
        File file = new File(str3);
        if (!file.exists()) {
            ErrorReporter.logError(context2, "很抱歉，你要删除的文件" + str3 + "不存在，你检查输入文件的地址是不是正确；这里的地址是绝对地址");
            return;
        }
        String[] list = file.list();
        if (str2 != null) {
            int i = 0;
            while (list != null && i < list.length) {
                if (!new File(String.valueOf(str3) + list[i]).isDirectory()) {
                    if ((String.valueOf(str3) + list[i]).endsWith(str2)) {
                        new File(String.valueOf(str3) + list[i]).delete();
                    }
                } else {
                    deleteFiles(context2, String.valueOf(str3) + list[i], str2);
                }
                i++;
            }
        } else if (list != null) {
            int i2 = 0;
            while (i2 < list.length) {
                if (!new File(String.valueOf(str3) + list[i2]).isDirectory()) {
                    new File(String.valueOf(str3) + list[i2]).delete();
                } else {
                    deleteFiles(context2, String.valueOf(str3) + list[i2], str2);
                }
                i2++;
            }
            // Runs after the children are gone, since File.delete() does not remove a non-empty
            // directory.
            new File(str3).delete();
        }
    }

    public static void copyFileToDirectory(String str, String str2) {
        String str3 = str2.endsWith("/") ? str2 : String.valueOf(str2) + "/";
        // The copy is always named "1" plus the source extension, e.g. "/x/pic.png" gives "1.png";
        // the source name must contain a dot.
        String str4 = "1" + str.substring(str.lastIndexOf("."));
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(str)));
            writeStream(str3, String.valueOf(str3) + str4, in, null);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A path starting with "assets" is read from the APK assets with everything up to the first
     * "/" dropped, e.g. "assets/themes/a.zip" opens "themes/a.zip".
     */
    public static boolean copyResource(Context context2, String str, String str2, String str3, String str4) {
        BufferedInputStream bufferedInputStream;
        if (str.startsWith("assets")) {
            try {
                InputStream inputStream = context2.getAssets().open(str.substring(str.indexOf("/") + 1));
                bufferedInputStream = new BufferedInputStream(inputStream);
            } catch (IOException e2) {
                ErrorReporter.logError(context2, "在asset下面，" + str + "这个文件没有找到！");
                e2.printStackTrace();
                bufferedInputStream = null;
            }
        } else {
            try {
                InputStream inputStream = new FileInputStream(str);
                bufferedInputStream = new BufferedInputStream(inputStream);
            } catch (FileNotFoundException e3) {
                ErrorReporter.logError(context2, "在SD卡上面，" + str + "这个文件没有找到！");
                e3.printStackTrace();
                bufferedInputStream = null;
            }
        }
        if (bufferedInputStream != null) {
            // writeStream's result is ignored; true here means only that the source opened and
            // closed.
            writeStream(str2, str3, bufferedInputStream, str4);
            try {
                bufferedInputStream.close();
                return true;
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Replaces str2 with the stream's bytes, creating directory str first; on success every stream
     * is closed, including the caller's.
     */
    public static boolean writeStreamToFile(InputStream inputStream, String str, String str2) {
        FileOutputStream fileOutputStream;
        BufferedOutputStream bufferedOutputStream;
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(str2);
        if (file2.exists()) {
            file2.delete();
        }
        try {
            file2.createNewFile();
            fileOutputStream = new FileOutputStream(file2);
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
                    boolean z = true;
                    return z;
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return false;
    }

    /**
     * Leaves the input stream open, so unzipAsset can read successive zip entries through the same
     * stream.
     */
    private static boolean writeStream(String str, String str2, BufferedInputStream bufferedInputStream, String str3) {
        String str4 = str.endsWith("/") ? str : String.valueOf(str) + "/";
        File file2 = new File(str4);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(str2);
        if (file3.exists()) {
            file3.delete();
        }
        // A non-empty file that could not be deleted is left untouched
        if (!file3.exists() || file3.length() == 0) {
            try {
                file3.createNewFile();
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file3));
                int read;
                // With a key, each byte is XORed with key.hashCode(); write(int) keeps only the
                // low 8 bits, and applying the same key again restores the original bytes.
                if (str3 == null) {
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
                        bufferedOutputStream.write(read ^ str3.hashCode());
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
     * Depth-first search in File.list() order; returns the first file whose name ends with str2,
     * or null.
     */
    public static String findFileBySuffix(String str, String str2) {
        String str3 = str.endsWith("/") ? str : String.valueOf(str) + "/";
        String[] list = new File(str3).list();
        if (list == null || list.length == 0) {
            return null;
        }
        List asList = Arrays.asList(list);
        String str4 = null;
        for (int i = 0; i < asList.size(); i++) {
            if (new File(String.valueOf(str3) + ((String) asList.get(i))).isFile()) {
                if (((String) asList.get(i)).endsWith(str2)) {
                    return String.valueOf(str3) + ((String) asList.get(i));
                }
            } else if (str4 == null && (str4 = findFileBySuffix(String.valueOf(str3) + ((String) asList.get(i)), str2)) != null) {
                return str4;
            }
        }
        return str4;
    }

    /**
     * str is concatenated directly with each output name, so it needs a trailing "/" for the files
     * to land inside it.
     */
    public static void unzipAsset(Context context2, String str, String str2) {
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(context2.getAssets().open(str2.substring(str2.indexOf("/") + 1)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (zipInputStream != null) {
            try {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(zipInputStream);
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                while (nextEntry != null) {
                    // Entries without a dot in their name are skipped.
                    if (nextEntry.getName().contains(".")) {
                        // Entry names are replaced: any .xml becomes description.xml, any .zip
                        // becomes <asset base>.zip, anything else <asset base>big<ext>; e.g. asset
                        // "themes/sun.zip" with entry "img/a.png" gives "sunbig.png". Entries
                        // mapping to the same name overwrite each other.
                        String str3 = nextEntry.getName().endsWith(".xml") ? "description.xml" : nextEntry.getName().endsWith(".zip") ? String.valueOf(str2.substring(str2.lastIndexOf("/") + 1, str2.lastIndexOf("."))) + ".zip" : String.valueOf(str2.substring(str2.lastIndexOf("/") + 1, str2.lastIndexOf("."))) + "big" + nextEntry.getName().substring(nextEntry.getName().lastIndexOf("."));
                        StringBuilder sb2 = new StringBuilder(String.valueOf(str));
                        sb2.append(str3);
                        // writeStream reads until -1, which ZipInputStream returns at the end of
                        // the current entry, so each call copies exactly one entry.
                        writeStream(str, sb2.toString(), bufferedInputStream, null);
                    }
                    nextEntry = zipInputStream.getNextEntry();
                }
                zipInputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Receivers get the changed key under "key_settings_refresh".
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
     * Unknown keys are ignored; the key must belong to an IntSetting. The in-memory value and
     * prefs are updated before listeners are told.
     */
    public void setIntSetting(String key, int value) {
        if (this.settingItems.containsKey(key)) {
            ((IntSetting) this.settingItems.get(key)).setValue(Integer.valueOf(value));
            this.settingsPrefs.edit().putInt(key, value).commit();
            sendRefreshBroadcast(key);
        }
    }

    public void setBooleanSetting(String str, boolean z) {
        if (this.settingItems.containsKey(str)) {
            ((BooleanSetting) this.settingItems.get(str)).setValue(Boolean.valueOf(z));
            this.settingsPrefs.edit().putBoolean(str, z).commit();
            for (Map.Entry value : (Set<Map.Entry>) this.settingItems.entrySet()) {
                Setting setting = (Setting) value.getValue();
                // Children of this switch follow its new value, and each child is broadcast before
                // the parent's own broadcast.
                if (setting.getParentKey() != null && setting.getParentKey().equals(str)) {
                    setting.setEnabled(z);
                    sendRefreshBroadcast(setting.getKey());
                }
            }
            sendRefreshBroadcast(str);
        }
    }

    public Boolean getBooleanSetting(String key) {
        if (this.settingItems.containsKey(key)) {
            return (Boolean) ((BooleanSetting) this.settingItems.get(key)).getValue();
        }
        return null;
    }

    /**
     * Changes only the enabled flag; the stored value and the prefs stay as they are.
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
     * Returns 0 for an unknown key, which cannot be told apart from a stored 0.
     */
    public int getIntSetting(String key) {
        if (this.settingItems.containsKey(key)) {
            return ((Integer) ((IntSetting) this.settingItems.get(key)).getValue()).intValue();
        }
        return 0;
    }

    /**
     * Persists the summary but sends no refresh broadcast.
     */
    public void setStringSummary(String key, String summary) {
        if (this.settingItems.containsKey(key)) {
            ((Setting) this.settingItems.get(key)).setSummary(summary);
            this.summaryPrefs.edit().putString(key, summary).commit();
        }
    }
}
