/*
 * Indexes a directory tree as a map from each subdirectory's path relative to the root to the
 * name-sorted full paths of the files directly inside it, then opens, decodes or copies files
 * found through that map. Every lookup first rescans when the map is empty or the root argument
 * differs from the last indexed root, so alternating between roots rebuilds the whole map each
 * time. The shared instance starts with no map and no root, so its first lookup always scans. The
 * one-argument constructor scans but leaves the indexed root unset, so its first lookup scans
 * again.
 */
package com.fentalix.screensaver.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.fentalix.screensaver.ErrorReporter;

public class FileStreamIndex {
   private static FileStreamIndex instance;
   private String currentDir;
   private String indexedRoot;
   /**
    * Keys have no trailing slash and the root's own key is null. A directory with no entries gets
    * no key at all, so lookups in it find nothing.
    */
   private HashMap fileLists;
   private int lastSlashIndex;

   public FileStreamIndex() {
   }

   public FileStreamIndex(String rootDir) {
      this.fileLists = new HashMap();
      if(!rootDir.endsWith("/")) {
         rootDir = rootDir + "/";
      }

      this.scanDirectory(rootDir, rootDir);
   }

   /**
    * The one index the lock screen, its modules and the unpacking share.
    */
   public static synchronized FileStreamIndex getInstance() {
      if(instance == null) {
         instance = new FileStreamIndex();
      }
      return instance;
   }

   private void reload(String rootDir) {
      if(this.fileLists != null) {
         this.fileLists.clear();
      } else {
         this.fileLists = new HashMap();
      }
      this.indexedRoot = rootDir;

      this.scanDirectory(rootDir, rootDir);
   }

   /**
    * Subdirectories are recursed into as they come up in name order, and they store their lists
    * before this directory stores its own. Example: root "/sd/t/" maps itself to null and
    * "/sd/t/img/" to "img". The length test relies on rootDir ending with "/".
    */
   private void scanDirectory(String rootDir, String dir) {
      if(!dir.endsWith("/")) {
         dir = dir + "/";
      }

      // list() gives null for a non-directory or on an I/O error; like an empty directory, that
      // adds nothing.
      String[] list = (new File(dir)).list();
      if(list != null && list.length != 0) {
         ArrayList fileList = new ArrayList();
         List filesToSort = Arrays.asList(list);
         Collections.sort(filesToSort);

         for(int i = 0; i < filesToSort.size(); ++i) {
            String fullPath = dir + filesToSort.get(i);
            File fileObj = new File(fullPath);
            if(fileObj.isFile()) {
               fileList.add(fullPath);
            } else {
               this.scanDirectory(rootDir, fullPath);
            }
         }

         // Key is the directory relative to the root without trailing slash, null for the root itself
         int length = rootDir.length();
         String key = length == dir.length()?null:dir.substring(length, dir.length() - 1);
         fileLists.put(key, fileList);
      }
   }

   /**
    * index counts the directory's direct files in string order, so for "0.png", "1.png", "10.png",
    * "2.png", index 2 opens "10.png". An unknown dir or an index past the end throws a runtime
    * exception that the IOException catch does not take; loadFrame catches it.
    */
   public InputStream openIndexedStream(String dir, int index, String root) {
      if(fileLists == null || fileLists.size() == 0 || !root.equals(indexedRoot)) {
         reload(root);
      }

      // Strips one trailing slash so the argument matches the stored key format.
      if(dir.endsWith("/")) {
         dir = dir.substring(0, dir.length() - 1);
      }

      FileInputStream fileInputStream = null;

      try {
         String filePath = (String)((ArrayList)fileLists.get(dir)).get(index);
         fileInputStream = new FileInputStream(new File(filePath));
      } catch (IOException e) {
         ErrorReporter.logWarning(this, "很抱歉,获取" + dir + "下面第" + index + "个文件的流对象失败了！");
      }

      return fileInputStream;
   }

