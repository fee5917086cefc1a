/*
 * Starts an activity either directly or, when the target's launch URL allows it, after prewarming
 * a web view for that URL and fading out the current screen. startActivity attaches a Stopwatch to
 * the intent and resolves the launch URL for the details, cart or home activities. When
 * shouldUsePie passes, it caches a web view in WebViewCache for 60 seconds and hands the intent to
 * a headless ExitFragment. The fragment reads the intent and stopwatch in onCreate, fades the
 * RippleView content view in its first onResume and starts the activity when the fade ends. Its
 * next onResume removes it, and onDestroy cancels the animators and restores the view.
 */
package com.amazon.windowshop.prewarm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;

import com.amazon.mShop.android.weblab.redstone.RedstoneExperiment;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.home.HomeActivity;
import com.andexert.library.RippleView;

import java.util.LinkedList;
import java.util.List;

/**
 * Initiates the transition animation and controls its state.
 */
public class Pie {

    /**
     * Intent extra key that carries the Stopwatch along both the direct and the animated start
     * paths.
     */
    public static final String EXTRA_STOPWATCH = Pie.class.getName() + ".stopwatch";

    /**
     * Time-to-live in seconds of the prewarmed web view.
     */
    private static int INSTANT_DURATION_SEC = 60;

    /**
     * Calls {@code startActivity(Intent)} after starting the exit animations.
     *
     * @param context the activity context from which the animation will origin.
     * @param intent the activity to open.
     */
    @SuppressLint("NewApi")
    public static void startActivity(Context context, Intent intent) {
        // Attached before any branch, so both paths carry a stopwatch; ExitFragment reads it back
        // from its arguments in onCreate.
        intent.putExtra(EXTRA_STOPWATCH, new Stopwatch());

        String launchUrl = null;
        // An intent without a component gives a null className, which no branch below matches.
        // launchUrl then stays null, shouldUsePie rejects it and the intent is started directly.
        String className = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (DetailsActivity.class.getName().equals(className)) {
            launchUrl = DetailsActivity.getLaunchUrl(context, intent);
        } else if (CartActivity.class.getName().equals(className)) {
            launchUrl = CartActivity.getLaunchUrl(context, intent);
        } else if (HomeActivity.class.getName().equals(className)) {
            launchUrl = HomeActivity.getLaunchUrl(context, intent);
        }

        // Only a FragmentActivity can host the ExitFragment; any other context falls through to a
        // plain start.
        if (context instanceof FragmentActivity) {
            FragmentActivity fa = (FragmentActivity) context;
            if (shouldUsePie(fa, launchUrl)) {
                // The web view begins loading before the fade. Passing false loads it without the
                // precache header and skips the impression request when it is claimed. With a ttl
                // of 60, an unclaimed view is destroyed after 60 seconds.
                WebViewCache.getInstance().put(fa, launchUrl, INSTANT_DURATION_SEC, false);
                ExitFragment.startActivity(fa.getSupportFragmentManager(), intent);
                // Returning here leaves the actual start to ExitFragment when the fade ends.
                return;
            }
        }

        context.startActivity(intent);
    }

    /**
     * All five checks must hold: a launch URL, API level Jelly Bean or later, a Redstone treatment
     * other than "C", no cached view for the URL yet, and a content view. Because &&
     * short-circuits, the experiment trigger is recorded only when the first two checks pass.
     */
    private static boolean shouldUsePie(FragmentActivity fa, String launchUrl) {
        return launchUrl != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && !"C".equals(RedstoneExperiment.PIE.getWeblab().getTreatmentAndRecordTrigger().getTreatment())
                && !WebViewCache.getInstance().contains(launchUrl)
                && ((RippleView) fa.findViewById(R.id.content)) != null;
    }

    /**
     * Headless fragment that runs the exit animations and then starts the activity.
     */
    public static class ExitFragment extends Fragment {

        /**
         * Lookup tag, so a repeat call finds the attached instance instead of adding a second one.
         */
        private static final String FRAGMENT_TAG = ExitFragment.class.getName();

        /**
         * A non-empty list means the fade has already started; onResume uses this to tell a first
         * resume from a return.
         */
        private List<ViewPropertyAnimator> animators = new LinkedList<ViewPropertyAnimator>();

        private Intent intent;
        private Stopwatch stopwatch;

        /**
         * @param fragmentManager the fragment manager for the activity.
         * @param intent the activity to open.
         * @return an instance of this fragment.
         */
        public static ExitFragment startActivity(FragmentManager fragmentManager, Intent intent) {
            // if already active return the active instance
            ExitFragment exitFragment = (ExitFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            // While an instance is attached, a new call returns it and its intent is not started.
            if (exitFragment != null) {
                return exitFragment;
            }

            // add new fragment and return
            exitFragment = new ExitFragment();
            Bundle args = new Bundle();
            args.putParcelable("intent", intent);
            exitFragment.setArguments(args);
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state. executePendingTransactions then attaches the fragment at once, so a repeat
            // lookup by tag finds it.
            fragmentManager.beginTransaction().add(exitFragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // add the fragment right away
            fragmentManager.executePendingTransactions();
            return exitFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The class loader must be set before reading the extra, or the Stopwatch parcelable
            // cannot be unmarshalled.
            intent = getArguments().getParcelable("intent");
            intent.setExtrasClassLoader(Stopwatch.class.getClassLoader());
            stopwatch = intent.getParcelableExtra(EXTRA_STOPWATCH);
        }

        @SuppressLint("NewApi")
        @Override
        public void onResume() {
            super.onResume();
            // The first resume starts the fade. A later resume, such as on returning from the
            // started activity, removes the fragment.
            if (animators.size() > 0) {
                // if this pie is already animating or has been animated finish pie so there
                // are no animations on the resumed activity.
                finish();
            } else {
                RippleView rv = (RippleView) getActivity().findViewById(R.id.content);
                // A ripple alpha of 0x3F is shown during the fade; onDestroy resets it to 0.
                rv.setRippleAlpha(0x3F);
                AnimatorListenerAdapter startActivityAnimationListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        startActivity();
                    }
                };

                // Fades to alpha 0 after a 200 ms delay over 200 ms, so the listener starts the
                // activity about 400 ms after start().
                animators.add(rv.animate().alpha(0).setInterpolator(new AccelerateInterpolator()).setStartDelay(200).setDuration(200).setListener(startActivityAnimationListener));
                // Marks the start of the transition on the stopwatch that is later passed to the
                // new activity.
                stopwatch.put("transition");
                for (ViewPropertyAnimator animator : animators) {
                    animator.start();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The listener is cleared before cancel, because cancelling still calls
            // onAnimationEnd, which would otherwise start the activity.
            for (ViewPropertyAnimator animator : animators) {
                animator.setListener(null);
                animator.cancel();
            }
            animators.clear();

            RippleView rv = (RippleView) getActivity().findViewById(R.id.content);
            // A zero duration snaps the content view back to full size and opacity.
            rv.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(0);
            rv.setRippleAlpha(0);
        }

        private void startActivity() {
            // If the fragment is detached before the fade ends, nothing is started.
            if (getActivity() != null) {
                // Puts back the fragment's own stopwatch, so the new activity gets the instance
                // that holds the transition mark.
                intent.putExtra(EXTRA_STOPWATCH, stopwatch);
                getActivity().startActivity(intent);
            }
            // onResume should finish this fragment
        }

        private void finish() {
            // Runs from onResume, so state has not been saved and a plain commit is used.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
