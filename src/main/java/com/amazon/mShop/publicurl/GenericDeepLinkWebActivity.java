/*
 * Web activity that loads a validated deep link and keeps the live instance in a static field so
 * later incoming links can be checked for duplicates. onCreate takes the URL from an intent extra
 * or else the intent data, rewrites the custom web scheme to https, stores it in mUrl and
 * registers itself before the normal web setup. Links that fail validation or point at an
 * unsupported host are handed to the home URL processor and the activity finishes. onDestroy
 * clears the static reference, so duplicate checks only match while an instance is alive.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.net.ErrorExceptionMetricsObserver;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebFragment;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;

public class GenericDeepLinkWebActivity extends MShopWebActivity {
    /**
     * Set by a successful onCreate and cleared in onDestroy; isFirstGenericDeepLinkToUri reads its
     * mUrl.
     */
    private static GenericDeepLinkWebActivity sGenericDeepLinkWebActivity = null;
    private static final String TAG = GenericDeepLinkWebActivity.class.getSimpleName();
    protected String mUrl = "";

    public static boolean isFirstGenericDeepLinkToUri(Uri uri) {
        String url;
        if (uri == null || sGenericDeepLinkWebActivity == null) {
            return true;
        }
        // Normalize the web view scheme to https before comparing
        if (!"https".equals(uri.getScheme())) {
            url = uri.toString().replace("com.amazon.mobile.shopping.web", "https");
        } else {
            url = uri.toString();
        }
        if (!sGenericDeepLinkWebActivity.mUrl.equalsIgnoreCase(url)) {
            return true;
        }
        Log.i(TAG, "Same duplicated GenericDeepLink received:" + url);
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Uri uri;
        // A non-empty URL extra takes priority over the intent's data URI.
        String stringExtra = getIntent().getStringExtra(WebConstants.getWebViewUrlKey());
        if (!Util.isEmpty(stringExtra)) {
            uri = Uri.parse(stringExtra);
        } else {
            uri = getIntent().getData();
        }
        if (GenericDeepLinkUriValidator.isValidDeepLinkUri(uri) && WebUtils.isSupportedAmazonHost(uri)) {
            if ("https".equals(uri.getScheme())) {
                this.mUrl = uri.toString();
            } else {
                this.mUrl = uri.toString().replace("com.amazon.mobile.shopping.web", "https");
            }
            sGenericDeepLinkWebActivity = this;
            super.onCreate(bundle);
            return;
        }
        // super.onCreate still runs first on the rejected path, since Android requires it before
        // the activity can finish.
        super.onCreate(bundle);
        redirectToGateway(uri);
        finish();
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }

    @Override
    protected void pushFragment(Uri uri, String targetStackName) {
        MShopWebFragment mShopWebFragment = new MShopWebFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pendingLoad", NavigationParameters.get(uri));
        mShopWebFragment.setArguments(bundle);
        getFragmentStack().pushFragment(mShopWebFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sGenericDeepLinkWebActivity = null;
    }

    protected void redirectToGateway(Uri uri) {
        PublicURLProcessor homeURLProcessor = new HomeURLProcessor(uri);
        try {
            homeURLProcessor.process(this);
        } catch (PublicURLProcessException e) {
            ErrorExceptionMetricsObserver.logMetric(new PublicURLProcessException(PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_PATH));
        }
    }
}
