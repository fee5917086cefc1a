package com.amazon.mShop.chrome;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ChromeContainer hosts Chrome widgets and handles their interactions with scrolling.
 */
public class ChromeContainer extends LinearLayout {
    /**
     * -1 marks a range as not computed. The cached values are reset on every measure and layout
     * pass.
     */
    private int mTotalScrollRange = -1;
    private int mDownPreScrollRange = -1;
    private int mDownScrollRange = -1;

    private WindowInsetsCompat mLastInsets;
    private final List<Object> mListeners;
    private View dependencyView;

    public ChromeContainer(Context context) {
        this(context, null);
    }

    public ChromeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        // Values not given in XML fall back to the ChromeContainerLayout style.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ChromeContainer, 0, R.style.ChromeContainerLayout);

        if (a.hasValue(R.styleable.ChromeContainer_expanded)) {
            // Runs before mListeners is assigned. setExpanded only sets the pending flags and
            // requests layout, so it must not touch listeners.
            setExpanded(
                    a.getBoolean(R.styleable.ChromeContainer_expanded, false));
        }

        a.recycle();

        mListeners = new ArrayList<>();

        ViewCompat.setElevation(this, 0f);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        invalidateScrollRanges();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        invalidateScrollRanges();
    }

    private void invalidateScrollRanges() {
        // Invalidate the scroll ranges
        mTotalScrollRange = -1;
        mDownPreScrollRange = -1;
        mDownScrollRange = -1;
    }

    /**
     * Any non-vertical value throws, including one requested from XML while LinearLayout is being
     * constructed.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("ChromeContainer is always vertical and does"
                    + " not support horizontal orientation");
        }
        super.setOrientation(orientation);
    }

    /**
     * Sets whether the container is in the expanded state (i.e. fully revealed) or
     * not (fully hidden).
     *
     * @param expanded true if the container is to be fully revealed
     */
    public void setExpanded(boolean expanded) {
        // Animates only once the view has been laid out. Before the first layout, the change
        // applies without animation.
        setExpanded(expanded, ViewCompat.isLaidOut(this));
    }

    /**
     * Sets whether the container is in the expanded state (i.e. fully revealed) or
     * not (fully hidden).
     *
     * @param expanded whether the container should be expanded or not
     * @param animate  whether the change should be animated
     */
    public void setExpanded(boolean expanded, boolean animate) {
        // Replaces any earlier pending action. Expanded with animation gives 0x1 | 0x4 = 0x5;
        // collapsed without animation gives 0x2.
        mPendingAction = (expanded ? PENDING_ACTION_EXPANDED : PENDING_ACTION_COLLAPSED)
                | (animate ? PENDING_ACTION_ANIMATE_ENABLED : 0);
        requestLayout();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepts only this class's LayoutParams. Anything else is converted through
        // generateLayoutParams, so scroll flags are always present.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The LinearLayout case is checked first because it is also a MarginLayoutParams. This
        // order keeps weight and gravity.
        if (p instanceof LinearLayout.LayoutParams) {
            return new LayoutParams((LinearLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    /**
     * Sets a view to be dependent on for the purposes of scrolling.
     * @param dependency the view this container depends on
     */
    public void setDependencyView(View dependency) {
        dependencyView = dependency;
        requestLayout();
    }

    /**
     * Sums child heights and margins from the top. It stops at the first COLLAPSED child, minus
     * that child's minimum height. The top inset is then subtracted and the result clamped at 0.
     * Children of 100 and 60 (COLLAPSED, minimum 20) with a 24 inset give 100 + 60 - 20 - 24 =
     * 116. It also stops before the first child without SCROLL.
     */
    public final int getTotalScrollRange() {
        if (mTotalScrollRange != -1) {
            return mTotalScrollRange;
        }

        int range = 0;
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childHeight = child.getMeasuredHeight();
            final int flags = lp.mScrollFlags;

            if ((flags & LayoutParams.SCROLL_FLAG_SCROLL) == 0) {
                // A child without the scroll flag stops the range here
                break;
            }

            range += childHeight + lp.topMargin + lp.bottomMargin;

            if ((flags & LayoutParams.SCROLL_FLAG_COLLAPSED) != 0) {
                // We've came across a collapsed view so we can stop here
                range -= ViewCompat.getMinimumHeight(child);
                break;
            }
        }

        return mTotalScrollRange = Math.max(0, range - getTopInset());
    }

    private int getUpNestedPreScrollRange() {
        return getTotalScrollRange();
    }

    /**
     * Walks children from the bottom up, counting only those with both SCROLL and ENTER_ALWAYS. It
     * stops at the first other child once some range has been counted. The result is cached until
     * the next measure or layout.
     */
    private int getDownNestedPreScrollRange() {
        if (mDownPreScrollRange != -1) {
            // If we already have a valid value, return it
            return mDownPreScrollRange;
        }

        int range = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childHeight = child.getMeasuredHeight();

            final int flags = lp.mScrollFlags;

            final int enterAlwaysFlags = LayoutParams.SCROLL_FLAG_SCROLL | LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
            if ((flags & enterAlwaysFlags) == enterAlwaysFlags) {
                // First, lets add the margins of the view
                range += lp.topMargin + lp.bottomMargin;

                if ((flags & LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED) != 0) {
                    // For an ENTER_ALWAYS_COLLAPSED scroll, only the collapsed height enters
                    range += ViewCompat.getMinimumHeight(child);
                } else if ((flags & LayoutParams.SCROLL_FLAG_COLLAPSED) != 0) {
                    // For a collapsing scroll, the collapsed height stays visible
                    range += childHeight - ViewCompat.getMinimumHeight(child);
                } else {
                    range += childHeight;
                }
            } else if (range > 0) {
                // If we've hit an non-scroll child, and we have already consumed some range, we can break here
                break;
            }
        }
        return mDownPreScrollRange = Math.max(0, range - getTopInset());
    }

    /**
     * A minimum height of 56 with a 24 inset gives 56 * 2 + 24 = 136. With no own minimum and no
     * children the result is 0, and the inset is not added.
     */
    final int getMinimumHeightForVisibleOverlappingContent() {
        final int topInset = getTopInset();
        final int minHeight = ViewCompat.getMinimumHeight(this);
        if (minHeight != 0) {
            // If this layout has a min height, use it (doubled)
            return (minHeight * 2) + topInset;
        }

        // Otherwise, we'll use twice the min height of our last child
        final int childCount = getChildCount();
        return childCount >= 1
                ? (ViewCompat.getMinimumHeight(getChildAt(childCount - 1)) * 2) + topInset : 0;
    }

    /**
     * These are bit flags combined in mPendingAction. setExpanded always sets exactly one of
     * EXPANDED or COLLAPSED, optionally with ANIMATE_ENABLED.
     */
    private static final int PENDING_ACTION_NONE = 0x0;
    private static final int PENDING_ACTION_EXPANDED = 0x1;
    private static final int PENDING_ACTION_COLLAPSED = 0x2;
    private static final int PENDING_ACTION_ANIMATE_ENABLED = 0x4;

    // Current state variables
    private int mPendingAction = PENDING_ACTION_NONE;

    private int getPendingAction() {
        return mPendingAction;
    }

    private int getTopInset() {
        return mLastInsets != null ? mLastInsets.getSystemWindowInsetTop() : 0;
    }

    /**
     * Per-child layout information associated with ChromeContainer.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * The view will be scroll in direct relation to scroll events. This flag needs to be
         * set for any of the other flags to take effect. If any sibling views
         * before this one do not have this flag, then this value has no effect.
         */
        public static final int SCROLL_FLAG_SCROLL = 0x1;

        /**
         * When exiting (scrolling off screen) the view will be scrolled until it is
         * 'collapsed'. The collapsed height is defined by the view's minimum height.
         *
         * @see ViewCompat#getMinimumHeight(View)
         * @see View#setMinimumHeight(int)
         */
        public static final int SCROLL_FLAG_COLLAPSED = 0x2;

        /**
         * When entering (scrolling on screen) the view will scroll on any downwards
         * scroll event, regardless of whether the scrolling view is also scrolling. This
         * is commonly referred to as the 'quick return' pattern.
         */
        public static final int SCROLL_FLAG_ENTER_ALWAYS = 0x4;

        /**
         * An additional flag for 'enterAlways' which modifies the returning view to
         * only initially scroll back to it's collapsed height. Once the scrolling view has
         * reached the end of it's scroll range, the remainder of this view will be scrolled
         * into view.
         */
        public static final int SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED = 0x8;

        /**
         * Programmatic params default to SCROLL. XML-inflated params default to 0 when
         * layout_chromeScrollFlags is absent, so those children do not scroll.
         */
        int mScrollFlags = SCROLL_FLAG_SCROLL;
        Interpolator mScrollInterpolator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ChromeContainer_Layout);
            mScrollFlags = a.getInt(
                    R.styleable.ChromeContainer_Layout_layout_chromeScrollFlags, 0);
            // The interpolator is loaded only when the attribute is given; otherwise it stays
            // null.
            if (a.hasValue(R.styleable.ChromeContainer_Layout_layout_chromeScrollInterpolator)) {
                final int resId = a.getResourceId(R.styleable
                                .ChromeContainer_Layout_layout_chromeScrollInterpolator,
                        0);
                mScrollInterpolator = AnimationUtils.loadInterpolator(c, resId);
            }
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
