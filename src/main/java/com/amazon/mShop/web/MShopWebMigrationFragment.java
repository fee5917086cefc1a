package com.amazon.mShop.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.error.AppErrorExceptionLogger;
import com.amazon.mShop.error.LoadingWebResourceError;
import com.amazon.mShop.error.LoadingWebResourceErrorViewRule;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.mash.api.MShopMASHService;
import com.amazon.mShop.mash.nav.AmazonNavManager;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.net.NetworkAccessPolicy;
import com.amazon.mShop.net.NetworkAccessPolicyProvider;
import com.amazon.mShop.rendering.MShopRenderingExperiments;
import com.amazon.mShop.rendering.api.ActivityEventsHandler;
import com.amazon.mShop.rendering.api.CacheableFragment;
import com.amazon.mShop.rendering.api.FragmentContainer;
import com.amazon.mShop.rendering.api.ResettableUi;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.error.log.AppErrorLogException;
import com.amazon.mobile.error.log.AppErrorLogHandler;
import com.amazon.mobile.error.view.AppErrorViewException;
import com.amazon.mobile.error.view.AppErrorViewRule;
import com.amazon.mobile.mash.MASHWebChromeClient;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mobile.mash.mshop.MASHNavDelegate;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.mobile.mash.transition.ActivityTransitionEventListener;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.result.NavigationResult;
import com.amazon.platform.navigation.api.result.ResultProvider;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.ref.WeakReference;
import java.net.URI;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.cordova.CordovaInterface;

