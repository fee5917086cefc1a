/*
 * Keeps the page content view's bottom margin in step with the Fling tray so the tray does not
 * cover content, and relays drawer and navigation events to FlingManager. It listens to three
 * sources: drawer slide offsets, views pushed and popped on the activity, and tray visibility
 * changes. Every path writes the same RelativeLayout.LayoutParams object taken from the content
 * view at construction. The margin is mostly set to the tray height while the tray is shown and
 * expanded, and to zero otherwise. mDrawerSlideOffset keeps the latest drawer position so delayed
 * work can check it.
 */
package com.amazon.mShop.fling;

import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.R;
import com.amazon.mShop.fling.fling.FlingManager;
import com.amazon.mShop.fling.util.FlingUtil;
import com.amazon.mShop.gno.GNODrawer;

public class ContentViewHandler implements AmazonActivity.AmazonActivityViewObserver, FlingViewStatusListener, GNODrawer.GNODrawerListener {

    /**
     * Margin used while the tray is expanded; read once at construction, so later height changes
     * in FlingManager are not picked up.
     */
    private final int mTrayHeight;
    private final View mContentView;
    private FlingManager mFlingManager;
    /**
     * This is the same object the content view holds, so setMargins changes take effect on the
     * next layout pass; the cast throws ClassCastException if the params are of another type.
     */
    private RelativeLayout.LayoutParams mContentViewLayoutParams;
    /**
     * Latest drawer offset, where 0 means closed; read by the delayed margin recovery.
     */
    private float mDrawerSlideOffset;
    /**
     * Delay in milliseconds from the animation_default_duration resource, used before animated
     * tray toggles and doubled for the margin recovery.
     */
    private final int mPageTransitionDuration;

    public ContentViewHandler(View contentView, FlingManager flingManager, Resources resource) {
        mContentView = contentView;
        mFlingManager = flingManager;
        mTrayHeight = mFlingManager.getFlingHeight();
        mContentViewLayoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
        mPageTransitionDuration = resource.getInteger(R.integer.animation_default_duration);
    }

    @Override
    public void onDrawerWillOpen(GNODrawer drawer) {
    }

    @Override
    public void onDrawerOpened(GNODrawer drawer) {
    }

    @Override
    public void onDrawerClosed(GNODrawer drawer) {
    }

    @Override
    public void onDrawerSlide(GNODrawer drawer, float slideOffset) {
        // Stored before the hidden-page check so the recovery task sees the drawer state even on
        // pages where the tray is hidden.
        mDrawerSlideOffset = slideOffset;
        if(!mFlingManager.isHiddenInCurrentPage()) {
            // Only an exact zero counts as closed; any partial offset such as 0.01 takes the open
            // branch and removes the margin.
            if (slideOffset == 0f) {
                // drawer closed
                if (!mFlingManager.isCollapsed() && mFlingManager.isVisible()) {
                    // add padding to baseview
                    mContentViewLayoutParams.setMargins(0, 0, 0, mTrayHeight);
                    mContentView.requestLayout();
                }
                mFlingManager.enableNotification();
            } else {
                // Remove padding when drawer is open/opening
                if (mContentViewLayoutParams.bottomMargin != 0) {
                    // remove padding from baseview
                    mContentViewLayoutParams.setMargins(0, 0, 0, 0);
                    mContentView.requestLayout();
                    mFlingManager.disableNotification();
                }
            }
            // On pages where the tray is not hidden, FlingManager receives every offset from both
            // branches.
            mFlingManager.onSlide(slideOffset);
        }
    }

    @Override
    public void onViewPushed(View view) {
        // Force close Fling on De-supported views
        if (!FlingUtil.isFLingSupportOnView(view)) {
            // Requested as animated, so the tray slides off after the page transition delay unless
            // it is collapsed.
            toggleFlingViews(FlingManager.TraySlide.SLIDE_OFF, true);
        }
    }

    @Override
    public void onViewPopped(View oldTopView, View newTopView) {
        // Restore Fling on supported views
        if (FlingUtil.isFLingSupportOnView(newTopView)) {
            toggleFlingViews(FlingManager.TraySlide.SLIDE_ON, true);
        }
    }

    @Override
    public void onFlingViewChanged(boolean isVisible, boolean isCollapsed) {
        // Here the margin follows the tray state directly, without looking at the drawer offset.
        if(isVisible && !isCollapsed) {
            // WORKAROUND for some reason the content view layout margins are cleared after tray opens.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // On KitKat the margin is set only by the delayed recovery, which also rechecks
                // the tray and drawer state.
                recoverBottomMarginAfterDelay();
            } else {
                //add padding to baseview
                setContentViewBottomMargin(mTrayHeight);
            }
        } else {
            //remove padding from baseview
            setContentViewBottomMargin(0);
        }
    }

    public void toggleFlingViews(final FlingManager.TraySlide traySlide, final boolean isAnimated) {
        // Skips requests that would not change state: sliding off when already hidden, or on when
        // already shown; && binds tighter than ||, so this reads as two whole conditions.
        if (mFlingManager.isHiddenInCurrentPage() && traySlide == FlingManager.TraySlide.SLIDE_OFF ||
                !mFlingManager.isHiddenInCurrentPage() && traySlide == FlingManager.TraySlide.SLIDE_ON) {
            return;
        }
        // A collapsed tray drops the animation; for example, isAnimated true with a collapsed tray
        // gives false, and the toggle runs at once.
        final boolean withAnimation = isAnimated && !mFlingManager.isCollapsed() ? true : false;

        if (traySlide == FlingManager.TraySlide.SLIDE_OFF) {
            // remove bottom padding of base view
            mContentViewLayoutParams.setMargins(0, 0, 0, 0);
            mFlingManager.dismissAllNotifications();
        }
        // Execute Fling only after the page transition duration has passed
        if (withAnimation) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mFlingManager.toggleFlingViews(traySlide, withAnimation);
                        }
                    },
                    mPageTransitionDuration
            );
        } else {
            mFlingManager.toggleFlingViews(traySlide, withAnimation);
        }
    }

    /**
     * In View page:
     * drawer tray closed -> tray open, neither margins nor LayoutParams are updated.
     * Here is a workaround:
     * set margins after twice the page transition duration if tray open and drawer closed
     */
    public void recoverBottomMarginAfterDelay() {
        // The wait is twice the transition duration; for example, if the resource held 300 the
        // task would run after 600 ms.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked at run time because the tray or drawer may have changed during
                        // the delay; the margin is restored only if the tray is shown, visible and
                        // expanded and the drawer is fully closed.
                        if (!mFlingManager.isHiddenInCurrentPage() && mFlingManager.isVisible() && !mFlingManager.isCollapsed()
                                && mDrawerSlideOffset == 0) {
                            setContentViewBottomMargin(mTrayHeight);
                        }
                    }
                },
                mPageTransitionDuration * 2);

    }
    public int getContentViewBottomMargin() {
        return mContentViewLayoutParams.bottomMargin;
    }

    /**
     * setMargins writes all four sides, so left and top are reset to 0 as well.
     */
    public void setContentViewBottomMargin(int bottomMargin) {
        mContentViewLayoutParams.setMargins(0, 0, 0, bottomMargin);
        mContentView.requestLayout();
    }
}
