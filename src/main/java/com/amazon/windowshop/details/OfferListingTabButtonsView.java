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

/**
 * A horizontal row of offer listing tab buttons.
 */
@SuppressLint("ViewConstructor")
public final class OfferListingTabButtonsView extends LinearLayout {

    /**
     * MATCH_PARENT width with padding only on the right.
     */
    public OfferListingTabButtonsView(final Context context, final int width) {
        super(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.HORIZONTAL);
        final int rightPadding = (int) context.getResources().getDimension(R.dimen.padding);
        this.setPadding(0, 0, rightPadding, 0);
        // Gravity follows the configuration at call time. Call this again after a rotation to move
        // the buttons: right-aligned in landscape, centred in portrait.
        setGravityForCurrentOrientation();
    }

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
         * Size in pixels, because every setTextSize here uses COMPLEX_UNIT_PX.
         */
        private final int mFontSize;
        private final int mColor;

        public OfferListingButton(final Context context, final int fontSize, final int width) {
            super(context);
            mFontSize = fontSize;
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
            mColor = this.getResources().getColor(R.color.amznOrange);
            this.setBackgroundColor(Color.WHITE);
        }

        @Override
        public final void setSelected(final boolean selected) {
            // The size is reapplied in both states, so only the typeface and colour differ: bold
            // orange when selected, plain black otherwise.
            if (selected) {
                this.setTypeface(Typeface.DEFAULT_BOLD);
                this.setTextColor(mColor);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
            } else {
                this.setTypeface(Typeface.DEFAULT);
                this.setTextColor(Color.BLACK);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
            }
            // Styling is applied before the base class records the new state.
            super.setSelected(selected);
        }
    }
}