public class MShopWebMigrationFragment extends MShopWebBaseFragment implements UserSubscriber.Callback,
                                                     NetworkAccessPolicyProvider,
                                                     ActivityEventsHandler,
                                                     CacheableFragment,
                                                     ResettableUi,
                                                     MShopWebMigrationContext,
                                                     ActivityTransitionEventListener {
    private static final String TAG = MShopWebMigrationFragment.class.getSimpleName();
    private AppErrorLogHandler errorLogHandler = new AppErrorLogHandler();
    /**
     * Create a new instance of {@link MShopWebMigrationFragment}.
     *
     * @param navigationParameters Non-null NavigationParameters instance.
     * @return the new fragment
     */
    public static MShopWebMigrationFragment newInstance(@Nonnull NavigationParameters navigationParameters) {
        MShopWebMigrationFragment fragment = new MShopWebMigrationFragment();
        fragment.setArguments(navigationParameters);
        return fragment;
    }

    /**
     * Create a new instance of {@link MShopWebMigrationFragment } based on input Bundle.
     *
     * @param args a non-null Bundle obtained from previously generated {@link #newInstance(NavigationParameters)}
     *             generator method.
     * @return a new {@link MShopWebMigrationFragment} generated from the Bundle, or {@code null}.
     */
    @Nullable
    public static  MShopWebMigrationFragment newInstance(Bundle args) {
        // Returns null when the bundle holds neither navigation parameters nor a non-empty URL.
        final NavigationParameters navigationParameters = getOrCreateNavigationParameters(args);
        if (navigationParameters != null) {
            return newInstance(navigationParameters);
        }
        return null;
    }

    /**
     * Bundle key for the NavigationParameters.
     */
    private static final String NAV_PARAM = "NavigationParameters";

    private MShopWebViewContainer mContainer;

    private String mReturnToUrl;

    /**
     * Flag indicating that the pending sign-in result was triggered by the showLoginDialog API.
     */
    private boolean mPendingForSignResultTriggeredByShowLoginDialogAPI = false;

    /** ChromeClient dealing with popupWindows and adding new views to window. */
    protected MASHWebChromeClient mChromeClient;

    /**
     * Creates a Bundle, that contains a NavigationParameters object.
     * @param navigationParameters Non-null NavigationParameters instance.
     * @return Bundle
     */
    public static Bundle createArguments(@Nonnull final NavigationParameters navigationParameters) {
        Bundle args = new Bundle();
        args.putParcelable(NAV_PARAM, navigationParameters);
        return args;
    }

    public static NavigationParameters getNavigationParameters(@Nonnull Bundle arguments) {
        return arguments.getParcelable(NAV_PARAM);
    }

    /**
     * Sets the arguments explicitly, combining the given Bundle and NavigationParameters with any arguments
     * already set on this fragment.
     * @param arguments args passed in.
     * @param navigationParameters navigation info assembled into a NavigationParameters object.
     */
    protected void setArguments(@Nullable Bundle arguments, @Nullable NavigationParameters navigationParameters) {
        // Explicit navigation parameters win over ones rebuilt from the bundle. When both inputs
        // are null, an empty bundle is still set or merged.
        if (navigationParameters == null && arguments != null) {
            navigationParameters = getOrCreateNavigationParameters(arguments);
        }

        Bundle args = new Bundle();

        if (navigationParameters != null) {
            args.putParcelable("pendingLoad", navigationParameters);
        }

        if (arguments != null) {
            // Copied after "pendingLoad", so a "pendingLoad" key in the given bundle overrides the
            // one just stored.
            args.putAll(arguments);
        }

        Bundle previousArgs = getArguments();
        if (previousArgs != null) {
            // Merges into the existing arguments, overwriting keys that match and keeping all
            // others.
            previousArgs.putAll(args);
        } else {
            setArguments(args);
        }
    }

    @Nullable
    public static NavigationParameters getOrCreateNavigationParameters(@Nonnull Bundle args) {
        NavigationParameters navigationParameters = getNavigationParameters(args);

        // Falls back to the URL, method and post-body keys. Returns null when there is no
        // parcelable and the URL is null or empty.
        if (navigationParameters == null) {
            String url = getUrlParameter(args);
            if (!Util.isEmpty(url)) {
                navigationParameters = NavigationParameters.create(Uri.parse(url),
                        getMethodParameter(args), getPostParameters(args), null);
            }
        }

        return navigationParameters;
    }

    /**
     * Retrieve the URL parameters from the bundle.
     * @param args Bundle with arguments
     * @return the URL string
     */
    public static String getUrlParameter(@Nonnull Bundle args) {
        return args.getString(WebConstants.getWebViewUrlKey());
    }

    /**
     * Utility method to retrieve post body params.
     * @param args the Bundle, that contains post parameters.
     * @return post parameters bytes.
     */
    private static byte[] getPostParameters(@Nonnull Bundle args) {
        return args.getByteArray("postParams");
    }

    /**
     * Utility method to retrieve transaction method, known as GET, POST and etc.
     * @param args the Bundle, that contains transaction method.
     * @return get or post method String.
     */
    private static String getMethodParameter(@Nonnull  Bundle args) {
        // Any value other than "POST" in any letter case, including a missing one, yields "GET".
        if ("POST".equalsIgnoreCase(args.getString("method"))) {
            return "POST";
        } else {
            return "GET";
        }
    }

    /**
     * Returns the URL of this fragment.  IMPORTANT: This
     * is the nav params URL, NOT the current WebView URL.
     * @return The URL being displayed.
     */
    @Override
    @Nullable
    public String getUrl() {
        // Reads the navigation parameters, so after in-page navigation this differs from the URL
        // the WebView shows; a fragment created without them (the web cart without a session) has none.
        return getNavParams() == null ? null : getNavParams().getTargetUri().toString();
    }

    /**
     * When the fragment is shown, reset the blank jank start time, update the action bar, request focus
     * for the container and process any pending results.
     */
    @Override
    protected void onShown() {
        // The blank-jank start time is reset before super.onShown so the measurement covers the
        // base class's show handling.
        if (mContainer != null) {
            // Blank jank logic - Reset jank start marker when the fragment is about
            // to be shown
            mContainer.setBlankJankStartTime(SystemClock.elapsedRealtime());
        }
        super.onShown();
        updateActionBar(getActivity(), this);
        if (mContainer != null) {
            mContainer.requestFocus();
        }
        ((AmazonActivity) getActivity()).onResumeLowerNaviBar();
        fetchAndProcessPendingResultsIfAny();
    }

    /**
     * Updates the action bar for the current active activity view fragment
     *
     * @param activity
     * @param fragment
     */
    protected void updateActionBar(Activity activity, Fragment fragment) {
        ActionBarHelper.updateActionBar(activity, fragment);
    }

    public boolean shouldPopEmptyView() {
        // Pops only when there is no content, nothing is loading and no return URL is pending. A
        // pending return URL is handled by the sign-in callbacks instead.
        return isWebViewEmpty() && !mContainer.isPageLoading() && mReturnToUrl == null;
    }

    /**
     * Returns true if this fragment has no page content.
     */
    private boolean isWebViewEmpty() {
        MShopWebView webView = getWebView();
        if (webView == null) {
            return false;
        }
        WebBackForwardList historyList = webView.copyBackForwardList();
        boolean isEmpty = historyList == null || historyList.getSize() == 0;

        // With the jump-start experiment on, a history holding only about:blank counts as empty,
        // since that is what a cached fragment is left showing.
        if (!isEmpty && historyList != null && historyList.getSize() == 1 && MShopRenderingExperiments.isJumpStartExperimentEnabled()) {
            WebHistoryItem item = historyList.getItemAtIndex(0);
            if (item != null && "about:blank".equals(item.getUrl())) {
                isEmpty = true;
            }
        }

        // A visible error box means the fragment is not empty, so it is not popped while an error
        // is shown.
        boolean errorShowing = getContainer() != null && getContainer().isShowingErrorBox();
        return isEmpty && !errorShowing;
    }

    /**
     * Check if there are any pending operation completion results and invoke the appropriate callbacks
     * on this activity.
     */
    private void fetchAndProcessPendingResultsIfAny() {
        ResultProvider resultProvider = ShopKitProvider.getService(NavigationService.class).getResultProvider();
        if (resultProvider.containsResult("LOGIN")) {
            // Removing the result makes the login outcome handled exactly once, even if the
            // fragment is shown again.
            NavigationResult result =  resultProvider.removeResult("LOGIN");
            int resultCode = result.getResultCode();
            handleResultForLoginRequest(resultCode);
        }
    }

    private void handleModalEgress() {
        ResultProvider resultProvider = ShopKitProvider.getService(NavigationService.class).getResultProvider();
        if (resultProvider.containsResult("MODAL_OPEN")) {
            // removeResult consumes the result, so a later onHidden does not deliver it again.
            NavigationResult result = resultProvider.removeResult("MODAL_OPEN");
            if (result != null){
                Intent intent = new Intent();
                intent.putExtras(result.getData());
                // Forwards the modal's result data to the base class handler with fixed request
                // and result codes. Calling super bypasses this class's override, so the login and
                // postData handling below are not run.
                super.onActivityResult(10003, 10001, intent);
            }
        }
    }

    /**
     * Launches an activity for the given intent so that the caller can get back
     * the result code. A {@link MigrationActivity} host launches it itself.
     * @param intent the intent for the activity to be launched
     * @param requestCode the code returned in onActivityResult()
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        // A MigrationActivity host starts the activity itself, so the result is delivered to the
        // activity rather than routed back through this fragment.
        if (activity instanceof MigrationActivity) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Launches an activity for the given intent so that the caller can get back
     * the result code. A {@link MigrationActivity} host launches it itself.
     *
     * @param intent      The intent for the activity to be launched
     * @param requestCode If >= 0, this code will be returned in onActivityResult() when the
     *                    activity exits.
     * @param options     Additional options for how the Activity should be started. May be null if there
     *                    are no options. See {@link android.content.Context#startActivity(Intent, Bundle)} for more details.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        Activity activity = getActivity();
        if (activity instanceof MigrationActivity) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is treated as a sign-in result. Any result code other than RESULT_OK
        // counts as a cancelled sign-in.
        if (requestCode == 0) {
            handleResultForLoginRequest(resultCode);
        }

        // A "postData" extra carries navigation parameters that are loaded into this WebView,
        // including POST requests.
        if (data != null &&
            data.hasExtra("postData")) {
            NavigationParameters navigationParameters = data.getParcelableExtra("postData");
            Log.i(TAG, "Navigating to: " + navigationParameters.getTargetUri()
                    + "with Method: " + navigationParameters.getMethod());
            navigationParameters.loadInto(getWebView());
        }

        // On RESULT_OK for request code 17, the page's app.willReappear2() is called. The
        // JavaScript try/catch makes pages without that function ignore the call.
        if (getWebView() != null && requestCode == 17) {
            if (resultCode == Activity.RESULT_OK) {
                String javascript = "javascript:try{app.willReappear2();}catch(e){}";
                getWebView().loadUrl(javascript);
            }
        }
    }

    private void handleResultForLoginRequest(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            userSuccessfullySignedIn();
        } else {
            userCancelledSignIn();
        }
    }

    //------------------  MASHNavDelegate methods -------------------

    @Override
    public FragmentStateHandler createFragmentStateHandler(NavigationParameters navigationParameters) {
        return getFragmentProvider(navigationParameters).get();
    }

    @Override
    public Intent getModalLaunchIntent(NavigationParameters navigationParameters) {
        Uri url = navigationParameters.getTargetUri();

        Intent intent = new Intent(this.getActivity(), MShopModalWebMigrationActivity.class);
        intent.putExtra(WebConstants.getWebViewUrlKey(), url.toString());
        return intent;
    }

    @Override
    public void onUnhandledGoback() {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // With the navigation service enabled, the current stack is popped. Otherwise the host
        // activity must implement MShopWebContext, or the cast throws.
        if (navigationService.isEnabled()){
            navigationService.pop(NavigationStackInfo.CURRENT, null);
        } else {
            ((MShopWebContext) getActivity()).onUnhandledGoback();
        }
    }

    @Override
    public FragmentStateHandlerProvider getFragmentProvider(NavigationParameters navigationParameters) {
        return new MShopWebFragmentGenerator(navigationParameters);
    }

    @Override
    public FragmentStateHandlerProvider getFragmentProvider(NavigationRequest navigationRequest) {
        return new MShopWebFragmentGenerator(navigationRequest);
    }

    @Override
    @Nullable
    public FragmentStack getFragmentStack() {
        MASHNavigationDelegate delegate = getNavigationDelegate();
        if (delegate instanceof FragmentStack){
            return (FragmentStack) delegate;
        }
        return null;
    }

    //------------------  end of MASHNavDelegate methods -------------------

    @Override
    protected MShopWebViewClient createWebViewClient() {
        // Stored in mWebViewClient, which onLoadInitialPage later configures.
        mWebViewClient = new MShopWebViewClient(this, getWebView());
        return mWebViewClient;
    }

    @Override
    public MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView webView) {
        return new MShopWebViewClient(cordova, webView);
    }

    @Override
    protected MASHWebChromeClient createWebChromeClient() {
        mChromeClient = new MShopWebChromeClient(this, mWebView);
        return mChromeClient;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Abdicate any old references
        releaseViewParentReference();

        ActionBarHelper.updateActionBar(getActivity(), this);

        // If instance has already been initialized, skip reconstruction.
        if (mContainer == null) {

            View view = super.onCreateView(inflater, container, savedInstanceState);

            // The navigation delegate is replaced before the container is built, so the container
            // works with the service's delegate.
            if (ShopKitProvider.getService(NavigationService.class).isEnabled()){
                setNavigationDelegate(ShopKitProvider.getService(MShopMASHService.class).getMASHNavigationDelegate());
            }
            if (view != null) {
                mContainer = createWebViewContainer(getActivity(), null, view, (MShopWebView) mWebView, isEnteringFromTransition());
            }
        }

        return mContainer;
    }

    protected MShopWebViewContainer createWebViewContainer(Context context, AttributeSet attrs, View view, MShopWebView webView, boolean enteringFromTransition) {
        return new MShopWebViewContainer(context, attrs, view, webView, enteringFromTransition);
    }

    /**
     * The progress bar appears only if loading is still going on 2000 ms after the entering
     * animation ends.
     */
    @Override
    public void onEnteringAnimationFinished() {
        // Show the progress bar after a 2 second delay
        mContainer.showProgressBarDelayed(2000L);
    }

    /**
     * Dismiss progress bar immediately
     */
    public void hideProgressBar() {
        // Explicitly cancel the message to reduce chance of being fired
        mContainer.cancelShowProgressBarDelayed();
        mContainer.hideSpinner();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLoadInitialPage() {
        // Pass the webview container instance through to the web view client.
        mWebViewClient.setWebViewContainer(mContainer);
        ((MShopWebChromeClient) mChromeClient).setWebViewContainer(mContainer);

        // URL interception uses the routing delegate when the routing component is enabled, and
        // the rule delegate otherwise.
        if (ShopKitProvider.getService(NavigationService.class).isRoutingComponentEnabledForUrlInterception()) {
            mWebViewClient.setNavigationDelegate(
                    ShopKitProvider.getService(MShopMASHService.class)
                        .getRoutingNavigationDelegate());
        } else {
            mWebViewClient.setNavigationDelegate(getNavigationRuleDelegate());
        }

        mWebView.setVerticalFadingEdgeEnabled(false);
        mWebView.setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.fading_edge_length));
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void bindJavaScriptClients() {
        mContainer.addProgressManager();

        // The "webclient" JavaScript interface is not added under treatment T1. Pages then cannot
        // call it.
        if (!"T1".equals(getWeblabTreatment(R.id.DEPRECATE_WEBCLIENT))) {
            String url = getNavParams() == null ? null : getNavParams().getTargetUri().toString();
            mWebView.addJavascriptInterface(createJavaScriptClient((AmazonActivity) getActivity(), this, mContainer, new AmazonNavManager(), url), "webclient");
        }
    }

    MShopWebViewJavaScriptClient createJavaScriptClient(AmazonActivity activity, MShopWebBaseFragment fragment, MShopWebViewContainer container, MASHNavDelegate navDelegate, String url) {
        return new MShopWebViewJavaScriptClient(activity, fragment, container, navDelegate, url);
    }

    @Override
    public MShopWebViewContainer getContainer() {
        return mContainer;
    }

    /**
     * Marks that the pending sign-in result was triggered by the showLoginDialog API.
     */
    @Override
    public void pendingForSignResultTriggeredByShowLoginDialogAPI() {
        // Cleared again by either sign-in callback or by onFragmentCached.
        this.mPendingForSignResultTriggeredByShowLoginDialogAPI = true;
    }

    /**
     * Sets the return url member variable. When the user signs in
     * successfully, he will be navigated to the return URL.
     * @param url
     */
    @Override
    public void setReturnToUrl(String url) {
        mReturnToUrl = url;
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        if (mContainer != null) {
            // if the page had started other transitions, then hide the progress bar
            mContainer.hideTransitionProgressBar();
        }
        // Empty views are popped on hide only when the navigation service is enabled.
        if (ShopKitProvider.getService(NavigationService.class).isEnabled()) {
            popEmptyView();
        }
        handleModalEgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Under treatment T1, an empty fragment is removed when its page finishes while it is not
        // visible, before it is ever shown.
        if ("T1".equals(
                Weblabs.getWeblab(R.id.MASH_POP_EMPTY_VIEW_ON_PAGE_FINISHED).getTreatment())) {
            if (ShopKitProvider.getService(NavigationService.class).isEnabled() && !isVisible()) {
                // Remove the empty fragment from the stack before it is shown
                popEmptyView();
            }
        }
    }

    private void popEmptyView() {
        if (shouldPopEmptyView()) {
            remove();
        }
    }

    private void remove() {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        final NavigationLocation navigationLocation = getNavigationLocation();
        // Removes this fragment's location through the navigation service when it is enabled, and
        // through WebUtils otherwise.
        if (navigationService.isEnabled()) {
            navigationService.removeLocation(navigationLocation, null);
        } else {
            WebUtils.popEmptyView(this);
        }
    }

    @Override
    public boolean isEmptyAwaitingReturnToUrl() {
        // True only for an empty fragment that is still waiting to navigate to a return URL after
        // sign-in.
        return isWebViewEmpty() && mReturnToUrl != null;
    }

    /**
     * Called when user is success fully signed in.
     */
    @Override
    public void userSuccessfullySignedIn() {
        FragmentActivity activity = getActivity();
        // The fragment handles the sign-in before the AmazonActivity host is told.
        handleUserSuccessfullySignedIn();

        // Notice the activity is also a user subscriber
        if (activity instanceof AmazonActivity) {
            ((AmazonActivity) activity).userSuccessfullySignedIn();
        }
    }

    /**
     * Navigates to the return URL, or resets the page, after a successful sign-in.
     */
    void handleUserSuccessfullySignedIn() {
        // A sign-in started through the showLoginDialog API neither navigates nor resets the page.
        // The flag is cleared in every case.
        if (!mPendingForSignResultTriggeredByShowLoginDialogAPI) {
            if (!Util.isEmpty(mReturnToUrl)) {
                FragmentStateHandlerProvider webFragmentProvider = getFragmentProvider(NavigationParameters.get(Uri.parse(mReturnToUrl)));
                try {
                    getNavigationDelegate().replace(webFragmentProvider);
                } catch (NavigationFailedException e) {
                    Log.e(TAG, "Failed to navigate", e);
                }
                // The return URL is cleared even when replace fails, so a failed navigation is not
                // retried on the next sign-in.
                mReturnToUrl = null;
            } else {
                reset();
            }
        }
        resetPendingForSignResultTriggeredByShowLoginDialogAPI();
    }

    @Override
    public final FragmentStateHandlerProvider getWebFragmentProvider(NavigationParameters params) {
        return new MShopWebFragmentGenerator(params);
    }

    @Override
    public void reset() {
        refresh();
    }

    /**
     * Called when user cancelled signing in.
     */
    @Override
    public void userCancelledSignIn() {
        FragmentActivity activity = getActivity();
        handleUserCancelledSignIn();

        // Notice the activity is also a user subscriber
        if (activity instanceof AmazonActivity) {
            ((AmazonActivity) activity).userCancelledSignIn();
        }
    }

    /**
     * Removes the empty view awaiting a return URL after a cancelled sign-in.
     */
    void handleUserCancelledSignIn() {
        // The flag is cleared first. The empty fragment is removed only when it was waiting for a
        // return URL.
        resetPendingForSignResultTriggeredByShowLoginDialogAPI();
        if (!Util.isEmpty(mReturnToUrl)) {
            remove();
            mReturnToUrl = null;
        }
    }

    private void resetPendingForSignResultTriggeredByShowLoginDialogAPI(){
        if (mPendingForSignResultTriggeredByShowLoginDialogAPI) {
            mPendingForSignResultTriggeredByShowLoginDialogAPI = false;
        }
    }

    /**
     * Launches a Url by pushing on a {@link MShopWebMigrationFragment }.
     * @param url The url of the page to load.
     */
    @Override
    public void launchUrl(final String url, final NavigationOrigin navigationOrigin) {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);

        // When the service is enabled, push errors are only logged and the URL is not loaded
        // another way.
        if (navigationService.isEnabled()){
            navigationService.push(new MShopWebFragmentGenerator(NavigationParameters.get(url)),
                    NavigationStackInfo.CURRENT, navigationOrigin,
                    new NavigationStateChangeResultHandler() {
                @Override
                public void onError(Exception e) {
                    Log.e(TAG, getClass().getSimpleName() + " failed to invoke NavigationService.push for " + url, e);
                }

                @Override
                public void onSuccess(Bundle resultData) {
                    //nothing to do, navigation service takes care of navigation.
                }
            });
        } else {
            MShopWebFragmentGenerator webFragmentProvider = new MShopWebFragmentGenerator(NavigationParameters.get(url));
            getNavigationDelegate().forward(webFragmentProvider);
        }
    }

    @Override
    public MShopWebView getWebView() {
        return (MShopWebView) mWebView;
    }

    /**
     * Dispatches the key event to this fragment's container if the container should consume key events.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events reach the container only under treatment "C", compared in any letter case.
        // Otherwise, and when there is no container, the event is reported as not handled.
        if (containerShouldConsumeEvent()) {
            return getContainer() != null ? getContainer().dispatchKeyEvent(event) : false;
        } else {
            return false;
        }
    }

    /**
     * Whether container should consume key events
     * @return
     */
    protected boolean containerShouldConsumeEvent() {
        return "C".equalsIgnoreCase(
                Weblabs.getWeblab(R.id.MSHOP_KEY_EVENT).getTreatment());
    }

    /**
     * Hide web view container full screen spinner
     *
     * @param transitionManager The transition manager starting the transition
     */
    @Override
    public void onTransitionStart(TransitionManager transitionManager) {
        hideProgressBar();
    }

    @Override
    public void onInvalidURLError(LoadingWebResourceError error) {
        // When showing the error view fails, logging at level 3 is skipped. Each failure kind is
        // recorded under its own label.
        try {
            displayError(error, new LoadingWebResourceErrorViewRule(getContext(), getWebView()));
            logError(error, 3);
        } catch (AppErrorViewException ex) {
            AppErrorExceptionLogger.getLogger().logException("View");
            Log.e(TAG, "Fail to show error view.", ex);
        } catch (AppErrorLogException ex) {
            AppErrorExceptionLogger.getLogger().logException("Logging");
            Log.e(TAG, "Fail to log error.", ex);
        }
    }

    void displayError(LoadingWebResourceError error, AppErrorViewRule errorRule) {
        ((AmazonActivity) getActivity()).getAppErrorViewHandler()
                .onAppErrorReceived(error, errorRule).showErrorView(getContext(), getContainer());
    }

    void logError(LoadingWebResourceError error, int logLevel) {
        errorLogHandler
                .set(logLevel)
                .log(error, getContext());
    }

    @Override
    public void onUnrecoverableError(int errorType) {
        MShopWebViewContainer container = getContainer();
        // Does nothing when no view has been created yet.
        if (container != null) {
            container.showUnrecoverableError(errorType);
        }
    }

    /**
     * Network access policy provider
     *
     * @return Network access policy, not null
     */
    @Override
    public NetworkAccessPolicy getNetworkAccessPolicy() {
        return new WebBaseFragmentNetworkAccessPolicy(this);
    }

    /**
     * Each of these activity-event handlers returns false, so the host always handles the event
     * itself.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(String searchEvent, boolean isTypedSearch) {
        return false;
    }

    @Override
    public boolean onUserInteraction() {
        return false;
    }

    @Override
    public boolean onWindowFocusChanged(boolean hasFocus) {
        return false;
    }

    // ------------- Query parameters related methods for MASH Cache -------------
    /**
     * @return true if fragment can be cached, false otherwise
     * @link CacheableFragment implementation
     */
    @Override
    public boolean isFragmentCacheable() {
        // The exact class-name comparison excludes every subclass from caching. Only a live,
        // non-destroyed WebView whose current URL is classified as "DetailPage" qualifies, and
        // only while the jump-start experiment is on and no error view is shown.
        return mWebView != null &&
               !mWebView.isDestroyed() &&
               getClass().getName().equals(MShopWebMigrationFragment.class.getName()) &&
               mContainer != null &&
               mWebView.getUrl() != null &&
               MShopRenderingExperiments.isJumpStartExperimentEnabled() &&
               "DetailPage".equals(PageTypeHelper.getPageType(mWebView.getUrl())) &&
                // Do not cache when the page is in error view state
                !hasErrorView();

    }

    /**
     * @link CacheableFragment implementation
     */
    @Override
    public void onFragmentCached() {
        // stop the web view engine immediately and load about:blank
        if (mWebView != null) {
            // Loading stops before about:blank is loaded, so the old page cannot finish into the
            // cached instance. isWebViewEmpty treats that single about:blank entry as empty when
            // the jump-start experiment is on.
            mWebView.stopLoading();
            //safely load about:blank empty page
            mWebView.letSuperLoadUrl("about:blank");
            //inform MShopWebView about caching event
            ((MShopWebView) mWebView).onCached();
        }
        // clear out internal myUrls stack
        if (mContainer != null) {
            mContainer.clearHistory();
            mContainer.setBlankJankStartTime(0L);
        }

        // reset Fragment states
        mFragmentInteractiveState = 0;
        // Pending sign-in, return URL and navigation state are cleared so a reused instance cannot
        // act on a previous page's login result or navigation event.
        mPendingForSignResultTriggeredByShowLoginDialogAPI = false;
        mReturnToUrl = null;
        mNavigationEvent = null;
        mNavigationLocation = null;
        mPendingRequestId = null;
    }

    /**
     * Loads a new page in an existing (cached) fragment instance.
     * @param navigationParameters - NavigationParameters object with URL and POST parameters
     * @return boolean true if new page was loaded, false otherwise
     */
    public boolean loadNewPage(NavigationParameters navigationParameters) {
        if (navigationParameters == null) {
            return false;
        }
        // update arguments
        setArguments(navigationParameters);

        // The instanceof test also fails for a null WebView. A destroyed WebView, a missing
        // container or an error view all make the caller fall back and this return false.
        if ((mWebView instanceof MShopWebView) &&
            !mWebView.isDestroyed() &&
            mContainer != null &&
            !hasErrorView()) {
            // Show the transition progress bar if there is already another fragment on top of
            // this one
            showTransitionProgressBarOnCurrentFragment(this);

            mWebView.setUserActionTime(UserActionTimeProvider.getUserActionTime());
            // The user action time is set before loading stops and history is cleared, so the new
            // load is timed from the user's action rather than from this call.
            mWebView.stopLoading();

            // clear out internal myUrls stack
            mWebView.clearHistory();
            mContainer.clearHistory();

            // The navigation event is created and the jump-started flag set before loadInto, so
            // the page load that follows is attributed to this new navigation.
            createNavigationEvent();
            ((MShopWebView) mWebView).setJumpStarted(true);

            //Blank jank logic: As this is a jump-started fragment, reset the boolean to denote
            //that the Blank jank metric has not yet been logged for this page load.
            mContainer.setIsBlankJankMetricLogged(false);

            // load new URL
            navigationParameters.loadInto(mWebView);

            return true;
        }
        return false;
    }

    /**
     * Show the background transition progress bar on the current top fragment if it is another
     * web migration fragment.
     */
    private static void showTransitionProgressBarOnCurrentFragment(final MShopWebMigrationFragment fragment) {
        // Does nothing unless the reduce-blank-jank experiment is enabled.
        if (!MShopRenderingExperiments.isReduceBlankJankExperimentEnabled()) {
            return;
        }

        final Activity currentActivity =
                ShopKitProvider.getService(ContextService.class).getCurrentActivity();
        if (currentActivity instanceof FragmentContainer) {
            final FragmentContainer fragmentContainer = (FragmentContainer) currentActivity;
            final Fragment topFragment = fragmentContainer.getFragment();

            // The progress bar goes only on a different web migration fragment that is currently
            // on top, never on the fragment being reused.
            if (topFragment instanceof MShopWebMigrationFragment && topFragment != fragment) {
                final MShopWebViewContainer container = ((MShopWebMigrationFragment) topFragment).getContainer();
                if (container != null) {
                    container.showTransitionProgressBar();
                }
            }
        }
    }

    @Nullable
    public Bundle getUiParams() {
        return null;
    }

    /**
     * Holds the fragment through a WeakReference so a policy object kept by its caller does not
     * keep the fragment alive.
     */
    private static final class WebBaseFragmentNetworkAccessPolicy implements NetworkAccessPolicy {

        private final WeakReference<MShopWebMigrationFragment> mFragmentWeakReference;

        WebBaseFragmentNetworkAccessPolicy(MShopWebMigrationFragment fragment) {
            mFragmentWeakReference = new WeakReference<MShopWebMigrationFragment>(fragment);
        }

        /**
         * Decides if network access is allowed
         *
         * @param uri the target URI to be accessed
         * @return true if network is allowed, otherwise false
         */
        @Override
        public boolean isNetworkingAllowed(URI uri) {
            MShopWebMigrationFragment fragment = mFragmentWeakReference.get();
            // A collected fragment imposes no limit, so this returns true. Otherwise only a URI
            // whose string form exactly equals the navigation parameters URL from getUrl() is
            // allowed. The WebView's current URL is not consulted, so any other address, including
            // a redirect target, is refused.
            return fragment == null || uri.toString().equals(fragment.getUrl());
        }
    }
}
