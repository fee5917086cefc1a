/*
 * An activity that shows a wish list page in a web view and keeps a header action bar and a left
 * side panel in step with that page. When the header bar and web view are both found, onCreate
 * sets up the refinement menus, the share icon and the overflow popup, then registers
 * WishListJavascriptGen6ClientInterface as "wishlistJSClient". The page drives the public toggle
 * and set methods through that bridge. User actions go back to the page through
 * callJavascriptFunction, which runs only whitelisted function names. The header bar, share view
 * and side panel are looked up lazily and cached, and mShouldShowListSettings is written by the
 * bridge and read each time the overflow popup opens.
 */
package com.amazon.windowshop.kindleclient.wishlist;

import amazon.widget.HeaderActionBar;
import amazon.widget.NavigationPane;
import amazon.widget.NavigationPaneMenu;
import amazon.widget.NavigationPaneMenuItem;
import amazon.widget.PopupMenu;
import amazon.widget.SidePanelLayout;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.wishlist.WishListJavascriptClientInterface;
import com.amazon.windowshop.wishlist.WishListWebActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class WSWishListKindleGen6ClientActivity extends WishListWebActivity {
    /**
     * Whether the overflow menu offers the list settings item; toggled from javascript.
     */
    volatile boolean mShouldShowListSettings = true;

    private HeaderActionBar mHeaderActionBar = null;
    private View mShareView = null;
    private View mOverflowIconView = null;
    private SidePanelLayout mSidePanelLayout = null;

    /**
     * Set only in onCreate, and only when both the header bar and web view exist. The refinement
     * methods below use it without a null check, so they depend on that setup having run.
     */
    private WishListRefinementUtils mRefinementUtils;

    /**
     * An immutable set of javascript function names that can be invoked from UI
     * on certain user actions.
     */
    private Set<String> mValidJsFunctions;

    /**
     * Pairs the label shown in the overflow popup with the id string that is sent to the page's
     * navButtonHandler.
     */
    public final class OverflowMenuItem {
        final String mDisplayString;
        final String mIdString;

        public OverflowMenuItem(String displayString, String idString) {
            mDisplayString = displayString;
            mIdString = idString;
        }
    }

    @Override
    protected View createContentView() {
        return UIUtils.constructView(this, R.layout.wishlist_activity);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // When the new intent names a list id, the activity finishes and restarts itself with that
        // intent, so getLaunchUrl, which reads getIntent(), builds the URL for the new list. An
        // intent without an id only goes to the superclass.
        if (!Util.isEmpty(intent.getStringExtra("id"))) {
            this.finish();
            this.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HeaderActionBar bar = getHeaderActionBar();
        AmazonWebView webView = getWebView();

        // If either view is missing, all header, overflow and bridge setup is skipped, but the
        // function whitelist below is still built.
        if (bar != null && webView != null) {
            mRefinementUtils = new WishListRefinementUtils(this, bar);
            mRefinementUtils.populateHeaderRefineContent();
            setupShareIcon(webView);

            if (mOverflowIconView == null) {
                mOverflowIconView = findViewById(R.id.menu_wishlist_overflow);
            }
            if (mOverflowIconView != null) {
                mOverflowIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View aView) {
                        PopupMenu popup = new PopupMenu(WSWishListKindleGen6ClientActivity.this, aView);
                        // The list has a fixed order, and each entry's index is used as its menu
                        // item id, so the click handler can map the id back to the entry. For
                        // example, with list settings hidden only ids 0 and 1 are added, and
                        // tapping "find" yields id 1, which maps to "OVERFLOW_ITEM_FIND_LIST".
                        final List<OverflowMenuItem> list = Arrays.asList(
                                new OverflowMenuItem(getString(R.string.wishlist_overflow_create), "OVERFLOW_ITEM_CREATE_LIST"),
                                new OverflowMenuItem(getString(R.string.wishlist_overflow_find), "OVERFLOW_ITEM_FIND_LIST"),
                                new OverflowMenuItem(getString(R.string.wishlist_overflow_list_settings), "OVERFLOW_ITEM_LIST_SETTINGS")
                           );

                        Menu menu = popup.getMenu();
                        for (int i = 0; i < list.size(); i++) {
                            OverflowMenuItem it = list.get(i);
                            // The flag is read each time the popup is built, so the latest value
                            // set from javascript applies. Only the list settings entry depends on
                            // it; the other entries are always added.
                            if (mShouldShowListSettings || !it.mIdString.equals("OVERFLOW_ITEM_LIST_SETTINGS")) {
                                menu.add(0, i, 0, it.mDisplayString);
                            }
                        }

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // The page receives the id string, not the label shown on screen.
                                callJavascriptFunction("navButtonHandler", list.get(menuItem.getItemId()).mIdString);
                                return true;
                            }
                        });

                        popup.show();
                    }
                });
            }

            // Share icon, refine menus and list settings all start hidden until the page shows
            // them through the bridge. The refinement call removes the menus populated just above
            // and clears the subtitle.
            toggleShareIconDisplay("HIDE");
            toggleRefinementMenusDisplay("HIDE");
            toggleListSettingsDisplay("HIDE");

            WishListJavascriptClientInterface wljci = new WishListJavascriptGen6ClientInterface(this, webView);
            // The page reaches the bridge's @JavascriptInterface methods under the name
            // "wishlistJSClient".
            wljci.getWebView().addJavascriptInterface(wljci, "wishlistJSClient");

            // Open the left side panel when the navigation button is clicked
            bar.setOnHeaderActionBarClickListener(new HeaderActionBar.OnHeaderActionBarClickListener() {
                @Override
                public void onNavigationClick(HeaderActionBar.NavigationSetting setting) {
                    if (setting == HeaderActionBar.NavigationSetting.LEFT) {
                        getSidePanel().getLeftPanel().open();
                    }
                }

                @Override
                public void onActionClick(MenuItem item) {
                }
            });
        }

        // callJavascriptFunction drops any key that is not in this set.
        mValidJsFunctions = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "navButtonHandler",
            "refineMenuHandler"
        )));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The left panel is closed before the superclass handles the configuration change.
        getSidePanel().getLeftPanel().close();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public String getLaunchUrl() {
        // Starting from the mobile service URL, the path is replaced and each query parameter is
        // added only when its extra is non-empty; firstLanding is always added. For example, id
        // "ABC" and no callerId give ".../gp/registry/mobile?registryID=ABC&firstLanding=1".
        Uri.Builder builder = Uri.parse(WSAppUtils.getMobileServiceUrl(this)).buildUpon();
        builder.encodedPath("/gp/registry/mobile");

        final String wildcardId = getIntent().getStringExtra("id");
        if (!Util.isEmpty(wildcardId)) {
            builder.appendQueryParameter("registryID", wildcardId);
        }
        final String callerId = getIntent().getStringExtra("callerId");
        if (!Util.isEmpty(callerId)) {
            builder.appendQueryParameter("callerID", callerId);
        }
        builder.appendQueryParameter("firstLanding", "1");

        return builder.toString();
    }

    @Override
    protected String getMetricIdentifier() {
        return "Wishlist";
    }

    /**
     * The match ignores case under the US locale, so any value other than "show" in some case
     * means hide. A null argument throws NullPointerException.
     */
    private static boolean shouldShow(final String showHideString) {
        return showHideString.toUpperCase(Locale.US).equals("SHOW");
    }

    public final void toggleShareIconDisplay(final String showHideString) {
        HeaderActionBar bar = this.getHeaderActionBar();
        // Showing rebinds the click listener as well as making the icon visible. Hiding happens
        // only when the header bar exists, and GONE also frees the icon's space.
        if (shouldShow(showHideString)) {
            setupShareIcon(this.getWebView());
        } else if (bar != null) {
            getShareView().setVisibility(View.GONE);
        }
    }

    public final void toggleListSettingsDisplay(final String showHideString) {
        // This only records the flag; the overflow popup picks it up the next time it opens.
        mShouldShowListSettings = shouldShow(showHideString);
    }

    public final void toggleSortFilterTabsDisplay(final String showHideString) {
        mRefinementUtils.toggleSortFilterTabsDisplay(shouldShow(showHideString));
    }

    public final void setCheckedForListsRefinementItem(final int index) {
        // The Lists refine content is expected to be a NavigationPane; the cast fails otherwise.
        NavigationPane np = (NavigationPane) mRefinementUtils.mHeaderActionBar.getRefineContent(WishListRefinementUtils.MenuType.LISTS.getMenuId());
        NavigationPaneMenu menu = np.getMenu();

        for (NavigationPaneMenuItem item: menu.getCheckedItems()) {
            item.setChecked(false);
        }

        // All checks are cleared first, so an out-of-range index such as -1 leaves no item
        // checked.
        if (index >= 0 && index < menu.size()) {
            menu.getItem(index).setChecked(true);
        }
    }

    public final void setCheckedForListsRefinementItem(final String idString) {
        NavigationPane np = (NavigationPane) mRefinementUtils.mHeaderActionBar.getRefineContent(WishListRefinementUtils.MenuType.LISTS.getMenuId());
        NavigationPaneMenu menu = np.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            NavigationPaneMenuItem item = menu.getItem(i);
            // Each title must be a WishListMenuItem. An item is checked only when its id equals
            // idString, so an unknown or null id leaves every item unchecked.
            item.setChecked(((WishListRefinementUtils.WishListMenuItem)item.getTitle()).getId().equals(idString));
        }
    }

    public final void toggleRefinementMenusDisplay(final String showHideString) {
        HeaderActionBar bar = this.getHeaderActionBar();
        if (bar != null) {
            // Existing menus and the subtitle are always cleared first, so a show rebuilds the
            // menus starting from an empty bar.
            bar.removeRefineMenus();
            bar.setSubtitle(null);
        }

        if (shouldShow(showHideString)) {
            mRefinementUtils.populateHeaderRefineContent();
        }
    }

    public final void setHeaderBarTitle(final String title) {
        HeaderActionBar bar = this.getHeaderActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public final void setCategoryRefinementMenu(final LinkedHashMap<String, String> refinementMenuMapping, final int defaultChecked) {
        // A null map is ignored. The caller's map is modified in place: an empty map gains a
        // CATEGORY_ALL entry. After updating the filter menu, the current sort is reset to the
        // default and the subtitle is refreshed.
        if (refinementMenuMapping != null) {
            // Always offer at least the "all categories" option
            if (refinementMenuMapping.isEmpty()) {
                refinementMenuMapping.put("CATEGORY_ALL",
                        mRefinementUtils.mContext.getString(R.string.wishlist_category_option_all));
            }
            mRefinementUtils.updateRefinementMenu(refinementMenuMapping, defaultChecked, WishListRefinementUtils.MenuType.FILTER);
            mRefinementUtils.mCurrentSort = mRefinementUtils.mDefaultSort;
            mRefinementUtils.updateActionBarSubtitle();
        }
    }

    public final void setListsRefinementMenu(final LinkedHashMap<String, String> refinementMenuMapping, final int defaultChecked) {
        if (refinementMenuMapping != null) {
            // LinkedHashMap keeps insertion order, so these two entries end up last. If either key
            // already exists, it keeps its position and only its label is replaced.
            refinementMenuMapping.put("OVERFLOW_ITEM_CREATE_LIST",
                    mRefinementUtils.mContext.getString(R.string.wishlist_overflow_create));
            refinementMenuMapping.put("OVERFLOW_ITEM_FIND_LIST",
                    mRefinementUtils.mContext.getString(R.string.wishlist_overflow_find));
            mRefinementUtils.updateRefinementMenu(refinementMenuMapping, defaultChecked, WishListRefinementUtils.MenuType.LISTS);
            mRefinementUtils.updateActionBarSubtitle();
        }
    }

    /**
     * Sets the share view visible and makes a tap send "SHARE" to navButtonHandler. Nothing
     * happens if the view is missing.
     */
    private void setupShareIcon(final AmazonWebView webView) {
        View shareView = getShareView();
        if (shareView != null) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    callJavascriptFunction("navButtonHandler", "SHARE");
                }
            });
        }
    }

    public final void callJavascriptFunction(final String key, final String param) {
        final AmazonWebView webView = getWebView();
        // A call is dropped silently unless the web view, key and param are all non-null and the
        // key is whitelisted. For example, ("navButtonHandler", "SHARE") loads
        // javascript:navButtonHandler("SHARE");.
        if (webView != null && key != null && param != null) {
            if (mValidJsFunctions.contains(key)) {
                // Quote the argument as a javascript string literal so it cannot break out of the call
                webView.loadUrl("javascript:" + key + "(" + JSONObject.quote(param) + ");");
            }
        }
    }

    private HeaderActionBar getHeaderActionBar() {
        // A null lookup is not cached, so it is retried on the next call. The same applies to the
        // two getters below.
        if (mHeaderActionBar == null) {
            mHeaderActionBar = (HeaderActionBar) findViewById(R.id.action_bar_custom_wishlist);
        }
        return mHeaderActionBar;
    }

    private View getShareView() {
        if (mShareView == null) {
            mShareView = findViewById(R.id.menu_wishlist_share);
        }
        return mShareView;
    }

    /**
     * Also used by WishListNavigationPane and onConfigurationChanged to reach the left panel.
     */
    public final SidePanelLayout getSidePanel() {
        if (mSidePanelLayout == null) {
            mSidePanelLayout = (SidePanelLayout) findViewById(R.id.side_panel_layout);
        }
        return mSidePanelLayout;
    }

}
