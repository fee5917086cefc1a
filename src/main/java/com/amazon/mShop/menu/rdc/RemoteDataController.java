package com.amazon.mShop.menu.rdc;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.debug.RDCDebugConfig;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.service.RDCInternalController;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The main interface for Remote Data Controller.
 *
 */
public class RemoteDataController {
    @Nonnull private RDCConfig mConfig;
    @Nonnull private RDCInternalController mInterController;

    /**
     * GetMenuDataListener Interface for getMenuData() callbacks
     */
    public interface GetMenuDataListener {
        public void onGetMenuData(Map<String, Page> pages);
    }

    /**
     * Listener for responding to update events.
     */
    public interface Listener {
        /**
         * Notifies listeners of a change to the pages.
         * @param rmc The Remote Data Controller that changed
         * @param pages The new pages.
         */
        public void onUpdatePages(@Nonnull RemoteDataController rmc, @Nullable Map<String, Page> pages);
    }

    /**
     * Constructs a RemoteDataController
     *
     * @param config
     */
    public RemoteDataController(@Nonnull RDCConfig config) {
        // In the debug build, always supply an RDCDebugConfig, which enables debug
        // operations.
        mConfig = config;
        // With debug enabled, the given config is wrapped, and getConfig returns the
        // RDCDebugConfig wrapper rather than the instance passed in. This calls a public,
        // overridable method from the constructor, so an override runs before a subclass's own
        // fields are set.
        if( isDebugEnabled() ) {
            mConfig = new RDCDebugConfig(config);
        }

        // This is built after mConfig is final in value. Anything the internal controller reads
        // through getConfig while it is being constructed already sees the debug wrapper.
        mInterController = new RDCInternalController(this);
    }

    /**
     * @return the configuration in use.
     */
    public RDCConfig getConfig() {
        return mConfig;
    }

    /**
     * Calls callback on specified listener once results are available.
     *
     * @param listener
     */
    public void getMenuData(GetMenuDataListener listener) {
        mInterController.getMenuData(listener);
    }

    /**
     * Returns menu data, if available
     *
     * @return menu data if available, null if not available.
     */
    public Map<String, Page> getMenuDataNow() {
        return mInterController.getMenuDataNow();
    }

    /**
     * Returns refreshed menu data. It should be used primarily for debugging.
     *
     * @return MenuData, if available.
     */
    @Deprecated
    public Map<String, Page> getRefreshedMenuDataNow() {
        return mInterController.getRefreshedMenuDataNow();
    }

    /**
     * Adds a listener to be notified when new data has arrived
     * @param listener
     */
    public void addListener(@Nonnull Listener listener) {
        mInterController.addListener(listener);
    }

    /**
     * @return true if debug mode is enabled.  In debug mode, special RDCConfig allowing for
     * remote debugging is provided via the constructor.
     */
    public boolean isDebugEnabled() {
        // A static flag, so every instance answers the same way. The constructor calls this to
        // decide whether to wrap the config.
        return DebugSettings.DEBUG_ENABLED;
    }

    /**
     * Full reset of internal state of the library.
     * Use this only to support interactive debugging.
     */
    public void clearCacheAndRestart() {
        mInterController.clearCacheAndRestart();
    }
}
