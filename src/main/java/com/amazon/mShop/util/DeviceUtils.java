package com.amazon.mShop.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.net.CountMetricObserver;
import com.amazon.mShop.platform.Platform;

/**
 * IS_LARGE_SCREEN_DEVICE is computed once at class load, so the Platform application context must
 * exist before DeviceUtils is first touched.
 */
public class DeviceUtils {
    /**
     * True if the smallest screen dimension in dp reaches the configured minimum tablet width.
     */
    public static final boolean IS_LARGE_SCREEN_DEVICE = isLargeScreenDevice();
    
    /**
     * The method posts a metric for cpu architecture that the Application will be running on
     */
    public static void postCpuArchitectureMetrics() {
        // If os.arch is null, the metric name becomes "AndroidCPUArch.null".
        String arch = System.getProperty("os.arch");
        CountMetricObserver.logCountMetrics(CountMetricObserver.MetricType.SYSTEM_METRICS, "AndroidCPUArch." + arch, 1);
    }
    
    private static boolean isLargeScreenDevice(){
        Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
        
        // getRealMetrics (API 17+) includes areas taken by system decorations; older versions fall
        // back to getMetrics, which excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        
        // Smallest screen dimension in dp
        int width = (int) ((float) Math.min(dm.widthPixels, dm.heightPixels) / dm.density);
        
        // For example, 1080x1920 px at density 3.0 gives 1080 / 3 = 360 dp, which is then compared
        // with the resource threshold.
        return width >= context.getResources().getInteger(R.integer.minimum_screen_width_for_tablet);
    }
}
