package com.amazon.mShop.menu.platform;

import android.content.Context;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.menu.platform.config.NavMenuBundledConfig;
import com.amazon.mShop.menu.platform.config.NavMenuRDCListener;
import com.amazon.mShop.menu.platform.config.NavMenuRemoteFetchConfig;
import com.amazon.mShop.menu.platform.config.appxhub.HamburgerTabMetricsListener;
import com.amazon.mShop.menu.platform.config.appxhub.MeTabMetricsListener;
import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.platform.Platform;
import com.amazon.mbp.api.MBPService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The class responsible for taking menu data from the RDC and distributing it throughout platform code.
 */
public class NavMenuRDCManager implements RemoteDataController.Listener{

    //region - Constants
    private static final String TAG = NavMenuRDCManager.class.getSimpleName();

    /**
     * Listeners are held weakly through the WeakHashMap, so a listener that nothing else
     * references can drop out without removeListener being called. Adding the same listener twice
     * still keeps one entry.
     */
    @Nonnull
    private Set<Listener> mListeners = Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());
    //endregion

    //region - Member variables
    @Nonnull
    private Context mContext;
    @Nonnull
    Map<String, NavMenuRDCInfo> mRDCInfo;
    /**
     * Merged cache of every RDC's pages. ConcurrentHashMap throws NullPointerException on a null
     * key or value, so each page put here must be non-null.
     */
    @Nonnull
    ConcurrentHashMap<String, Page> mCachedPages = new ConcurrentHashMap<String, Page>();
    @Nonnull
    HashMap<String, RemoteDataController> mDataControllers = new HashMap<String, RemoteDataController>();
    @Nonnull
    private ArrayList<GetMenuDataListener> mProcessBlocks = new ArrayList<GetMenuDataListener>();
    /*
     The above properties will be initialized on creation of the manager. The differences between each menu will be configured
     by the NavMenuRDCInfo to minimize the need for custom code.
    */

    // Variable dictating the instance of this class that can be mutated in order to support multiple menu types
    @Nonnull
    private static final Map<MenuType, NavMenuRDCManager> mInstanceMap = new HashMap<>();

    /**
     * Sized to the number of RDCs. Each RDC's initial getMenuData callback counts down once.
     */
    @Nullable
    private CountDownLatch mRdcInitCountdown;

    //Indicates that all menu data has been cached and or updated.
    @Nonnull
    boolean ready = false;
    //endregion

    //region - Getters & Setters
    /**
     *  The getter for NavMenuRDCManager, generate a NavMenuRDC instance that is dedicated to the menu type
     *
     *  @param menuType is used to select which RDC menu to get data
     *  @return The manager for the given menu type
     */

    public static NavMenuRDCManager getInstance(final MenuType menuType){
        // One manager per menu type, created lazily. Construction starts loading every RDC for
        // that type.
        NavMenuRDCManager navRdc = mInstanceMap.get(menuType);
        if(navRdc == null) {
            // Uses the application context because the manager is kept in a static map for the
            // life of the process.
            Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            navRdc = new NavMenuRDCManager(context, menuType);
            mInstanceMap.put(menuType, navRdc);
        }
        return navRdc;
    }

    /**
     * The getter for NavMenuRDCManager. It returns the instance for {@link MenuType#GNO_MENU}.
     * @return The manager for the GNO menu
     */
    public static NavMenuRDCManager getInstance() {
        return getInstance(MenuType.GNO_MENU);
    }

    /*
     Map of all RDC name/link tree names/group names to be created on init.
    */
    private static Map<String, NavMenuRDCInfo> generateRDCInfo(final MenuType menuType) {
        Map<String, NavMenuRDCInfo> rdcInfo = new HashMap<>();
        // For GNO_MENU this adds key "nav_menu" with linktree "anx_menu", group
        // "mshopAppnavAndroid", resource id 0 and raw resource prefix "anx_menu".
        rdcInfo.put(menuType.getRDCName(), new NavMenuRDCInfo(menuType.getRDCName(), menuType.getLinktreeName(), "mshopAppnavAndroid", 0, menuType.getLinktreeName(), menuType.getRDCListener()));

        // The GNO and CXI hub hamburger menus get additional menus based on debug or Beta status.
        if(MenuType.CXI_HUB_HAMBURGER_MENU.equals(menuType) || MenuType.GNO_MENU.equals(menuType)) {
            // This entry has only bundled data: with no linktree or group it gets no remote fetch
            // config.
            if (DebugSettings.DEBUG_ENABLED) {
                rdcInfo.put("devs", new NavMenuRDCInfo("devs", R.raw.debug_menu, null, new NavMenuRDCListener()));
            }

            // Null when the service isn't available, and then the beta menu is skipped.
            MBPService mbpService = ShopKitProvider.getServiceOrNull(MBPService.class);

            if(mbpService != null && mbpService.isBetaProgramSupported()) {
                rdcInfo.put("beta", new NavMenuRDCInfo("beta", "beta_android", "MbpMenu", 0, "beta_android", new NavMenuRDCListener()));
            }
        }
        return rdcInfo;
    }
    //endregion

    //region - Public methods
    /**
     * A method to fetch the menu data. It will immediately call the listener if the menu has loaded. If not, the listener will
     * be stored and called when the menu manager is ready.
     * @param listener The listener to call to fulfill the getMenuData request.
     */
    public void getMenuData(final GetMenuDataListener listener) {
        if (listener == null) {
            return;
        }
        if (!ready) {
            mProcessBlocks.add(listener);
        } else {
            // Once ready, the listener gets the live cache map, so it sees later inserts.
            // Listeners queued before ready get a snapshot from managerReady instead.
            listener.onGetMenuData(mCachedPages);
        }
    }

    public void addListener(final Listener listener) {
        if (listener == null)  return;
        mListeners.add(listener);
    }

    public void removeListener(final Listener listener) { mListeners.remove(listener); }
    //endregion

    //region - Private methods
    /**
     * Generates an instance of the NavMenuRDCManager.
     * @param context Application's context to pass to the internal RDC objects. It's required.
     */
    private NavMenuRDCManager(final Context context, final MenuType menuType) {
        this(context, generateRDCInfo(menuType));
    }
    /**
     * Initializes menu data by creating all configuration objects for the RDCs, and then caching their initial cached
     * data.
     */
    private NavMenuRDCManager(final Context context, @Nonnull final Map<String, NavMenuRDCInfo> nameRDCInfoMap) {
        mContext = context;
        mRDCInfo = nameRDCInfoMap;
        // Both maps are keyed by rdcName, so this count matches the number of controllers. If any
        // RDC never answers, ready stays false and queued listeners are never called.
        mRdcInitCountdown = new CountDownLatch(mRDCInfo.size());
        // Controllers must exist before initializeData, which iterates mDataControllers.
        initializeRemoteDataControllers();
        initializeData();
    }

    void initializeData() {
        for (final RemoteDataController rdc : mDataControllers.values()) {
            rdc.getMenuData(
                new RemoteDataController.GetMenuDataListener() {
                    @Override
                    public void onGetMenuData(final Map<String, Page> pages) {
                        insertPages(pages, rdc);
                        // Counts callbacks, not distinct RDCs. A repeated callback also counts
                        // down, and once the latch is at zero, every later initial callback runs
                        // managerReady again.
                        mRdcInitCountdown.countDown();

                        //Ready once every RDC has returned its initial data
                        if(mRdcInitCountdown.getCount() == 0) {
                            managerReady();
                        }
                    }
                });
        }
    }

    private void initializeRemoteDataControllers(){
        //Initialize all the RemoteDataControllers if there is any.
        for(NavMenuRDCInfo rdcInfo : mRDCInfo.values()) {
            NavMenuRequiredServicesConfig requiredServicesConfig = new NavMenuRequiredServicesConfig();

            NavMenuBundledConfig bundledConfig = new NavMenuBundledConfig(rdcInfo.bundledResId, rdcInfo.bundledRawResourcePrefix);
            NavMenuRemoteFetchConfig remoteConfig = null;
            // Remote fetching needs both a linktree and a group. Otherwise the RDC uses bundled
            // data only.
            if(rdcInfo.linkTreeName != null && rdcInfo.groupName != null) {
                remoteConfig = new NavMenuRemoteFetchConfig(rdcInfo.linkTreeName, rdcInfo.groupName);
            }
            RDCConfig rdcConfig = new RDCConfig(
                mContext,
                rdcInfo.rdcName,
                "AppNav",
                rdcInfo.linkTreeName,
                requiredServicesConfig,
                bundledConfig,
                remoteConfig,
                rdcInfo.listener
                );


            RemoteDataController rdc = new RemoteDataController(rdcConfig);
            // Registering here routes later page updates to onUpdatePages.
            rdc.addListener(this);
            mDataControllers.put(rdcInfo.rdcName, rdc);
        }
    }


    /**
     * Adds pages to the cache. For RDCs other than nav_menu and the CXI hub menus, the root page
     * is stored under the RDC's menu name.
     * @param updatedPages The pages to insert into the pages cache
     */
    private void insertPages(@Nullable final Map<String, Page> updatedPages, @Nonnull final RemoteDataController rdc) {
        if (updatedPages == null) {
            return;
        }

        // Works on a copy so that renaming "root" leaves the caller's map untouched.
        HashMap<String, Page> pagesToUpdate = new HashMap<String, Page>(updatedPages);

        // The main and CXI hub RDCs keep their "root" key. Every other RDC's root is stored under
        // its menu name so it can't overwrite the main menu's "root" in the shared cache.
        if (!rdc.equals(mDataControllers.get("nav_menu")) &&
            !MenuType.CXI_HUB_HAMBURGER_MENU.getLinktreeName().equals(rdc.getConfig().getMenuName()) &&
            !MenuType.CXI_HUB_ME_TAB.getLinktreeName().equals(rdc.getConfig().getMenuName())) {
            Page rootPage = updatedPages.get("root");
            if (rootPage != null) {
                pagesToUpdate.remove("root");
                pagesToUpdate.put(rdc.getConfig().getMenuName(), rootPage);
            }
        }

        // Keys already present are overwritten. Keys missing from this update stay in the cache,
        // because nothing is ever removed.
        for (String pageKey : pagesToUpdate.keySet()) {
            mCachedPages.put(pageKey, pagesToUpdate.get(pageKey));
        }
    }

    /**
     * Called once all RDCs have returned their initial data.
     */
    private void managerReady() {
        // Set before notifying, so getMenuData calls made from inside a callback are answered at
        // once rather than queued.
        ready = true;
        // A snapshot, so queued listeners can't change the cache through it.
        HashMap<String, Page> pages = new HashMap<String, Page>(mCachedPages);
        for (GetMenuDataListener listener : mProcessBlocks) {
            listener.onGetMenuData(pages);
        }
        // Cleared so that a later managerReady call doesn't notify these listeners again.
        mProcessBlocks.clear();
    }

    @Override
    public void onUpdatePages(@Nonnull final RemoteDataController pThis, @Nullable Map<String, Page> updatedPages) {
        insertPages(updatedPages, pThis);
        // Before ready, updates only fill the cache. Their content reaches queued listeners
        // through managerReady.
        if (ready) {
            HashMap<String, Page> pages = new HashMap<String, Page>(mCachedPages);
            // Iterates over a copy so listeners can add or remove themselves during menuUpdated
            // without a ConcurrentModificationException.
            for (Listener listener : new HashSet<Listener>(mListeners)) {
                listener.menuUpdated(pages);
            }
        }
    }
    //endregion

    //region - Enums
    /**
     * Enums to store the following information per RDC:
     * Name: Name of the RDC.
     * LinkTree name: The linktree name to be queried for.
     * Metrics recording listener: Listener that is associated with the RDC.
     */
    /// Enumeration of supported menu types based upon linktree.
    public enum MenuType {
        // The constructor is private and necessary data is required for all RDCs
        GNO_MENU("nav_menu", "anx_menu", new NavMenuRDCListener()),
        /**
         * The RDC name and linktree name are the same here. insertPages compares a config's menu
         * name against this linktree name.
         */
        CXI_HUB_HAMBURGER_MENU("anx_hamburger", "anx_hamburger", new HamburgerTabMetricsListener()),
        CXI_HUB_ME_TAB("anx_me", "anx_me", new MeTabMetricsListener());

        /**
         * Each constant builds its RDCListener once, so every manager of that type shares the same
         * instance.
         */
        MenuType(final String RDCName, final String linktreeName, final RDCListener rdcListener) {
            mRDCName = RDCName;
            mLinktreeName =  linktreeName;
            mRDCListener = rdcListener;
        }

        public String getRDCName(){
            return mRDCName;
        }

        public String getLinktreeName(){
            return mLinktreeName;
        }

        public RDCListener getRDCListener(){
            return mRDCListener;
        }

        private String mRDCName;
        private String mLinktreeName;
        private RDCListener mRDCListener;
    }

    /**
     * Static class to store information required for RDCs
     */
    public static class NavMenuRDCInfo {
        @Nonnull
        public final String rdcName;
        @Nullable
        public final String linkTreeName;
        @Nullable
        public final String groupName;
        @Nullable
        public final RDCListener listener;
        /**
         * The remote-backed entries pass 0 here along with a raw resource prefix. 0 is never a
         * valid Android resource id.
         */
        public final int bundledResId;
        @Nullable
        public final String bundledRawResourcePrefix;

        /*
         Info for an RDC with remote and bundled data
         */
        NavMenuRDCInfo(
            final String rdcName,
            @Nullable final String linkTreeName,
            @Nullable final String groupName,
            final int bundledResId,
            @Nullable final String bundledRawResourcePrefix,
            @Nullable final RDCListener listener
        ) {
            this.rdcName = rdcName;
            this.linkTreeName = linkTreeName;
            this.groupName = groupName;
            this.listener = listener;
            this.bundledResId = bundledResId;
            this.bundledRawResourcePrefix = bundledRawResourcePrefix;
        }

        /*
         Info for an RDC with bundled data only
         */
        NavMenuRDCInfo( final String rdcName,
                        final int bundledResId,
                        final String bundledRawResourcePrefix,
                        final RDCListener listener
        ) {
            this.rdcName = rdcName;
            // With a null linkTreeName and groupName, initializeRemoteDataControllers creates no
            // remote fetch config.
            this.linkTreeName = null;
            this.groupName = null;
            this.listener = listener;
            this.bundledResId = bundledResId;
            this.bundledRawResourcePrefix = bundledRawResourcePrefix;
        }
    }
    //endregion

    //region - Interfaces
    /**
     * Interface to be implemented by classes who want to be notified when the GNO cache changes.
     */
    public interface Listener {

        /**
         * Will be called when the cached pages are updated.
         * @param pages Copy of the cached pages.
         */
        void menuUpdated(@Nullable Map<String, Page> pages);
    }

    /**
     * Interface to be implemented by classes that want to hook into the menu cache.
     */
    public interface GetMenuDataListener {
        /**
         * Will be called when the GNO data cache is ready for querying.
         * @param pages Cache of pages.
         */
        void onGetMenuData(Map<String, Page> pages);
    }
    //endregion
}
