package com.amazon.windowshop.fling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.amazon.mShop.fling.widget.MultipleOnScrollListenerHelper;

/**
 * A list view that can be rotated by -90 degrees to scroll horizontally. Its pre-rotation size is taken from a
 * {@link HorizontalListViewSizer}. Any number of scroll listeners may be attached through
 * {@link #addOnScrollListener}; {@link #setOnScrollListener} adds to them instead of replacing them.
 */
public class HorizontalListView extends ListView {

    private HorizontalListViewSizer mHorizontalSizer;
    private HorizontalListViewSizer.OnSizeChangedListener mHorizontalSizeListener;
    /**
     * Set only by setHorizontal and nothing sets it back to false, so once rotated the list stays
     * in horizontal mode.
     */
    public boolean mHorizontal = false;

    //Container for real sized values pre-rotation
    private int mPreRotatedWidth = 100;
    /**
     * Placeholder 100x100 size used by onMeasure until the sizer first reports its size.
     */
    private int mPreRotatedHeight = 100;

    //Wrapper to allow any number of onScrollListeners to attach
    private final MultipleOnScrollListenerHelper mMultipleOnScrollListenerHelper = new MultipleOnScrollListenerHelper();

    public HorizontalListView(Context context) {
        super(context);
        init(context);

    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from every constructor. The helper is installed through super.setOnScrollListener
     * because the overridden setter would add the helper as a listener of itself.
     */
    private void init(Context context) {
        //Scroll listeners added by the user are forwarded through the helper
        super.setOnScrollListener(mMultipleOnScrollListenerHelper);

        //Actual grid size will be determined post-rotation.
        mHorizontalSizeListener = new HorizontalListViewSizer.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
                updatePreRotatedSize(w, h);
            }
        };
    }

    /**
     * Takes the sizer's visual size and swaps width and height, since the list itself is rotated.
     */
    private void updatePreRotatedSize(final int width, final int height) {
        mPreRotatedWidth = height;
        mPreRotatedHeight = width;
        // The pivot sits half the pre-rotated width in from the left and up from the bottom, the
        // centre of the bottom square, which stays in place under the rotation. For example, a
        // sizer of 800x300 gives a pre-rotated 300x800 and a pivot of (150, 650). Integer division
        // applies, so 301 gives 150.
        setPivotX(Math.round(mPreRotatedWidth / 2));
        setPivotY(mPreRotatedHeight - Math.round(mPreRotatedWidth / 2));
        // Posted because this can run inside the sizer's layout pass. The new size takes effect
        // the next time onMeasure runs.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }


    /**
     * Every listener is kept. setOnScrollListener also lands here, so no listener ever replaces
     * another.
     */
    public final void addOnScrollListener(final OnScrollListener listener) {
        mMultipleOnScrollListenerHelper.addListener(listener);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public final boolean isHorizontal() {
        return mHorizontal;
    }

    /**
     * horizontalSizer must be non-null. The old sizer is unhooked first so that only the current
     * sizer drives the size.
     */
    public void setHorizontal(HorizontalListViewSizer horizontalSizer) {
        mHorizontal = true;
        if (mHorizontalSizer != null) {
            mHorizontalSizer.setOnSizeChangedListener(null);
        }
        mHorizontalSizer = horizontalSizer;
        mHorizontalSizer.setOnSizeChangedListener(mHorizontalSizeListener);

        setRotation(-90);

        // Posted so that the sizer's size is read after it has had a chance to be laid out.
        post(new Runnable() {
            @Override
            public void run() {
                updatePreRotatedSize(mHorizontalSizer.getWidth(), mHorizontalSizer.getHeight());
            }
        });
    }

    /**
     * Under the -90 rotation the view's height is its on-screen width, and each padding side
     * shifts one place: visual left is top, top is right, right is bottom, and bottom is left.
     */
    public int getVisualWidth() {
        return mHorizontal ? getHeight() : getWidth();
    }

    public int getVisualHeight() {
        return mHorizontal ? getWidth() : getHeight();
    }

    public int getVisualPaddingLeft() {
        return mHorizontal ? getPaddingTop() : getPaddingLeft();
    }

    public int getVisualPaddingTop() {
        return mHorizontal ? getPaddingRight() : getPaddingTop();
    }

    public int getVisualPaddingRight() {
        return mHorizontal ? getPaddingBottom() : getPaddingRight();
    }

    public int getVisualPaddingBottom() {
        return mHorizontal ? getPaddingLeft() : getPaddingBottom();
    }

    /** The on-screen location of the rotated list's visual top left corner. */
    public void getVisualLocationOnScreen(int[] location) {
        getLocationOnScreen(location);
        if (mHorizontal) {
            location[1] -= getWidth();
        }
    }

    /**
     * In horizontal mode the incoming specs are ignored and the list is measured exactly at the
     * pre-rotated size.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mHorizontal) {
            int widthSpec = MeasureSpec.makeMeasureSpec(mPreRotatedWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(mPreRotatedHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
