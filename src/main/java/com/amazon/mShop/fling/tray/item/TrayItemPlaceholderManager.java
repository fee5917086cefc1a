package com.amazon.mShop.fling.tray.item;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.mShop.fling.FlingData;
import com.amazon.mShop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.mShop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.mShop.fling.tray.TrayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the placeholder items of the tray: while an item is being flung, a placeholder biscuit stands at the head of
 * the tray where it will land. When the fling arrives the placeholder becomes the item; when it is reset or
 * cancelled the placeholder goes away.
 */
public class TrayItemPlaceholderManager {

    private Context mContext;
    private TrayManager mTrayManager;
    private final TrayItemFactory mTrayItemFactory;
    private final Map<FlingData, TrayItem> mPlaceholders = new HashMap<FlingData, TrayItem>();
    private final List<TrayItem> mPlaceholderTrayItems = new ArrayList<TrayItem>();
    private Drawable mBiscuitizedFlingTarget;

    public TrayItemPlaceholderManager(Context context, TrayManager trayManager) {
        mContext = context;
        mTrayManager = trayManager;
        mTrayItemFactory = new TrayItemFactory(context);
    }

    /** The placeholder items, in the order the tray shows them. */
    public List<TrayItem> getItems() {
        return mPlaceholderTrayItems;
    }

    /** The biscuit that placeholders show. */
    public Drawable getBiscuitizedFlingTarget() {
        if (mBiscuitizedFlingTarget == null) {
            mBiscuitizedFlingTarget = new TrayItemPlaceholder().getBiscuitizedFlingTarget(mContext);
        }
        return mBiscuitizedFlingTarget;
    }

    private static String getKey(FlingData data) {
        return data.getProductInfo() == null ? null : data.getProductInfo().getAsin();
    }

    /** One placeholder per product: a second fling of the same product gets none. */
    private boolean placeholderExistsFor(FlingData data) {
        final String key = getKey(data);
        for (FlingData flingData : mPlaceholders.keySet()) {
            final String existing = getKey(flingData);
            if (existing != null && existing.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private TrayItem createPlaceholder(FlingData data) {
        final TrayItem item = mTrayItemFactory.createTrayItem(getBiscuitizedFlingTarget());
        item.setAlpha(1f);
        item.setHeightClipFraction(1f);
        item.setTranslationY(0);
        mPlaceholders.put(data, item);
        return item;
    }

    public void addPlaceholder(FlingData data) {
        if (!placeholderExistsFor(data)) {
            mPlaceholderTrayItems.add(0, createPlaceholder(data));
            mTrayManager.refresh();
        }
    }

    /**
     * Adds the placeholder growing into the tray once the biscuit has been picked up (after the given delay).
     */
    public void addPlaceholderAnimated(FlingData data, long startDelay) {
        if (!placeholderExistsFor(data)) {
            final TrayItem item = createPlaceholder(data);
            item.setHeightClipFraction(0f);
            mPlaceholderTrayItems.add(0, item);
            final ValueAnimator grow = mTrayManager.getTrayItemAnimators().getGrowAnimator(item, 200);
            grow.setStartDelay(Math.max(startDelay, 0));
            grow.start();
            track(grow);
            mTrayManager.refresh();
        }
    }

    public void removeAllPlaceholders() {
        mPlaceholderTrayItems.removeAll(mPlaceholders.values());
        mPlaceholders.clear();
        mTrayManager.refresh();
    }

    public void removePlaceholder(FlingData flingData) {
        final TrayItem item = mPlaceholders.remove(flingData);
        if (item != null) {
            mPlaceholderTrayItems.remove(item);
            mTrayManager.refresh();
        }
    }

    public void cancelPlaceholder(FlingData flingData) {
        removePlaceholder(flingData);
    }

    /**
     * The fling was reset: the placeholder slides out and shrinks away while the biscuit goes back.
     */
    public void removePlaceholderAnimated(FlingData flingData, long duration, ResetAnimatorSetBuilder builder) {
        final TrayItem item = mPlaceholders.remove(flingData);
        if (item == null) {
            return;
        }
        final int distance = mTrayManager.getTrayListView().getTrayItemVisualHeight();
        final AnimatorSet slideOutShrink = new AnimatorSet();
        slideOutShrink.playSequentially(
                mTrayManager.getTrayItemAnimators().getSlideOutFromBottomAnimator(item, duration / 2, distance),
                mTrayManager.getTrayItemAnimators().getShrinkAnimator(item, duration / 2));
        slideOutShrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPlaceholderTrayItems.remove(item);
                if (mTrayManager != null) {
                    mTrayManager.refresh();
                }
            }
        });
        builder.addOnResetAnimator(slideOutShrink);
    }

    /**
     * The flung biscuit is on its way to the placeholder: the placeholder is knocked down out of the biscuit's way as
     * it arrives.
     */
    public void beginTransitionToRegularItem(FlingData flingData, Rect itemRect, long duration,
                                             float duplicateItemStartScale, FlingAnimatorSetBuilder builder) {
        final TrayItem item = mPlaceholders.get(flingData);
        if (item != null) {
            final int distance = itemRect != null ? itemRect.height() : 0;
            builder.addDuringFlingAnimator(
                    mTrayManager.getTrayItemAnimators().getSlideOutFromBottomAnimator(item, duration, distance));
        }
    }

    /**
     * The flung biscuit has arrived: its placeholder becomes the regular item of the product, which is returned
     * (null if there was no placeholder for it).
     */
    public TrayItem finalizeTransitionToRegularItem(FlingData flingData) {
        if (flingData == null) {
            return null;
        }
        final TrayItem item = mPlaceholders.remove(flingData);
        if (item != null) {
            item.setProductInfo(flingData.getProductInfo());
            item.setDrawable(flingData.getDrawableNoShadow());
            item.setDrawableWithShadow(flingData.getDrawable());
            item.setAlpha(1f);
            item.setHeightClipFraction(1f);
            item.setTranslationY(0);
            mPlaceholderTrayItems.remove(item);
            mTrayManager.refresh();
        }
        return item;
    }

    public void destroy() {
        mTrayItemFactory.destroy();
        mPlaceholders.clear();
        mPlaceholderTrayItems.clear();
        mTrayManager = null;
        mContext = null;
    }

    private void track(Animator animator) {
        final AnimatorTracker tracker = mTrayManager.getAnimatorTracker();
        if (tracker != null) {
            tracker.add(animator);
        }
    }
}
