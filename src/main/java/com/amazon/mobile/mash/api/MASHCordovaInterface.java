package com.amazon.mobile.mash.api;

import android.content.Context;
import android.content.Intent;

import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.transition.TransitionFactory;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.urlrules.NavigationRequest;

import org.apache.cordova.CordovaInterface;

/**
 * The Cordova host of a MASH web page: besides Cordova's services, it gives the plugins the
 * page's navigation stack, its URL rules and the fragments that show new pages.
 */
public interface MASHCordovaInterface extends CordovaInterface {
    Context getContext();

    MASHNavigationDelegate getNavigationDelegate();

    TransitionFactory getTransitionFactory();

    /** The URL rules that may take a navigation over, e.g. to a native screen. */
    NavigationDelegate getNavigationRuleDelegate();

    /** The fragment that shows this page. */
    FragmentStateHandler getFragmentStateHandler();

    FragmentStateHandler createFragmentStateHandler(NavigationParameters params);

    FragmentStateHandlerProvider getFragmentProvider(NavigationParameters params);

    FragmentStateHandlerProvider getFragmentProvider(NavigationRequest request);

    /** Provides a web fragment for the page, whatever its URL. */
    FragmentStateHandlerProvider getWebFragmentProvider(NavigationParameters params);

    /**
     * @return the intent of the activity that shows the page as a modal, or null if the host has
     *         none
     */
    Intent getModalLaunchIntent(NavigationParameters navigationParameters);

    /** Called when the page asks to go back and no page is left to go back to. */
    void onUnhandledGoback();

    String getCurrentUrl();

    void setNeedShowTransparentView(Boolean needShow);

    void clearHistory();
}
