/*
 * Creates, shows, hides and removes one tagged support-library fragment for a navigation location,
 * and keeps enough state to rebuild it later. activate looks the fragment up by tag in the given
 * transaction and shows it. If it is not there, activate rebuilds it from a saved class name,
 * arguments and SavedState, or else asks the subclass for a fresh one through newInstance. remove
 * either hands the fragment to the FragmentTagsCache, hiding it, or removes it, saving its state
 * first when the usage count says it is still wanted. The tag, usage count and saved fields are
 * per-generator state shared by these calls.
 */
package com.amazon.mShop.rendering;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.rendering.api.CacheableFragment;
import com.amazon.mShop.rendering.api.NavigableUi;
import com.amazon.mShop.rendering.api.RequestHandler;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.UUID;

/**
 * Generator for {@link Fragment}s. Provides common functionality for child generators.
 */
public abstract class FragmentGenerator implements UiGenerator, Navigable {
    private static final String TAG = FragmentGenerator.class.getSimpleName();

    /**
     * Set through the package-private constructor, so a different FragmentInstantiator can be
     * supplied in place of the default.
     */
    private final FragmentInstantiator mFragmentInstantiator;

    /**
     * Count of outstanding uses. activate and incrementUsage raise it, and remove lowers it but
     * never below zero. remove reads it to decide whether the fragment's state is kept.
     */
    private int mUsageCount = 0;
    private String mPendingRequestId;
    /**
     * mSavedFragmentName, mSavedFragmentArguments and mSavedFragmentState are set together in
     * remove and cleared together once activate has used them.
     */
    private Bundle mSavedFragmentArguments;
    private String mSavedFragmentName;
    /**
     * A random UUID per generator, so the tag picks out this generator's fragment in whichever
     * fragment manager is searched. It can be replaced through setFragmentTag.
     */
    private String mFragmentTag;
    /**
     * Class name of the last fragment returned by activate. It stays null until then, and toString
     * and getFragmentName read it.
     */
    private String mFragmentName;
    private Fragment.SavedState mSavedFragmentState;

    public FragmentGenerator() {
        this(new FragmentInstantiator());
    }

    FragmentGenerator(FragmentInstantiator fragmentInstantiator) {
        mFragmentInstantiator = fragmentInstantiator;
        mFragmentTag = UUID.randomUUID().toString();
    }

    public String generateRequestId() {
        // Replaces any earlier pending id. The id stays set and is handed to each RequestHandler
        // fragment on later activate calls.
        mPendingRequestId = UUID.randomUUID().toString();
        return mPendingRequestId;
    }

    public void setRequestId(String requestId) {
        // Preconditions throws IllegalArgumentException for null or "", so the pending id is never
        // set empty through this path.
        Preconditions.checkArgument(!TextUtils.isEmpty(requestId), "requestId cannot be null or empty.");
        mPendingRequestId = requestId;
    }

    public String getPendingRequestId() {
        return mPendingRequestId;
    }

    public Fragment activate(Context context, SwitchTransaction transaction,
                             NavigationLocation navigationLocation) {
        ++mUsageCount;
        // Three cases follow: an existing fragment with this tag is shown, saved state is restored
        // into a new instance, or a brand-new instance is added.
        Fragment fragment = transaction.findFragmentByTag(getFragmentTag());
        if (fragment != null) {
            transaction.show(fragment);
        } else if (mSavedFragmentName != null) {
            try {
                fragment = mFragmentInstantiator.instantiate(context, mSavedFragmentName, mSavedFragmentArguments);
                // Initial saved state must be set before the fragment is added, so it is applied
                // when the fragment creates its views.
                fragment.setInitialSavedState(mSavedFragmentState);
                transaction.add(fragment, getFragmentTag());
            } catch (Fragment.InstantiationException e) {
                // If something went wrong during restoring, just create a new instance
                Log.e(TAG,
                        "Failed to instantiate fragment " + mSavedFragmentName
                        + " with previous saved state, creating new instance.", e);
                // If the saved class cannot be instantiated, the saved state is dropped and a
                // fresh fragment from newInstance is used instead.
                fragment = createNewFragmentInstance(transaction);
            }
            // Cleared whether or not the restore worked, so a saved state is used at most once.
            mSavedFragmentName = null;
            mSavedFragmentArguments = null;
            mSavedFragmentState = null;
        } else {
            fragment = createNewFragmentInstance(transaction);
        }

        // Passed on every activate, including when an existing fragment is only shown again.
        if (fragment instanceof NavigableUi) {
            ((NavigableUi)fragment).onNavigationLocation(navigationLocation);
        }

        if (mPendingRequestId != null && fragment instanceof RequestHandler) {
            ((RequestHandler)fragment).setPendingRequestId(mPendingRequestId);
        }

        if (fragment != null) {
            // Save the fragment name for later use.
            mFragmentName = fragment.getClass().getName();
        }
        return fragment;
    }

