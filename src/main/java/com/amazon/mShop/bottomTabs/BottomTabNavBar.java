/*
 * Builds one tab view per BottomTabStack value inside a container and moves an indicator view
 * under whichever tab is selected. setupBottomNav inflates the tabs in enum order and stores them,
 * so it must run before selectTab or setNotificationBadgeVisibility, which read the container and
 * tab list. selectTab finds the tab's view by position, mirroring the position when the layout is
 * right-to-left, then waits for layout before animating the indicator's translationX to that tab's
 * centre.
 */
package com.amazon.mShop.bottomTabs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The CXI Bottom Tab Nav Bar.
 */
public class BottomTabNavBar extends LinearLayout {
    /**
     * Set by setupBottomNav; its children are appended in BottomTabStack ordinal order, one per
     * stack.
     */
    private LinearLayout mBottomTabContainer;
    /**
     * Same order as the container's children, so index i corresponds to the stack with ordinal i.
     */
    private List<BottomTab> mTabsList;
    private View mIndicator;

    public BottomTabNavBar(final Context context) {
        this(context, null);
    }

    public BottomTabNavBar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabNavBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set up all the bottom tabs.
     * @param onClickListener the {@link OnClickListener} to attach to bottom tabs.
     */
    public void setupBottomNav(final OnClickListener onClickListener) {
        mIndicator = findViewById(R.id.bottom_tabs_indicator);
        mBottomTabContainer = (LinearLayout) findViewById(R.id.bottom_tabs_container);
        // Clearing first means a repeated setupBottomNav call rebuilds the tabs instead of
        // appending a second set after the first.
        mBottomTabContainer.removeAllViews();
        List<BottomTab> tabList = new ArrayList<BottomTab>();

        for (BottomTabStack stack : BottomTabStack.values()) {
            tabList.add(prepareBottomTab(stack, onClickListener));
        }

        initializeTabs(tabList);
    }

    /**
     * Selects a tab and animates the indicator.
     *
     * @param stack the {@link BottomTabStack} representing the tab to select
     */
    public void selectTab(final BottomTabStack stack) {
        int bottomTabPosition = stack.ordinal();

        // Mirrors the position in right-to-left layouts; with four stacks, ordinal 1 becomes
        // position 4 - 1 - 1 = 2.
        if (isRTLEnabled()) {
            bottomTabPosition = BottomTabStack.values().length - 1 - bottomTabPosition;
        }

        final View tab = getTabView(bottomTabPosition);
        // The tab's x and width are only valid after layout, so the animation waits for the next
        // global layout pass and then removes its listener so it fires once per selection.
        tab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                animateIndicator(tab);
                tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Updates the icon state of every tab, passing true only for the tab whose stack matches
        // the selected one.
        for (int i = 0; i < BottomTabStack.values().length; i++) {
            BottomTab tabView = mTabsList.get(i);
            tabView.setIcon(stack == tabView.getTabValue());
        }
    }

    /**
     * Sets the visibility of the notification badge.
     *
     * @param visibility the visibility of the notification badge
     */
    public void setNotificationBadgeVisibility(final int visibility) {
        for (BottomTab tabView : mTabsList) {
            // Only tabs inflated as BottomTabMe carry a badge; all other tabs are skipped.
            if (tabView instanceof BottomTabMe) {
                ((BottomTabMe) tabView).setNotificationBadgeVisibility(visibility);
            }
        }
    }

    void initializeTabs(final List<BottomTab> tabsList) {
        mTabsList = tabsList;
    }

    void animateIndicator(final View tab) {
        boolean isRTL = isRTLEnabled();
        float targetPos = getIndicatorPosForTab(tab);
        // In right-to-left layouts the translation is negated, so the indicator moves the same
        // distance in the opposite direction.
        float finalPos = isRTL ? -targetPos : targetPos;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIndicator, "translationX", finalPos);
        // PathInterpolator needs API 21; older devices run the animator with its default
        // interpolator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
        }
        animator.start();
    }

    /**
     * Calculates target position as a translation value for the indicator.
     *
     * @param tab the target tab
     * @return target position as a translation value
     */
    private float getIndicatorPosForTab(final View tab) {
        // Centres the indicator on the tab: a tab at x 200 and width 100 with a 40 pixel indicator
        // gives 200 + 50 - 20 = 230.
        return tab.getX() + tab.getWidth() / 2f - getResources().getDimension(R.dimen.bottom_tab_indicator_width) / 2f;
    }

    /**
     * Inflates the tab for the given stack, adds it to the container and sets it up.
     * @return the prepared tab
     */
    private BottomTab prepareBottomTab(final BottomTabStack bottomTabStack, final OnClickListener onClickListener) {
        int count = BottomTabStack.values().length;
        // One-based, so the first stack is announced as tab 1 of count.
        int tabNum = bottomTabStack.ordinal() + 1;
        int layoutRes;
        String prefixContentDescriptionKey;

        switch (bottomTabStack) {
            case HAMBURGER:
                layoutRes = R.layout.appnav_bottom_tab;
                prefixContentDescriptionKey = "com.amazon.mShop.chrome:string/accessibility_bottomNav_menu";
                break;
            case HOME:
                layoutRes = R.layout.appnav_bottom_tab;
                prefixContentDescriptionKey = "com.amazon.mShop.chrome:string/accessibility_bottomNav_home";
                break;
            case CART:
                layoutRes = R.layout.appnav_bottom_tab_cart;
                prefixContentDescriptionKey = "com.amazon.mShop.chrome:string/accessibility_bottomNav_cart";
                break;
            case ME:
                layoutRes = R.layout.appnav_bottom_tab_me;
                prefixContentDescriptionKey = "com.amazon.mShop.chrome:string/accessibility_bottomNav_me";
                break;
            default:
                layoutRes = R.layout.appnav_bottom_tab;
                // A stack without a case gets the plain tab layout and no content description,
                // because the description block below is skipped on a null key.
                prefixContentDescriptionKey = null;
        }

        // Inflating with attachToRoot false gives the tab the container's layout params without
        // adding it yet; addView below adds it, keeping the children in enum order.
        BottomTab bottomTab = (BottomTab) LayoutInflater.from(getContext())
                .inflate(layoutRes, mBottomTabContainer, false);

        if (prefixContentDescriptionKey != null) {
            String prefixContentDescription = ResourcesUtils.getMarketplaceSpecificString(prefixContentDescriptionKey);
            String tabContentDescription = ResourcesUtils.getMarketplaceSpecificString(
                    "com.amazon.mShop.chrome:string/bottomtab_description", tabNum, count);
            bottomTab.setContentDescription(prefixContentDescription + " " + tabContentDescription);
        }
        mBottomTabContainer.addView(bottomTab);
        bottomTab.prepareBottomTab(bottomTabStack);
        bottomTab.setOnClickListener(onClickListener);

        return bottomTab;
    }

    private boolean isRTLEnabled() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    View getTabView(final int bottomTabPosition) {
        return mBottomTabContainer.getChildAt(bottomTabPosition);
    }
}
