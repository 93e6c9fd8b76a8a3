/*
 * Loads a mall's indoor building for registered listeners, using a versioned on-disk cache when
 * possible and a server request otherwise. A manager is built from MallData with a non-empty poid
 * and listeners are added. requestIndoorData then reads the newest cache file's version and loads
 * that building if it can, and either starts a request carrying that version or reports the cached
 * building. The request answers through the IndoorDataCallBack methods, which save a new building
 * or reuse the cached one and then notify listeners with loadingEnd or loadingError.
 * mCurrentBuilding and isExistCacheData carry the state between these steps.
 */
package com.sylevia.indoormap.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylevia.indoormap.model.IndoorBuilding;
import com.sylevia.indoormap.model.MallData;
import com.sylevia.indoormap.request.IndoorBuildingDataRequest;
import com.sylevia.indoormap.request.IndoorErrorCode;
import com.sylevia.indoormap.sdk.binary.Building;
import com.sylevia.indoormap.util.AsFolders;
import com.sylevia.indoormap.util.IndoorCache;
import com.sylevia.indoormap.util.IndoorServer;
import com.sylevia.indoormap.util.IndoorUtility;
import com.sylevia.indoormap.util.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class IndoorDataManager implements IndoorDataCallBack{

    private final String TAG = "download";
    private Context mContext;
    /**
     * Request source sent with the server request; setFrom falls back to this default when given
     * an empty value.
     */
    private String mSource = "miaojie";
    private MallData mMalldata = null;
    /**
     * Every method that reads or changes this list synchronizes on the list itself.
     */
    private ArrayList<IndoorDataListener> mListeners = new ArrayList<>();
    private String mStrIMEI = "";
    private IndoorBuilding mCurrentBuilding;
    /**
     * Cache version from the last lookup; it is passed to the request as its version parameter.
     */
    private int mLocalVersion = 0;
    /**
     * Set when a cache file passed the version checks and cleared with the current building; the
     * callbacks check it before treating a no-new-data reply as success.
     */
    private boolean isExistCacheData = false;

    /**
     * Returns null instead of a manager when the mall data or its poid is missing, so a manager
     * made here always has a poid to key the cache with.
     */
    public static IndoorDataManager CreateDataManager(MallData mData){
        if( mData == null || TextUtils.isEmpty( mData.getMallPoid() ) ){
            return null;
        }
        return new IndoorDataManager(mData);
    }

    protected IndoorDataManager(MallData data){
        mMalldata = data;
    }

    public static int setIndoorFolderPath(String folderPath) {
        return AsFolders.setIndoorFolderPath(folderPath);
    }

    public static String getIndoorFolderPath() {
        return AsFolders.getRootFolder();
    }

    /**
     * Duplicates are found by identity: returns 2 if the same object is already registered, 1 once
     * it is added, and -1 for null.
     */
    public int addIndoorDataListener(IndoorDataListener mListener) {
        if (mListener != null) {
            synchronized (mListeners) {
                for (IndoorDataListener listener : mListeners) {
                    if (mListener == listener) {
                        return 2;
                    }
                }
                mListeners.add(mListener);
                return 1;
            }
        }

        return -1;
    }

    public void removeIndoorDataListener(IndoorDataListener mListener) {
        if (mListener != null) {
            synchronized (mListeners) {
                mListeners.remove(mListener);
            }
        }
    }

    public void clearIndoorDataListener() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    /**
     * Reads the device id lazily, only when none is stored and a context has been set by
     * loadIndoorData or requestIndoorData.
     */
    public String getIMEI() {
        if (TextUtils.isEmpty(mStrIMEI) && mContext != null) {
            mStrIMEI = IndoorUtility.GetIMEI(mContext);
        }

        return mStrIMEI;
    }

    public void setIMEI(String mStrIMEI) {
        this.mStrIMEI = mStrIMEI;
    }

    private void setVersion(int version) {
        mLocalVersion = version;
    }

    private int getVersion() {
        return mLocalVersion;
    }

    /**
     * Always returns 1.
     */
    public int setFrom(String from) {
        if (!TextUtils.isEmpty(from)) {
            mSource = from;
        } else {
            mSource = "miaojie";
        }
        return 1;
    }

    /**
     * 获取远程的版本号
     *
     * @return
     */
    public String getRemoteVersion() {
        return "";
    }

    /**
     * 获取本地的版本号
     *
     * @return
     */
    public int getLocalVersion() {
        if (mMalldata != null) {
            return getLocalVersion(mMalldata.getMallPoid());
        }
        return 0;
    }

    /**
     * Cache file names split on underscores into poid, data version and SDK version; for a newest
     * file P1_12_3 the result is 12, unless IndoorCache.SDK_VERSION is above 3, in which case this
     * poid's cache is cleared and 0 is returned.
     */
    protected int getLocalVersion(final String poiId) {
        if (TextUtils.isEmpty(poiId)) {
            return 0;
        }
        String version = "";
        try {
            File dir = new File(AsFolders.getPublicCacheFolder());
            String[] files = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // The trailing underscore keeps poid P1 from matching files that belong to
                    // poid P10.
                    return filename.startsWith(poiId + "_");
                }
            });

            // A missing directory or no matching file means there is no cache, and
            // isExistCacheData is left unchanged.
            if (files == null || files.length < 1) {
                return 0;
            }
            // Names sort by their version number, and the last one is taken as the newest.
            Arrays.sort(files, IndoorCache.CACHE_VERSION_ORDER);

            version = files[files.length - 1];

            String[] versions = version.split("_");
            if (versions != null && versions.length == 3) {
                int localFileCacheVersion = Integer.parseInt(versions[2]);
                if (IndoorCache.SDK_VERSION > localFileCacheVersion) {
                    clearBuildingCache(poiId);
                    isExistCacheData = false;
                    return 0;
                }
                isExistCacheData = true;
                return Integer.valueOf(versions[1]);

            } else {
                // A newest name that does not split into exactly three parts can't be used, so
                // this poid's cache is dropped.
                clearBuildingCache(poiId);
                isExistCacheData = false;
                return 0;
            }
        } catch (Exception e) {
            // A non-numeric version part or any other failure also returns 0, without clearing the
            // cache.
            e.printStackTrace();
            return 0;
        }
    }

    private void loadingStart() {
        Log.v(TAG, "loadingStart");
        // Callbacks run on the calling thread while it holds the list lock, so add or remove calls
        // from other threads wait until every listener has been called.
        synchronized (mListeners) {
            for (IndoorDataListener listerner : mListeners) {
                listerner.loadingStart();
            }
        }
    }

    private void loadingEnd(int errorCode, IndoorBuilding mIndoorBuilding) {
        synchronized (mListeners) {
            for (IndoorDataListener listerner : mListeners) {
                if (listerner != null) {
                    listerner.loadingEnd(errorCode, mIndoorBuilding);
                }
            }
        }
        Log.v(TAG, "loadingEnd errorCode=" + errorCode);
    }

    private void loadingError(int errorCode, String msg) {
        synchronized (mListeners) {
            for (IndoorDataListener listerner : mListeners) {
                if (listerner != null) {
                    listerner.loadingError(errorCode, msg);
                }
            }
        }
        Log.v(TAG, "loadingEnd errorCode=" + errorCode);
    }

    protected IndoorBuilding loadIndoorData(Context context, String poiId) {
        return loadIndoorData(context, poiId, false);
    }

    /**
     * Makes the cached building for poiId current and returns it, or returns null and leaves no
     * current building when there is no usable cache; listeners are told only when isNotif is
     * true, and loadingEnd is sent only on a cache hit.
     */
    protected IndoorBuilding loadIndoorData(Context context, final String poiId, boolean isNotif) {
        mContext = context;
        int cacheVersion = getLocalVersion(poiId);
        setVersion(cacheVersion);
        // This also resets isExistCacheData, which getLocalVersion has just set, so the flag is
        // set again below only after a building actually loads.
        closeCurrentCache();
        if (isNotif) {
            loadingStart();
        }
        if (cacheVersion != 0) {
            IndoorBuilding mBuilding = getBuildingFromCache(poiId);
            if (mBuilding != null) {
                setCurrentBuilding(mBuilding);
                isExistCacheData = true;
                if (isNotif) {
                    loadingEnd(IndoorErrorCode.SUCCESS, getIndoorBuilding());
                }
                return mBuilding;
            }
        }
        return null;
    }

    protected boolean clearIndoorData(String poiId) {
        return IndoorCache.clearBuildingCache(poiId);
    }

    protected String getPackageName() {
        if (mContext != null) {
            return mContext.getPackageName();
        } else {
            return null;
        }
    }

    protected String getKey() {
        return Utils.getKey(mContext);
    }


    /**
     * 从后台请求Indoor的数据
     */
    public boolean requestIndoorData( Context context, boolean checkNewData) {
        // Returns false without notifying anyone when the context or mall data is missing;
        // otherwise it returns true and the result reaches the listeners later.
        mContext = context;
        if (context == null || mMalldata == null) {
            return false;
        }
        int cacheVersion = getLocalVersion(mMalldata.getMallPoid());
        setVersion(cacheVersion);
        setIMEI(IndoorUtility.GetIMEI(context));
        // A nonzero version means a cache file passed the checks, so that building is loaded
        // without notifying anyone before deciding whether to ask the server.
        if (cacheVersion != 0) {
            loadIndoorData(mContext, mMalldata.getMallPoid());
        }
        // The server is asked when the cache gave no building or when new data is wanted; the
        // reply comes back to onFinishParseBuild or onRetErrorCode on this object.
        if (getIndoorBuilding() == null || checkNewData) {
            loadingStart();
            IndoorBuildingDataRequest dataRequest = new IndoorBuildingDataRequest(IndoorServer.getIndoorMapRequestURL());
            dataRequest.setIndoorDataCallBack(this);
            dataRequest.setRequestSource(mSource);
            dataRequest.setRequestIMEI(getIMEI());
            dataRequest.setKey(getKey());
            dataRequest.setRequestParams(mContext.getPackageName(), Utils.getCertificateSHA1Fingerprint(mContext), mMalldata.getMallPoid(), getVersion());
            dataRequest.startRequestTask();
        } else {
            // With a cached building and no check wanted, start and end are still sent, but from a
            // new thread instead of inside this call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadingStart();
                    loadingEnd(IndoorErrorCode.SUCCESS, getIndoorBuilding());
                }
            }).start();

        }
        return true;
    }

    protected void setCurrentBuilding(IndoorBuilding building) {
        mCurrentBuilding = building;
    }

    public IndoorBuilding getIndoorBuilding() {
        return mCurrentBuilding;
    }

    public MallData getMallData(){
        return mMalldata;
    }


    /**
     * 从本地缓存获取精简数据
     *
     * @param poiId
     * @return
     */
    protected static IndoorBuilding getBuildingFromCache(final String poiId) {
        return IndoorCache.loadBuilding(poiId);
    }

    /**
     * 获取室内地图在本地的缓存目录
     */
    protected String getIndoorCacheDir() {
        // Null until a building is current; the path is looked up by the mall poid, not by the
        // building itself.
        if (mCurrentBuilding != null) {
            return getIndoorCacheDir(mMalldata.getMallPoid());
        } else {
            return null;
        }
    }

    /**
     * 获取室内地图在本地的缓存目录
     */
    protected static String getIndoorCacheDir(String mPoiId) {
        if (!TextUtils.isEmpty(mPoiId)) {
            return IndoorCache.getLatestCache(mPoiId);
        }
        return null;
    }

    /**
     * 将Building缓存到本地
     */
    private static synchronized IndoorBuilding saveBuildingToCache(Building building) {
        if (building != null) {
            return IndoorCache.saveBuilding( building.getBuildingInfo().getPId() , building );
        } else {
            return null;
        }
    }

    protected static void clearBuildingCache(String poiId) {
        if (!TextUtils.isEmpty(poiId)) {
            IndoorCache.clearBuildingCache(poiId);
        }
    }

    /**
     * 清除室内地图在本地的所有缓存
     */
    public void clearCurrentCache() {
        // Does nothing unless a building is loaded; it clears the cache for the mall poid but
        // leaves mCurrentBuilding set.
        if (mCurrentBuilding == null || mMalldata == null || TextUtils.isEmpty(mMalldata.getMallPoid())) {
            return;
        }
        clearBuildingCache(mMalldata.getMallPoid());
    }

    /**
     * 关闭当前使用的地图资源
     */
    public void closeCurrentCache() {
        // Only drops the in-memory building and flag; no files are touched here.
        mCurrentBuilding = null;
        isExistCacheData = false;
    }

    /**
     * 下载室内地图数据完成
     *
     * @param nErrorCode
     */
    @Override
    public void onFinishParseBuild(int nErrorCode, Building mNewBuilding) {

        // A no-new-data reply reuses the current building only when a usable cache was found;
        // otherwise execution falls through and tries to save mNewBuilding, and a null result is
        // reported as a parse failure.
        if (nErrorCode == IndoorErrorCode.INDOOR_NO_NEW_DATA && isExistCacheData) {
            IndoorBuilding indoorBuilding = getIndoorBuilding();
            if (indoorBuilding != null) {
                loadingEnd(IndoorErrorCode.SUCCESS, indoorBuilding);
            } else {
                loadingError(IndoorErrorCode.INDOOR_ERR_CACHE_DATA, "无效的本地缓存数据");
            }
            return;
        }
        Log.v(TAG, "saveBuildingToCache start");
        IndoorBuilding indoorBuilding = saveBuildingToCache(mNewBuilding);
        Log.v(TAG, "saveBuildingToCache end MinidbPath=" + (mNewBuilding != null ? mNewBuilding.getMinidbPath() : null));

        // The old building is dropped before the new one is set, so a failed save leaves no
        // current building.
        closeCurrentCache();

        if (indoorBuilding != null) {
            setCurrentBuilding(indoorBuilding);
            loadingEnd(IndoorErrorCode.SUCCESS, indoorBuilding);
        } else {
            loadingError(IndoorErrorCode.CLIENT_NULL_INDOOR_BUILDING, "解析数据失败");
        }
    }

    /**
     * 下载室内地图数据出错
     *
     * @param nRet
     * @param mMsg
     */
    @Override
    public void onRetErrorCode(int nRet, String mMsg) {
        // No-new-data can also arrive as an error code; with a usable cache it becomes a
        // successful loadingEnd carrying the current building.
        if (isExistCacheData && nRet == IndoorErrorCode.INDOOR_NO_NEW_DATA) {
            loadingEnd(IndoorErrorCode.SUCCESS, getIndoorBuilding());
        } else {
            loadingError(nRet, mMsg);
        }
    }
}
