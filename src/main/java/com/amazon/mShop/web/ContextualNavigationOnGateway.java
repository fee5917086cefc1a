/*
 * Collapses and restores a home bar above a web view as the view scrolls, by animating layout
 * heights. When scrollY passes a threshold equal to the action bar height while increasing, the
 * home bar animates to zero height and the scrolled view grows by the threshold; when it drops
 * below the threshold while decreasing, both animate back. After each toggle a lock blocks further
 * toggles until scrollY returns to 0 or passes 1.4 times the threshold. In a gateway context the
 * mini nav bar is shown after a collapse and hidden on a restore. The home bar, action bar and web
 * view setters must all be called before scroll events have any effect.
 */
package com.amazon.mShop.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.home.web.MShopWebHomeBar;
import com.amazon.mShop.ui.OnScrollChangeListenerCompat;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class ContextualNavigationOnGateway implements OnScrollChangeListenerCompat {

    private int mThreshold;
    private boolean mWebHomeBarCollapsed;
    private boolean mScrolledDownAndMetThreshold;
    private View mActionBar;
    private MShopWebView mShopWebView;
    private int mWebViewHeight;
    private int mWebHomeBarHeight;
    private FragmentActivity activity;
    private double mScrollUpperLimitToReleaseLock;
    private boolean mScrollLocked;
    private MShopWebHomeBar mShopWebHomeBar;
    private boolean mShowMiniNavBar;
    private boolean mScrollUp;

    public void setmActionBar(View ab){
        this.mActionBar = ab;
    }

    public void setmShopWebHomeBar(MShopWebHomeBar hb){
        this.mShopWebHomeBar = hb;
    }

    public void setActivity(FragmentActivity fa){
        this.activity = fa;
    }

    public void setmShopWebView(MShopWebView wv){
        this.mShopWebView = wv;
    }

    public static boolean isAutoHideEnabled() {
        return "A21TJRUUN4KGV".equals(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId());
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
         // Until all three views are set, scroll events are ignored.
         if(mShopWebHomeBar == null || mActionBar == null || mShopWebView==null) {
            return;
        }

        // Keeps the largest home bar height seen, so the restore target stays the expanded height
        // even after the bar has animated to 0.
        mWebHomeBarHeight = Math.max(mShopWebHomeBar.getHeight(),mWebHomeBarHeight);
        mWebViewHeight = mShopWebView.getHeight();
        mThreshold = mActionBar.getHeight();
        // For example, an action bar 56 px high gives a threshold of 56 and a release limit of
        // round(78.4) = 78.
        mScrollUpperLimitToReleaseLock = Math.round(1.4 * mThreshold);

        // True when scrollY grows, that is, when the content moves toward its end.
        mScrollUp = scrollY > oldScrollY;

        if(scrollY == 0 || scrollY > mScrollUpperLimitToReleaseLock){
            mScrollLocked = false;
        }

        if(!mScrollLocked) {
            if (scrollY > mThreshold && mScrollUp &&
                    !mWebHomeBarCollapsed) {
                mScrolledDownAndMetThreshold = false;
                ValueAnimator webHomeHolderAnimator = ValueAnimator.ofInt(mShopWebHomeBar.getHeight(),0);
                ValueAnimator webViewAnimator = ValueAnimator.ofInt(mWebViewHeight, mWebViewHeight+mThreshold);
                expandOrCollapseView(v,webViewAnimator,250);
                expandOrCollapseView(mShopWebHomeBar,webHomeHolderAnimator,250);
                mWebHomeBarCollapsed = true;
                webHomeHolderAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The mini nav bar is shown only if no restore started while the collapse
                        // was animating.
                        if(!mScrolledDownAndMetThreshold) {
                            if (WebUtils.isGatewayContext(activity)) {
                                ActionBarHelper.showMiniNavBar((AmazonActivity) activity);
                            }
                            mShowMiniNavBar = true;
                        }
                    }
                });
                mScrollLocked = true;
            } else if (scrollY < mThreshold && !mScrollUp && mWebHomeBarCollapsed) {
                ValueAnimator webHomeHolderAnimator = ValueAnimator.ofInt(mShopWebHomeBar.getHeight(),mWebHomeBarHeight);
                ValueAnimator webViewAnimator = ValueAnimator.ofInt(mWebViewHeight, mWebViewHeight-mThreshold);
                expandOrCollapseView(v,webViewAnimator,250);
                // Records that a restore began, which cancels a pending mini nav bar show from a
                // collapse still in progress.
                mScrolledDownAndMetThreshold = true;
                if (WebUtils.isGatewayContext(activity)) {
                    ActionBarHelper.hideMiniNavBar((AmazonActivity) activity);
                }
                expandOrCollapseView(mShopWebHomeBar, webHomeHolderAnimator,250);
                webHomeHolderAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The collapsed flag clears only when the restore ends, so a new collapse
                        // cannot start in the middle of a restore.
                        mWebHomeBarCollapsed = false;
                        mShowMiniNavBar = false;
                    }
                });
                mScrollLocked = true;
            }
        }
    }

    public boolean getShowMiniNavBar() {
        return mShowMiniNavBar;
    }

    private void expandOrCollapseView(final View view, ValueAnimator valueAnimator, int duration){
        addUpdateListener(view, valueAnimator);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();

    }

    private void addUpdateListener(final View view, ValueAnimator valueAnimator){
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated integer into the view's layout height and
                // requests a new layout to apply it.
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
    }
}
