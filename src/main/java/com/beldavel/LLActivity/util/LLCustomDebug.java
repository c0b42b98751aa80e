/*
 * One static switch, shared by every caller in the process, decides whether logDebug passes its
 * tag and message to Log.d or drops them.
 */
package com.beldavel.LLActivity.util;

import android.util.Log;

/**
 * Debug log of the plug-ins; silent until the host turns it on with LLActivitySetDebugEnable.
 */
public final class LLCustomDebug
{
    private static boolean _enable = false;

    public static void setEnable(boolean value)
    {
        _enable = value;
    }

    public static void logDebug(String tag, String message)
    {
        if(_enable)
            Log.d(tag, message);
    }
}
