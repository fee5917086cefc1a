/*
 * A text button that shows or hides an expand arrow drawn to the right of its text, with a spacing
 * taken from a dimension resource.
 */
package com.amazon.windowshop.grid.refinement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.windowshop.R;

public class RefinementMenuFilterButton extends TextView {

    public RefinementMenuFilterButton(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    public RefinementMenuFilterButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RefinementMenuFilterButton(final Context context) {
        super(context);
    }

    public final void showArrow() {
        final int padding = getResources().getDimensionPixelSize(
                R.dimen.secondary_nav_button_compound_drawable_spacing);
        final Drawable arrow = getResources().getDrawable(R.drawable.grid_refinement_expand);
        setCompoundDrawablePadding(padding);
        // Replaces all four compound drawables at once, so any left, top or bottom drawable set
        // elsewhere is cleared.
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    public final void hideArrow() {
        // Resets the spacing to zero, so text placement matches a button that never had the arrow.
        setCompoundDrawablePadding(0);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
