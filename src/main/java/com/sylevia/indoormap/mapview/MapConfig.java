/*
 * Holds process-wide map settings and loads the native glmap library when the class is first used,
 * recording the outcome in loadSuccess, which JniGLMapManager checks directly or through init.
 */
package com.sylevia.indoormap.mapview;

import android.content.Context;

public class MapConfig {
    public final static boolean isReleaseMode = false;
    public final static boolean isJar = true;
    public static Context sContext;
    
    public static boolean loadSoLibInSdk = true;
    
    static {
        // loadSoLibInSdk is read with its initial value because it is declared above this block;
        // any Throwable leaves loadSuccess false.
        if (loadSoLibInSdk) {
            try {
                System.loadLibrary("glmap");
                loadSuccess = true;
            } catch (Throwable e) {
                loadSuccess = false;
            }
        } else {
            loadSuccess = true;
        }
    }
    
    /**
     * Declared after the static block but with no initializer, so the block's assignment stands.
     */
    public static boolean loadSuccess;
    
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
    
    public static boolean useCompass=true;
}
