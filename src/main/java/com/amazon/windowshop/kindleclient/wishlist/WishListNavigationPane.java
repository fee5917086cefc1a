/*
 * The left side navigation pane of the wish list activity. A click either launches another app
 * through a proxy with a fixed tag string, sends the page back to its default landing page, or
 * falls through to the shared menu handler. In every case the activity's left panel is then
 * closed. The constructor removes the books and digital items when their stores are reported as
 * suppressed, then runs the general menu suppression with this pane as the remover.
 */
package com.amazon.windowshop.kindleclient.wishlist;

import amazon.widget.NavigationPane;
import amazon.widget.NavigationPaneMenu;
import amazon.widget.NavigationPaneMenuItem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.shop.android.apps.AmazonShopProxy;
import com.amazon.shop.android.apps.KindleEbookProxy;
import com.amazon.shop.android.apps.NewsstandProxy;
import com.amazon.windowshop.R;
import com.amazon.windowshop.storepicker.Utils;
import com.amazon.windowshop.ui.MenuItemRemover;
import com.amazon.windowshop.ui.MenuItemSuppressor;
import com.amazon.windowshop.util.MenuItemSelectedUtil;

import java.util.HashSet;
import java.util.Set;

public class WishListNavigationPane extends NavigationPane implements MenuItemRemover {

    public WishListNavigationPane(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);

        this.setOnNavigationMenuItemClickListener(new NavigationPane.OnNavigationMenuItemClickListener() {
            @Override
            public boolean onNavigationMenuItemClick(final NavigationPaneMenuItem navPaneItem, final View v) {
                // Handling needs a BaseActivity here and a WSWishListKindleGen6ClientActivity
                // below, so the pane only works inside the wish list activity.
                final BaseActivity activity = (BaseActivity) v.getContext();
                final int id = (int) navPaneItem.getItemId();
                switch(id) {
                case R.id.wishlist_amazon:
                    final Intent intent = new AmazonShopProxy().getLaunchIntent(activity, "msh_kd_wl_ntv_lnav_shp_hm");
                    activity.startActivity(intent);
                    break;
                case R.id.wishlist_books_store:
                    final Intent kindleIntent = new KindleEbookProxy().getLaunchIntent(activity, "msh_kd_wl_ntv_lnav_bks");
                    activity.startActivity(kindleIntent);
                    break;
                case R.id.wishlist_newsstand:
                    final Intent newsstandIntent = new NewsstandProxy().getLaunchIntent(activity, "msh_kd_wl_ntv_lnav_nwstd");
                    activity.startActivity(newsstandIntent);
                    break;
                case R.id.wishlist_home:
                    // Send the wish list page back to its default landing page
                    final AmazonWebView webView = (AmazonWebView) activity.findViewById(R.id.wishlist_webview);
                    if (webView != null) {
                        // This calls the page function directly with a fixed literal argument,
                        // bypassing the activity's whitelist method.
                        webView.loadUrl("javascript:" + "navButtonHandler('DEFAULT_LANDING_PAGE')");
                    }
                    break;
                default:
                    MenuItemSelectedUtil.onMenuItemSelected(id, activity);
                    break;
                }
                // Close the left side panel after an item is selected
                ((WSWishListKindleGen6ClientActivity) activity).getSidePanel().getLeftPanel().close();
                return true;
            }
        });
        final NavigationPaneMenu menu = this.getMenu();
        // Suppressed stores are compared against the localized store name strings.
        Set<String> unsupportedStores = new HashSet<String>(Utils.getSuppressedStores(context));
        if (unsupportedStores.contains(context.getString(R.string.store_name_books))) {
            menu.removeItemWithId(R.id.wishlist_books_store);
        }
        if (unsupportedStores.contains(context.getString(R.string.store_name_digital))) {
            menu.removeItemWithId(R.id.wishlist_digital_city);
        }
        // Runs after the store-based removals, passing this pane in as the MenuItemRemover.
        MenuItemSuppressor.suppressMenuItems(context, this);
    }

    @Override
    public final void removeItemWithId(final int id) {
        final NavigationPaneMenu menu = this.getMenu();
        menu.removeItemWithId(id);
    }
}
