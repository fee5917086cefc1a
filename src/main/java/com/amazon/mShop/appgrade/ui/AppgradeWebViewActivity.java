/*
 * Shows a web article in a modal web activity. Its web view client sends page-load errors to the
 * controller before the default error handling runs. Lifecycle callbacks and back presses go first
 * to a controller, taken lazily from the composition root's controller provider, and then to the
 * superclass; a new intent replaces that controller with a fresh one. Search requests are declined
 * and the GNO menu update does nothing. The nested factory builds the start intent for a URL
 * through ActivityUtils.
 */
package com.amazon.mShop.appgrade.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.appgrade.infrastructure.CompositionRoot;
import com.amazon.mShop.appgrade.ui.controller.Controller;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.web.MShopModalWebActivity;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mobile.mash.MASHWebView;

import org.apache.cordova.CordovaInterface;

/**
 * A simple activity to display web articles
 */
public class AppgradeWebViewActivity extends MShopModalWebActivity {

    private Controller controller;

    @Override
    public MShopWebViewClient createWebViewClient(final CordovaInterface cordovaInterface, final MASHWebView mashWebView) {
        // Swapping in this client is what routes WebView load errors to
        // Controller.recordViewError.
        return new AppgradeWebViewClient(cordovaInterface, mashWebView);
    }

    @Override
    protected void onStart() {
        getController().onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        getController().onResume();
        super.onResume();
        // The action bar is hidden after the superclass resume, and again on every resume.
        ActionBarHelper.hideActionBar(this);
    }

    @Override
    protected void onPause() {
        getController().onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        getController().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        getController().onStop();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is bound to this activity only after the superclass onCreate has
        // finished.
        getController().onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new intent's extras.
        setIntent(intent);
        // The controller is cleared and then fetched again, so the provider's current controller
        // is bound to this activity.
        clearController();
        getController().onCreate(this);
    }

    private void clearController() {
        this.controller = null;
    }

    /**
     * The controller is cached until clearController() clears it. The lifecycle methods and the
     * web view client both go through this getter.
     */
    private Controller getController() {
        if (controller == null) {
            CompositionRoot compositionRoot = CompositionRoot.getInstance();
            controller = compositionRoot.getControllerProvider().getController();
        }
        return controller;
    }

    // Override this as a noop.
    protected void updateGNOMenuItems() {}

    private class AppgradeWebViewClient extends MShopWebViewClient {
        public AppgradeWebViewClient(CordovaInterface cordovaInterface, MASHWebView mshopWebView) {
            super(cordovaInterface, mshopWebView);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            // The error is recorded first, then the superclass handles it as usual.
            AppgradeWebViewActivity.this.getController().recordViewError(errorCode, description, url);
            super.onReceivedError(view, errorCode, description, url);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false declines the search request, so no search UI starts from this screen.
        return false;
    }

    @Override
    public boolean onSearchRequested(final String stringIn, final boolean appSearchData) {
        // The overload that takes a query string also declines every request.
        return false;
    }

    /**
     * An IntentFactory for an AppgradeWebViewActivity
     */
    public static class IntentFactory {

        private final Context context;

        public IntentFactory(final Context context) {
            this.context = context;
        }

        /**
         * @return an intent that will display web articles.
         */
        public Intent createIntent(final String url) {
            return ActivityUtils.getStartWebActivityIntent(this.context, AppgradeWebViewActivity.class, url, -1);
        }
    }

}
