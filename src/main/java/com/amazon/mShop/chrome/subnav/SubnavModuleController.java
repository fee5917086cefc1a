/*
 * Builds a horizontally scrollable row of tab buttons from menu pages that a RemoteDataController
 * loads, and returns it wrapped in an AppBar. The create methods first load items through
 * updateSubnavItems and then decide whether to inflate the bar. Inflation binds the views,
 * registers skin listeners and fills the holder with one button per item. Later skin changes and
 * refresh broadcasts reload the page data synchronously and rebuild the buttons. The shared fields
 * items, currentTabIndex, holder and skinConfig must stay consistent, because buttons are matched
 * to items by position.
 */
package com.amazon.mShop.chrome.subnav;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.SubnavAppBar;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig;
import com.amazon.mShop.menu.platform.config.NavMenuBundledConfig;
import com.amazon.mShop.menu.platform.config.NavMenuRemoteFetchConfig;
import com.amazon.mShop.menu.platform.config.SubnavMetricsListener;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.Section;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Creates and maintains a subnav AppBar.
 */
public class SubnavModuleController {

    /**
     * Log tag taken from SubnavServiceImpl's simple name, so getFragment errors are logged under
     * that class's tag.
     */
    private static final String TAG = SubnavServiceImpl.class.getSimpleName();

    /**
     * Sibling-based bars underline the current tab and scroll to it. Quick-link bars hide
     * underlines entirely and give each button a minimum width instead.
     */
    enum SubnavType
    {
        SIBLING_BASED_SUBNAV,
        QUICK_LINK_SUBNAV
    }

    private final String BOOKS_CLASS_NAME = "AmazonBooks";

    private View subnavAppBarView;
    private SubnavAppBar subnavAppBar;
    ViewGroup holder;
    private HorizontalScrollView scrollableContainer;
    private String barTag;
    private String treeId;
    private String menuId;
    /**
     * Index into items of the highlighted tab, or -1 when no tab is highlighted.
     */
    private Integer currentTabIndex;
    private boolean autoHideOnScroll;
    private int subnavHeight;
    SubnavType subnavType;
    private SkinConfig skinConfig;
    private SkinConfigService skinConfigService;
    private NavigationService navigationService;
    private Context context;
    private MShopWebMigrationContext currentWebContext;
    /**
     * Filtered items of the active menu page, in page order, or null when no page data or no
     * active page is available.
     */
    List<SubnavItem> items;

    // Controls whether impressions are logged per item or as a single page-level event.
    private boolean logPerItemImpressions;

    // Pages of the subnav menu and the controller that loads them.
    private Map<String, Page> subnavRDCPages;
    private RemoteDataController subnavRDCDataProcessor;
    /**
     * Refmarkers of the buttons currently shown; cleared and refilled on each populateSubnavTabs
     * call and logged when the bar is attached, if per-item logging is on.
     */
    private Collection<String> impressionRefMarkers;

