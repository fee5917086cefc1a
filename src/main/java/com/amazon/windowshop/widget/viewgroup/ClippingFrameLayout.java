/*
 * Frame layout that scales its own measured size by a width and a height fraction after normal
 * measuring; it attaches a pressed-state touch listener at construction only when that listener
 * reports it is needed.
 */
package com.amazon.windowshop.widget.viewgroup;

import android.content.Context;
import android.widget.FrameLayout;

import com.amazon.windowshop.widget.listener.PressedStateTouchListener;

public final class ClippingFrameLayout extends FrameLayout
{
    /**
     * Both fractions default to 1.0, which leaves the measured size unchanged.
     */
    private float mWidthClipFraction = 1.0f;
    private float mHeightClipFraction = 1.0f;

    public ClippingFrameLayout(Context context)
    {
        super(context);

        if (PressedStateTouchListener.needed())
        {
            setOnTouchListener(new PressedStateTouchListener(this));
        }
    }

    public final float getHeightClipFraction()
    {
        return mHeightClipFraction;
    }

    public final void setHeightClipFraction(float heightClipFraction)
    {
        mHeightClipFraction = heightClipFraction;
    }

    public final float getWidthClipFraction()
    {
        return mWidthClipFraction;
    }

    /**
     * The value is read only in onMeasure, so it applies from the next measure pass.
     */
    public final void setWidthClipFraction(float widthClipFraction)
    {
        mWidthClipFraction = widthClipFraction;
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec)
    {
        super.onMeasure(widthSpec, heightSpec);
        // Children are measured normally first, then only this view's size is scaled and rounded:
        // width 300 with fraction 0.25 gives 75, and 0.333 of 100 rounds 33.3 to 33.
        setMeasuredDimension(Math.round(getMeasuredWidth() * mWidthClipFraction), Math.round(getMeasuredHeight() * mHeightClipFraction));
    }
}
