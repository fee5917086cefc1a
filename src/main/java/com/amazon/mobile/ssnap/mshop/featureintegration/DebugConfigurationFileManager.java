/*
 * Lazily loads the debug configuration bundled in the app's assets and keeps it for later calls.
 * getDebugConfigurationFile checks Debuggability first. It then opens the asset through the
 * application context from ShopKitProvider and hands a UTF-8 reader to DebugConfigurationFile,
 * which parses the JSON and closes the reader.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration;

import android.content.Context;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Charsets;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DebugConfigurationFileManager {

    private static final String TAG = DebugConfigurationFileManager.class.getSimpleName();
    private Debuggability mDebuggability;
    private static final String DEBUG_CONFIG_FILE_PATH = "ssnap/debug-configuration.json";
    /**
     * Filled by the first successful load. It stays null outside debug builds and after a failed
     * read.
     */
    private DebugConfigurationFile mDebugConfig;

    @Inject
    public DebugConfigurationFileManager(final Debuggability debuggability) {
        mDebuggability = debuggability;
    }

    /**
     * Reads the baked-in debug config file once in debug builds and caches it.
     *
     * @return the baked-in debug assets file, or null if unavailable
     */
    public DebugConfigurationFile getDebugConfigurationFile() {
        // Outside debug builds this returns the cached value, which is null because only this
        // branch assigns it. A failed read leaves the field null, so the next call tries again.
        if (mDebuggability.isDebugBuild() && mDebugConfig == null) {
            try {
                mDebugConfig = getAssetDebugConfigurationFile();
            } catch (final Exception e) {
                Log.e(TAG, "Fail to read baked-in asset debug config file ", e);
                // mDebugConfig stays null
            }
        }
        return mDebugConfig;
    }

    private static DebugConfigurationFile getAssetDebugConfigurationFile() throws IOException {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        final InputStream FIFStream = context.getAssets().open(DEBUG_CONFIG_FILE_PATH);
        // DebugConfigurationFile's reader constructor closes this reader in a finally block,
        // whether parsing succeeds or fails.
        final InputStreamReader FIFReader = new InputStreamReader(FIFStream, Charsets.UTF_8);
        return new DebugConfigurationFile(FIFReader);
    }
}