    private Fragment createNewFragmentInstance(SwitchTransaction transaction) {
        Fragment fragment = newInstance();
        transaction.add(fragment, getFragmentTag());
        return fragment;
    }

    public void detach(SwitchTransaction switchTransaction) {
        Fragment fragment = switchTransaction.findFragmentByTag(getFragmentTag());
        if (fragment != null) {
            switchTransaction.detach(fragment);
        }
    }

    public void hide(SwitchTransaction switchTransaction) {
        Fragment fragment = switchTransaction.findFragmentByTag(getFragmentTag());
        if (fragment != null) {
            switchTransaction.hide(fragment);
        }
    }

    @Override
    public void onNavigationWillUpdate(NavigationStateChangeEvent.EventType eventType) {
    }

    public final void remove(BackgroundTransaction transaction, boolean willUsageBeResolved) {
        // A fragment that gets cached is only hidden, and the usage count and saved fields stay
        // unchanged.
        if (cacheFragment(transaction)) {
            return;
        }
        if (mUsageCount != 0) {
            --mUsageCount;
        }
        Fragment fragment = transaction.findFragmentByTag(getFragmentTag());
        // Example: after two activate calls the count is 2. The first remove drops it to 1, which
        // is above zero, so state is saved. A second remove with willUsageBeResolved false drops
        // it to 0, so the saved fields are cleared.
        if (fragment != null && (mUsageCount > 0 || willUsageBeResolved)) {
            mSavedFragmentName = fragment.getClass().getName();
            mSavedFragmentArguments = fragment.getArguments();
            mSavedFragmentState = transaction.saveFragmentInstanceState(fragment);
        } else {
            mSavedFragmentName = null;
            mSavedFragmentArguments = null;
            mSavedFragmentState = null;
        }
        if (fragment != null) {
            // Hiding the keyboard needs the fragment's view, so it runs before the removal is
            // queued.
            closeSoftKeyboard(fragment);
            transaction.remove(fragment);
        }
    }

    @Override
    public boolean interceptPop() {
        // Delegates to the fragment only if it is a NavigableUi. Otherwise, or if no fragment is
        // found, the pop is not intercepted.
        Fragment fragment = this.getFragment();
        if (fragment instanceof NavigableUi) {
            return ((NavigableUi)fragment).interceptPop();
        }

        return false;
    }

    @Override
    public boolean interceptPopToRoot() {
        Fragment fragment = this.getFragment();
        if (fragment instanceof NavigableUi) {
            return ((NavigableUi)fragment).interceptPopToRoot();
        }

        return false;
    }

    protected Fragment getFragment() {
        // Searches the current activity's support fragment manager rather than a transaction.
        // Returns null when the current activity is not a FragmentActivity or holds no fragment
        // with this tag.
        Activity currentActivity = ShopKitProvider.getService(ContextService.class).getCurrentActivity();
        if (currentActivity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) currentActivity;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            return fragmentManager.findFragmentByTag(getFragmentTag());
        }

