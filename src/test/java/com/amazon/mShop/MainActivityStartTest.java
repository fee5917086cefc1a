/*
 * Drives the app through PhoneAppHost to its top activity, then checks that activity's view
 * hierarchy by type and id; the private recursive find collects every view of a given class under
 * a root, so the counts cover nested views as well as direct children.
 */
package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.bottomTabs.BottomTab;
import com.amazon.mShop.bottomTabs.BottomTabNavBar;
import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.ChromeActionBarView;
import com.amazon.mShop.chrome.actionbar.view.ConfigurableActionBarView;
import com.amazon.mShop.navigation.MainActivity;
import com.amazon.mShop.web.MShopWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * With the bottom tabs weblab on (set through the app's weblab test support), the start leads from the sign-in
 * prompt to MainActivity: one action bar (its top nav bar's, no decorator's), the bottom tabs and the home web
 * content. Runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void withBottomTabsTheHomeIsMainActivityWithOneActionBarAndTheTabs() throws Exception {
        // startWithBottomTabs sets the weblab, taps past the sign-in prompt and follows every
        // started activity, so this is whichever activity ends on top.
        final Activity main = new PhoneAppHost().startWithBottomTabs();
        assertTrue(String.valueOf(main), main instanceof MainActivity);

        final View root = main.getWindow().getDecorView();
        // Searching from the decor view covers the whole window, so zero rules out a
        // ChromeActionBarView anywhere, not only in the content.
        assertEquals(0, find(root, ChromeActionBarView.class).size());
        assertEquals(1, find(root, ConfigurableActionBarView.class).size());
        assertTrue(main.findViewById(R.id.top_container).findViewById(R.id.configurable_action_bar_view).isShown());
        // get(0) throws if the bottom bar container holds no BottomTabNavBar.
        final List<BottomTabNavBar> tabs = find(main.findViewById(R.id.bottom_fixed_bar_container), BottomTabNavBar.class);
        assertTrue(tabs.get(0).isShown());
        // One BottomTab view per enum constant: five constants would require exactly five tabs
        // under the first nav bar.
        assertEquals(BottomTabStack.values().length, find(tabs.get(0), BottomTab.class).size());
        assertTrue(main.findViewById(R.id.fragment_switch_view_container)
                .findViewById(com.amazon.mShop.android.lib.R.id.mshop_webView_container) instanceof MShopWebViewContainer);
    }

    /**
     * Depth-first pre-order: a view is tested before its children, so a match's matching
     * descendants are collected too, parents first; no match gives an empty list.
     */
    private static <T> List<T> find(final View view, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
