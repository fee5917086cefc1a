/*
 * Drives forward navigation requested by page script. With a URL, it makes a relative URL absolute
 * against the current web view and lets the web view client's navigation delegate claim it as a
 * user navigation. If nothing claims it, it asks the Cordova interface for a fragment provider and
 * pushes that with the chosen transition. Without a URL it runs the current fragment's own forward
 * transition instead, adding a pseudoforward when a weblab treatment is active. Parameters are
 * parsed before onExecute, and the transition defaults to NONE.
 */
package com.amazon.mobile.mash.api.command;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebFragment;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.MASHWebViewClient;
import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.transition.TransitionType;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.mobile.mash.util.JsonObjectHelper;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.mobile.mash.weblab.WebLabUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationCommand extends Command implements PluginArrayAdapter, PluginObjectAdapter {

    private static final String TAG = NavigationCommand.class.getSimpleName();

    private String mUrl;
    /**
     * Starts as NONE so that a command whose parameters omit the effect still carries a non-null
     * transition into onExecute.
     */
    private TransitionType mTransitionEffect = TransitionType.NONE;

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The explicit null check keeps mTransitionEffect non-null for both forward calls in
     * onExecute.
     */
    public void setTransitionEffect(TransitionType transitionEffect) {
        if (transitionEffect == null) {
            throw new NullPointerException("transitionEffect");
        } else {
            mTransitionEffect = transitionEffect;
        }
    }

    @Override
    public void parseParameters(JSONArray args) throws JSONException {
        setUrl(args.optString(0, null));
        // Array form: index 0 is the URL and index 1 the effect name. A missing URL becomes null,
        // which onExecute treats as the no-URL branch.
        setTransitionEffect(TransitionType.parse(args.optString(1, null)));
    }

    @Override
    public void parseParameters(JSONObject args) throws JSONException {
        JsonObjectHelper helper = new JsonObjectHelper(args);
        setUrl(helper.getString("url"));

        String transitionEffect = helper.getString("transitionEffect");
        // Object form overrides the effect only when the key is present; otherwise the NONE
        // default stays.
        if (transitionEffect != null) {
            setTransitionEffect(TransitionType.parse(transitionEffect));
        }

    }

    /**
     * Triggering the interceptor first before performing a native transition animation.
     */
    private boolean interceptUrl(String url) {
        WebView webView = getAdapter().getWebView();
        // Only a MASHWebView exposes the client whose delegate can intercept; any other WebView
        // falls through to false and native navigation.
        if(webView instanceof MASHWebView) {
            MASHWebView mashWebView = (MASHWebView) webView;
            MASHWebViewClient webViewClient = mashWebView.getWebViewClient();
            // Builds a USER_NAV request stamped with the current time for the delegate to judge.
            NavigationRequest request = new NavigationRequest(Uri.parse(url),
                NavigationType.USER_NAV, System.currentTimeMillis(), mashWebView);

            // Check if it has been handled by the web view client's navigation delegate
            if (webViewClient != null && webViewClient.getNavigationDelegate().handle(request)) {
                return true;
            }
        }
        // False means nobody claimed the URL, so onExecute goes on to push a fragment.
        return false;
    }

    @Override
    protected void onExecute() throws CommandException {
        // either it's a url that we'll load page for, or a back transition
        if (!TextUtils.isEmpty(mUrl)) {
            // Canonicalising first means the interceptor and NavigationParameters both see the
            // same absolute URL.
            mUrl = MASHUtil.canonicalizeIfRelativeUrl(mUrl, getAdapter().getWebView());

            if(!interceptUrl(mUrl)) {
                // NavigationParameters derived from the URL select which fragment provider the
                // Cordova interface returns. The delegate then pushes that provider with the
                // stored transition.
                FragmentStateHandlerProvider fragmentProvider = getAdapter().getCordovaInterface()
                                                                             .getFragmentProvider(
                                                                                     NavigationParameters
                                                                                             .get(
                                                                                                     mUrl));

                getAdapter().getNavigationDelegate().forward(fragmentProvider, mTransitionEffect);
            }

         } else {
            // The cast requires the fragment state handler to be a MASHWebFragment; any other type
            // throws ClassCastException. The same effect is passed for both transition arguments.
            MASHWebFragment fragment = ((MASHWebFragment) getAdapter().getFragmentStateHandler());
            fragment.forward(mTransitionEffect, mTransitionEffect);

            // The extra pseudoforward runs only under treatment T1 of this weblab; in any other
            // treatment the fragment transition runs alone.
            if(WebLabUtil.isWeblabEqualToTreatment("MASH_BACKBUTTON_308598", "T1")) {
                getAdapter().getNavigationDelegate().pseudoforward();
            }
        }

        // Success is reported on every path that reaches here, including when the interceptor
        // consumed the URL.
        getAdapter().setSuccess();
    }
}
