/*
 * Picks the bottom-tab chrome extensions from the treatment recorded at the last app start.
 * Treatment T1 gets the V2 tab bar plus the home, me, cart and menu tab controllers. Any other
 * value gets the older tab bar alone.
 */
package com.amazon.mShop.chrome.bottomtabs;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.ChromeExtensionProvider;
import com.amazon.mShop.rendering.BottomTabsBar;
import com.amazon.mShop.rendering.BottomTabsBarV2;
import com.amazon.mShop.startup.latency.AppStartWeblab;

import java.util.HashSet;
import java.util.Set;

public class BottomTabsExtensionProvider implements ChromeExtensionProvider
{
    public Set<?> provideChromeExtensions() {
        final HashSet<Object> set = new HashSet<Object>();
        if ("T1".equals(AppStartWeblab.getInstance().getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_BOTTOM_TABS_TAB_LAYOUT, "C"))) {
            // The HashSet keeps no insertion order, so the order of these adds carries no meaning.
            set.add(new BottomTabsBarV2());
            set.add(new HomeTabController());
            set.add(new MeTabController());
            set.add(new CartTabController());
            set.add(new HamburgerTabController());
        }
        else {
            set.add(new BottomTabsBar());
        }
        return set;
    }
}
