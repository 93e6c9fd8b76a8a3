/*
 * Stores each building on disk in a per-version folder named poiId_version_SDK_VERSION under the
 * public cache folder, and loads it back through the native parser. saveBuilding first deletes the
 * building's folders for other versions, writes the raw bytes, has the native converter produce
 * building.a, and then parses that file. Lookups pick a POI's newest folder using
 * CACHE_VERSION_ORDER. Every method that changes or reads the cache is static synchronized on this
 * class, so saves, loads and deletions do not interleave.
 */
package com.sylevia.indoormap.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sylevia.indoormap.model.IndoorBuilding;
import com.sylevia.indoormap.sdk.binary.Building;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;

public class IndoorCache extends JniTools {

	/** SDK版本号的整型表示 */
	public final static int SDK_VERSION = 150601;

	public static boolean isRequestBrandIcon = true;

	/**
	 * 缓存目录名同为 poiId_版本号_SDK版本号，先比长度再比字符串，即按版本号的数值排序("10"在"9"之后)
	 */
	public final static Comparator<String> CACHE_VERSION_ORDER = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			// Compares length first, then text. "p_10_X" is longer than "p_9_X", so it sorts
			// later, which plain string order would not do. This matches numeric order only when
			// the names share the same poiId and SDK_VERSION parts.
			return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
		}
	};

	static{
		// Runs on class load, so the cache folder exists before any method uses it.
		AsFolders.createDirs(AsFolders.getPublicCacheFolder());
	}

	/** 返回缓存根目录路径 */
	public synchronized static String getCacheRoot() {
		return AsFolders.getPublicCacheFolder();
	}

	public synchronized static IndoorBuilding saveBuilding(String poiId, Building building) {
		// Prunes other versions before writing, so after a save only this version's folder remains
		// for the POI.
		keepLatestCache(poiId, building);
		String dirPath = AsFolders.getPublicCacheFolder() + File.separator + poiId + "_"
				+ building.getHeader().getVersion() + "_" + SDK_VERSION;
		AsFolders.createDirs(dirPath);
		try {
			String binPath = dirPath + "/bin.bat";
			String minidb = dirPath + "/building.a";
			// Recorded on the building before writing, whether or not the later steps succeed.
			building.setMinidbPath(minidb);//设置building.a的路径


			// Deleted first because "rw" mode does not truncate; a longer old file would otherwise
			// keep stale bytes past the new data.
			File deletefile = new File(binPath);
			if (deletefile.exists()) {
				deletefile.delete();
			}

			// 原始二进制文件
			RandomAccessFile offlineMapBuffer = new RandomAccessFile(binPath, "rw");
			FileOutputStream outputStream = new FileOutputStream(offlineMapBuffer.getFD());
			int buffSize = 32 * 1024;
			BufferedOutputStream mapBos = new BufferedOutputStream(outputStream, buffSize);
			try {
				// A single zero byte precedes the building bytes in bin.bat.
				mapBos.write(new byte[] { 0 });
				mapBos.write(building.getByteArray());

				// Closing the buffered stream flushes it and closes the FileOutputStream. The
				// finally block closes the RandomAccessFile even if a write throws.
				mapBos.close();
			} finally {
				// 写入失败时也关闭文件
				offlineMapBuffer.close();
			}

			File file = new File(binPath);
			if(!file.exists()){
				return null;
			}
			
			// Converts bin.bat into building.a. A false result or a missing bin.bat returns null,
			// and any exception is printed and also yields null.
			boolean result = JniTools.FileDataConvert(binPath, minidb);
			if (!result) {
				return null;
			}
			return JniTools.getIndoorBuilding(minidb);//解析building.a为IndoorBuilding
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static int errorCode = 0;
	
	public static int getErrorCode(){
		return errorCode;
	}

	public synchronized static IndoorBuilding loadBuilding(String poiId) {
		// When there is no cache, getLatestCache returns null, giving the path "null/building.a".
		// That is not a file, so the method returns null.
		String latesetCache = getLatestCache(poiId);
		File file = new File(latesetCache+"/building.a");
		// Files of 512 bytes or less are treated as absent.
		if(file.isFile() && file.length()>512)
		{
			return JniTools.getIndoorBuilding(file.getAbsolutePath());//解析building.a为IndoorBuilding
		}
		return null;
	}

	/** 保留最近的一个缓存，其他缓存文件夹与文件全部删除 */
	private synchronized static void keepLatestCache(final String poiId, final Building building) {
		try {
			File root = new File(AsFolders.getPublicCacheFolder());
			// 过滤出所有同名但版本号与客户端版本号不同的缓存
			String[] caches = root.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					// Selects this POI's folders whose names do not end with the current version
					// and SDK_VERSION; each one is removed along with all its contents.
					if (filename.startsWith(poiId + "_")
							&& !filename.endsWith("_" + building.getHeader().getVersion() + "_" + SDK_VERSION)) {
						return true;
					}
					return false;
				}
			});
			if (caches != null) {
				for (int i = 0; i < caches.length; i++) {
					// 删除所有同名但版本号与客户端版本号不同的旧版本文件夹
					File f = new File(root.getAbsolutePath() + File.separator + caches[i]);					
					AsFolders.clearDir(f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 清除主缓存目录 */
	public synchronized static boolean clearBuildingCache(final String poiId) {
		try {
			if (TextUtils.isEmpty(poiId)) {
				return false;
			}
			File root = new File(AsFolders.getPublicCacheFolder());

			String[] caches = root.list(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					if (filename.startsWith(poiId + "_")) {
						return true;
					}
					return false;
				}
			});
			if (caches != null) {
				for (int i = 0; i < caches.length; i++) {
					File f = new File(root.getAbsolutePath() + File.separator + caches[i]);
					AsFolders.clearDir(f);
				}
			}
			// Returns true even if nothing matched; false comes only from an empty id or an
			// exception.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public synchronized static String getLatestCache(final String poiId) {
		try {
			String cachePath = AsFolders.getPublicCacheFolder();
			File cacheDir = new File(cachePath);
			// If the cache folder does not exist, list returns null, the length check throws, and
			// the catch leads to a null return.
			String[] caches = cacheDir.list(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					if (filename.startsWith(poiId + "_")) {
						return true;
					}
					return false;
				}
			});
			if (caches.length > 0) {
				// Sorted with CACHE_VERSION_ORDER, so the last name is the newest version.
				Arrays.sort(caches, CACHE_VERSION_ORDER);
				return cachePath + File.separator + caches[caches.length - 1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保留与客户端版本对应的搜索缓存，其他搜索缓存文件全部删除
	 * 
	 * @param poiId
	 * @param clientVer
	 *            客户端版本
	 */
	public synchronized static void clearSearchCache(final String poiId, final String clientVer) {
		try {
			String poiCachePath = getLatestCache(poiId);
			if (poiCachePath != null) {
				File latestCacheDir = new File(poiCachePath);
				String[] filesStr = latestCacheDir.list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						// Only files in the newest folder whose names start with "search" are
						// considered. Those ending with clientVer are kept, and the rest are
						// deleted one by one, each delete inside its own catch.
						if (filename.startsWith("search")) {
							return true;
						}
						return false;
					}
				});
				if (filesStr != null) {
					for (int i = 0; i < filesStr.length; i++) {
						if (filesStr[i].endsWith(clientVer)) {
							//可以保留本次搜索缓存
						} else {
							try {
								File f = new File(poiCachePath + File.separator + filesStr[i]);
								f.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Bitmap getBrandIconFromCache(String brand)
	{
		String brandSdcardDir = AsFolders.getPublicBrandIconFolder();
		AsFolders.createDirs(brandSdcardDir);
		// Reads the brand name plus ".png" from the brand-icon folder, creating the folder first
		// if it is missing. Returns null when the file is absent or cannot be decoded.
		String brand_img_path=brandSdcardDir + File.separator + brand+".png";
		Bitmap pathbitmap = null;
		File bitFile = new File(brand_img_path);
		if(bitFile.exists()){
			pathbitmap = BitmapFactory.decodeFile(brand_img_path);
		}
		return pathbitmap;
	}
}
