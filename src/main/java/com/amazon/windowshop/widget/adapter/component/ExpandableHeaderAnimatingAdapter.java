/*
 * Wraps an adapter whose item heights can be clipped and puts a header row in front of it; tapping
 * the header expands or collapses every wrapped item. An IntervalAnimator is given a delegate that
 * maps each animator interval to the wrapped item at the same index, reading and writing that
 * item's height-clip fraction, so the expanded state lives in the animator's position and in those
 * fractions. While mHeaderHeightClipFraction is above zero, row 0 is the header and every wrapped
 * row sits one position lower.
 */
package com.amazon.windowshop.widget.adapter.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.amazon.windowshop.animation.IntervalAnimator;
import com.amazon.windowshop.widget.adapter.AnimatableHeightAdapter;
import com.amazon.windowshop.widget.adapter.BaseWrappingAdapter;
import com.amazon.windowshop.widget.listener.PressedStateTouchListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableHeaderAnimatingAdapter extends BaseWrappingAdapter {

    private final class ItemIntervalAnimatorDelegate implements
            IntervalAnimator.IntervalAnimatorDelegate {

        @Override
        public int getIntervalCount() {
            return mAnimatableAdapter.getAnimatableItemCount();
        }

        /**
         * Splits the animation evenly, so with 4 wrapped items each one gets a 0.25 share.
         */
        @Override
        public float getIntervalShare(final int index) {
            // Each item will be animated at the same rate.
            return 1f / getIntervalCount();
        }

        @Override
        public float getIntervalValue(final int index) {
            return mAnimatableAdapter.getHeightClipFraction(index);
        }

        @Override
        public void updateIntervalValue(final int index, final float value) {
            mAnimatableAdapter.setHeightClipFraction(index, value);
        }
    }

    public interface OnHeaderClickListener {
        /**
         * The header for this adapter has been clicked.
         *
         * @param adapter The adapter generating this event.
         */
        void onHeaderClick(ExpandableHeaderAnimatingAdapter adapter);
    }

    private final Context mContext;
    private final AnimatableHeightAdapter mAnimatableAdapter;
    private final List<OnHeaderClickListener> mClickListeners;

    protected final IntervalAnimator mAnimator;
    private final ItemIntervalAnimatorDelegate mAnimatorDelegate;

    private float mHeaderHeightClipFraction = 1.0f;
    private Object mHeaderData;

    /**
     * This adapter should be used to animate the height of all child items in another adapter.
     * This adapter will simply pass through all content, but allow animations on the children's
     * height.
     *
     * @param context The context to get resources and create views from.
     * @param animatableAdapter An adapter which supports animating it's item heights, will
     *            animatate the heights of all items when animating.
     */
    public ExpandableHeaderAnimatingAdapter(final Context context,
            final AnimatableHeightAdapter animatableAdapter) {
        super(animatableAdapter);

        mContext = context;
        mAnimatableAdapter = animatableAdapter;

        mAnimatorDelegate = new ItemIntervalAnimatorDelegate();
        // 150 ms is the default duration; setChildAppearDuration replaces it.
        mAnimator = new IntervalAnimator(mAnimatorDelegate, 150L);
        mAnimator.setInterpolator(new DecelerateInterpolator());

        mClickListeners = new ArrayList<OnHeaderClickListener>();

        // Must run after mAnimator is built, because it reads the animator's position to pick the
        // starting fraction.
        refreshClipHeightFractions();
    }

    public final void setHeaderData(final Object headerData) {
        mHeaderData = headerData;
        notifyDataSetChanged();
    }

    public final void setChildAppearDuration(final long duration) {
        mAnimator.setDuration(duration);
    }

    public final void addOnHeaderClickListener(final OnHeaderClickListener listener) {
        mClickListeners.add(listener);
    }

    /**
     * Only true when the animator sits at its end, so this returns false while an expand is still
     * running.
     */
    public final boolean isExpanded() {
        return mAnimator.isAtEnd();
    }

    public final void expand() {
        // Stops any animation the wrapped adapter runs itself before this animator takes over
        // writing the same fractions.
        mAnimatableAdapter.cancelAnimation();
        mAnimator.end();
    }

    public final void collapse() {
        mAnimatableAdapter.cancelAnimation();
        mAnimator.reset();
    }

    public final void animateCollapse() {
        mAnimatableAdapter.cancelAnimation();
        mAnimator.animateReset();
    }

    public final void animateToggle() {
        mAnimatableAdapter.cancelAnimation();
        mAnimator.animateToggle();
    }

    // Wrapping Adapter Methods
    @Override
    public int getCount() {
        // The header adds one row while its fraction is positive, so a wrapped count of 3 gives 4
        // rows.
        return (mHeaderHeightClipFraction > 0.0f ? 1 : 0) + mAnimatableAdapter.getCount();
    }

    @Override
    public Object getItem(final int position) {
        if (isHeaderItem(position)) {
            return mHeaderData;
        }

        return mAnimatableAdapter.getItem(getUnderlyingAdapterPosition(position));
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        if (isHeaderItem(position)) {
            FrameLayout view = (FrameLayout) convertView;
            if (view == null) {
                View toAdd = createHeaderView(parent);
                // Overrides onStartTemporaryDetach with an empty body, which skips the default
                // handling when the header view is temporarily detached.
                view = new FrameLayout(mContext) {
                    @Override
                    public void onStartTemporaryDetach() {
                        // Intentionally does nothing.
                    }
                };
                view.addView(toAdd);

                // The pressed-state touch listener is attached only when
                // PressedStateTouchListener.needed() returns true, and only when a new view is
                // created.
                if (PressedStateTouchListener.needed()) {
                    view.setOnTouchListener(new PressedStateTouchListener(view));
                }
            }

            // The click listener is set again on each bind, so recycled header views also toggle
            // and notify. Toggling starts before the listeners run.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    animateToggle();
                    for (OnHeaderClickListener listener : mClickListeners) {
                        listener.onHeaderClick(ExpandableHeaderAnimatingAdapter.this);
                    }
                }
            });

            updateHeaderView(view.getChildAt(0), mHeaderData);

            return view;
        } else {
            // Non-header rows are shifted into the wrapped adapter's positions, and the recycled
            // view is passed straight through to it.
            int underlyingAdapterPosition = getUnderlyingAdapterPosition(position);
            View superView = mAnimatableAdapter.getView(underlyingAdapterPosition, convertView,
                    parent);
            return superView;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getUnderlyingAdapterPosition(final int position) {
        if (isHeaderItem(position)) {
            return -1;
        } else {
            // With the header shown, list position 3 maps to wrapped position 2; without it,
            // positions match.
            return (mHeaderHeightClipFraction > 0.0f) ? position - 1 : position;
        }
    }

    private boolean isHeaderItem(final int position) {
        return (mHeaderHeightClipFraction > 0.0f) && (position == 0);
    }

    private void refreshClipHeightFractions() {
        // Snaps every wrapped item to fully shown (1.0) when the animator is at its end, otherwise
        // to fully clipped (0.0).
        float fraction = (mAnimator.isAtEnd() ? 1.0f : 0.0f);
        for (int i = 0; i < mAnimatableAdapter.getAnimatableItemCount(); i++) {
            mAnimatableAdapter.setHeightClipFraction(i, fraction);
        }
    }

    protected abstract View createHeaderView(ViewGroup parent);

    protected abstract void updateHeaderView(View view, Object headerData);
}
