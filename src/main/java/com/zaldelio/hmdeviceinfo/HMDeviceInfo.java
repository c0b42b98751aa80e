/*
 * Same logic as the deviceinfo package: the screen size and density come from the system display
 * metrics, with null or 1.0 as the fallback.
 */
package com.zaldelio.hmdeviceinfo;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class HMDeviceInfo {
    /**
     * Returns null when the resources or metrics are unavailable. Otherwise it returns
     * Point(widthPixels, heightPixels) from the system metrics, not from an activity window.
     */
    public static Point screenSize()
    {
        Point screenSize = null;
        Resources resources = Resources.getSystem();
        if(resources != null)
        {
            DisplayMetrics  metrics = resources.getDisplayMetrics();
            if(metrics != null)
            {
                screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
            }
        }
        return screenSize;
    }

    public static float screenScaleFactor()
    {
        // The 1.0 default is kept if the metrics are missing. Otherwise the density is taken as
        // is, for example 3.0 on a 480 dpi screen.
        float factor = 1.0f;
        Resources resources = Resources.getSystem();
        if(resources != null)
        {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if(metrics != null)
            {
                factor = metrics.density;
            }
        }
        return factor;
    }
}
