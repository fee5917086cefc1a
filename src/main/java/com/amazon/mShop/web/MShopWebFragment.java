/*
 * Shows a web page inside an MShopWebViewContainer that wraps the base fragment's view, and picks
 * a subclass by page type when it is created. The static newInstance overloads choose the fragment
 * type and set its arguments, and the providers reuse that dispatch. onCreateView builds the
 * container once. onLoadInitialPage then hands the container to both web view clients and sets the
 * navigation delegate. bindJavaScriptClients adds the progress manager and may register the
 * "webclient" interface. mContainer is shared by onResume, the progress methods and the JavaScript
 * client, so these assume onCreateView has already produced it. Errors and unhandled back presses
 * go to the hosting activity.
 */
package com.amazon.mShop.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.error.LoadingWebResourceError;
import com.amazon.mShop.goldbox.GoldboxLaunchParamters;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.mash.api.MShopMASHService;
import com.amazon.mShop.mash.nav.AmazonNavManager;
import com.amazon.mShop.mash.urlrules.InvalidURLListener;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.search.MShopWebSearchFragment;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mobile.mash.MASHWebChromeClient;
import com.amazon.mobile.mash.MASHWebViewClient;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mobile.mash.mshop.MASHNavDelegate;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;

/**
 * MShopWebFragment has an MShopWebView that shows mobile web pages in Amazon shopping.
 */
public class MShopWebFragment extends MShopWebBaseFragment {

    private static final String TAG = MShopWebFragment.class.getSimpleName();
    /**
     * Null until onCreateView gets a non-null view from the base class; after that the same
     * container is returned for every later view creation.
     */
    private MShopWebViewContainer mContainer;

    /**
     * Set by createWebChromeClient; onLoadInitialPage casts it to MShopWebChromeClient.
     */
    protected MASHWebChromeClient mChromeClient;

    public MShopWebFragment() {
    }

    /**
     * Create a new instance of MShopWebFragment
     */
    public static MShopWebFragment newInstance(Uri uri, String postData, byte[] postByteArray) {
        // A null uri yields a plain MShopWebFragment with no arguments; otherwise the last
        // argument to create is null and the page-type dispatch below picks the class.
        MShopWebFragment fragment;
        if (uri != null) {
            NavigationParameters navParams = NavigationParameters.create(uri, postData, postByteArray, null);
            fragment = newInstance(navParams);
        } else {
            fragment = new MShopWebFragment();
        }

        return fragment;
    }

    public static MShopWebFragment newInstance(NavigationParameters navParams) {
        // For example, a "Search" page type yields MShopWebSearchFragment, while an unmatched
        // type, or "Deals" with deals scope search disabled, falls through to a plain
        // MShopWebFragment.
        String pageType = PageTypeHelper.getPageType(navParams.getTargetUri().toString());
        MShopWebFragment fragment = null;
        if ("Gateway".equals(pageType)) {
            fragment = new GatewayFragment();
        } else if ("Search".equals(pageType)) {
            fragment = new MShopWebSearchFragment();
        } else if ("Browse".equals(pageType)) {
            CategoryBrowseFragment browseFragment = new CategoryBrowseFragment();
            // navParams is reassigned here so that the arguments set below carry the extra browse
            // parameters.
            navParams = CategoryBrowseFragment.addExtraParameters(navParams, browseFragment);
            fragment = browseFragment;
        } else if ("Deals".equals(pageType) && GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
            // Deals pages get a ScopeSearchFragment built from three marketplace-specific strings
            // (title, url, alias) plus the flag true.
            fragment = ScopeSearchFragment.newInstance(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/deals_search_title"),
                    ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/deals_search_url"),
                    ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/deals_search_alias"),
                    true);
        } else {
            fragment = new MShopWebFragment();
        }

        // Whichever fragment was chosen, the Deals fragment included, receives navParams as its
        // arguments.
        if (navParams != null) {
            fragment.setArguments(navParams);
        }

        return fragment;
    }

