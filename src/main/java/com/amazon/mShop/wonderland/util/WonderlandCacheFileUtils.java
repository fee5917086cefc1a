package com.amazon.mShop.wonderland.util;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.platform.service.ShopKitProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

/**
 * Singleton that makes sure a "wonderland" folder exists under the app cache directory.
 */
public class WonderlandCacheFileUtils {

    private static final String TAG = WonderlandCacheFileUtils.class.getSimpleName();

    // Cache Folder name
    private static final String WONDERLAND_DIR = "wonderland";

    public static WonderlandCacheFileUtils sInstance;
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    private LogMetricsUtil mLogMetricsUtil = LogMetricsUtil.getInstance();

    @Nonnull
    Context mContext;

    @Nonnull
    private String mWonderlandHomeDir;

    /**
     * Created on first call; the constructor needs ContextService to supply an app context.
     */
    public static WonderlandCacheFileUtils getInstance() {
        if (sInstance == null) {
            sInstance = new WonderlandCacheFileUtils();
        }
        return sInstance;
    }

    /**
     * Creates the dir in which all the files are cached, if it does not exist.
     *
     * @return the absolute path for <code>Wonderland</code> directory
     */
    private String createWonderlandDirIfNotExists() {
        File wndDir = new File(getHomeDirectory(), WONDERLAND_DIR);
        if (!wndDir.exists()) {
            // The result of mkdirs is not checked, so the same path is returned whether or not the
            // folder was created.
            wndDir.mkdirs();
        }
        return wndDir.getAbsolutePath();
    }


    /**
     * Returns the absolute path of the home cache directory.
     */
    private String getHomeDirectory() {
        return getAppCacheDir();
    }

    private String getAppCacheDir() {
        // With a null context the home dir is null, and new File(null, name) resolves "wonderland"
        // against the working directory.
        return (mContext == null) ? null : mContext.getCacheDir().getAbsolutePath();
    }

    /**
     * Resolves the application context and creates the cache directory.
     */
    public WonderlandCacheFileUtils() {
        final ContextService contextService = ShopKitProvider.getService(ContextService.class);
        // The application context lives as long as the process, so this singleton holds no
        // shorter-lived context.
        mContext = contextService.getAppContext().getApplicationContext();
        // This must come after mContext is set, or the cache directory cannot be resolved.
        mWonderlandHomeDir = createWonderlandDirIfNotExists();
    }
}
