/*
 * Hosts web migration fragments on a FragmentStack taken from the layout and hands most web,
 * refresh, login, transition and error calls to the fragment on top of that stack. onCreate sets
 * up the stack through initLayout and then pushes a first fragment built from the launch intent's
 * extras. Each later intent with extras adds one more fragment, either on top of the history or as
 * the new root. When the top is not a migration fragment, the calls are dropped or return a fixed
 * default.
 */
package com.amazon.mShop.web;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.error.LoadingWebResourceError;
import com.amazon.mShop.mash.urlrules.InvalidURLListener;
import com.amazon.mShop.net.NetworkAccessPolicy;
import com.amazon.mShop.net.NetworkAccessPolicyProvider;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.ActionBarProvider;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.transition.ActivityTransitionEventListener;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

import org.apache.cordova.CordovaInterface;

/**
 * Activity that hosts {@link MShopWebMigrationFragment} instances inside a {@link FragmentStack}
 * and forwards its web related calls to the fragment on top of that stack.
 */
public class MShopWebMigrationActivity extends MigrationActivity
        implements InvalidURLListener, NetworkAccessPolicyProvider, AutoRefreshEventHandler, MShopWebMigrationContext,
        ActionBarProvider, ActivityTransitionEventListener {
    /**
     * Set only through setFragmentStack during initLayout. initFragment and onNewIntent use it
     * without a null check, so initLayout must run first.
     */
    private FragmentStack mFragmentStack;

    @Override
    public MShopWebMigrationFragment getFragment() {
        // Returns null until a stack is set, and while the top is another fragment (a pushed MShopWebFragment).
        final Object top = mFragmentStack != null ? mFragmentStack.peekFragment() : null;
        return top instanceof MShopWebMigrationFragment ? (MShopWebMigrationFragment) top : null;
    }

    /**
     * Rejects null so that code reading mFragmentStack after initialization can rely on a value
     * being present.
     */
    protected void setFragmentStack(FragmentStack fragmentStack) {
        if (fragmentStack == null) {
            throw new IllegalArgumentException("Fragment Stack cannot be null");
        }
        mFragmentStack = fragmentStack;
    }

    @Override
    public FragmentStack getFragmentStack() {
        return mFragmentStack;
    }

    /**
     * With no migration fragment on top, it builds a plain MShopWebViewClient from the given
     * cordova and web view instead of the fragment's own client.
     */
    @Override
    @Deprecated
    public MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView mashWebView) {
        MShopWebMigrationFragment fragment = getFragment();
        return fragment != null ? fragment.createWebViewClient() : new MShopWebViewClient(cordova, mashWebView);
    }

    /**
     * The stack itself serves as the MASH navigation delegate, so web-driven navigation goes
     * straight to fragment pushes and pops.
     */
    @Override
    public MASHNavigationDelegate getNavigationDelegate() {
        return mFragmentStack;
    }

    /**
     * A back navigation the web layer could not handle removes this activity's view through
     * popView.
     */
    @Override
    public void onUnhandledGoback() {
        popView();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        if (isFinishing()) {
            Log.w("MShopWebActivity", "Activity is finishing, ignoring onNewIntent");
            return;
        }

        // Replaces the stored intent so that later getIntent calls, for example in getUrl, see the
        // newest extras.
        setIntent(intent);

        // keeping the history stack defaults to the weblab treatment; otherwise the new fragment becomes the root
        boolean keepHistoryStack = intent.getBooleanExtra("KeepHistoryStack",
                "T1".equals(Weblab.MSHOP_DEFAULT_KEEP_HISTORY_STACK_TO_TRUE.getWeblab().getTreatmentAssignment()));

        // An intent without extras pushes nothing, but it still becomes the current intent.
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        // Example: with no KeepHistoryStack extra and weblab treatment T1, the flag is true and
        // the fragment goes on top of the history. With the extra set to false, the fragment
        // replaces the history as the root. A null fragment is not pushed.
        final MShopWebMigrationFragment newFragment = createFragment(args);
        if (!keepHistoryStack && newFragment != null) {
            mFragmentStack.pushFragmentAsRoot(newFragment);
        } else if (newFragment != null) {
            mFragmentStack.pushFragment(newFragment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window gets a white background only when the intent carries no transition manager.
        if (!TransitionManager.hasTransitionManager(getIntent())) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }

        // Must come before initFragment, because initFragment pushes onto the stack that
        // initLayout creates.
        initLayout();
        initFragment();
    }

    @Override
    protected void onPause() {
        // Clears views from the view animator that are still animating out, before the base class
        // pauses.
        getViewAnimator().clearDisappearingChildren();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (getFragmentStack() != null) {
            // Pop the empty view left behind by an intercepted request.
            popEmptyView();
        }
    }

    /**
     * Clears the interception flag first, so a second onStop does not pop again. The empty view is
     * popped only if the top migration fragment asks for it.
     */
    private void popEmptyView() {
        MShopWebView webView = getWebView();
        if (webView != null && webView.isRequestIntercepted()) {
            webView.setIsRequestIntercepted(false);

            if (getFragment() != null && getFragment().shouldPopEmptyView()) {
                WebUtils.popEmptyView(this);
            }
        }
    }

    @Override
    public void launchUrl(final String url, final NavigationOrigin navigationOrigin) {
        final MShopWebMigrationFragment fragment = getFragment();
        if (fragment != null) {
            fragment.launchUrl(url, navigationOrigin);
        }
    }

    /**
     * Subclasses can override this to supply another fragment type. Both initFragment and
     * onNewIntent create fragments through it.
     */
    protected MShopWebMigrationFragment createFragment(Bundle extras) {
        return MShopWebMigrationFragment.newInstance(extras);
    }

    /**
     * Like onCreate, pushView gets false exactly when the intent carries a transition manager, and
     * true otherwise.
     */
    protected void initLayout() {
        initFragmentStack(ActivityUtils.getFragmentStackFromLayout(this));

        if (TransitionManager.hasTransitionManager(getIntent())) {
            pushView(mFragmentStack, false);
        } else {
            pushView(mFragmentStack, true);
        }
    }

    /**
     * Stores the stack before ActivityUtils initializes it, then registers this activity as its
     * action bar provider, so mode changes come back through onActionBarModeChanged.
     */
    protected void initFragmentStack(FragmentStack fragmentStack) {
        setFragmentStack(fragmentStack);
        ActivityUtils.initFragmentStack(fragmentStack, this);
        fragmentStack.setActionBarProvider(this);
    }

    /**
     * Unlike onNewIntent, this passes the extras to createFragment even when they are null.
     */
    protected void initFragment() {
        // Retrieve arguments provided when this activity was started
        final Intent intent = getIntent();
        final Bundle args = intent.getExtras();

        // create the fragment and add it to the stack
        MShopWebMigrationFragment fragment = createFragment(args);
        mFragmentStack.pushFragment(fragment);
    }

    @Override
    @Deprecated
    public MShopWebView getWebView() {
        final MShopWebMigrationFragment fragment = getFragment();
        return fragment != null ? fragment.getWebView() : null;
    }

    /**
     * If no migration fragment is on top, the URL is read from the current intent instead. The
     * target URI of the navigation parameters is used when present, otherwise the plain URL
     * parameter. If the intent has no extras, the result is null.
     */
    @Override
    @Deprecated
    public String getUrl() {
        final MShopWebMigrationFragment fragment = getFragment();
        if (fragment != null) {
            return fragment.getUrl();
        } else if (null == getIntent().getExtras()) {
            return null;
        }

        final Intent intent = getIntent();
        final Bundle args = intent.getExtras();

        final NavigationParameters params = MShopWebMigrationFragment.getNavigationParameters(args);
        if (params == null) {
            return MShopWebMigrationFragment.getUrlParameter(args);
        } else {
            return params.getTargetUri().toString();
        }
    }

    @Override
    public void refresh() {
        final MShopWebMigrationFragment fragment = getFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    public void setReturnToUrl(final String url) {
        final MShopWebMigrationFragment fragment = getFragment();
        if (fragment != null) {
            fragment.setReturnToUrl(url);
        }
    }

    @Override
    public void pendingForSignResultTriggeredByShowLoginDialogAPI() {
        final MShopWebMigrationFragment fragment = getFragment();
        if (fragment != null) {
            fragment.pendingForSignResultTriggeredByShowLoginDialogAPI();
        }
    }

    /**
     * Returns false when no migration fragment is on top.
     */
    @Override
    public boolean isEmptyAwaitingReturnToUrl() {
        final MShopWebMigrationFragment fragment = getFragment();
        return fragment != null ? fragment.isEmptyAwaitingReturnToUrl() : false;
    }

    @Override
    public void onActionBarModeChanged(final ActionBarMode actionBarMode) {
        ActionBarHelper.setActionBarMode(this, actionBarMode);
    }

    @Override
    public ActionBarMode getCurrentActionBarMode() {
        return ActionBarHelper.getCurrentActionBarMode(this);
    }

    @Override
    public void onTransitionStart(TransitionManager transitionManager) {
        MShopWebMigrationFragment fragment = getFragment();
        if (fragment != null) {
            fragment.onTransitionStart(transitionManager);
        }
    }

    /**
     * With no migration fragment on top, network access is not restricted (ALLOW_ALL).
     */
    @Override
    public NetworkAccessPolicy getNetworkAccessPolicy() {
        MShopWebMigrationFragment fragment = getFragment();
        return (fragment != null) ? fragment.getNetworkAccessPolicy() : NetworkAccessPolicy.ALLOW_ALL;
    }

    /**
     * The fragment is held through the InvalidURLListener type, so only that interface's methods
     * are called on it.
     */
    @Override
    public void onInvalidURLError(LoadingWebResourceError loadingWebResourceError) {
        InvalidURLListener fragment = getFragment();
        if (fragment != null) {
            fragment.onInvalidURLError(loadingWebResourceError);
        }
    }

    @Override
    public void onUnrecoverableError(int error) {
        InvalidURLListener fragment = getFragment();
        if (fragment != null) {
            fragment.onUnrecoverableError(error);
        }
    }
}