    /**
     * Create a new instance of MShopWebFragment using the String Url
     */
    public static MShopWebFragment newInstance(String url) {
        // Resolves the URL into NavigationParameters and then uses the same page-type dispatch.
        NavigationParameters navInfo = NavigationParameters.get(url);
        return newInstance(navInfo);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Updates action bar, e.g., show or hide cart icon
        ActionBarHelper.updateActionBar(getActivity(), this);

        // mContainer may still be null if no view has been created, so focus is only requested
        // when it exists.
        if (mContainer != null) {
            mContainer.requestFocus();
        }

        // Requires the host activity to be an AmazonActivity; any other host fails with a
        // ClassCastException here.
        AmazonActivity activity = (AmazonActivity) getActivity();
        activity.onResumeLowerNaviBar();
    }

     @Override
    public FragmentStateHandler createFragmentStateHandler(NavigationParameters navigationParameters) {
        // Routing through newInstance means navigation started from this fragment also gets the
        // page-type-specific subclass.
        return MShopWebFragment.newInstance(navigationParameters);
    }

    /**
     * Get the FragmentStateHandlerProvider. This ensures that navigation times are being passed to fragment.
     */
    @Override
    public FragmentStateHandlerProvider getFragmentProvider(final NavigationRequest request) {

        return new FragmentStateHandlerProvider() {

            @Override
            public FragmentStateHandler get() {
                // Creation waits until get() runs. The new fragment's arguments then record the
                // request's navigation start time and the current user action time. The cast
                // relies on the handler being a Fragment.
                final NavigationParameters navigationParameters = NavigationParameters.get(request);
                final FragmentStateHandler fragment = createFragmentStateHandler(navigationParameters);

                MASHNavigationTimeUtil.putNavigationStartTime(
                        ((Fragment) fragment).getArguments(),
                        request.getNavigationStartTime(),
                        UserActionTimeProvider.getUserActionTime());

                return fragment;
            }
        };
    }

    @Override
    public Intent getModalLaunchIntent(NavigationParameters params) {
        // Only the target URI string goes to the modal activity; any post data in params is not
        // carried over.
        Uri uri = params.getTargetUri();
        Intent intent = new Intent(getActivity(), MShopModalWebActivity.class);
        intent.putExtra(WebConstants.getWebViewUrlKey(), uri.toString());
        return intent;
    }

    @Override
    public final FragmentStateHandlerProvider getWebFragmentProvider(final NavigationParameters parameters) {
        return new FragmentStateHandlerProvider() {

            @Override
            public FragmentStateHandler get() {
                // Unlike getFragmentProvider, the start time recorded here is the moment get()
                // runs, because no request time is available.
                FragmentStateHandler fragment = createFragmentStateHandler(parameters);
                Fragment fragCasted = (Fragment) fragment;

                MASHNavigationTimeUtil.putNavigationStartTime(
                        fragCasted.getArguments(),
                        System.currentTimeMillis(),
                        UserActionTimeProvider.getUserActionTime());
                return fragment;
            }
        };
    }

    @Override
    public void onUnhandledGoback() {
        // Requires the host activity to implement MShopWebContext.
        MShopWebContext context = (MShopWebContext)getActivity();
        context.onUnhandledGoback();
    }

    @Override
    protected MASHWebViewClient createWebViewClient() {
        // The hosting activity supplies the client, and it is kept in mWebViewClient so
        // onLoadInitialPage can configure it.
        mWebViewClient = ((MShopWebContext) getActivity()).createWebViewClient(this, mWebView);
        return mWebViewClient;
    }

    @Override
    protected MASHWebChromeClient createWebChromeClient() {
        // Kept in mChromeClient so onLoadInitialPage can attach the container to it.
        mChromeClient = new MShopWebChromeClient(this, mWebView);
        return mChromeClient;
    }

    /**
     * @see Fragment#onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * Release the ViewParent reference whenever the view is created.
         *
         * @see MShopWebBaseFragment#getView
         */
        releaseViewParentReference();

        // Update the action bar here as well.
        ActionBarHelper.updateActionBar(getActivity(), this);

