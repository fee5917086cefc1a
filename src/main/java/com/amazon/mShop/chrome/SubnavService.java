/*
 * Declares how chrome code creates a subnav bar for a fragment, with overloads that add height,
 * divider or visibility and auto-hide-on-scroll options, plus hooks to refresh visible items and
 * to prefetch subnav data by tag and URL.
 */
package com.amazon.mShop.chrome;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.chrome.appbar.AppBar;

public interface SubnavService {
    @Deprecated
    View createSubnav(Context context);

    AppBar createSubnav(Context context, String fragmentTag);

    AppBar createSubnav(Context context, String fragmentTag, int height, boolean dividerVisible);

    AppBar createSubnav(Context context, String fragmentTag, int height, boolean fullyVisible, boolean autoHiddenOnScroll);

    @Deprecated
    boolean isSubnavEnabled();

    void updateVisibleItems();

    void warmUpSubnavData(String tag, String url, String parentUrl, boolean isAppStart);
}
