package com.amazon.windowshop.fling.tray.item;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingData;
import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.windowshop.fling.animators.TrayItemAnimators;
import com.amazon.windowshop.fling.tray.TrayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks placeholder tray items per FlingData. mPlaceholders links each fling to its item, and
 * mPlaceholderTrayItems is the list the tray shows. An item can be in the map but not yet in the
 * list while a scroll slide-in waits. It can also be in the list after leaving the map while its
 * removal animation runs.
 */
public class TrayItemPlaceholderManager
{
    private Context mContext;
    private TrayManager mTrayManager;
    private AnimatorTracker mEndOnPauseAnimators;
    private TrayItemFactory mTrayItemFactory;
    private TrayItemAnimators mTrayItemAnimators;
    /**
     * Keyed by the FlingData object itself, so lookups use FlingData equality, while duplicate
     * checks compare ASIN keys instead.
     */
    private Map<FlingData, TrayItem> mPlaceholders = new HashMap<FlingData, TrayItem>();
    /**
     * Holding an entry here is the condition a delayed grow callback checks before it starts the
     * slide-in. Removing the entry keeps that slide-in from starting.
     */
    private Map<FlingData, Animator> mSlideInAnimators = new HashMap<FlingData, Animator>();
    private List<TrayItem> mPlaceholderTrayItems;

    private Drawable mBiscuitizedFlingTarget;
    private long mBiscuitStartDuration;
    
    // Synchronization variables for removing tray item placeholders
    private boolean mFlingCanceled = false;

    /**
     * Constructor.
     * @param context the context.
     * @param trayManager the <code>TrayManager</code>.
     */
    public TrayItemPlaceholderManager(Context context, TrayManager trayManager){
        mContext = context;
        mTrayManager = trayManager;
        mEndOnPauseAnimators = mTrayManager.getAnimatorTracker();
        mTrayItemFactory = new TrayItemFactory(context);
        mTrayItemAnimators = mTrayManager.getTrayItemAnimators();
        mPlaceholderTrayItems = new ArrayList<TrayItem>();
        
        mBiscuitStartDuration = context.getResources().getInteger(R.integer.fling_biscuit_start_duration_ms);
    }

    public void destroy() {
        mContext = null;
        mTrayManager = null;
        mEndOnPauseAnimators = null;
        mTrayItemFactory.destroy();
        mTrayItemFactory = null;
        mTrayItemAnimators = null;
        mPlaceholderTrayItems = null;
    }

    /**
     * A FlingData with no product info gives a null key, and a null key never matches an existing
     * placeholder.
     */
    public String getKey(FlingData data) {
        return (data.getProductInfo() == null) ? null : data.getProductInfo().getAsin();
    }

    /**
     * This is used for restoring placeholder items. It's not animated.
     * @param data The <code>FlingData</code> for which to add the placeholder.
     */
    public void addPlaceholder(FlingData data) {
        // Duplicates are detected by ASIN, so a second fling of the same product adds nothing.
        if(!placeholderExistsForKey(getKey(data))) {
            mFlingCanceled = false;
            TrayItem item = createPlaceholderItem(data);
            mPlaceholderTrayItems.add(item);
            // The item goes straight into the visible list with no clip or offset, unlike the
            // animated paths.
            mTrayManager.refresh();
        }
    }

    /**
     * This is only for animating in a new placeholder. For restoring placeholders, use addPlaceholder()
     * @param data The <code>FlingData</code> for which to add the placeholder.
     * @param finishedAnimationDelay amount of time to wait before animated in the placeholder.
     */
    public void addPlaceholderAnimated(FlingData data, long finishedAnimationDelay) {
        if(!placeholderExistsForKey(getKey(data))) {
            mFlingCanceled = false;
            TrayItem item = createPlaceholderItem(data);
            
            // At the start of the tray the item grows in place and then slides up. Otherwise it is
            // appended after a delay, slides up and the tray scrolls back to position 0.
            if(mTrayManager.getTrayListView().isScrolledToStart()) {
                // For example, a delay of 500 and a biscuit start of 300 give 500 + 300 - 400 + 15
                // = 415 ms. When delay plus biscuit start is below 385 the result is negative and
                // is clamped to 0 below.
                long startDelayDuration = finishedAnimationDelay + mBiscuitStartDuration - 400 + 15;
                long slideInDuration = 200;
                long growDuration = 200;
                animateGrowSlideIn(data, item, Math.max(startDelayDuration, 0), slideInDuration, growDuration);
            } else {
                animateScrollSlideIn(data, item, finishedAnimationDelay);
            }
        }
    }

    /**
     * Registers the item in mPlaceholders only; callers decide when it joins the visible list. One
     * drawable is created on first use and shared by every placeholder.
     */
    private TrayItem createPlaceholderItem(FlingData data) {
        if(mBiscuitizedFlingTarget == null) {
            TrayItemPlaceholder placeholder = new TrayItemPlaceholder(mContext);
            mBiscuitizedFlingTarget = placeholder.getBiscuitizedFlingTarget(mContext);
        }
        TrayItem item = mTrayItemFactory.createTrayItem(mBiscuitizedFlingTarget);
        mPlaceholders.put(data, item);
        return item;
    }

