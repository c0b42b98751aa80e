// Stand-in for Google Mobile Ads' banner size: a width and height in dp, or full width with a height
// that follows the display (smart banner) or the content (fluid).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public final class AdSize {
    private static final int FULL_WIDTH = -1;
    private static final int AUTO_HEIGHT = -2;
    private static final int CONTENT_HEIGHT = -3;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
    public static final AdSize FLUID = new AdSize(FULL_WIDTH, CONTENT_HEIGHT);

    private final int _width;
    private final int _height;

    /**
     * This stub's constructor accepts any width and height unchecked, unlike Google Mobile Ads,
     * whose constructor throws IllegalArgumentException for an invalid negative width or height.
     */
    public AdSize(int width, int height) {
        _width = width;
        _height = height;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return _width == FULL_WIDTH ? metrics.widthPixels : Math.round(_width * metrics.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (_height == CONTENT_HEIGHT)
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = _height;
        if (height == AUTO_HEIGHT) {
            float displayHeight = metrics.heightPixels / metrics.density;
            height = displayHeight <= 400 ? 32 : displayHeight <= 720 ? 50 : 90;
        }
        return Math.round(height * metrics.density);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other)._width == _width && ((AdSize) other)._height == _height;
    }

    @Override
    public int hashCode() {
        return 31 * _width + _height;
    }

    @Override
    public String toString() {
        return _width + "x" + _height;
    }
}
