/*
 * Keeps one remote-backed menu's data current by running all DataManager work on a private
 * HandlerThread and passing results back to main-thread listeners. DataRefreshCoordinator decides
 * when a refresh or preload is needed, while sign-in, sign-out, marketplace-switch and
 * menu-service events either mark a refresh due or rebuild the request context. Going to the
 * background quits the worker thread, nulls its handler and detaches the event listeners.
 * Returning to the foreground starts a fresh thread and reattaches them. While the handler is
 * null, each method that would post work logs the call and drops it.
 */
package com.amazon.mShop.menu.rdc.service;

import com.amazon.mShop.prime.PrimeBenefitsService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.data.ContextManager;
import com.amazon.mShop.menu.rdc.data.DataManager;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.DirectedIdProvider;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * RemoteDataController internal implementation.
 */
public class RDCInternalController extends MarketplaceSwitchListener
        implements DataManager.Listener, AppLifecycleManager.AppEventListener, DataRefreshCoordinator.Listener, MenuDataInternalServiceListener, UserListener {
    // Set by the members injector (RDCInternalController_MembersInjector).
    PrimeBenefitsService mPrimeBenefitsService;


    /**
     * Null from onAppEnterBackground until the next onAppEnterForeground. Methods that post work
     * copy it to a local first, so the null check and the post use the same handler.
     */
    @Nullable
    private Handler mDataManagerHandler;
    /**
     * Replaced only by updateContextIfNeeded. Posted runnables read it when they run, not when
     * they are posted, so they see any context change made in between.
     */
    @Nonnull
    private DataRequestContext mCurrentMenuContext;

    @Nonnull
    private final Handler mMainThreadHandler;
    @Nonnull
    private final String mTag;
    @Nonnull
    private final ContextManager mContextManager;
    @Nonnull
    private final DataManager mDataManager;
    @Nonnull
    private final RDCConfig mConfig;
    @Nonnull
    private final DataRefreshCoordinator mRefreshCoordinator;
    @Nullable
    private MenuDataService mMenuDataService;
    /**
     * Weak keys mean registration does not keep a listener alive. A caller must hold its own
     * strong reference or it stops receiving updates.
     */
    @Nonnull
    private Set<RemoteDataController.Listener> mListeners = Collections.newSetFromMap(new WeakHashMap<RemoteDataController.Listener, Boolean>());
    Localization mLocalizationService = ShopKitProvider.getService(Localization.class);

    /**
     * Weak so that this controller does not keep its owner alive; onCachedPagesUpdated stops once
     * the owner is collected.
     */
    private WeakReference<RemoteDataController> mRemoteDataController;

    @Nullable
    private HandlerThread mDataManagerThread;

    public RDCInternalController(@Nonnull final RemoteDataController remoteDataController) {
        mRemoteDataController = new WeakReference<>(remoteDataController);
        mConfig = remoteDataController.getConfig();
        mContextManager = new ContextManager();
        mDataManager = new DataManager(mConfig, mContextManager);
        mDataManager.setListener(this);

        mRefreshCoordinator = new DataRefreshCoordinator(mConfig);
        mRefreshCoordinator.setListener(this);

        mMainThreadHandler = new Handler(Looper.getMainLooper());
        mTag = MessageFormat.format("com.amazon.mShop.rdc@{0}_{1}", mConfig.getGroupName(), mConfig.getMenuName());

        // Started before the coordinator starts, so a refresh or preload request from it finds a
        // handler to post to.
        startRDCThread();

        mMenuDataService = mConfig.getRequiredServices().getMenuDataInternalService();

        // Add the RDC to the config for remote fetching
        mConfig.setRemoteDataController(remoteDataController);

        // Start the refresh coordinator with the current context from localization
        attachListeners();
        // Built after the listeners are attached, from the localization, account and remote fetch
        // settings as they are now; the coordinator starts from this context.
        mCurrentMenuContext = buildCurrentContext();
        mRefreshCoordinator.start(mCurrentMenuContext);
        // From here on, background and foreground events stop and restart the worker thread.
        AppLifecycleManager.getInstance().addListener(this);
    }

    public void getMenuData(@Nonnull final RemoteDataController.GetMenuDataListener listener) {
        final Handler dataManagerHandler = mDataManagerHandler;

        // Immediately return if the handler is null
        if (dataManagerHandler == null) {
            // While backgrounded, the listener is never called.
            Log.d(mTag, "getMenuData() invoked but DataManagerHandler is null");
            return;
        }

        dataManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so DataManager reads happen off the main thread.
                final Map<String, Page> menuData = mDataManager.getMenuData(mCurrentMenuContext);

                // The result is handed back to the main looper, so onGetMenuData always runs on
                // the UI thread.
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetMenuData(menuData);
                    }
                });
            }
        });
    }

    /**
     * Unlike getMenuData, this runs on the caller's thread and blocks it.
     */
    public Map<String, Page> getMenuDataNow() {
        return mDataManager.getMenuData(mCurrentMenuContext);
    }

    /**
     * Public API that simply delegates to the DataManager,
     * see DataManager.getRefreshedMenuData for more details.
     */
    @Deprecated
    public Map<String, Page> getRefreshedMenuDataNow() {
        return mDataManager.getRefreshedMenuData();
    }

    public void clearCacheAndRestart() {
        // The cache is cleared on the caller's thread, not the worker thread.
        mDataManager.clearCache();

        // Reset the refresh coordinator and restart it
        mRefreshCoordinator.stopTimers();
        // Stopping the timers before start gives the coordinator a fresh schedule from the current
        // context.
        mRefreshCoordinator.start(mCurrentMenuContext);
    }


    public void addListener(@Nonnull final RemoteDataController.Listener listener) {
        mListeners.add(listener);
    }

    ///
    /// region Listener methods
    ///

    @Override
    public void onAppEnterForeground() {
        // A new thread is needed because onAppEnterBackground quit the previous one. Listeners are
        // reattached before the coordinator is told, so events it triggers are received.
        startRDCThread();
        attachListeners();
        mRefreshCoordinator.onApplicationEnteredForeground();
    }

    @Override
    public void onAppEnterBackground() {
        // The reverse of onAppEnterForeground: the coordinator is told first, then the event
        // sources are detached, then the thread is stopped.
        mRefreshCoordinator.onApplicationEnteredBackground();
        detachListeners();

        if (mDataManagerThread != null) {
            // Shutdown the thread
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely lets messages that are already due finish. The older quit discards
                // every pending message, so queued updates may be lost.
                mDataManagerThread.quitSafely();
            } else {
                mDataManagerThread.quit();
            }

            mDataManagerThread = null;
        }

        // Later calls see null and return early instead of posting to a stopped looper.
        mDataManagerHandler = null;
        Log.d(mTag, "RDC thread shut down: id = " + mTag);
    }

    /**
     * DataRefreshCoordinator listener method
     */
    @Override
    public void onRefreshRequired() {
        // Immediately return if the handler is null
        if (mDataManagerHandler == null) {
            Log.d(mTag, "onRefreshRequired() invoked but DataManagerHandler is null");
            return;
        }

        // Update the context before refresh due to a context change
        if (updateContextIfNeeded()) {
            // A changed context already posted reloadData, so a plain refresh would be redundant.
            return;
        }

        mDataManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                mDataManager.refreshData();
            }
        });
    }

    @Override
    public void onPreloadEvent() {
        final Handler dataManagerHandler = mDataManagerHandler;

        // Immediately return if the handler is null
        if (dataManagerHandler == null) {
            Log.d(mTag, "onPreloadEvent() invoked but DataManagerHandler is null");
            return;
        }

        dataManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Preloads whatever context is current when the runnable runs.
                mDataManager.preloadContext(mCurrentMenuContext);
            }
        });
    }

    @Override
    public void onCachedPagesUpdated(final DataManager dataManager, final Map<String, Page> pages) {
        // May be called from the worker thread. Listener notification is moved to the main thread.
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                // Fail safe: if all references to RemoteDataController are lost, do not proceed
                if (mRemoteDataController.get() == null) {
                    return;
                }

                // Tells the coordinator data arrived before the listeners react.
                mRefreshCoordinator.markUpdatedData();

                // Notify listeners
                Iterator itr = (new HashSet<>(mListeners)).iterator();
                // Iterates a copy of the listener set, so listeners added or collected during a
                // callback do not disturb the loop.
                while (itr.hasNext()) {
                    ((RemoteDataController.Listener) itr.next()).onUpdatePages(mRemoteDataController.get(), pages);
                }
            }
        });
    }

    @Override
    public void onRemoteDataReceived(final DataRequestContext menuContext, final JsonObject json) {
        final Handler dataManagerHandler = mDataManagerHandler;

        // Immediately return if the handler is null
        if (dataManagerHandler == null) {
            Log.d(mTag, "onRemoteDataReceived() invoked but DataManagerHandler is null");
            return;
        }

        dataManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stores the data under the context it was requested for, which may differ from
                // mCurrentMenuContext after a switch.
                mDataManager.update(menuContext, json);
            }
        });
    }

    @Override
    public void onMarketplaceSwitching(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace, @Nullable Locale newLocale, @Nullable Intent bundle) {
        // No-op
    }

    /**
     * The boolean result is not needed here; a changed context already triggers its own reload.
     */
    @Override
    public void onMarketplaceSwitched(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace, @Nullable Locale newLocale, @Nullable Intent bundle) {

        // Update the context if the marketplace is switched
        updateContextIfNeeded();
    }

    /**
     * MenuDataService listener method
     */
    @Override
    public void onMenuUpdateRequestReceived() {
        // Mark the next data refresh as due
        mRefreshCoordinator.markRefreshDue();
    }

    /**
     * MenuDataService listener method
     */
    @Override
    public void onItemHandlerUpdateReceived() {
        // No-op
    }

    /**
     * MenuDataService listener method
     */
    @Override
    public void onOverrideUpdateReceived() {
        // No-op
    }

    ///
    /// endregion Listener methods
    ///

    ///
    /// region Private methods
    ///
    private void attachListeners() {
        // Add user listener
        User.addUserListener(this);

        mLocalizationService.registerMarketplaceSwitchListener(this);

        // Add MenuDataService listener(s) on main thread
        if (mMenuDataService != null) {
            // Registration is keyed by group name, so only updates for this menu's group arrive.
            mMenuDataService.addGroupListener(mConfig.getGroupName(), this);
        }
    }

    /**
     * The changed customer id is picked up later, when onRefreshRequired calls
     * updateContextIfNeeded.
     */
    @Override
    public void userSignedIn(User user) {
        // Mark refresh as due
        mRefreshCoordinator.markRefreshDue();
    }

    @Override
    public void userUpdated(User user) {
        // Do nothing
    }

    @Override
    public void userSignedOut() {
        // Mark refresh as due
        mRefreshCoordinator.markRefreshDue();
    }


    /**
     * Undoes attachListeners so a backgrounded controller receives no user, marketplace or menu
     * events.
     */
    private void detachListeners() {
        // Remove MenuDataService listener(s) on main thread
        if (mMenuDataService != null) {
            mMenuDataService.removeGroupListener(mConfig.getGroupName(), this);
        }

        // Remove user listener
        User.removeUserListener(this);

        mLocalizationService.unregisterMarketplaceSwitchListener(this);
    }

    @Nonnull
    private DataRequestContext buildCurrentContext() {
        Marketplace marketplace = mLocalizationService.getCurrentMarketplace();
        Locale locale = mLocalizationService.getCurrentApplicationLocale();
        String directedCustomerId;
        BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
        // The directed customer id comes from a different source depending on whether bottom tabs
        // are enabled.
        if (bottomTabService.isTabsEnabled()) {
            directedCustomerId = DirectedIdProvider.getCachedDirectedId(AndroidPlatform.getInstance().getApplicationContext());
        } else {
            directedCustomerId = SSOUtil.getCurrentAccount(AndroidPlatform.getInstance().getApplicationContext());
        }

        // Get remote URL
        String remoteEndpoint = null;
        // Stays null when no remote fetch config exists. It is looked up before the fallback
        // below, so it uses the marketplace and locale exactly as returned.
        if (mConfig.getRemoteFetchConfig() != null) {
            remoteEndpoint = mConfig.getRemoteFetchConfig().getRemoteEndpoint(marketplace, locale);
        }

        // If either value is missing, both are replaced, so the context always pairs a marketplace
        // with a locale.
        if (marketplace == null || locale == null) {
            marketplace = mLocalizationService.getMarketplaceForName("US");
            locale = Locale.US;

            Log.e(mTag, "Unable to fetch marketplace or locale from localization services");
        }

        return mContextManager.createContext(marketplace, locale, directedCustomerId, remoteEndpoint);
    }

    /**
     * Check to see if the context has changed, and update if needed.
     * If the context was updated, kicks off an immediate data reload and returns true.
     * @return Returns true if the context was updated
     */
    private boolean updateContextIfNeeded() {
        // Update the context if no longer valid
        DataRequestContext updatedContext = buildCurrentContext();
        // Relies on DataRequestContext equality. For example, signing out turns the customer id
        // from a value into null, so the contexts differ.
        boolean didContextUpdate = !mCurrentMenuContext.equals(updatedContext);
        if (didContextUpdate) {
            // If the user has signed out, clear the RDC cache
            if (mCurrentMenuContext.getDirectedCustomerId() != null && updatedContext.getDirectedCustomerId() == null) {
                // Only the change from signed in to signed out clears the cache. A marketplace or
                // locale change keeps cached data.
                mDataManager.clearCache();
            }

            // Reset the context
            mCurrentMenuContext = updatedContext;
            // The coordinator is given the new context so its later refresh decisions use it.
            mRefreshCoordinator.markContextUpdated(updatedContext);

            // Reload with the new context
            mDataManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when it runs, so it reloads the newest context even if
                    // another update happened after posting.
                    mDataManager.reloadData(mCurrentMenuContext);
                }
            });
        }
        return didContextUpdate;
    }

    private void startRDCThread() {
        // The thread is named with the menu's tag.
        mDataManagerThread = new HandlerThread(mTag);
        mDataManagerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is usable
        // right away.
        mDataManagerHandler = new Handler(mDataManagerThread.getLooper());
        Log.d(mTag, "RDC thread started: id = " + mTag);
    }

    ///
    /// endregion Private methods
    ///


}
