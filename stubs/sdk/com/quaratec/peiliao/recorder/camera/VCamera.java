/*
 * Stand-in for the camera recording engine's entry class com.quaratec.peiliao.recorder.camera.VCamera (a
 * native recording SDK that is not part of the tree). A plain stand-in: it keeps its settings; no camera
 * or encoder is touched.
 */
package com.quaratec.peiliao.recorder.camera;

import android.content.Context;

public class VCamera {

    private static String sVideoCachePath;
    private static boolean sDebugMode;
    private static Context sContext;

    private VCamera() {
    }

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
