package com.amazon.windowshop.kindleclient.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.amazon.windowshop.widget.spinner.InjectableSpinnerHider;

/**
 * A safe way to detach and attach a ProgressSpinner overlay to a view.
 */
public final class ReattachableSpinnerHider {
    private InjectableSpinnerHider mSpinner;

    /**
     * One instance is reused, so it can be removed by identity when the watched view changes.
     */
    View.OnAttachStateChangeListener mListener;

    public ReattachableSpinnerHider(InjectableSpinnerHider spinner) {
        mSpinner = spinner;
        mListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View attachedView) {
                // Do nothing.
            }

            @Override
            public void onViewAttachedToWindow(View attachedView) {
                // On reattach, waits for the next layout pass and then shows the spinner once. The
                // layout listener removes itself on its first call.
                if (mAttachView != null) {
                    mAttachView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mAttachView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Prevent mListener from being called while we restore the spinner.
                            mAttachView.removeOnAttachStateChangeListener(mListener);
                            show();
                            mAttachView.addOnAttachStateChangeListener(mListener);
                        }
                    });
                }
            }
        };
    }

    /**
     * A view to watch for new attach/detach events.
     */
    View mAttachView;

    /**
     * Override the attachment watcher with a new view and show the progress spinner.
     *
     * @param attachTriggerView view whose detach/reattach cycle should be watched
     */
    public void show(View attachTriggerView) {
        // Only one view is watched at a time. The previous view's watcher is removed first.
        if (mAttachView != null) {
            mAttachView.removeOnAttachStateChangeListener(mListener);
        }
        mAttachView = attachTriggerView;
        mAttachView.addOnAttachStateChangeListener(mListener);
        show();
    }

    /**
     * Show ProgressSpinner over the current mAttachView.
     */
    void show() {
        // The spinner is injected again only if it is detached or the clicked view now has a
        // different root.
        ViewGroup rootView = (ViewGroup) mAttachView.getRootView();
        if (!mSpinner.isAttached() || rootView != mSpinner.mInjectionParent) {
            // Inject the spinner layout into the root view, moving the current content
            // into the spinner's content frame.
            mSpinner.detach();
            mSpinner.mInjectionParent = rootView;
            // Assumes the root holds its content at index 0. Every other child of the root is
            // dropped by removeAllViews.
            View content = rootView.getChildAt(0);
            rootView.removeAllViews();
            mSpinner.mContentFrame.addView(content);
            rootView.addView(mSpinner.mLayout);
            // The detach listener goes on both the root and the spinner layout, so detaching
            // either one is noticed.
            rootView.addOnAttachStateChangeListener(mSpinner.mDetachListener);
            mSpinner.mLayout.addOnAttachStateChangeListener(mSpinner.mDetachListener);
        }
        mSpinner.mLayout.show();
    }
}
