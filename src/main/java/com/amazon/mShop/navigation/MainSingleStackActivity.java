/*
 * Runs a single navigation stack in an activity whose page area is a FragmentSwitchView inflated
 * from its own layout. A fragment lifecycle listener registered in onCreate reads UI parameters
 * from each started fragment's navigation location and uses them to set the action bar mode,
 * action bar visibility and drawer lock, keeping the modal flag that isModalEnabled reports. A new
 * intent can pop the main home stack back to its root. Back presses and finish() pop through
 * NavigationService, and the web-migration and permission calls go to the current fragment,
 * reusing MainActivity's error logging.
 */
package com.amazon.mShop.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.bottomTabs.MainStack;
import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.home.web.GatewayMigrationFragment;
import com.amazon.mShop.rendering.FragmentRenderingActivity;
import com.amazon.mShop.rendering.FragmentSwitchView;
import com.amazon.mShop.rendering.api.ActivityEventsHandler;
import com.amazon.mShop.rendering.api.FinishableActivity;
import com.amazon.mShop.rendering.api.NavigableUi;
import com.amazon.mShop.rendering.api.ResettableUi;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mShop.web.ModalContext;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.windowshop.R;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.util.Locale;

import org.apache.cordova.CordovaInterface;

/**
 * Main activity for mShop.
 */
