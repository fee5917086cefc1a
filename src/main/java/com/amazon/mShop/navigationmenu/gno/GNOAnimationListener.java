package com.amazon.mShop.navigationmenu.gno;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ScrollView;

/**
 * The implementation of the AnimationListener interface
 *
 */
public class GNOAnimationListener implements Animation.AnimationListener {

    private ScrollView mParent;

    public GNOAnimationListener(final ScrollView parent) {
        super();
        mParent = parent;
        // Clicks and the scrollbar are disabled as soon as the listener is constructed, not when
        // the animation starts.
        setChildrenClickStateAndScrollbarState(false);

    }

    public void onAnimationEnd(final Animation anim) {

        setChildrenClickStateAndScrollbarState(true);
        // Runs after re-enabling, so subclass work sees clickable children and an enabled
        // scrollbar.
        doExtrasOnEnd();
    }

    public void onAnimationRepeat(final Animation anim) {
        // empty
    }

    public void onAnimationStart(final Animation anim) {
        // empty
    }

    /**
     * Override this method to do extra work after the animation ends
     */
    public void doExtrasOnEnd() {

    }

    /**
     * Enables or disables clicks on the children of the scroll view's first child, and the
     * vertical scrollbar of the scroll view.
     * This method is called with a setting of false when the listener is created, and with
     * a setting of true when the animation ends.
     *
     * @param enabled Whether to set the children and scrollbars to enabled
     * or disabled
     */
    private void setChildrenClickStateAndScrollbarState(final boolean enabled) {
        // With a null parent both the disable and enable steps do nothing.
        if (mParent != null) {
            mParent.setVerticalScrollBarEnabled(enabled);
            // The scroll view's first child must be a ViewGroup; only its direct children are
            // toggled.
            final ViewGroup layout = (ViewGroup) mParent.getChildAt(0);
            for (int i = 0; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setClickable(enabled);
            }
        }
    }
}
