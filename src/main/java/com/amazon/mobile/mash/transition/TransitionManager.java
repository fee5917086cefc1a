package com.amazon.mobile.mash.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;

import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.jungo.MessageEvent;
import com.amazon.mobile.mash.jungo.MessageSender;
import com.amazon.mobile.mash.jungo.MessageType;
import com.amazon.mobile.mash.util.MASHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Runs the transitions of one navigation. When the navigation starts another activity, the manager
 * travels with the intent ({@link #saveTo}) and the new activity picks it up
 * ({@link #fromIntent}) to finish the transition on its side.
 */
public class TransitionManager {
    private static final String TAG = TransitionManager.class.getSimpleName();
    private static final String EXTRA_KEY = "com.amazon.mobile.mash.transition.TransitionManager";
    private static final Map<String, TransitionManager> sManagers = new HashMap<>();
    private static int sNextId;

    private final Context mContext;
    private final ViewRegistry mViewRegistry;
    private final List<Transition> mTransitions = new ArrayList<>();
    private final List<Runnable> mAnimationDoneListeners = new ArrayList<>();
    private MessageSender mMessageSender;
    private boolean mSameViewTransition = true;
    private boolean mNeedContinuedAnimation;
    private boolean mAnimationDone;
    private boolean mDestinationShown;
    private boolean mFinished;

    public TransitionManager(Context context, ViewRegistry viewRegistry) {
        mContext = context;
        mViewRegistry = viewRegistry;
    }

    /**
     * @return the manager that the intent carries, or null
     */
    public static TransitionManager fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_KEY)) {
            return null;
        }
        synchronized (sManagers) {
            return sManagers.get(intent.getStringExtra(EXTRA_KEY));
        }
    }

    public static boolean hasTransitionManager(Intent intent) {
        return fromIntent(intent) != null;
    }

    /**
     * Makes the intent carry this manager.
     */
    public void saveTo(Intent intent) {
        final String id;
        synchronized (sManagers) {
            id = "transition" + (++sNextId);
            sManagers.put(id, this);
        }
        intent.putExtra(EXTRA_KEY, id);
    }

    public Context getContext() {
        return mContext;
    }

    public ViewRegistry getRegistry() {
        return mViewRegistry;
    }

    public void setMessageSender(MessageSender messageSender) {
        mMessageSender = messageSender;
    }

    public void addTransition(Transition transition) {
        mTransitions.add(transition);
    }

    public FutureView resolveView(ViewToken token) {
        return token == null ? null : mViewRegistry.getView(token);
    }

    /**
     * @return the time until the last transition ends, in milliseconds
     */
    public long getTransitionDuration() {
        long duration = 0;
        for (Transition transition : mTransitions) {
            duration = Math.max(duration, transition.getTotalDuration());
        }
        return duration;
    }

    public void setSameViewTransition(boolean sameViewTransition) {
        mSameViewTransition = sameViewTransition;
    }

    public boolean isSameViewTransition() {
        return mSameViewTransition;
    }

    public void setNeedContinuedAnimation(boolean needContinuedAnimation) {
        mNeedContinuedAnimation = needContinuedAnimation;
    }

    /**
     * Decides how a navigation goes on: by default it stays in this activity, as a new fragment.
     */
    public Result resolveNavigationRequest(NavigationParameters navigationParameters) {
        return new Result(navigationParameters);
    }

    /**
     * Shows the navigation's page as a fragment of this activity and plays the transitions.
     */
    public void pushFragment(NavigationParameters params) {
        startAnimations();
    }

    /**
     * Starts the navigation's activity, which finishes the transition.
     */
    public void startActivity(Intent intent) {
        saveTo(intent);
        mContext.startActivity(intent);
    }

    /**
     * Called before the activity of the navigation starts.
     */
    public void startActivityTransaction() {
    }

    /**
     * Called by the activity that the navigation started: the target finishes the animation.
     */
    public void continueActivityTransaction(ContinueTransitionTarget target, Intent intent) {
        if (target != null && mNeedContinuedAnimation) {
            target.continueTransitionAnimation(this, intent == null ? null : intent.getDataString());
        }
    }

    /**
     * Called once the destination page shows; the transition ends when its animations are done too.
     */
    public void destinationShown() {
        mDestinationShown = true;
        if (mAnimationDone || mTransitions.isEmpty()) {
            finish();
        }
    }

    public void addAnimationDoneListener(Runnable listener) {
        if (mAnimationDone) {
            listener.run();
        } else {
            mAnimationDoneListeners.add(listener);
        }
    }

    /**
     * Plays the animators of all transitions together.
     */
    public void startAnimations() {
        final List<Animator> animators = new ArrayList<>();
        for (Transition transition : mTransitions) {
            final Animator animator = transition.prepare(this);
            if (animator != null) {
                animators.add(animator);
            }
        }
        onTransitionStart();
        if (animators.isEmpty()) {
            onAnimationsDone();
            return;
        }
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationsDone();
            }
        });
        set.start();
    }

    private void onAnimationsDone() {
        mAnimationDone = true;
        final List<Runnable> listeners = new ArrayList<>(mAnimationDoneListeners);
        mAnimationDoneListeners.clear();
        for (Runnable listener : listeners) {
            listener.run();
        }
        if (mDestinationShown || !mNeedContinuedAnimation) {
            finish();
        }
    }

    private void finish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        onTransitionEnd();
        synchronized (sManagers) {
            sManagers.values().remove(this);
        }
    }

    protected void onTransitionStart() {
    }

    protected void onTransitionEnd() {
    }

    /**
     * @return the floating image that moves between the pages, or null
     */
    protected FloatingImageView getAnimationView() {
        return null;
    }

    /**
     * Restores the views that the transitions changed.
     */
    public void reset() {
        for (Transition transition : mTransitions) {
            transition.reset(this);
        }
    }

    /**
     * Tells the web app, through the callback that it named, that a transition event happened.
     */
    public void sendEmptyMessage(String callback, String event) {
        if (mMessageSender == null) {
            return;
        }
        try {
            mMessageSender.send(MessageEvent.obtain(MessageType.parse(callback)).put("event", event));
        } catch (JSONException | IllegalArgumentException e) {
            MASHLog.e(TAG, "Can't send " + event + " to " + callback, e);
        }
    }

    /**
     * Logs the start and end of an animator.
     */
    public void addLogging(final Animator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                MASHLog.v(TAG, "Animation started: " + animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MASHLog.v(TAG, "Animation ended: " + animation);
            }
        });
    }

    /**
     * How a navigation goes on: in this activity with navigation parameters, or in a new activity
     * with an intent.
     */
    public static class Result {
        private final NavigationParameters mNavigationParameters;
        private final Intent mIntent;

        public Result(NavigationParameters navigationParameters) {
            mNavigationParameters = navigationParameters;
            mIntent = null;
        }

        public Result(Intent intent) {
            mNavigationParameters = null;
            mIntent = intent;
        }

        public NavigationParameters getNavigationParameters() {
            return mNavigationParameters;
        }

        public Intent getIntent() {
            return mIntent;
        }
    }
}
