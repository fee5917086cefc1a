/*
 * Holds fragments in one inner FrameLayout and builds transactions for them on the support
 * FragmentManager of the enclosing FragmentActivity. The push and pop animation ids are read once
 * from the FragmentStack style when the view is built. After that only the enabled flag can
 * change, and each transaction and animation method reads the flag when called. The container id
 * is static, so every instance in the process shares it.
 */
package com.amazon.mobile.mash.navigate;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.mShop.android.R;
import com.amazon.mobile.mash.transition.TransitionType;

/**
 * A view that shows one fragment at a time in its container and switches between them with the
 * push and pop animations of its style ({@code R.styleable.FragmentStack}).
 */
public class FragmentSwitchView extends FrameLayout implements com.amazon.mShop.rendering.FragmentSwitchView {
    /** The id of the container that holds the fragments. */
    private static final int CONTAINER_ID = View.generateViewId();

    /**
     * The only child the constructor adds; fragment transactions place their fragments in it by
     * CONTAINER_ID.
     */
    private final FrameLayout mContainer;
    /**
     * Not final: setTransitionAnimationEnabled can turn animations off after construction, unlike
     * the four resource ids.
     */
    private boolean mAnimationEnabled;
    /**
     * Each id falls back to the matching smash_transition animation when the style does not set
     * it.
     */
    private final int mPushInAnimation;
    private final int mPushOutAnimation;
    private final int mPopInAnimation;
    private final int mPopOutAnimation;

    public FragmentSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute, with no default style resource.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FragmentStack,
                defStyle, 0);
        mAnimationEnabled = a.getBoolean(R.styleable.FragmentStack_animationEnabled, true);
        mPushInAnimation = a.getResourceId(R.styleable.FragmentStack_pushInAnimation,
                R.anim.smash_transition_push_in);
        mPushOutAnimation = a.getResourceId(R.styleable.FragmentStack_pushOutAnimation,
                R.anim.smash_transition_push_out);
        mPopInAnimation = a.getResourceId(R.styleable.FragmentStack_popInAnimation,
                R.anim.smash_transition_pop_in);
        mPopOutAnimation = a.getResourceId(R.styleable.FragmentStack_popOutAnimation,
                R.anim.smash_transition_pop_out);
        // The TypedArray is recycled only after all five values are read; reading it after recycle
        // is not allowed.
        a.recycle();

        mContainer = new FrameLayout(context);
        // The id lets fragment transactions and findFragmentById address this container.
        mContainer.setId(CONTAINER_ID);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    static int getContainerId() {
        return CONTAINER_ID;
    }

    /**
     * The fragment that the container shows now, or null.
     */
    @Override
    public Fragment getCurrentFragment() {
        // Looks up by the shared container id, so it returns whichever fragment the manager holds
        // in a view with that id.
        return getFragmentManager().findFragmentById(CONTAINER_ID);
    }

    public FragmentManager getFragmentManager() {
        Context context = getContext();
        // Unwraps layers such as a ContextThemeWrapper until a FragmentActivity is reached; any
        // other base context ends in IllegalStateException.
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalStateException("A fragment stack must live in a FragmentActivity");
        }
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    public boolean isTransitionAnimationEnabled() {
        return mAnimationEnabled;
    }

    public void setTransitionAnimationEnabled(boolean enabled) {
        mAnimationEnabled = enabled;
    }

    public int getPushInAnimationResourceId() {
        return mPushInAnimation;
    }

    public int getPushOutAnimationResourceId() {
        return mPushOutAnimation;
    }

    public int getPopInAnimationResourceId() {
        return mPopInAnimation;
    }

    public int getPopOutAnimationResourceId() {
        return mPopOutAnimation;
    }

    protected TransitionType getDefaultTransitionEffect() {
        // SLIDE when animations are on, NONE when they are off.
        return mAnimationEnabled ? TransitionType.SLIDE : TransitionType.NONE;
    }

    int getForwardEnterAnimation(TransitionType type) {
        // 0 means no animation. Every type other than NONE gets the push animation while
        // animations are enabled.
        return mAnimationEnabled && type != TransitionType.NONE ? mPushInAnimation : 0;
    }

    int getForwardExitAnimation(TransitionType type) {
        return mAnimationEnabled && type != TransitionType.NONE ? mPushOutAnimation : 0;
    }

    SwitchTransaction startTransaction(int enterAnimation, int exitAnimation) {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // When both ids are 0, no custom animations are set on the transaction.
        if (enterAnimation != 0 || exitAnimation != 0) {
            transaction.setCustomAnimations(enterAnimation, exitAnimation);
        }
        // The transaction is handed over uncommitted, together with this view.
        return new SwitchTransaction(this, transaction);
    }

    SwitchTransaction startNoAnimationTransaction() {
        return startTransaction(0, 0);
    }

    SwitchTransaction startPushTransaction() {
        return mAnimationEnabled ? startTransaction(mPushInAnimation, mPushOutAnimation)
                : startNoAnimationTransaction();
    }

    SwitchTransaction startPopTransaction() {
        return mAnimationEnabled ? startTransaction(mPopInAnimation, mPopOutAnimation)
                : startNoAnimationTransaction();
    }

    /**
     * A pop whose page to come is shown with the given animation instead of the pop-in one.
     */
    SwitchTransaction startPopTransaction(int enterAnimation) {
        // The given enter animation is used even when animations are disabled; only the exit
        // animation follows the flag.
        return startTransaction(enterAnimation, mAnimationEnabled ? mPopOutAnimation : 0);
    }

    /**
     * Lays a floating child out at its own size; it is placed by its translation.
     */
    protected void layoutChildView(View child, int left, int top, int right, int bottom) {
        // Ignores the offered bounds and places the child at its measured size at the origin.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
}
