package com.amazon.windowshop.widget.progress;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.windowshop.R;

/**
 * A Fragment that displays a progress bar while content is loading. It works
 * by keeping count of all of all the requests for showing a progress, and
 * decrementing the count for each progress ending request. The progress bar
 * will remain visible as long as there is a non zero counter.
 */
public class ProgressBarFragment extends Fragment {
    // number of outstanding show requests, never below zero
    int mIsShowing = 0;
    Animator mAnimator;

    /**
     * Search for the progress bar fragment, inside the specified fragment
     * manager, and starts it.
     *
     * @throws RuntimeException
     *             - if running a debug build on at least
     *             {@link android.os.Build.VERSION_CODES#JELLY_BEAN_MR1}, the
     *             progress bar fragment doesn't exist in the fragment manager
     *             and the fragment manager isn't destroyed.
     */
    @SuppressLint("NewApi")
    public static void start(final FragmentManager fragmentManager) {
        final ProgressBarFragment progressBarFragment =
            (ProgressBarFragment) fragmentManager.findFragmentById(R.id.progress_bar_fragment);

        // A missing fragment is fatal only in debuggable builds on API 17 and up while the manager
        // is live. Otherwise the call does nothing. isDestroyed exists only from API 17, hence the
        // version check and the NewApi suppression.
        if (fragmentManager.findFragmentById(R.id.progress_bar_fragment) == null) {
            if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && !fragmentManager.isDestroyed()
                && AppUtils.isAppDebuggable()
            ) {
                throw new RuntimeException("progress_bar_fragment not found.");
            }
        } else {
            progressBarFragment.start();
        }
    }

    /**
     * Search for the progress bar fragment, inside the specified fragment
     * manager, and ends it.
     *
     * @throws RuntimeException
     *             - if running a debug build on at least
     *             {@link android.os.Build.VERSION_CODES#JELLY_BEAN_MR1}, the
     *             progress bar fragment doesn't exist in the fragment manager
     *             and the fragment manager isn't destroyed.
     */
    public static void end(final FragmentManager fragmentManager) {
        end(fragmentManager, 0);
    }

    /**
     * Search for the progress bar fragment, inside the specified fragment
     * manager, and ends it after the specified delay in milliseconds.
     *
     * @throws RuntimeException
     *             - if running a debug build on at least
     *             {@link android.os.Build.VERSION_CODES#JELLY_BEAN_MR1}, the
     *             progress bar fragment doesn't exist in the fragment manager
     *             and the fragment manager isn't destroyed.
     */
    @SuppressLint("NewApi")
    public static void end(final FragmentManager fragmentManager, final long delay) {
        final ProgressBarFragment progressBarFragment =
            (ProgressBarFragment) fragmentManager.findFragmentById(R.id.progress_bar_fragment);

        if (fragmentManager.findFragmentById(R.id.progress_bar_fragment) == null) {
            if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && !fragmentManager.isDestroyed()
                && AppUtils.isAppDebuggable()
            ) {
                throw new RuntimeException("progress_bar_fragment not found.");
            }
        } else {
            progressBarFragment.end(delay);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mIsShowing across activity re-creation, so onActivityCreated
        // can show the bar again if requests are still outstanding.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progress_bar_fragment, null);
    }

    /**
     * Set the pivot to make the scale animate from the top.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The pivot at the top makes the scale grow downward. Each new view starts collapsed until
        // a show request is counted.
        getView().setPivotY(0f);
        getView().setScaleY(0f);

        if (mIsShowing > 0) {
            animateShow();
        }
    }

    public final void start() {
        // The count rises even before a view exists. onActivityCreated shows the bar once the view
        // is created.
        mIsShowing++;

        if ((mIsShowing > 0) && (getView() != null)) {
            animateShow();
        }
    }

    public final void end() {
        end(0);
    }

    private void end(final long delay) {
        // Clamped at zero, so extra end calls cannot make the count negative. For example, two
        // starts and three ends leave 0, and one later start shows the bar again.
        mIsShowing = Math.max(0, mIsShowing - 1);
        if ((mIsShowing <= 0) && (getView() != null)) {
            // Cancelling the running animator first stops a delayed hide from collapsing the bar
            // after a newer show, and the reverse.
            if (mAnimator != null) {
                mAnimator.cancel();
            }

            mAnimator = ObjectAnimator.ofFloat(getView(), "scaleY", 0f);
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Only the hide is delayed. A start during the delay cancels this animator, so the bar
            // stays visible.
            mAnimator.setStartDelay(delay);
            mAnimator.setDuration(200);
            mAnimator.start();
        }
    }

    private void animateShow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(getView(), "scaleY", 1f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(200);
        mAnimator.start();
    }
}
