/*
 * A web cart screen that decides for itself when to reload. Without a session it shows an error
 * whose button sends the user home, and when launched from a public URL it may prompt for sign-in.
 * Cart-change notifications and navigation events set flags that onShown reads, when bottom tabs
 * are enabled, to reload the page and then clear. The first sign-in after creation or after a
 * sign-out also reloads it, and the listeners registered in onCreate are removed in onDestroy.
 */
package com.amazon.mShop.cart.web;

import android.os.Bundle;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.bottomTabs.NavigationEventAwareFragment;
import com.amazon.mShop.error.AmazonErrorBox;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.AmazonErrorUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mShop.web.NativeAppNotification;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class WebCartFragment  extends MShopWebMigrationFragment
    implements NavigationEventAwareFragment, UserListener, ContentTypeProvider
    , NativeAppNotification.NativeCartSubscriber {

    /**
     * Argument key for the public-URL flag, read back by isLaunchedFromPublicUrl.
     */
    public static final String LAUNCH_FROM_PUBLIC_URL = "Launch_From_Public_Url";
    /**
     * Makes repeated sign-in events reload only once until userSignedOut resets the flag.
     */
    private boolean mHaveRefreshedAfterLogin = false;
    private boolean mIsCartChanged = false;
    /**
     * Set by onNewNavigationEvent and cleared after a refresh in onShown.
     */
    private boolean mIsForwardNavigation;

    /**
     *
     * @param navigationParameters NOT NULL
     * @param launchFromPublicUrl
     * @return a WebCartFragment
     */
    public static WebCartFragment newInstance(@Nonnull NavigationParameters navigationParameters ,
                                              boolean launchFromPublicUrl) {
        // Checked explicitly because the annotation does not reject null at runtime.
        Preconditions.checkArgument(navigationParameters != null,
                "NavigationParameters cannot be null");
        final Bundle arg = new Bundle();
        arg.putBoolean(LAUNCH_FROM_PUBLIC_URL,launchFromPublicUrl);
        WebCartFragment webCartFragment = new WebCartFragment();
        //If session is set , all information needed to create the fragment's view hierarchy
        //is ready,then set the arguments
        if(webCartFragment.isSessionIDSet()) {
            // Arguments are attached only when a session id exists; without one the fragment has
            // no arguments, and onCreate shows the session error instead.
            webCartFragment.setArguments(arg, navigationParameters);
        }
        return webCartFragment;
    }

    private boolean isSessionIDSet() {
        return !Util.isEmpty(CookieBridge.getCurrentSessionId());
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the session check, so sign-in events still arrive on the error path.
        User.addUserListener(this);
        if(!isSessionIDSet()) {
            // No session means the error box is shown; with a session, a launch from a public URL
            // may prompt for sign-in.
            handleEmptySession();
        } else {
            handleForceSignin();
        }
        NativeAppNotification.addNativeCartSubscriber(this);
    }

    public  void handleEmptySession() {
        AmazonErrorBox.AmazonErrorBoxActionListener amazonErrorBoxActionListener = new AmazonErrorBox.AmazonErrorBoxActionListener() {
            @Override
            public void onActionButtonClick(int which) {
                // The button leaves for the home activity and clears the error from this
                // container; both casts need the host activity to be an AmazonActivity.
                ActivityUtils.startHomeActivity(getActivity());
                ((AmazonActivity)getActivity()).clearErrorOnView(getContainer());
            }
        };

        AmazonErrorUtils.reportMShopServerError((AmazonActivity)getActivity(), amazonErrorBoxActionListener,
                getContainer(), null, ResourcesUtils
                        .getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/ok"));
    }


    /* (non-Javadoc)
     * @see android.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Removes both registrations made in onCreate, so this fragment stops receiving user and
        // cart events once it is destroyed.
        User.removeUserListener(this);
        NativeAppNotification.removeNativeCartSubscriber(this);
        super.onDestroy();
    }

    @Override
    public void onShown() {
        // Without bottom tabs this behaves as the base class does; no refresh happens, and any
        // flags set stay set.
        if (!ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            super.onShown();
            return;
        }
        // boolean value to track if this current lifecycle is after onCreate
        // --- will be used for deciding to refresh or not.
        boolean isInitialLifeCycle = isInitialLifeCycle();
        // isInitialLifeCycle was read before this call, so the check below uses the state from
        // before this showing.
        super.onShown();
        // Check if we need to refresh the cart page
        // 1. if this is not the initial lifecycle
        // 2. and if there are changes in cart
        // 3. or if is forward navigation
        // 4. or if the cart refresh on back event weblab is not in treatment T1
        if (!isInitialLifeCycle && (mIsCartChanged || mIsForwardNavigation ||
                !"T1".equals(Weblabs.getWeblab(R.id.APPX_ANDROID_CART_REFRESH_ON_BACK_EVENT).triggerAndGetTreatment()))) {
            // The weblab is triggered only when it is not the first showing and neither flag is
            // set. For example, after onCartChanged the next showing refreshes once and clears
            // both flags; with no change, a back navigation under treatment T1 does not refresh,
            // while under any other treatment every later showing refreshes.
            refresh();
            mIsCartChanged = false;
            mIsForwardNavigation = false;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.amazon.mShop.model.auth.UserListener#userUpdated(com.amazon.mShop.model.auth.User)
     */
    @Override
    public void userUpdated(User user) {
        // Not needed
    }

    /*
     * (non-Javadoc)
     *
     * @see com.amazon.mShop.model.auth.UserListener#userSignedIn(com.amazon.mShop.model.auth.User)
     */
    @Override
    public void userSignedIn(User user) {
        if(!mHaveRefreshedAfterLogin) {
            refresh();
            mHaveRefreshedAfterLogin = true;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.amazon.mShop.model.auth.UserListener#userSignedOut()
     */
    @Override
    public void userSignedOut() {
        // Reset so that the next sign-in reloads the cart again.
        mHaveRefreshedAfterLogin = false;
    }

    private Boolean isLaunchedFromPublicUrl(){
        final Bundle args = this.getArguments();
        // Missing arguments, as when there was no session at creation, count as not launched from
        // a public URL.
        return (args != null) && args.getBoolean(LAUNCH_FROM_PUBLIC_URL, false);
    }

    private void handleForceSignin() {
        if (isLaunchedFromPublicUrl()) {
            SSOUtil.handleSigninPrompt(getActivity());
        }
    }

    @Override
    public void onCartChanged() {
        // Only records the change; the reload waits for the next onShown.
        mIsCartChanged = true;
    }

    @Override
    public void onNewNavigationEvent(NavigationStateChangeEvent event) {
        // PUSH and STACK_SELECTION_UPDATE count as forward, and every other event type clears the
        // flag, so the latest event before onShown decides.
        mIsForwardNavigation = event.getEventType().equals(NavigationStateChangeEvent.EventType.STACK_SELECTION_UPDATE) || event.getEventType().equals(NavigationStateChangeEvent.EventType.PUSH);
    }

    @Override
    public String getContentType() {
        return "WEB_CART";
    }
}