    public boolean hasPlaceholderAssigned(FlingData data) {
        return mPlaceholders.containsKey(data);
    }

    /**
     * Prepares the <code>FlingAnimatorSetBuilder</code> for the "knock-out" animations which
     * makes room for the newly dropped tray item in the tray.
     * @param data The <code>FlingData</code> containing the <code>TrayItem</code>
     * @param flingAnimatorSetBuilder The <code>FlingAnimatorSetBuilder</code> that's preparing the animations.
     * @param duration The duration of the animations.
     * @param delta The amount that the placeholder moves relative.
     */
    public void beginTransitionToRegularItem(FlingData data, Rect touchBounds,
            long duration, float delta, FlingAnimatorSetBuilder flingAnimatorSetBuilder) {
        if(hasPlaceholderAssigned(data)) {
            TrayItem placeHolderItem = mPlaceholders.get(data);
            
            // Cancel any scheduled slide-in, so we don't end up adding this FlingData to the tray
            // after it's already been changed to a regular tray item
            Animator slideIn = mSlideInAnimators.remove(data);

            // If the placeholder isn't in the tray yet (it's in the scroll animation state), 
            // then we need to make sure it's in the correct position without animating.
            int trayItemHeight = mTrayManager.getTrayListView().getTrayItemWidth();
            // Both slide-in paths set this offset of one item width before sliding. Equality means
            // the item has not started to move, so it is hidden and reset instead of knocked out.
            if(placeHolderItem.getTranslationY() == trayItemHeight) {
                slideIn.cancel();
                placeHolderItem.setAlpha(0);
                placeHolderItem.setTranslationY(0);
            } else {
                animateKnockOut(placeHolderItem, flingAnimatorSetBuilder, duration, delta);
            }
        }
    }

    /**
     * Finalizes the transition to a regular tray item (from tray item placeholder) and 
     * removes the placeholder.
     * 
     * @param flingData The <code>FlingData</code> for which to finalize its tray item placeholder
     *                  and transition to regular tray item.                  
     * @return The <code>TrayItem</code> that was transitioned to and removed from the
     *         placeholder list, or <code>null</code> if an equivalent tray item placeholder
     *         could not be found.
     */
    public TrayItem finalizeTransitionToRegularItem(FlingData flingData) {
        TrayItem item = null;
        
        if(flingData != null)
        {
            TrayItem placeholderToTransition = mPlaceholders.remove(flingData);
            if(placeholderToTransition != null)
            {
                item = placeholderToTransition;
                // The placeholder view is reused as the regular item. Alpha, clip and offset are
                // reset because slide-in or knock-out may have left them part-way.
                item.setProductInfo(flingData.getProductInfo());
                item.setDrawable(flingData.getDrawableNoShadow());
                item.setDrawableWithShadow(flingData.getDrawable());
                item.setAlpha(1);
                item.setHeightClipFraction(1);
                item.setTranslationY(0);
                
                // Leaves the placeholder list; from here the returned item belongs to the caller.
                mPlaceholderTrayItems.remove(item);
                mTrayManager.refresh();
            }
        }
        return item;
    }

    /**
     * Cancels the placeholder.
     * @param flingData The <code>FlingData</code> to which the placeholder is associated.
     */
    public void cancelPlaceholder(FlingData flingData) {
        // Set before removal. It also stops the pending scroll slide-in of any other placeholder
        // until a later add clears the flag.
        mFlingCanceled = true;
        removePlaceholder(flingData);
    }

    /**
     * Removes all placeholders.
     */
    public void removeAllPlaceholders() {
        // Only items still in the map are taken out of the list. Items already in an animated
        // removal stay until their set ends.
        for(TrayItem placeholderItem: mPlaceholders.values()) {
            mPlaceholderTrayItems.remove(placeholderItem);
        }
        mTrayManager.refresh();
        mSlideInAnimators.clear();
        mPlaceholders.clear();
    }

    /**
     * Removes the placeholder from the tray and from matching <code>FlingData</code>
     * from the internal lookup table.
     * @param flingData The <code>FlingData</code> to which the placeholder is associated.
     */
    public void removePlaceholder(FlingData flingData) {
        if(mPlaceholders.containsKey(flingData)) {
            // Dropping the slide-in entry keeps a grow listener from starting this slide-in later.
            mSlideInAnimators.remove(flingData);
            TrayItem placeholderToRemove = mPlaceholders.remove(flingData);
            mPlaceholderTrayItems.remove(placeholderToRemove);
            mTrayManager.refresh();
        }
    }