    /**
     * Swaps in the new skin and rebuilds the buttons from freshly fetched data so that colours and
     * backgrounds follow the new skin.
     */
    private SkinConfigListener mSkinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig newConfig) {
            skinConfig = newConfig;
            refreshSubnavItems();
        }

    };

    private BroadcastReceiver chromeSubnavRefreshEventReceiver;

    private final LogMetricsUtil logMetricsUtil = LogMetricsUtil.getInstance();

    SubnavModuleController() {
        super();
    }

    /**
     * Starts with no highlighted tab and a quick-link type. The RDC processor chosen here is the
     * only source of page data for this instance.
     */
    SubnavModuleController(final String barTag, final String treeId, final String menuId, final SkinConfigService skinConfigService,
                           final NavigationService navigationService, final boolean logPerItemImpressions) {
        super();
        currentTabIndex = -1;
        subnavType = SubnavType.QUICK_LINK_SUBNAV;
        this.barTag = barTag;
        this.treeId = treeId;
        this.menuId = menuId;
        this.skinConfigService = skinConfigService;
        this.navigationService = navigationService;
        this.context = AndroidPlatform.getInstance().getApplicationContext();
        impressionRefMarkers = new ArrayList<String>();
        subnavRDCPages = new HashMap<String, Page>();
        this.logPerItemImpressions = logPerItemImpressions;

        // Refreshes the subnav items when a refresh broadcast is received
        chromeSubnavRefreshEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshSubnavItems();
            }
        };

        // The "subnav" tree uses the process-wide singleton so all such controllers share one data
        // source; any other tree gets its own controller keyed by treeId.
        if("subnav".equals(treeId))
        {
            subnavRDCDataProcessor =
                    SubnavRemoteDataController.getInstance();
        }
        else
        {
            subnavRDCDataProcessor = new RemoteDataController(new RDCConfig(context,
                    treeId, "AppNav", treeId,
                    new NavMenuRequiredServicesConfig(),
                    new NavMenuBundledConfig(0, this.treeId),
                    new NavMenuRemoteFetchConfig(treeId, "mshopAppnavAndroid"),
                    new SubnavMetricsListener()));
        }

        // Only CartSubnav and PantrySubnav become sibling-based; barTag must be non-null because
        // equals is called on it.
        if(barTag.equals("CartSubnav"))
        {
            subnavType = SubnavType.SIBLING_BASED_SUBNAV;
        }

        if ("PantrySubnav".equals(barTag)) {
            subnavType = SubnavType.SIBLING_BASED_SUBNAV;
        }
    }

    /**
     * Returns null unless the context is a web-migration context, the active page yields at least
     * one item, and the bar-specific condition below allows inflation.
     */
    public AppBar createSubnav(final Context context, final int actionBarHeight, boolean autoHideOnScroll, boolean forceInflate) {
        this.context = context;
        currentWebContext = WebUtils.isWebContext(context) ? (MShopWebMigrationContext) context : null;

        if (currentWebContext == null) {
            return null;
        }
        subnavHeight = actionBarHeight;
        this.autoHideOnScroll = autoHideOnScroll;
        updateSubnavItems(false);

        if (items == null || items.size() < 1) {
            return null;
        }

        // forceInflate skips every per-bar check. StrategicSubnav inflates only on gateway
        // contexts, PantrySubnav defers to PantryUtilsService, and any other bar inflates only
        // when the current fragment's target URL matches an item.
        if (forceInflate) {
            return inflateSubnavView();
        } else if (barTag.equals("StrategicSubnav")) {
            if (WebUtils.isGatewayContext(context)) {
                return inflateSubnavView();
            } else {
                return null;
            }
        } else if ("PantrySubnav".equals(barTag)) {
            final PantryUtilsService pantryUtilsService = ShopKitProvider.getService(PantryUtilsService.class);
            return pantryUtilsService.shouldInflatePantrySubnav() ? inflateSubnavView() : null;
        } else {
            // Stored so populateSubnavTabs and the click listeners use the matched tab as the
            // current one.
            currentTabIndex = getTabIndexFromFragment();
            if (currentTabIndex != -1) {
                return inflateSubnavView();
            }
            return null;
        }
    }

    /**
     * Unlike createSubnav, accepts any context and leaves currentWebContext as it was, so click
     * listeners receive whatever value an earlier createSubnav set, or null.
     */
    public AppBar createCXISubnav(final Context context, final int actionBarHeight) {
        this.context = context;
        this.subnavHeight = actionBarHeight;
        this.autoHideOnScroll = false;

        updateSubnavItems(false);

        if (items == null || items.size() < 1) {
            return null;
        }

        return inflateSubnavView();
    }

    /**
     * Each call inflates a fresh view and replaces the stored view, holder and AppBar. Only the
     * latest bar is updated by later refreshes.
     */
    AppBar inflateSubnavView() {
        subnavAppBarView = View.inflate(context, R.layout.appnav_scrollable_subnav, null);
        initializeSubnavAppBarView();
        subnavAppBar = new SubnavAppBarClass(context, barTag, subnavAppBarView, subnavHeight, autoHideOnScroll);

        return subnavAppBar;
    }

    /**
     * Must run after updateSubnavItems, because populateSubnavTabs reads items and
     * currentTabIndex.
     */
    private void initializeSubnavAppBarView() {
        scrollableContainer = (HorizontalScrollView) subnavAppBarView.findViewById(R.id.subnav_scrollable_container);
        holder = (ViewGroup) subnavAppBarView.findViewById(R.id.subnav_scrollable_holder);
        skinConfig = skinConfigService.getSkinConfig();
        // The listener is stored as the view's tag so it can be found from the view later.
        SubnavServiceImpl.ViewBackgroundSkinConfigListener skinConfigListener = new SubnavServiceImpl.ViewBackgroundSkinConfigListener(subnavAppBarView);
        subnavAppBarView.setBackgroundResource(skinConfig.getActionBarBackground());
        subnavAppBarView.setTag(skinConfigListener);
        skinConfigService.addSkinConfigListener(skinConfigListener);
        // Each inflation adds another pair of listeners to the skin service; mSkinConfigListener
        // is the same object every time.
        skinConfigService.addSkinConfigListener(mSkinConfigListener);

        ViewGroup.LayoutParams params = holder.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Holder width is the shorter screen side, so rotation does not change it; for example,
        // 1080x1920 gives 1080.
        params.width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        holder.setLayoutParams(params);

        populateSubnavTabs();

        // View.OnAttachStateChangeListener exists only from API 12, so older devices get no
        // refresh receiver and no impression logging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            subnavAppBarView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // Only a strategic bar on a gateway context listens for the refresh broadcast,
                    // which triggers refreshSubnavItems.
                    if (isStrategicSubnavOnGatewayFragment()) {
                        LocalBroadcastManager.getInstance(context).registerReceiver(
                                chromeSubnavRefreshEventReceiver,
                                new IntentFilter("com.amazon.mShop.ChromeSubnavRefreshReceiverIntent"));
                    }

                    // With per-item logging off, one impression is logged under the page id; with
                    // it on, the button refmarkers are logged even when no active page is found.
                    Page currentMenuPage = getCurrentActiveMenuPage();
                    if (currentMenuPage != null) {
                        currentMenuPage.notifyPageDisplayed();
                        if (!logPerItemImpressions) {
                            logMetricsUtil.logMetrics("nav_simp_", AppChromeNexusMetricsLogger.MetricType.IMPRESSION,
                                    AppChromeNexusMetricsLogger.Category.CHROME, Collections.singleton(currentMenuPage.getPageId()));
                        }
                    }
                    if (logPerItemImpressions) {
                        logMetricsUtil.logMetrics("nav_simp_", AppChromeNexusMetricsLogger.MetricType.IMPRESSION,
                                AppChromeNexusMetricsLogger.Category.CHROME, impressionRefMarkers);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // Unregistering runs on every detach, including for bars that never
                    // registered; any exception it throws is swallowed.
                    try {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(
                                chromeSubnavRefreshEventReceiver);
                    } catch (Exception e) {
                        // Failures to unregister are ignored
                    }
                }
            });
        }
    }

    private boolean isStrategicSubnavOnGatewayFragment() {
        return "StrategicSubnav".equals(barTag) && WebUtils.isGatewayContext(context);
    }

    private void populateSubnavTabs() {
        impressionRefMarkers.clear();
        if (items != null) {
            for (SubnavItem item : items) {
                prepareSubnavAppBarButton(holder, item, context, impressionRefMarkers, skinConfig);
            }
            // getChildAt returns null for an out-of-range index such as -1, and focusOnButton
            // ignores a null button.
            if (subnavType == SubnavType.SIBLING_BASED_SUBNAV) {
                View activeButton = holder.getChildAt(currentTabIndex);
                focusOnButton(activeButton);
            }
        }
    }

    /**
     * Quick-link bars ignore this. The click listeners are rebuilt because each listener captures
     * the tab index at the time it was created.
     */
    public void focusTab(final int focusedTabIndex) {
        if (subnavType != SubnavType.SIBLING_BASED_SUBNAV) {
            return;
        }

        this.currentTabIndex = focusedTabIndex;
        if (focusedTabIndex == -1 || items == null) {
            return;
        }
        // Relies on holder child i having been built from items.get(i), which populateSubnavTabs
        // guarantees as long as items has not been reloaded without rebuilding.
        for (int i = 0; i < holder.getChildCount(); i++) {
            SubnavItem item = items.get(i);
            View button = holder.getChildAt(i);
            View.OnClickListener tabOnClick = new SubnavButtonOnClickListener(context, currentWebContext, barTag, subnavType, items, item, currentTabIndex, navigationService);
            button.setOnClickListener(tabOnClick);
            View tabUnderline = button.findViewById(R.id.subnav_button_underline);
            tabUnderline.setVisibility(i == focusedTabIndex ? View.VISIBLE : View.INVISIBLE);

            if (i == currentTabIndex) {
                focusOnButton(button);
            }
        }
    }

    /**
     * More than one page occurs only with the sbd2 mapping; then the page is chosen by the web
     * context URL, otherwise it is looked up by menuId.
     */
    private Page getCurrentActiveMenuPage() {
        return subnavRDCPages.size() > 1 ? getMenuRDCPageForCurrentActivity() : subnavRDCPages.get(menuId);
    }

    /**
     * When getRefreshDataSync is true, the processor's refreshed data is requested; otherwise its
     * current data is read.
     */
    void updateSubnavItems(boolean getRefreshDataSync) {
        Map<String, Page> pages = getRefreshDataSync ? subnavRDCDataProcessor.getRefreshedMenuDataNow() : subnavRDCDataProcessor.getMenuDataNow();
        if (pages == null || pages.isEmpty()) {
            items = null;
        } else {
            // For sbd2 the whole map is replaced by the per-item mapping. For other menus only the
            // menuId entry is overwritten, and it may be null, which leads to items being null
            // below.
            if (menuId.equals("sbd2")) {
                subnavRDCPages = generateSBDPageMapping(pages);
            } else {
                subnavRDCPages.put(menuId, pages.get(menuId));
            }

            Page activeMenuPage = getCurrentActiveMenuPage();
            if (activeMenuPage == null) {
                items = null;
                return;
            }

            List<SubnavItem> subnavItems = new ArrayList<SubnavItem>();
            List<Section> sections = activeMenuPage.getSections();
            for (Section section : sections) {
                List<Item> itemList = section.getItems();
                for (Item item : itemList) {
                    // Items with empty text or URI are dropped, so item positions can differ from
                    // the page's raw item order.
                    if (!TextUtils.isEmpty(item.getText()) && !TextUtils.isEmpty(item.getUri()))
                    {
                        subnavItems.add(new SubnavItem(item.getItemId(), item.getRefmarker(), item.getText(), item.getUri(), item.getUniqueUrlId(), item.getData()));
                    }
                }
            }
            items = subnavItems.subList(0,  Math.min(subnavItems.size(), Integer.MAX_VALUE));
        }
    }

    /**
     * When the reload yields no items, the existing buttons are left in place. It requires holder
     * to be set, which holds because both callers are registered only after inflation.
     */
    private void refreshSubnavItems() {
        updateSubnavItems(true);
        if (items != null && !items.isEmpty()) {
            holder.removeAllViews();
            populateSubnavTabs();
        }
    }

    /**
     * Also records the item's refmarker for impression logging and adds the button to holder, so
     * buttons end up in the same order as items.
     */
    private void prepareSubnavAppBarButton(ViewGroup holder, SubnavItem subnavItem, Context context, Collection<String> impressionRefMarkers, SkinConfig skinConfig) {
        LayoutInflater inflater = LayoutInflater.from(context);

        //Setup the impression metric
        impressionRefMarkers.add(subnavItem.getRefMarker());

        View button = inflater.inflate(R.layout.appnav_subnav_button_w_underline, holder, false);
        button.setBackgroundResource(skinConfig.getActionBarButtonBackground());
        TextView buttonLabel = (TextView) button.findViewById(R.id.subnav_button_text);
        buttonLabel.setText(subnavItem.getLabel());
        buttonLabel.setMaxLines(1);
        buttonLabel.setEllipsize(TextUtils.TruncateAt.END);
        buttonLabel.setGravity(Gravity.CENTER);
        View underline = button.findViewById(R.id.subnav_button_underline);

        if (subnavType == SubnavType.SIBLING_BASED_SUBNAV)
        {
            // indexOf uses equals, so if two equal items exist, only the first can be underlined.
            if(items.indexOf(subnavItem) != currentTabIndex){
                underline.setVisibility(View.INVISIBLE);
            } else {
                underline.setVisibility(View.VISIBLE);
            }
        } else {
            underline.setVisibility(View.GONE);
        }

        if(subnavType == SubnavType.QUICK_LINK_SUBNAV)
        {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Items share the shorter screen side as minimum widths; for example, 1080px and 4
            // items give 270px each. items is non-empty here because this is called once per item.
            button.setMinimumWidth(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / items.size());
        }

        // The listener captures currentTabIndex as it is now, so focusTab must rebind listeners
        // whenever the index changes.
        button.setOnClickListener(new SubnavButtonOnClickListener(context, currentWebContext, barTag, subnavType, items, subnavItem, currentTabIndex, navigationService));
        holder.addView(button);

        buttonLabel.setTextColor(context.getResources().getColor(skinConfig.getAppBarTextColor()));
        underline.setBackgroundColor(context.getResources().getColor(skinConfig.getAppBarTextColor()));
    }

    /**
     * Identifies the appropriate subnav tab index to highlight based on the fragment arguments.
     */
    private int getTabIndexFromFragment() {
        // Gateway contexts, and contexts whose class simple name contains BOOKS_CLASS_NAME
        // (case-insensitive), never highlight a tab.
        if (WebUtils.isGatewayContext((Context) currentWebContext) || (currentWebContext.getClass().getSimpleName().toLowerCase().contains(BOOKS_CLASS_NAME.toLowerCase()))) {
            return -1;
        }

        Fragment fragment = getFragment();
        Bundle data = ((fragment != null) && (fragment.getArguments() != null)) ?
                fragment.getArguments() : null;

        String targetUri = null;
        if (data != null) {
            Uri curentCXIUrl = null;
            // A target URI is available only when the fragment's "pendingLoad" argument is a
            // NavigationParameters; otherwise no tab matches.
            if(data.get("pendingLoad") instanceof NavigationParameters) {
                curentCXIUrl = ((NavigationParameters) (data.get("pendingLoad"))).getTargetUri();
            }
            targetUri = (curentCXIUrl != null) ? curentCXIUrl.toString() : null;
        }

        if (targetUri != null && items != null) {
            for (SubnavItem item : items) {
                String itemUanIdentifier = item.getUniqueURLIdentifier();
                // Returns the first item whose unique URL id is a case-insensitive substring of
                // the target; for example, id "deals" matches ".../Deals?ref=x". Items with a null
                // id are skipped.
                if (itemUanIdentifier != null && targetUri.toLowerCase().contains(itemUanIdentifier.toLowerCase())) {
                    return items.indexOf(item);
                }
            }
        }

        return -1;
    }

    /**
     * Identifies the appropriate subnav tab index to highlight based on the given uri.
     */
    public int getTabIndexForUri(final Uri targetUri) {
        // Same substring matching as getTabIndexFromFragment, but it uses the given URI instead of
        // the current fragment and applies no gateway or class-name exclusion.
        if (targetUri == null) {
            return -1;
        }

        String currentCxiUrl = targetUri.toString();
        if (currentCxiUrl != null && items != null) {
            for (SubnavItem item : items) {
                String itemUniqueUrlIdentifier = item.getUniqueURLIdentifier();
                if (itemUniqueUrlIdentifier != null && currentCxiUrl.toLowerCase().contains(itemUniqueUrlIdentifier.toLowerCase())) {
                    return items.indexOf(item);
                }
            }
        }
        return -1;
    }

    /**
     * Without a web context or URL, no page can be matched and null is returned.
     */
    private Page getMenuRDCPageForCurrentActivity() {
        String activityIdentifier = currentWebContext != null ? currentWebContext.getUrl() : "";

        if (StringUtils.isEmpty(activityIdentifier)) {
            return null;
        }

        return findMatchingPageforIdentifier(activityIdentifier);
    }

    /**
     * Returns the first page whose first item's unique URL id is contained in the identifier.
     */
    private Page findMatchingPageforIdentifier(String identifier) {
        // HashMap iteration order is unspecified, so when several pages match, which one is
        // returned is not fixed.
        Iterator<String> keys = subnavRDCPages.keySet().iterator();
        while(keys.hasNext()) {
            Page p = subnavRDCPages.get(keys.next());
            // Confirm we have a page with at least one item
            if (p != null && p.getSections().size() > 0 && p.getSections().get(0).getItems().size() > 0) {
                // Only each page's first item of its first section identifies the page.
                String matchingUniqueUrlIdentifier = p.getSections().get(0).getItems().get(0).getUniqueUrlId();

                if (matchingUniqueUrlIdentifier != null && identifier.toLowerCase().contains(matchingUniqueUrlIdentifier.toLowerCase())) {
                    return p;
                }
            }
        }

        return null;
    }

    /**
     * Maps each sbd2 item id that has a unique URL id to the page with the same id, which may be
     * null. Returns an empty map when the sbd2 page is absent.
     */
    private Map<String, Page> generateSBDPageMapping(Map<String,Page> pages) {
        Map<String, Page> sbdPageMapping = new HashMap<String, Page>();
        if (pages != null ) {
            Page subnavPage = pages.get("sbd2");
            if (subnavPage != null) {
                List<Section> sections = subnavPage.getSections();
                for (Section section : sections) {
                    List<Item> itemList = section.getItems();
                    for (Item item : itemList) {
                        if (item.getUniqueUrlId() != null) {
                            sbdPageMapping.put(item.getItemId(), pages.get(item.getItemId()));
                        }
                    }
                }
            }
        }
        return sbdPageMapping;
    }

    /**
     * new Handler binds to the calling thread's looper, and post defers the scroll to a later
     * message, giving newly added buttons a chance to be laid out so that getLeft reflects their
     * position.
     */
    void focusOnButton(final View button) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (button != null && scrollableContainer != null) {
                    scrollableContainer.scrollTo(button.getLeft(), 0);
                }
            }
        });
    }

    /**
     * When the platform navigation service is enabled, the top fragment comes from the current
     * activity if it is a FragmentContainer. Otherwise it comes from the web context's fragment
     * stack, which requires currentWebContext to be non-null.
     */
    private Fragment getFragment() {
        final com.amazon.platform.navigation.api.NavigationService navService =
                ShopKitProvider.getService(com.amazon.platform.navigation.api.NavigationService.class);

        if (navService.isEnabled()) {

            final ContextService contextService =
                    ShopKitProvider.getService(ContextService.class);

            Activity current = contextService.getCurrentActivity();
            if (current instanceof FragmentContainer) {
                return ((FragmentContainer) current).getFragment();
            } else {
                Log.e(TAG, "Could not get top fragment from activity when trying to create subnav bar " + barTag);
            }
        } else {
            if (currentWebContext.getFragmentStack() != null) {
                return currentWebContext.getFragmentStack().peekFragment();
            } else {
                Log.e(TAG, "Could not get top fragment from null FragmentStack when trying to create subnav bar " + barTag);
            }
        }

        return null;
    }
}
