/*
 * Adds a "see more" text row that expands a child list, with an adjustable left padding. The
 * constructor sets the inherited row data to a string resource, sets the appear duration and hooks
 * a frame listener onto the inherited animator. On each animation frame where the animator is at
 * its end, the optional OnShowListener is notified. updateSeeMoreView applies the current padding
 * and text whenever the row is bound.
 */
package com.amazon.windowshop.grid.refinement.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.AnimatableHeightAdapter;
import com.amazon.windowshop.widget.adapter.component.SeeMoreAnimatingAdapter;

public class RefinementMenuSeeMoreAdapter
    extends SeeMoreAnimatingAdapter
{
    public static interface OnShowListener
    {

        /**
         * Called only on animation frames where the animator reports it is at its end.
         */
        public abstract void onShowAnimationFrame();
    }


    public static final AdapterRegistration REGISTRATION = new AdapterRegistration(RefinementMenuSeeMoreAdapter.class,
            1);
    private final LayoutInflater mInflater;
    private OnShowListener mShowListener;
    /**
     * Starts from a dimension resource, in whole pixels, and can be overridden with
     * setLeftPadding.
     */
    private int mPaddingLeft;

    public RefinementMenuSeeMoreAdapter(final Context context, final AnimatableHeightAdapter childAdapter)
    {
        super(context, childAdapter);
        mInflater = LayoutInflater.from(context);
        mPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.refinement_menu_item_padding_left);
        // The row's data is the localized see-more label; updateSeeMoreView casts it back to a
        // String.
        mSeeMoreData = context.getResources().getString(R.string.refinement_menu_see_more_item);
        notifyDataSetChanged();
        setAppearDuration(context.getResources().getInteger(R.integer.refinement_menu_see_more_appear_duration_ms));
        mAnimator.addUpdateListener(new ShowFrameListener());
    }

    protected final View createSeeMoreView(final ViewGroup parent)
    {
        // The layout's root must be a TextView, because updateSeeMoreView casts the view to that
        // type.
        return mInflater.inflate(R.layout.refinement_menu_see_more_item, parent, false);
    }

    /**
     * The new padding shows up on rows only when they are next bound.
     */
    public final void setLeftPadding(final int paddingLeft)
    {
        mPaddingLeft = paddingLeft;
        notifyDataSetChanged();
    }

    public final void setOnShowListener(final OnShowListener showListener)
    {
        mShowListener = showListener;
    }

    protected final void updateSeeMoreView(final View view, final Object data)
    {
        final TextView textView = (TextView)view;
        // Padding is reset only when it differs. The view's own top, right and bottom padding are
        // kept, so only the left side changes.
        if (textView.getPaddingLeft() != mPaddingLeft)
        {
            textView.setPadding(mPaddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        textView.setText((String)data);
    }

    private class ShowFrameListener
        implements android.animation.ValueAnimator.AnimatorUpdateListener
    {

        public final void onAnimationUpdate(final ValueAnimator animation)
        {
            if (mShowListener != null && mAnimator.isAtEnd())
            {
                mShowListener.onShowAnimationFrame();
            }
        }

        ShowFrameListener()
        {
        }
    }

}