        // The container is built once; later calls skip super.onCreateView and return the existing
        // container. If the base returns null, null is returned and the next call tries again.
        if (mContainer == null) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // No XML attributes apply, because the container is built in code.
            final AttributeSet attrs = null;
            if (view != null) {
                // isEnteringFromTransition is passed as shouldPauseInitialLoad, so the initial
                // load can wait while a transition plays.
                mContainer = createWebViewContainer(getActivity(), attrs, view, (MShopWebView)mWebView, this.isEnteringFromTransition());
            }
        }

        return mContainer;
    }

    /**
     * Create the web view's container.
     */
    protected MShopWebViewContainer createWebViewContainer(Context context, AttributeSet attrs, View view, MShopWebView webView, boolean shouldPauseInitialLoad) {
        // Subclasses can override this to supply their own container type.
        return new MShopWebViewContainer(context, attrs, view, webView, shouldPauseInitialLoad);
    }

    @Override
    public void onEnteringAnimationFinished() {
        // The spinner appears only if loading is still going on 2000 ms after the animation ends;
        // this assumes the container exists.
        mContainer.showProgressBarDelayed(2000);
    }

    /**
     * Hide the progress bar on the content area
     */
    public void hideProgressBar() {
        // The pending delayed show is cancelled first, so a spinner scheduled by
        // onEnteringAnimationFinished cannot appear after it was hidden.
        mContainer.cancelShowProgressBarDelayed();
        mContainer.hideSpinner();
    }

    /**
     * @see MShopWebBaseFragment#onLoadInitialPage
     */
    @Override
    protected void onLoadInitialPage() {
        // Both clients need the container to drive its progress and spinner UI.
        mWebViewClient.setWebViewContainer(mContainer);
        ((MShopWebChromeClient)mChromeClient).setWebViewContainer(mContainer);

        // When the routing component intercepts URLs, its delegate from MShopMASHService handles
        // navigation; otherwise the rule engine from NavigationRuleConfiguration does.
        if (ShopKitProvider.getService(NavigationService.class).isRoutingComponentEnabledForUrlInterception()) {
            mWebViewClient.setNavigationDelegate(ShopKitProvider.getService(MShopMASHService.class).getRoutingNavigationDelegate());
        } else {
            mWebViewClient.setNavigationDelegate(NavigationRuleConfiguration.getNavigationRuleEngine());
        }

        // Turns off vertical fading edges, sets the edge length from resources, and draws
        // scrollbars overlaid inside the content.
        mWebView.setVerticalFadingEdgeEnabled(false);
        mWebView.setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.fading_edge_length));
        mWebView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void bindJavaScriptClients() {
        // Runs whether or not the "webclient" interface below is registered.
        mContainer.addProgressManager();

        // Skip the webclient interface when the weblab deprecates it.
        if (!"T1".equals(getWeblabTreatment(R.id.DEPRECATE_WEBCLIENT))) {
            // The page URL at bind time comes from the navigation parameters and is handed to the
            // JavaScript client.
            String currentUrl = this.getNavParams().getTargetUri().toString();
            // The object is exposed to page scripts under the name "webclient", with a new
            // AmazonNavManager as its navigation delegate.
            mWebView.addJavascriptInterface(
                createJavaScriptClient(
                            (AmazonActivity)this.getActivity(),
                            this,
                            this.mContainer,
                            new AmazonNavManager(),
                            currentUrl
                        ),
                "webclient"
            );
        }
    }

    /**
     * Package-private factory, so same-package subclasses can substitute their own JavaScript
     * client.
     */
    MShopWebViewJavaScriptClient createJavaScriptClient(
            AmazonActivity activity,
            MShopWebBaseFragment fragment,
            MShopWebViewContainer container,
            MASHNavDelegate navDelegate, String currentUrl) {
        return new MShopWebViewJavaScriptClient(activity, fragment, container, navDelegate, currentUrl);
    }

    @Override
    public MShopWebViewContainer getContainer() {
      return mContainer;
    }

    @Override
    public void onInvalidURLError(LoadingWebResourceError error) {
        // Errors are forwarded only when the activity implements InvalidURLListener; otherwise, or
        // when getActivity() returns null, nothing happens.
        FragmentActivity activity = getActivity();
        if(activity instanceof com.amazon.mShop.mash.urlrules.InvalidURLListener) {
            ((InvalidURLListener)activity).onInvalidURLError(error);
        }
    }

    @Override
    public void onUnrecoverableError(int errorType) {
        // Same forwarding rule as onInvalidURLError, applied to an error type code.
        FragmentActivity activity = getActivity();
        if (activity instanceof com.amazon.mShop.mash.urlrules.InvalidURLListener) {
            ((InvalidURLListener)activity).onUnrecoverableError(errorType);
        }
    }
}