        return null;
    }

    public final void incrementUsage() {
        // Counts a use without activating, so a later remove keeps the fragment's state.
        ++mUsageCount;
    }

    /**
     * Called only when no fragment with this tag is found and there is no saved state to restore,
     * or when the restore failed. The result is added to the transaction under this generator's
     * tag.
     */
    public abstract Fragment newInstance();


    @Override
    public Bundle getParameters() {
        return null;
    }

    @Override
    public String toString() {
        // Locale.US keeps the format independent of the device locale. Before the first activate
        // this prints fragment=null.
        return String.format(Locale.US, "%s(fragment=%s)", getClass().getSimpleName(), mFragmentName);
    }

    /**
     * Helper method to get fragment name for inheriting class.
     * @return full name of the fragment
     */
    protected String getFragmentName() {
        return mFragmentName;
    }

    /**
     * Helper method to get fragment tag for inheriting class.
     * @return unique fragment tag
     */
    protected String getFragmentTag() {
        return mFragmentTag;
    }

    /**
     * This can be used to change the generated default fragment tag.
     * @param fragmentTag
     */
    protected void setFragmentTag(String fragmentTag) {
        mFragmentTag = fragmentTag;
    }

    /**
     * These package-private accessors read and write the counter and saved fields directly,
     * bypassing activate and remove.
     */
    int getUsageCount() {
        return mUsageCount;
    }

    String getSavedFragmentName() {
        return mSavedFragmentName;
    }

    Bundle getSavedFragmentArguments() {
        return mSavedFragmentArguments;
    }

    Fragment.SavedState getSavedFragmentState() {
        return mSavedFragmentState;
    }

    void setSavedFragmentName(String savedFragmentName) {
        mSavedFragmentName = savedFragmentName;
    }

    void setSavedFragmentArguments(Bundle arguments) {
        mSavedFragmentArguments = arguments;
    }

    void setSavedFragmentState(Fragment.SavedState savedState) {
        mSavedFragmentState = savedState;
    }

    /**
     * Method to determine if this memory usage falls into the category of high memory heavy weight
     * @return true if memory usage of this fragment is high
     */
    protected boolean isHighMemoryUsage() {
        return false;
    }

    @Override
    public boolean hasJumpStarted() {
        return false;
    }

    /**
     * @param switchTransaction is used to hide the fragment when it gets cached
     * @return true if we successfully cached the fragment else false
     */
    boolean cacheFragment(BackgroundTransaction switchTransaction) {
        // Caching happens only when the experiment is on, the cache has room, memory is not low,
        // the current activity is a FragmentActivity and the fragment reports itself cacheable.
        if (!MShopRenderingExperiments.isJumpStartExperimentEnabled()) {
            return false;
        }
        FragmentTagsCache instance = FragmentTagsCache.getInstance();
        if (instance.isFull() || instance.isRunningLowMemory()) {
            Log.d("JumpStart", "Not caching fragment, isFull: " + instance.isFull()
                               + ", isLowMemory:" + instance.isRunningLowMemory());
            return false;
        }

        Fragment fragment = getFragment();

        Activity activity = ShopKitProvider
                .getService(ContextService.class)
                .getCurrentActivity();
        if (activity instanceof FragmentActivity && fragment instanceof CacheableFragment) {
            CacheableFragment cacheableFragment = (CacheableFragment) fragment;
            if (cacheableFragment.isFragmentCacheable()) {
                Log.d("JumpStart", "Fragment is cached, " + getClass().getSimpleName());
                // The tag is keyed by activity class and this generator's class, which
                // FragmentTagsCache.getAndRemoveCachedTag later uses to hand the tag back.
                instance.put((FragmentActivity) activity, this, getFragmentTag());
                closeSoftKeyboard(fragment);
                // Hidden rather than removed, so the fragment stays in the fragment manager under
                // its tag and can be shown again.
                switchTransaction.hide(fragment);
                cacheableFragment.onFragmentCached();
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the fragment/activity have Keyboard shown and closes it if present
     *
     * @param fragment is used to retrieve the View and Context
     */
    private void closeSoftKeyboard(Fragment fragment) {
        // A fragment with no view, because it was never created or was already destroyed, has no
        // keyboard to close.
        View view = fragment.getView();
        if (view != null) {
            Context context = view.getContext();
            InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Wraps the static Fragment.instantiate call in an instance method, so the constructor can
     * take a substitute.
     */
    static class FragmentInstantiator {
        Fragment instantiate(Context context, String fragmentName, Bundle arguments) {
            return Fragment.instantiate(context, fragmentName, arguments);
        }
    }

}