    // Animates the removal of the placeholder associated with the given FlingData
    public void removePlaceholderAnimated(FlingData flingData,
            long duration, ResetAnimatorSetBuilder animatorBuilder) {
        // The map entry goes now, but the item stays in the list until the slide-out and shrink
        // set ends. The set is only handed to the builder, not started here.
        if(mPlaceholders.containsKey(flingData)) {
            mSlideInAnimators.remove(flingData);
            TrayItem placeHolderToAnimate = mPlaceholders.remove(flingData);
            animateSlideOutShrinkRemovePlaceholder(placeHolderToAnimate, animatorBuilder, duration);
        }
    }

    /**
     * Linear scan comparing ASINs; existing placeholders with a null key never match.
     */
    private boolean placeholderExistsForKey(String key) {
        boolean placeholderExists = false;
        for(FlingData flingData: mPlaceholders.keySet()) {
            String existingKey = getKey(flingData);
            if(existingKey != null && existingKey.equals(key)) {
                placeholderExists = true;
                break;
            }
        }
        return placeholderExists;
    }

    /**
     * Returns the <code>TrayItem</code>s associated with the placeholders.
     * @return The <code>TrayItem</code>s.
     */
    public List<TrayItem> getItems(){
        // Returns the live list, so later adds and removals show through it.
        return mPlaceholderTrayItems;
    }

    private void animateGrowSlideIn(final FlingData flingData, final TrayItem placeholder, long startDelayDuration, long inDuration, long growDuration) {
        // Starts collapsed and pushed down one item width so the grow and slide-in reveal it.
        placeholder.setHeightClipFraction(0);
        placeholder.setTranslationY(mTrayManager.getTrayListView().getTrayItemWidth());
        
        //Slide in the tray item.
        final ValueAnimator slideIn = mTrayItemAnimators.getSlideInFromBottomAnimator(placeholder, inDuration);
        mSlideInAnimators.put(flingData, slideIn);

        final ValueAnimator grow = mTrayItemAnimators.getGrowAnimator(placeholder, growDuration);
        grow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting with no delay runs the check on a later message instead of inside the
                // grow end callback.
                mTrayManager.getTrayListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The slide-in starts only if the placeholder was not removed or
                        // transitioned meanwhile.
                        if(mSlideInAnimators.containsKey(flingData)) {
                            slideIn.start();
                            mEndOnPauseAnimators.add(slideIn);
                        }
                    }
                }, 0);
            }
        });
        grow.setStartDelay(startDelayDuration);
        grow.start();
        
        mEndOnPauseAnimators.add(grow);
        // Added to the visible list at once, collapsed, even while the grow waits out its start
        // delay.
        mPlaceholderTrayItems.add(placeholder);

        mTrayManager.refresh();
    }

    private void animateScrollSlideIn(final FlingData flingData, final TrayItem placeholder, long finishedAnimationDelayDuration) {
        final ValueAnimator slideIn = mTrayItemAnimators.getSlideInFromBottomAnimator(placeholder, 200);
        // The slide ends 275 + 200 = 475 ms after the runnable starts it.
        slideIn.setStartDelay(275);
        mSlideInAnimators.put(flingData, slideIn);

        mTrayManager.getTrayListView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read only when the runnable runs, after
                // finishedAnimationDelayDuration.
                if(!mFlingCanceled && mSlideInAnimators.containsKey(flingData))
                {
                    placeholder.setTranslationY(mTrayManager.getTrayListView().getTrayItemWidth());
                    mPlaceholderTrayItems.add(placeholder);
                    mTrayManager.refresh();
                    
                    slideIn.start();
                    mEndOnPauseAnimators.add(slideIn);
                    // Scroll the tray back to its first position
                    mTrayManager.getTrayListView().smoothScrollToPositionFromTop(0, 0, 125);
                }
            }
        }, finishedAnimationDelayDuration);
    }

    private void animateSlideOutShrinkRemovePlaceholder(final TrayItem item,
            ResetAnimatorSetBuilder animationSet, long duration) {
        // Each half gets duration / 2, e.g. 400 gives 200 ms slide-out then 200 ms shrink. An odd
        // duration loses 1 ms to integer division.
        ValueAnimator slideOutAnimator = mTrayItemAnimators.getSlideOutFromBottomAnimator(
                item, duration / 2, null);
        ValueAnimator shrinkAnimator = mTrayItemAnimators.getShrinkAnimator(item, duration / 2);
        AnimatorSet slideOutShrinkSet = new AnimatorSet();
        slideOutShrinkSet.playSequentially(slideOutAnimator, shrinkAnimator);
        animationSet.addOnResetAnimator(slideOutShrinkSet);

        slideOutShrinkSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The item leaves the visible list only when the whole set ends.
                mPlaceholderTrayItems.remove(item);
                mTrayManager.refresh();
            }
        });
    }
    
    private void animateKnockOut(final TrayItem placeHolder, FlingAnimatorSetBuilder animBuilder, long duration, float delta) {
        // The slide moves by delta over the full duration, alongside the other fling animations.
        ValueAnimator slideAnimator = mTrayItemAnimators.getSlideOutFromBottomAnimator(
                placeHolder, duration, delta);
        animBuilder.addDuringFlingAnimator(slideAnimator);
    }
}
