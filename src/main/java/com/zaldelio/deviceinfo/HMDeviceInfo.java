/*
 * Reads the screen size and density from the system-wide display metrics, with a fallback when
 * those metrics are unavailable.
 */
package com.zaldelio.deviceinfo;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class HMDeviceInfo
{
    /**
     * Returns null when the resources or metrics are unavailable. Otherwise it returns the pixel
     * size from the system display metrics, for example Point(1080, 2340).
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
        // Stays 1.0 if no metrics are available. Otherwise density is the scale relative to a 160
        // dpi screen, so a 320 dpi display gives 2.0.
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
