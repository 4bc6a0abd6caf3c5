/*
 * Handles content packs on disk. unzip expands an archive into a folder, dropping the first path
 * segment of each entry, and cleanDirectory prunes a folder tree while keeping files with one
 * suffix. The instance methods pass PictureItem records to DownloadQueue or PictureManager, which
 * need the Context constructor.
 */
package com.fentalix.screensaver.bg.loader;

import android.content.Context;

import com.fentalix.screensaver.content.data.PictureItem;
import com.fentalix.screensaver.content.download.DownloadQueue;
import com.fentalix.screensaver.content.download.PictureManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class PackManager {
	
	private Context context;
	
	public PackManager() {
		
	}
	
	public PackManager(Context context) {
		this.context = context;
	}
	
	//将文件夹写入指定目录中
	private static void writeEntry(InputStream inputStream, String targetPath, String name) {
		BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
		String path;
		
		int pathIndex;
		int nameIndex;
		
		// pathIndex finds the first slash and nameIndex the last, and the first segment is
		// dropped. For pack/img/a.png, img is created under targetPath and the file goes to
		// targetPath + img/a.png. pack/a.png goes straight to targetPath + a.png, and a name with
		// no slash is kept whole.
		pathIndex = name.indexOf("/");
		nameIndex = name.lastIndexOf("/");
		if ((nameIndex != -1) && (pathIndex != nameIndex)) {
			path = targetPath + name.subSequence(pathIndex+1, nameIndex);
			if (!new File(path).exists()) {
				new File(path).mkdirs();
			}
		}

		path = targetPath + name.substring(pathIndex+1);
		
		File file = new File(path);
		try {
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

			int read;
			// Copies one byte at a time; the buffered streams keep this from touching the file on
			// every byte.
			while ((read = bufferedInputStream.read()) != -1) {
				bufferedOutputStream.write(read);
			}
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
			fileOutputStream.close();

			bufferedInputStream.close();
			inputStream.close();
		} catch (IOException e) { e.printStackTrace(); }
	}
	
	//清空目录中的空间
	public static void cleanDirectory(String path, String keepFilter) {
		if (!path.endsWith("/")) {		//确保其以/结尾
			path = path + "/";
		}
		File dir = new File(path);
		String[] list = null;
		if (dir.exists()) {
			list = dir.list();
			// Only a folder that is empty on entry is deleted itself; a non-empty one stays even
			// after its files are removed.
			if (list.length == 0) {	//文件夹中没有文件，就直接删除即可
				dir.delete();
				return;
			}
		} else {					//文件夹不存在，就直接返回
			return;
		}
		List fileList = Arrays.asList(list);
		for (int i = 0; i < fileList.size(); i++) {
			String filePath = path + (String) fileList.get(i);
			if (new File(filePath).isDirectory()) {
				// Subfolders are cleaned first and then deleted if that left them empty.
				cleanDirectory(filePath, keepFilter);
				if (new File(filePath).list().length == 0) {
					new File(filePath).delete();
				}
			} else {
				if (keepFilter == null || !filePath.endsWith(keepFilter)) {//删除文件，只留下以keepFilter结尾的；null 时全部删除
					new File(filePath).delete();
				}
			}
		}
	}
	
	//将指定的zip文件解压
	public static void unzip(String zipName, String targetPath, String fileName) {
		if (!targetPath.endsWith("/")) { 
			targetPath = targetPath + "/"; 
		}
		try {
			FileInputStream fileInputStream = new FileInputStream(zipName);	//读入内容包(背景)
			ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);	//解压之
			// ZipInputStream walks the entries while ZipFile supplies each entry's data, so the
			// archive is opened twice.
			ZipFile zipFile = new ZipFile(zipName);
			ZipEntry zipEntry;
			
			//将文件从zip中一个个读出来，然后写入targetPath目录(内容包的路径)中
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String name = zipEntry.getName();
				//跳过会写到targetPath之外的条目
				if ((name != null) && (name.contains(".")) && !name.contains("../")) {
					InputStream inputStream = zipFile.getInputStream(zipEntry);
					writeEntry(inputStream, targetPath, name);	//在targetPath目录下面写入文件
				}
			}
			zipInputStream.close();
			zipFile.close();
		} catch (FileNotFoundException e) { e.printStackTrace(); } 
		catch (IOException e) { e.printStackTrace(); }
	}
	
	//任务队列的形式
	public void insertRecord(PictureItem pictureItem) {
		DownloadQueue.getInstance(this.context).enqueue(pictureItem);
	}
	
	public void updateRecord(PictureItem pictureItem) {
		new PictureManager(this.context).enqueue(pictureItem);
	}
}