public class MainSingleStackActivity extends MigrationActivity  implements CanaryPage, FragmentRenderingActivity,
        FinishableActivity, MShopWebMigrationContext, ModalContext, PermissionAwareActivity {

    /**
     * Log tag for the back, finish and permission errors logged here.
     */
    private static final String TAG = MainSingleStackActivity.class.getSimpleName();

    /**
     * Found in the layout pushed in onCreate; until then getFragment returns null.
     */
    private FragmentSwitchView mFragmentSwitchView;
    /**
     * Set only by parseUiParams, so each value reflects the last fragment that started.
     */
    private boolean mIsTopNavHidden = false;
    /**
     * Set only by parseUiParams; when true, applyUiParams locks the drawer.
     */
    private boolean mIsGNOHidden = false;
    /**
     * Set only by parseUiParams and read by both applyUiParams and isModalEnabled.
     */
    private boolean mIsModal = false;

    //fragment life cycle listener that applies the UI params of the started fragment
    private FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleListener = new FragmentManager.FragmentLifecycleCallbacks() {
        // Params come from NavigableUi to NavigationLocation to a Navigable that is a UiGenerator;
        // a break anywhere in that chain leaves them null, which parseUiParams treats as all
        // defaults.
        @Override
        public void onFragmentStarted(FragmentManager fragmentManager, final Fragment fragment) {
            // Stays null unless the whole chain below yields a UiGenerator.
            Bundle uiParams = null;
            // Fragments that are not NavigableUi keep null params.
            if (fragment instanceof NavigableUi) {
                // Cast only after the type check above.
                NavigableUi uiFragment = (NavigableUi)fragment;
                // The location may be null, checked next.
                final NavigationLocation navigationLocation = uiFragment.getNavigationLocation();
                // A null location leaves the params null.
                if(navigationLocation != null) {
                    // Only a UiGenerator can supply parameters.
                    Navigable navigable = navigationLocation.getNavigable();
                    // Any other navigable type keeps the params null.
                    if (navigable instanceof UiGenerator) {
                        // These are the parameters parsed and applied next.
                        uiParams = ((UiGenerator)navigable).getParameters();
                    }
                }
            }
            // Applied before the superclass callback, on every fragment start, so returning to an
            // earlier fragment reapplies its own settings.
            applyUiParams(uiParams);
            // Passes the event on to the superclass callback.
            super.onFragmentStarted(fragmentManager, fragment);
        }
    };

    /**
     * The superclass must be created before a view can be pushed, and the switch view exists only
     * after the push.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Superclass setup runs first.
        super.onCreate(savedInstanceState);

        // Inflates the main layout into the view stack so the switch view can be found.
        pushView(R.layout.main_activity);
        //update the rendering layer
        mFragmentSwitchView = (FragmentSwitchView) getCurrentView().findViewById(R.id.fragment_switch_view);
        // Registered non-recursively, so only fragments in the activity's own manager drive the UI
        // params, not their child fragments; unregistered in onDestroy.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(mFragmentLifecycleListener, false);

    }

    /**
     * Unless the intent opts out, a new intent with gateway migration enabled pops the main
     * stack's home entry to its root.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        // Superclass handling runs first.
        super.onNewIntent(intent);
        // Missing extra counts as true, so clearing is the default and a sender must pass false to
        // keep the stack.
        final boolean clearMainActivityStack = intent.getBooleanExtra("CLEAR_MAIN_ACTIVITY_STACK_EXTRA", true);
        // Both conditions are needed; with migration disabled the stack is left as is.
        if (GatewayMigrationFragment.isGatewayMigrationEnabled() && clearMainActivityStack) {
            // Popping is asked of the navigation service, not done here.
            NavigationService service = ShopKitProvider.getService(NavigationService.class);
            // The target is the HOME entry of the MainStack group, named by the enum constant.
            service.popToRoot(new NavigationStackInfo(MainStack.GROUP_NAME, MainStack.HOME.name()), new NavigationStateChangeResultHandler() {
                // Nothing to do on success.
                @Override public void onSuccess(final Bundle originOfNavigation) {
                    // do nothing
                }

                // If the pop fails, a current fragment that supports reset is reset instead; any
                // other fragment is left unchanged.
                @Override
                public void onError(final Exception exception) {
                    //trigger resetting the Fragment's UI in-case of pop failure, if the fragment is
                    //ResettableUi.
                    if (getFragment() instanceof ResettableUi) {
                        ((ResettableUi)getFragment()).reset();
                    }
                }
            });
        }
    }

    //apply ui params to the ui
    private void applyUiParams(final Bundle uiParams) {
        // Fields are refreshed first, so every setting below uses the new values.
        parseUiParams(uiParams);
        // Modal style picks the MODAL action bar mode; anything else picks DEFAULT.
        if (mIsModal) {
            // Modal pages use the MODAL mode.
            ActionBarHelper.setActionBarMode(this, ActionBarMode.MODAL);
        } else {
            // Any non-modal page uses DEFAULT.
            ActionBarHelper.setActionBarMode(this, ActionBarMode.DEFAULT);
        }

        // Both branches run each time, so a setting from an earlier fragment never carries over.
        if (mIsTopNavHidden) {
            // Hidden when the top nav flag is set.
            ActionBarHelper.hideActionBar(this);
        } else {
            // Shown otherwise, undoing any earlier hide.
            ActionBarHelper.showActionBar(this);
        }
        // The drawer is locked when the GNO flag is set and unlocked otherwise.
        if (mIsGNOHidden) {
            // Locks the drawer.
            getGNODrawer().lock(false);
        } else {
            // Unlocked otherwise, undoing any earlier lock.
            getGNODrawer().unlock();
        }

    }

    //parse the ui params from bundle into fields.
    private void parseUiParams(
            final Bundle uiParams) {
        // A null bundle becomes empty, so every flag falls back to its default.
        final Bundle params = uiParams == null ?  new Bundle() : uiParams;
        // Missing keys read as false; for example a bundle holding only ui.topnav.hidden=true
        // hides the action bar but leaves the drawer unlocked and the page non-modal.
        mIsTopNavHidden = params.getBoolean("ui.topnav.hidden");
        // Missing key reads as false, so the drawer stays unlocked.
        mIsGNOHidden = params.getBoolean("ui.gno.hidden");
        // PAGE is passed as the fallback style, and only a MODAL result sets the flag.
        mIsModal = UiParams.getStyle(params, UiContentStyle.PAGE) == UiContentStyle.MODAL;
    }

    /**
     * Returns null before onCreate finds the switch view.
     */
    @Override
    public Fragment getFragment() {
        // The switch view decides which fragment is current.
        return mFragmentSwitchView != null ? mFragmentSwitchView.getCurrentFragment() : null;
    }

    

    /**
     * The events handler may consume back first; otherwise the current stack is popped, and the
     * activity finishes only if the pop fails. No timestamp is stored on the intent here.
     */
    @Override
    public void onBackPressed() {
        // May be null, in which case back goes straight to the pop.
        ActivityEventsHandler activityEventsHandler = getActivityEventsHandler();
        // The pop runs when no handler exists or the handler returns false.
        if (activityEventsHandler == null || !activityEventsHandler.onBackPressed()) {
            // The pop applies to whichever stack is current.
            ShopKitProvider.getService(NavigationService.class)
                    .pop(NavigationStackInfo.CURRENT, new NavigationStateChangeResultHandler() {
                        // Nothing to do on success.
                        @Override
                        public void onSuccess(Bundle originOfNavigation) {
                            // do nothing
                        }

                        // On failure the error is logged and the activity is finished directly.
                        @Override
                        public void onError(Exception exception) {
                            // Logged before finishing so the cause is recorded.
                            Log.e(TAG, "onBackPressed() failed to invoke NavigationService.pop(...)", exception);
                            // Absolute worst case scenario, finish the activity.
                            MainSingleStackActivity.this.superFinish();
                        }
                    });
        }
    }

    /**
     * Reports the modal flag from the last started fragment's params, not from a layout manager.
     */
    @Override public boolean isModalEnabled() {
        // Set by parseUiParams on each fragment start.
        return mIsModal;
    }

    /**
     * A finish request pops the current stack; the activity itself ends only when that pop fails.
     */
    @Override
    public void finish() {
        // Same pop and fallback as onBackPressed, without consulting the handler.
        ShopKitProvider.getService(NavigationService.class)
                .pop(NavigationStackInfo.CURRENT, new NavigationStateChangeResultHandler() {
                    // On success the activity stays alive.
                    @Override
                    public void onSuccess(Bundle originOfNavigation) {
                        // do nothing
                    }

                    // On failure the activity is finished directly.
                    @Override
                    public void onError(Exception exception) {
                        // Logged before finishing so the cause is recorded.
                        Log.e(TAG, "finish() failed to invoke NavigationService.pop(...)", exception);
                        // Absolute worst case scenario, finish the activity.
                        MainSingleStackActivity.this.superFinish();
                    }
                });
    }

    /**
     * The only route to the platform finish, since finish() is overridden to pop the stack.
     */
    @Override
    public void superFinish() {
        // Ends the activity directly.
        super.finish();
    }

    /**
     * Removes the listener registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        // Superclass teardown runs before the listener is removed.
        super.onDestroy();
        // Unregisters the listener added in onCreate.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mFragmentLifecycleListener);
    }

    // **** MShopWebMigrationContext routines ****
    @Override
    public void pendingForSignResultTriggeredByShowLoginDialogAPI() {
        // A non-web current fragment makes the lookup return null and the call throw; the shared
        // MainActivity helper logs a metric and an error instead of crashing.
        try {
            // The current fragment handles the call when it is a web context.
            getMShopWebMigrationContext().pendingForSignResultTriggeredByShowLoginDialogAPI();
        } catch (Exception e) {
            // Same metric-and-log helper MainActivity uses.
            MainActivity.logMShopWebMigrationContextError(getFragment(),
                    "pendingForSignResultTriggeredByShowLoginDialogAPI",
                    e);
        }
    }

    /**
     * The URL is dropped after logging when no web context is current.
     */
    @Override
    public void setReturnToUrl(String url) {
        // Failure is caught below.
        try {
            // The URL goes to the current fragment's context.
            getMShopWebMigrationContext().setReturnToUrl(url);
        } catch (Exception e) {
            // Logged under setReturnToUrl.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "setReturnToUrl", e);
        }
    }

    /**
     * Returns false after logging when no web context is current.
     */
    @Override
    public boolean isEmptyAwaitingReturnToUrl() {
        // Failure is caught below.
        try {
            // Returns the fragment's answer.
            return getMShopWebMigrationContext().isEmptyAwaitingReturnToUrl();
        } catch (Exception e) {
            // Logged under isEmptyAwaitingReturnToUrl.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "isEmptyAwaitingReturnToUrl", e);
        }
        // Reached only after the call above threw.
        return false;
    }

    /**
     * Nothing is launched if the current fragment is not a web context.
     */
    @Override
    public void launchUrl(String url, NavigationOrigin navigationOrigin) {
        // Failure is caught below.
        try {
            // The current fragment's context launches the URL.
            getMShopWebMigrationContext().launchUrl(url, navigationOrigin);
        } catch (Exception e) {
            // Logged under launchUrl.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "launchUrl", e);
        }
    }

    /**
     * Returns null when the current fragment cannot supply one.
     */
    @Override
    public MShopWebView getWebView() {
        // Failure is caught below.
        try {
            // Returns the fragment's web view.
            return getMShopWebMigrationContext().getWebView();
        } catch (Exception e) {
            // Logged under getWebView.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "getWebView", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Returns null when the current fragment cannot supply one.
     */
    @Override
    public String getUrl() {
        // Failure is caught below.
        try {
            // Returns the fragment's URL.
            return getMShopWebMigrationContext().getUrl();
        } catch (Exception e) {
            // Logged under getUrl.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "getUrl", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Returns null when the current fragment cannot supply one.
     */
    @Override
    public MASHNavigationDelegate getNavigationDelegate() {
        // Failure is caught below.
        try {
            // Returns the fragment's navigation delegate.
            return getMShopWebMigrationContext().getNavigationDelegate();
        } catch (Exception e) {
            // Logged under getNavigationDelegate.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "getNavigationDelegate", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Ignored apart from logging when no web context is current.
     */
    @Override
    public void onUnhandledGoback() {
        // Failure is caught below.
        try {
            // The current fragment's context handles it.
            getMShopWebMigrationContext().onUnhandledGoback();
        } catch (Exception e) {
            // Logged under onUnhandledGoback.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "onUnhandledGoback", e);
        }
    }

    /**
     * Returns null when the current fragment cannot supply one.
     */
    @Override
    public FragmentStack getFragmentStack() {
        // Failure is caught below.
        try {
            // Returns the fragment's fragment stack.
            return getMShopWebMigrationContext().getFragmentStack();
        } catch (Exception e) {
            // Logged under getFragmentStack.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "getFragmentStack", e);
        }
        // Reached only after the call above threw.
        return null;
    }


    /**
     * Returns null when the current fragment cannot build the client.
     */
    @Override
    public MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView mashWebView) {
        // Failure is caught below.
        try {
            // The client is built by the current fragment's context.
            return getMShopWebMigrationContext().createWebViewClient(cordova, mashWebView);
        } catch (Exception e) {
            // Logged under createWebViewClient.
            MainActivity.logMShopWebMigrationContextError(getFragment(), "createWebViewClient", e);
        }
        // Reached only after the call above threw.
        return null;
    }

    /**
     * Returns the switch view's current fragment as a web context, or null when it is absent or of
     * another type.
     */
    private MShopWebMigrationContext getMShopWebMigrationContext() {
        // Null before onCreate has found the switch view.
        Fragment fragment = getFragment();
        // Also false for a null fragment.
        if (fragment instanceof MShopWebMigrationContext) {
            // Cast only after the type check above.
            return (MShopWebMigrationContext) fragment;
        }
        // The forwarders rely on this null throwing inside their try blocks.
        return null;
    }


    //region overridden methods

    @Override
    public void closeDrawerAndExecute(boolean immediate, Runnable runnable) {
        // Always passes false for immediate, whatever the caller asked.
        super.closeDrawerAndExecute(false, runnable);
    }

    // **** PermissionAwareActivity routines ****
    @Override
    public void requestPermissions(String[] permissions, int requestCode,
                                   PermissionListener listener) {
        // The listener is never called when the current fragment cannot handle the request; only
        // an error is logged.
        Fragment fragment = getFragment();
        // Also false for a null fragment.
        if (fragment instanceof PermissionAwareActivity) {
            // Cast only after the type check above.
            PermissionAwareActivity activity = (PermissionAwareActivity) fragment;
            // The fragment receives the same permissions, request code and listener.
            activity.requestPermissions(permissions, requestCode, listener);
        } else {
            // The message names the fragment class, or null when no fragment is current.
            Log.e(TAG, String.format(Locale.US,
                    "Failed to invoke requestPermissions method on top fragment because the top fragment (%s) does not implement PermissionAwareActivity!",
                    fragment != null ? fragment.getClass().getCanonicalName() : "null"));
        }
    }

//endregion


    @Override
    public int getCanaryViewContainerId() {
        // Canary container in this activity's layout, a different id from MainActivity's.
        return R.id.mshop_canary_container;
    }
}