   /**
    * Looks in the list for the part of path before its last "/" (null when there is none) and
    * opens the last file, in name order, whose full path contains path. Since contains is a
    * substring test, root files "a.png" and "ba.png" both match "a.png", and "ba.png" is returned.
    * The caller owns the stream; null means there was no list or no match.
    */
   public InputStream openStream(String path, String root) {
      FileInputStream input = null;
      if(this.fileLists == null || this.fileLists.size() == 0 || !root.equals(this.indexedRoot)) {
         this.reload(root);
      }

      try {
         int lastSlash = path.lastIndexOf("/");
         this.lastSlashIndex = lastSlash;
         String subDir;
         if(this.lastSlashIndex == -1) {
            subDir = null;
         } else {
            subDir = path.substring(0, this.lastSlashIndex);
         }

         this.currentDir = subDir;
         ArrayList files = (ArrayList)this.fileLists.get(this.currentDir);
         if(files == null) {
            ErrorReporter.logWarning(this, "很抱歉，不存在这个文件!" + "错误文件的路径是：" + path);
         } else {
            for(int i = 0; i < files.size(); ++i) {
               if(((String)files.get(i)).contains(path)) {
                  // Closes an earlier match so only the returned stream stays open.
                  if(input != null) {
                     input.close();
                  }
                  input = new FileInputStream((String)files.get(i));
               }
            }
         }
      } catch(IOException e) {
         ErrorReporter.logWarning(this, "很抱歉,获取" + path + "文件的流对象失败了！");
         e.printStackTrace();
      }

      return input;
   }

   /**
    * The copy goes under the part of root up to its last "/", e.g. root "/sd/t1", path "img/a.png"
    * gives "/sd/img/a.png"; an existing file is returned without copying. Any failure deletes
    * the partial copy and returns null.
    */
   public File cacheToFile(String path, String root) {
      File outFile;
      String parentPath = root.substring(0, root.lastIndexOf("/") + 1);
      outFile = new File(parentPath + path);
      if(!outFile.exists()) {
         try {
            if(path.lastIndexOf("/") != -1) {
               // For the example in the method's comment this turns "/sd/" into "/sd/img", the
               // folder the copy lands in.
               parentPath += path.substring(0, path.lastIndexOf("/"));
            }

            File parentDir = new File(parentPath);
            if(!parentDir.exists()) {
               parentDir.mkdirs();
            }

            outFile.createNewFile();
            // A null stream from openStream fails at the first read and ends in a catch below,
            // which deletes the empty file.
            BufferedInputStream in = new BufferedInputStream(openStream(path, root));
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));

            int byteVal;
            while((byteVal = in.read()) != -1) {
               out.write(byteVal);
            }

            out.flush();
            in.close();
            out.close();
         } catch(IOException e) {
            ErrorReporter.logError(this, "在获取file路径的时候失败！可能是路径不存在了，也可能是关闭流失败了！");
            outFile.delete();
            outFile = null;
         } catch(Exception e) {
            e.printStackTrace();
            outFile.delete();
            outFile = null;
         }
      }

      return outFile;
   }

   /**
    * Indexes the root again, after a theme was unpacked into it.
    */
   public void loadResource(String root) {
      reload(root);
   }

   /**
    * Null when no file matches or the file is not a decodable image; decode closes the stream
    * either way.
    */
   public Drawable loadDrawable(String path, String root) {
      return decode(openStream(path, root));
   }

   /**
    * A missing folder or frame gives null.
    */
   public Drawable loadFrame(String folder, int index, String root) {
      try {
         return decode(openIndexedStream(folder, index, root));
      } catch(RuntimeException e) {
         ErrorReporter.logWarning(this, folder + "/" + index + ": " + e);
         return null;
      }
   }

   private static Drawable decode(InputStream in) {
      if(in == null) {
         return null;
      }
      try {
         Bitmap bitmap = BitmapFactory.decodeStream(in);
         return bitmap == null ? null : new BitmapDrawable(bitmap);
      } finally {
         try {
            in.close();
         } catch(IOException e) {
            e.printStackTrace();
         }
      }
   }
}
