/*
 * Resolves the on-disk folder layout for indoor data. A root set through setIndoorFolderPath takes
 * precedence; otherwise the root is the external storage root plus a fixed subfolder. The cache
 * and brand-icon folders are built under that root, and the remaining helpers create directories
 * or delete a directory tree.
 */
package com.sylevia.indoormap.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class AsFolders {
	private static String mDataRoot = null;
	private static String mIndoorFolderPath = null;

	private static final String IndoorFolderName = "/autonavi/indoor3d";

	/**
	 * 设置室内地图根目录
	 * 
	 * @param path
	 *            根目录路径
	 * @return 结果，1成功设置，-1路径错误，-2目录不可写
	 */
	public static int setIndoorFolderPath(String path) {

		// Tries to create a missing folder but ignores the mkdirs result; the canWrite test
		// decides, so a folder that could not be created yields -2.
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			File ftest = new File(path);
			if (ftest.canWrite()) {
				mIndoorFolderPath = path;
				return 1;
			} else {
				return -2;
			}
		} else {
			return -1;
		}
	}

	/**
	 * 获取室内地图根目录
	 * 
	 * @return 根目录路径
	 */
	public static String getRootFolder() {
		// A custom root wins. Otherwise the default is recomputed on every call and also stored in
		// mDataRoot.
		if (TextUtils.isEmpty(mIndoorFolderPath)) {
			String sdcard = getSDCardRoot();
			// An empty root means storage is not mounted, so the fixed fallback path is used
			// instead.
			if (sdcard.equals("")) {
				sdcard = "/mnt/sdcard";
			}
			mDataRoot = String.format("%s%s", sdcard, IndoorFolderName);
			return mDataRoot;
		} else {
			return mIndoorFolderPath;
		}
	}

	public static String getSDCardRoot() {
		String root = "";
		boolean sdCardExist = Environment.getExternalStorageState()
				.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return root;
	}

	public static String getPublicBrandIconFolder() {
		String rootFolder = getRootFolder();
		if (rootFolder == null) {
			return null;
		}
		return String.format("%s/public/cache/brandicon", rootFolder);
	}
	
	public static String getPublicCacheFolder(){
		String rootFolder = getRootFolder();
		if (rootFolder == null) {
			return null;
		}
		return String.format("%s/public/cache", rootFolder);
	}
	
	public static String getIndoorCachePath(){
		String rootFolder = getRootFolder();
		if (rootFolder == null) {
			return null;
		}
		// Same folder as getPublicCacheFolder, with a trailing separator.
		return String.format("%s/public/cache/", rootFolder);
		
	}
	

	public static void initFolders() {
		String path = null;
		path = getPublicCacheFolder();
		if (path != null) {
			new File(path).mkdirs();
		}
	}

	public static void clearDir(File file) {
		// Depth-first: files and subfolders are deleted before their parent, because a directory
		// can only be deleted once it is empty. A plain file passed in is simply deleted by the
		// last line.
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				if (f.isFile()) {
					f.delete();
				} else {
					clearDir(f);
					f.delete();
				}
			}
		}
		file.delete();
	}
	
	public static void createDirs(String dir){
		// Any exception, for example from a null path, is printed and swallowed, so the caller
		// gets no failure signal.
		try{
			File f = new File(dir);
			if(!f.exists()){
				f.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

}
