// Stand-in for the XmApi SDK, an outside SDK that can't be had: each lifecycle call is logged, nothing more.
package com.google.utils;

import android.app.Activity;
import android.util.Log;

public class XmApi {
    private static final String TAG = "XmApi";

    public static void onCreate(Activity activity) { Log.i(TAG, "onCreate " + activity); }

    public static void onPause(Activity activity) { Log.i(TAG, "onPause " + activity); }

    public static void onResume(Activity activity) { Log.i(TAG, "onResume " + activity); }

    public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy " + activity); }
}
