/*
 * A horizontal row of tab buttons for offer listings. It is right-aligned in landscape and
 * centered otherwise. Each OfferListingButton shows itself bold and orange when selected and plain
 * black when not. TabClickListener wraps a caller's listener: it deselects every child of the row,
 * selects the clicked one, then forwards the click. Because the listener casts each child, the row
 * should hold only OfferListingButtons.
 */
package com.amazon.windowshop.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amazon.windowshop.R;
import android.view.View;

/**
 * A horizontal row of offer listing tab buttons.
 */
@SuppressLint("ViewConstructor")
public final class OfferListingTabButtonsView extends LinearLayout {

    public OfferListingTabButtonsView(final Context context, final int width) {
        super(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Padding goes on the right edge only, which offsets the right-aligned landscape layout
        // from the edge.
        final int rightPadding = (int) context.getResources().getDimension(R.dimen.padding);
        this.setPadding(0, 0, rightPadding, 0);
        setGravityForCurrentOrientation();
    }

    /**
     * Reads the orientation at call time, so it must be called again after an orientation change
     * for the alignment to follow.
     */
    final void setGravityForCurrentOrientation() {
        final boolean isLandscape = this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final int gravity = isLandscape ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        this.setGravity(gravity);
    }

    /**
     *
     * Defines one of the tabs that we can select from.
     *
     */
    static final class OfferListingButton extends Button {

        /**
         * Kept so both selection states reapply the same pixel size.
         */
        private final int mFontSize;
        private final int mColor;

        /**
         * Font size is in raw pixels (COMPLEX_UNIT_PX), not scaled units, so callers pass an
         * already converted value.
         */
        public OfferListingButton(final Context context, final int fontSize, final int width) {
            super(context);
            mFontSize = fontSize;
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
            mColor = this.getResources().getColor(R.color.amznOrange);
            this.setBackgroundColor(Color.WHITE);
        }

        @Override
        public final void setSelected(final boolean selected) {
            if (selected) {
                this.setTypeface(Typeface.DEFAULT_BOLD);
                this.setTextColor(mColor);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
            } else {
                this.setTypeface(Typeface.DEFAULT);
                this.setTextColor(Color.BLACK);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
            }
            super.setSelected(selected);
        }
    }

    /**
     * Click listener that marks the clicked tab as the only selected one and then forwards the click.
     *
     */
    /* package */static final class TabClickListener implements View.OnClickListener {
        /**
         * The row whose children are toggled and the caller's listener that receives every click
         * afterwards.
         */
        final OfferListingTabButtonsView tabButtonsView;
        final View.OnClickListener listener;

        TabClickListener(final OfferListingTabButtonsView tabButtonsView, final View.OnClickListener listener) {
            this.tabButtonsView = tabButtonsView;
            this.listener = listener;
        }

        @Override
        public final void onClick(final View clicked) {
            // Every child is cast to OfferListingButton, so any other child type throws
            // ClassCastException here.
            final int childCount = tabButtonsView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ((OfferListingTabButtonsView.OfferListingButton) tabButtonsView.getChildAt(i)).setSelected(false);
            }
            // A null view leaves all tabs deselected but is still forwarded to the listener.
            if (clicked != null) {
                ((OfferListingTabButtonsView.OfferListingButton) tabButtonsView.getChildAt(tabButtonsView.indexOfChild(clicked))).setSelected(true);
            }
            // The wrapped listener must not be null, since it is called on every click.
            listener.onClick(clicked);
        }
    }
}
