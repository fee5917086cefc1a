/*
 * Shows a ListView either normally or rotated by -90 degrees so that it reads as a horizontal
 * strip, with its size taken from a separate HorizontalListViewSizer. setHorizontal attaches a
 * size listener to the sizer. Each sizer size change swaps width and height into the pre-rotation
 * dimensions, recomputes the pivot and requests a layout, and onMeasure then forces exactly those
 * dimensions. setVertical detaches the sizer and removes the rotation. Scroll listeners go through
 * one MultipleOnScrollListenerHelper so several can be attached, and the visual getters map sizes
 * and paddings to what the user sees after rotation.
 */
package com.amazon.mShop.fling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view that can be dynamically rotated and have its content size dynamically set by a sizing view.
 *
 * The sizing view is not part of this ListView's hierarchy, but its layout params must map to the ListView's
 * content bounds. This uses a rotation mechanism to present the vertical ListView as a horizontal list.
 */
public class HorizontalListView extends ListView {

    /**
     * Whether the ListView is reverse horizontal scrolling or regular vertical scrolling.
     */
    private boolean mHorizontal = false;
    
    /**
     * Set only while horizontal; setVertical clears it.
     */
    private HorizontalListViewSizer mHorizontalSizer;

    /**
     * Width of this ListView before rotation.
     */
    private int mPreRotatedWidth = 100;

    /**
     * Height of this ListView before rotation.
     */
    private int mPreRotatedHeight = 100;

    /**
     * Created once in init and reused, so setHorizontal can attach the same listener to whichever
     * sizer it is given.
     */
    private HorizontalListViewSizer.OnSizeChangedListener mHorizontalSizeListener;

    private final MultipleOnScrollListenerHelper mMultipleOnScrollListenerHelper =
            new MultipleOnScrollListenerHelper();

    public HorizontalListView(final Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mHorizontalSizeListener = new HorizontalListViewSizer.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                horizontalSizerSizeChanged(w, h);
            }
        };
        // The helper is installed as the single real listener; it must go through super, since the
        // override below adds to the helper instead of replacing it.
        super.setOnScrollListener(mMultipleOnScrollListenerHelper);
    }

    public void addOnScrollListener(final OnScrollListener onScrollListener) {
        mMultipleOnScrollListenerHelper.addListener(onScrollListener);
    }

    public void removeOnScrollListener(final OnScrollListener onScrollListener) {
        mMultipleOnScrollListenerHelper.removeListener(onScrollListener);
    }

    @Override
    public void setOnScrollListener(final OnScrollListener onScrollListener) {
        // Unlike ListView, this adds another listener and does not replace one set earlier.
        addOnScrollListener(onScrollListener);
    }

    public boolean isHorizontal() {
        return mHorizontal;
    }

    public boolean isVertical() {
        return !mHorizontal;
    }

    public void setVertical() {
        mHorizontal = false;
        if (mHorizontalSizer != null) {
            // Detaching the listener stops later size changes of the old sizer from reapplying
            // horizontal dimensions.
            mHorizontalSizer.setOnSizeChangedListener(null);
            mHorizontalSizer = null;
        }
        setRotation(0);
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void setHorizontal(HorizontalListViewSizer sizer) {
        mHorizontal = true;
        // The previous sizer's listener is cleared so only the newest sizer drives the size.
        if (mHorizontalSizer != null) {
            mHorizontalSizer.setOnSizeChangedListener(null);
        }
        mHorizontalSizer = sizer;
        // sizer must not be null; it is dereferenced here.
        mHorizontalSizer.setOnSizeChangedListener(mHorizontalSizeListener);
        setRotation(-90);
        // The posted task seeds the size from the sizer's current dimensions, because the size
        // listener fires only on a change and the sizer may already be laid out; it stops if
        // setVertical has cleared the sizer in between.
        post(new Runnable() {
            @Override
            public void run() {
                if (mHorizontalSizer == null) {
                    return;
                }
                horizontalSizerSizeChanged(
                        mHorizontalSizer.getWidth(),
                        mHorizontalSizer.getHeight());
            }
        });
    }

    public int getVisualWidth() {
        return isHorizontal() ? getHeight() : getWidth();
    }

    public int getVisualHeight() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    /**
     * After a -90 rotation the view's top edge faces left on screen, so the visual left padding is
     * the top padding; the other three follow the same turn.
     */
    public int getVisualPaddingLeft() {
        return isHorizontal() ? getPaddingTop() : getPaddingLeft();
    }

    public int getVisualPaddingTop() {
        return isHorizontal() ? getPaddingRight() : getPaddingTop();
    }

    public int getVisualPaddingRight() {
        return isHorizontal() ? getPaddingBottom() : getPaddingRight();
    }

    public int getVisualPaddingBottom() {
        return isHorizontal() ? getPaddingLeft() : getPaddingBottom();
    }

    public void getVisualLocationOnScreen(int[] screenPoint) {
        getLocationOnScreen(screenPoint);
        if (isHorizontal()) {
            // Under the -90 rotation the view's own top-left corner lands at the visual
            // bottom-left, so subtracting the unrotated width, which is the visual height, gives
            // the visual top.
            screenPoint[1] -= getWidth();
        }
    }

    private void horizontalSizerSizeChanged(final int newWidth, final int newHeight) {
        // The sizer has the rotated shape, so its height becomes the list's pre-rotation width and
        // its width becomes the list's height.
        mPreRotatedWidth = newHeight;
        mPreRotatedHeight = newWidth;
        // Example: a sizer 300 wide and 60 tall gives a 60 by 300 list with pivot (30, 270), the
        // centre of its bottom 60 by 60 square, which maps onto itself when rotated.
        setPivotX(Math.round(mPreRotatedWidth / 2));
        setPivotY(mPreRotatedHeight - Math.round(mPreRotatedWidth / 2));
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isHorizontal()) {
           // While horizontal, the parent's specs are ignored and the stored pre-rotation sizes
           // are imposed exactly.
           super.onMeasure(MeasureSpec.makeMeasureSpec(mPreRotatedWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mPreRotatedHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
