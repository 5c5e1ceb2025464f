/*
 * Caches one snapshot of the display's pixel size, densities and an orientation derived from them,
 * shared process-wide through getInstance; refresh discards the cache and reads fresh values from
 * the context it is given.
 */
package com.telvovex.sdk.ui.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenInfo
{
    /**
     * 显示区宽度px
     */
    public int width;
    /**
     * 显示区高度px
     */
    public int height;
    /**
     * 屏幕的绝对像素密度（逻辑像素密度）
     */
    public float density;
    /**
     * 字体像素密度
     */
    public float scaledDensity;
    /**
     * 屏幕方向
     */
    public int orientation;
    public DisplayMetrics metrics;

    private ScreenInfo(Context context)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        metrics = displayMetrics;
        
        // Equal width and height count as landscape; e.g. 1080 wide by 1920 high gives portrait.
        orientation = height > width ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    private static ScreenInfo instance = null;
    public static ScreenInfo getInstance(Context context)
    {
        // Only the first context is read, so later calls return the same snapshot, even after a
        // rotation, until refresh runs.
        if (instance == null)
        {
            instance = new ScreenInfo(context);
        }
        return instance;
    }
    
    public static ScreenInfo refresh(Context context)
    {
        // Clearing the cache first forces getInstance to rebuild from the new context's current
        // metrics.
        if (instance != null)
        {
            instance = null;
        }
        return getInstance(context);
    }
}
