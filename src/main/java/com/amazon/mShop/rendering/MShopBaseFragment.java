package com.amazon.mShop.rendering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.amazon.mShop.rendering.api.ActivityEventsHandler;
import com.amazon.mShop.rendering.api.FinishableFragment;
import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.mShop.rendering.api.NavigableUi;
import com.amazon.mShop.rendering.api.RequestHandler;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Extend this class for common Fragment behavior.
 */
public abstract class MShopBaseFragment extends Fragment implements ActivityEventsHandler, FinishableFragment,
        NavigableUi, RequestHandler {

    private NavigationLocation mNavigationLocation;
    private String mPendingRequestId;

    @Override
    public void onNavigationLocation(NavigationLocation location) {
        mNavigationLocation = location;
    }

    @Override
    public NavigationLocation getNavigationLocation() {
        return mNavigationLocation;
    }

    @Override
    public void setPendingRequestId(String requestId) {
        mPendingRequestId = requestId;
    }

    @Override
    public String getPendingRequestId() {
        return mPendingRequestId;
    }

    /**
     * Started from the host activity, so the result goes to the activity's onActivityResult with
     * the request code unchanged. Throws IllegalStateException when detached.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = this.getActivity();

        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above, with launch options passed through.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Activity activity = this.getActivity();

        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }

        activity.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the navigation service is disabled, a resumed fragment counts as shown even if it
        // is not on top.
        if (isTopFragment()) {
            onShown();
        } else if (!ShopKitProvider.getService(NavigationService.class).isEnabled()) {
            // When navigation stack is disabled, the fragment is treated as shown on resume.
            onShown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called on every stop, so a fragment that was already hidden gets onHidden a second time.
        // Subclasses must tolerate repeated onShown and onHidden calls.
        onHidden();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reflects the show and hide calls made through FragmentGenerator's transactions.
        if (hidden) {
            onHidden();
        } else {
            onShown();
        }
    }

    // Called when the fragment becomes displayed
    protected void onShown() {
        // Subclass should override this method if care about fragment stack.
    }

    // Called when the fragment stops being displayed
    protected void onHidden() {
        // Subclass should override this method if care about fragment stack.
    }

    @Override
    public void finish() {
        // With navigation enabled, removes the location last given through onNavigationLocation.
        // Otherwise finishes the whole host activity, and does nothing when detached.
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        if (navigationService.isEnabled()) {
            navigationService.removeLocation(mNavigationLocation, null);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public boolean isTopFragment() {
        return isTopFragment(this);
    }

    /**
     * Null gives false, and a visible fragment gives true. If the host does not report a top
     * fragment, the answer is true. Otherwise it is true only when the fragment or one of its
     * ancestors is that top fragment.
     */
    public static boolean isTopFragment(final Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (fragment.isVisible()) {
            return true;
        }
        Fragment topFragment = null;
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof FragmentContainer) {
            topFragment = ((FragmentContainer)activity).getFragment();
        }

        // If we can't get topFragment, just assume it's the current fragment to avoid throwing exception.
        if (topFragment == null) {
            return true;
        } else {
            // Try to see if current fragment or one of its parents is the top fragment.
            Fragment f = fragment;
            // do-while so that the fragment itself is checked before its parents.
            do {
                if (f == topFragment) {
                    return true;
                }
            } while ((f = f.getParentFragment()) != null);

            // If we reach here, all parent fragments are not topFragment, it's not top fragment.
            return false;
        }
    }

    /**
     * This is placeholder default impl, which should be overriden by {@link Fragment}s
     * which need to intercept certain key events
     *
     * @param event
     * @return {@code true} if they handled an event and dont want default behavior to take over
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * This is placeholder default impl, which should be overriden by {@link Fragment}s
     * which need to intercept certain key events
     *
     * @param keyCode
     * @param event
     * @return {@code true} if they handled an event and dont want default behavior to take over
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * This is placeholder default impl, which should be overriden by {@link Fragment}s
     * which need to intercept certain key events
     *
     * @return {@code true} if they handled an event and dont want default behavior to take over
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * This is placeholder default impl, which should be overriden by {@link Fragment}s
     * which need to intercept certain key events
     *
     * @param callerOwnedAppData
     * @param appSearchForGlobal
     * @return {@code true} if they handled an event and dont want default behavior to take over
     */
    @Override
    public boolean onSearchRequested(String callerOwnedAppData, boolean appSearchForGlobal) {
        return false;
    }

    /**
     * This is placeholder default impl, which should be overriden by {@link Fragment}s
     * which need to intercept certain key events
     *
     * @return {@code true} if they handled an event and dont want default behavior to take over
     */
    @Override
    public boolean onUserInteraction() {
        return false;
    }

    /**
     * This is placeholder default impl, which should be overriden by {@link Fragment}s
     * which need to intercept certain key events
     *
     * @return {@code true} if they handled an event and dont want default behavior to take over
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * This is placeholder default impl, which should be overriden by {@link Fragment}s
     * which need to intercept certain key events
     *
     * @return {@code true} if they handled an event and dont want default behavior to take over
     */
    @Override
    public boolean onWindowFocusChanged(boolean hasFocus) {
        return false;
    }

    /**
     * Return {@code true} to prevent this back event from being processed by the
     * Navigation Stack Service.
     */
    @Override
    public boolean interceptPop() {
        return false;
    }

    /**
     * Return {@code true} to prevent this PopToRoot event from being processed by the
     * Navigation Stack Service.
     */
    @Override
    public boolean interceptPopToRoot() {
        return false;
    }
}
