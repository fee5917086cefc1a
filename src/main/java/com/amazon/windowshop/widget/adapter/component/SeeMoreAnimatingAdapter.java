/*
 * Wraps a height-animatable adapter, keeping the first mItemsAboveFold items shown and hiding the
 * rest behind a trailing "see more" row; tapping that row reveals the rest. It also implements
 * AnimatableHeightAdapter, so another wrapper can animate it; while hidden it reports the
 * above-fold items plus the see-more row as its animatable items. The animator's delegate covers
 * wrapped positions from mItemsAboveFold + 1 on, while setSeeMoreItemVisibile sets the item at
 * mItemsAboveFold to 1.0 directly. Whether the items are hidden is worked out from the animator's
 * position and the item count.
 */
package com.amazon.windowshop.widget.adapter.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.amazon.windowshop.animation.IntervalAnimator;
import com.amazon.windowshop.widget.adapter.AnimatableHeightAdapter;
import com.amazon.windowshop.widget.adapter.BaseWrappingAdapter;
import com.amazon.windowshop.widget.viewgroup.ClippingFrameLayout;

public abstract class SeeMoreAnimatingAdapter extends BaseWrappingAdapter implements
        AnimatableHeightAdapter {

    private final class ItemIntervalAnimatorDelegate implements
            IntervalAnimator.IntervalAnimatorDelegate {

        @Override
        public int getIntervalCount() {
            // With 10 wrapped items and a fold of 4, positions 5 to 9 animate, giving 10 - 4 - 1 =
            // 5 intervals.
            return mAnimatableAdapter.getAnimatableItemCount() - mItemsAboveFold - 1;
        }

        @Override
        public float getIntervalShare(final int index) {
            // Each item will be animated at the same rate.
            return 1f / getIntervalCount();
        }

        @Override
        public float getIntervalValue(final int index) {
            // Interval 0 with a fold of 4 is wrapped position 5.
            final int position = mItemsAboveFold + index + 1;
            return mAnimatableAdapter.getHeightClipFraction(position);
        }

        @Override
        public void updateIntervalValue(final int index, final float value) {
            final int position = mItemsAboveFold + index + 1;
            mAnimatableAdapter.setHeightClipFraction(position, value);
        }
    }

    private final Context mContext;
    private final AnimatableHeightAdapter mAnimatableAdapter;

    protected final IntervalAnimator mAnimator;
    private final ItemIntervalAnimatorDelegate mAnimatorDelegate;

    private int mItemsAboveFold = 4;
    /**
     * The see-more row is appended as the last row while this is above zero.
     */
    private float mSeeMoreItemHeightClipFraction = 1.0f;

    public Object mSeeMoreData;

    /**
     * A base adapter which animates a list of items that appear by animating the height of each
     * individual item. A "See More" view at the bottom is displayed while the items below the
     * fold are hidden. Once that item is tapped, all remaining items are animated on.
     *
     * @param context The context to get resources and create views from.
     * @param animatableAdapter An adapter which supports animating it's item heights, will
     *            animatate the heights of all items when animating.
     */
    public SeeMoreAnimatingAdapter(final Context context,
            final AnimatableHeightAdapter animatableAdapter) {
        super(animatableAdapter);

        mContext = context;
        mAnimatableAdapter = animatableAdapter;

        mAnimatorDelegate = new ItemIntervalAnimatorDelegate();
        // 175 ms is the default duration; setAppearDuration replaces it.
        mAnimator = new IntervalAnimator(mAnimatorDelegate, 175L);
        mAnimator.setInterpolator(new DecelerateInterpolator());

        // Must follow the animator's creation, because isHidden reads the animator's position.
        refreshClipHeightFractions();
    }

    public final void setAppearDuration(final long duration) {
        mAnimator.setDuration(duration);
    }

    public final void setItemsAboveFold(final int itemsAboveFold) {
        mItemsAboveFold = itemsAboveFold;
        // Changing the fold snaps every fraction again to match the new split.
        refreshClipHeightFractions();
    }

    public final boolean isHidden() {
        // Hidden requires at least two items past the fold: with a fold of 4, five items give 5 >
        // 5, which is false, so no see-more row is used.
        return mAnimator.isAtStart()
                && mAnimatableAdapter.getAnimatableItemCount() > mItemsAboveFold + 1;
    }

    public final void show() {
        mAnimatableAdapter.cancelAnimation();
        // Removes the see-more row and shows the item at the fold at once, because the animator's
        // intervals start one position after it.
        setSeeMoreItemVisibile(false);
        // Jumps straight to fully shown; animateShow below reaches the same end through the
        // animator.
        mAnimator.end();
    }

    public final void animateShow() {
        mAnimatableAdapter.cancelAnimation();
        setSeeMoreItemVisibile(false);
        mAnimator.animateEnd();
    }

    // Wrapping Adapter Methods
    @Override
    public int getCount() {
        // Five visible wrapped rows plus a see-more row give 6.
        return mAnimatableAdapter.getCount() + (mSeeMoreItemHeightClipFraction > 0.0f ? 1 : 0);
    }

    @Override
    public Object getItem(final int position) {
        // The extra row is appended at the end, so earlier positions pass through without an
        // offset.
        return isSeeMoreItem(position) ? mSeeMoreData : mAnimatableAdapter.getItem(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View result;

        if (isSeeMoreItem(position)) {

            ClippingFrameLayout view = (ClippingFrameLayout) convertView;
            if (view == null) {
                View toAdd = createSeeMoreView(parent);
                view = new ClippingFrameLayout(mContext);
                view.addView(toAdd);
            }

            updateSeeMoreView(view.getChildAt(0), mSeeMoreData);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    animateShow();
                }
            });

            view.setHeightClipFraction(mSeeMoreItemHeightClipFraction);
            view.requestLayout();

            result = view;
        } else {
            result = mAnimatableAdapter.getView(position, convertView, parent);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getUnderlyingAdapterPosition(final int position) {
        return isSeeMoreItem(position) ? -1 : position;
    }

    private boolean isSeeMoreItem(final int position) {
        // Compares against getCount, so the see-more row is always the last row while its fraction
        // is positive.
        return (mSeeMoreItemHeightClipFraction > 0.0f) && (position == getCount() - 1);
    }

    // AnimatableHeightAdapter overrides:
    @Override
    public final int getAnimatableItemCount() {
        // While hidden, with a fold of 4 and 10 items this reports min(4, 10) + 1 = 5, and index 4
        // is the see-more row rather than wrapped item 4.
        return isHidden() ? Math.min(mItemsAboveFold, mAnimatableAdapter.getAnimatableItemCount())
                + 1 : mAnimatableAdapter.getAnimatableItemCount();
    }

    @Override
    public final float getHeightClipFraction(final int position) {
        // The last animatable index means the see-more row only while hidden; otherwise indexes go
        // straight to the wrapped adapter.
        return isHidden() && position == getAnimatableItemCount() - 1 ? mSeeMoreItemHeightClipFraction
                : mAnimatableAdapter.getHeightClipFraction(position);
    }

    @Override
    public final void setHeightClipFraction(final int position, final float value) {
        if (isHidden() && position == getAnimatableItemCount() - 1) {
            mSeeMoreItemHeightClipFraction = value;
            // getCount depends on this fraction, so the list is told to refresh.
            notifyDataSetChanged();
        } else {
            mAnimatableAdapter.setHeightClipFraction(position, value);
        }
    }

    @Override
    public final void cancelAnimation() {
        // Cancels this adapter's own animator first, then whatever the wrapped adapter runs.
        mAnimator.cancel();
        mAnimatableAdapter.cancelAnimation();
    }

    private void setSeeMoreItemVisibile(final boolean visible) {
        mSeeMoreItemHeightClipFraction = 0.f;
        // Guards against a wrapped adapter that has no item at the fold index.
        if (mAnimatableAdapter.getAnimatableItemCount() > mItemsAboveFold) {
            mAnimatableAdapter.setHeightClipFraction(mItemsAboveFold, 1.0f);
        }
    }

    private void refreshClipHeightFractions() {
        // While hidden the see-more row shows and items from the fold on are clipped to 0; with a
        // fold of 4 and 10 items, items 0 to 3 get 1.0 and items 4 to 9 get 0.0. Otherwise the
        // see-more row is removed and all items show.
        mSeeMoreItemHeightClipFraction = (isHidden() ? 1.0f : 0.0f);
        float fraction = (isHidden() ? 0.0f : 1.0f);
        for (int i = 0; i < mAnimatableAdapter.getAnimatableItemCount(); i++) {
            mAnimatableAdapter.setHeightClipFraction(i, i < mItemsAboveFold ? 1.0f : fraction);
        }
    }

    protected abstract View createSeeMoreView(ViewGroup parent);

    protected abstract void updateSeeMoreView(View view, Object seeMoreData);
}
