/*
 * Builds the main menu card shown on the first page of the Wonderland drawer's view pager and
 * wires it to that pager. When the host activity's drawer is a WonderlandDrawer, onCreateView
 * installs a TwoLevelNavMenuListController, makes the card intercept touches while another page is
 * selected, and returns the pager to page 0 on touch or accessibility focus; otherwise it returns
 * no view. The back bar background follows the current skin through a listener added in
 * onCreateView and removed in onDestroyView.
 */
package com.amazon.mShop.wonderland;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.TwoLevelNavMenuListController;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.LocalizationUtil;
import com.amazon.platform.service.ShopKitProvider;

/**
 * MainMenuFragment for Wonderland to present GNO drawer as a swipe left view
 */
public class MainMenuFragment extends Fragment {
    public final static String TAG = MainMenuFragment.class.getSimpleName();

    /**
     * the back bar at the top of the new drawer
     */
    private View mNewDrawerBackBarView;

    public static MainMenuFragment newInstance() {
        MainMenuFragment mainMenuFragment = new MainMenuFragment();
        return mainMenuFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TouchInterceptingFrameLayout menuFrameLayout = (TouchInterceptingFrameLayout) inflater.inflate(
                R.layout.wnd_exp_nav_menu_card, container, false);
        AmazonActivity amazonActivity = (AmazonActivity)getActivity();
        if (amazonActivity.getGNODrawer() instanceof WonderlandDrawer) {
            WonderlandDrawer gnoDrawer = (WonderlandDrawer) amazonActivity.getGNODrawer();
            // Set up the ViewPager for Swipe behavior to disable swipe to close the drawer if not on the MainMenuFragment
            final WonderlandViewPager wonderlandViewPager = gnoDrawer.getWonderlandViewPager();

            // attach a TwoLevelNavMenuListController so we can tap into/override the default behavior
            gnoDrawer.setNavMenuListController(new TwoLevelNavMenuListController(amazonActivity, menuFrameLayout, gnoDrawer));

            // Halt any touch events from scrolling if not on the MainMenuFragment
            wonderlandViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    boolean isFirstPage = position == 0;
                    // On page 0 the card lets touches reach its children; on any other page
                    // onInterceptTouchEvent claims them, so they go to the card's own touch
                    // listener below.
                    menuFrameLayout.setShouldInterceptTouch(!isFirstPage);
                    menuFrameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
            });

            menuFrameLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event, so touching the card while another page
                    // shows brings back the menu page instead of activating a menu item.
                    wonderlandViewPager.setCurrentItem(0);
                    return true;
                }
            });

            menuFrameLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
               @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, android.view.View child, android.view.accessibility.AccessibilityEvent event) {
                   // Accessibility focus moving into the card also returns the pager to the menu
                   // page, and the event is still passed on to the default handling.
                   if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        wonderlandViewPager.setCurrentItem(0);
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            });

            mNewDrawerBackBarView = menuFrameLayout.findViewById(R.id.wnd_gno_new_drawer_item_header_bar);
            applySkinResources();
            // Registered after the first applySkinResources call so later skin changes update the
            // back bar too.
            ShopKitProvider.getService(SkinConfigService.class).addSkinConfigListener(mSkinConfigListener);
            // Add a horizontal flip when the layout is rtl
            if(LocalizationUtil.isRtl(getActivity())){
                // A 180 degree rotation around the Y axis mirrors the whole card for right-to-left
                // layouts.
                menuFrameLayout.setRotationY(180);
            }
        } else {
            // No view is created and no skin listener is registered when the drawer is not a
            // WonderlandDrawer.
            return null;
        }

        return menuFrameLayout;
    }

    private SkinConfigListener mSkinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig newSkinConfig) {
            applySkinResources();
        }
    };

    /**
     * Apply skin colors/resources.
     */
    private void applySkinResources() {
        // Change Background of back bar
        if (mNewDrawerBackBarView != null) {
            // The null check skips this when onCreateView took the no-drawer path or the header
            // bar id is absent from the layout.
            int headerBackground = ShopKitProvider.getService(SkinConfigService.class).getSkinConfig().getWonderlandSubmenuHeaderResId();
            mNewDrawerBackBarView.setBackgroundResource(headerBackground);
            mNewDrawerBackBarView.invalidate();
        }
    }

    @Override
    public void onDestroyView() {
        ShopKitProvider.getService(SkinConfigService.class).removeSkinConfigListener(mSkinConfigListener);
        super.onDestroyView();
    }
}
