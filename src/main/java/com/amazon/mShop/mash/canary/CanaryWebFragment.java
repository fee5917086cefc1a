package com.amazon.mShop.mash.canary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.mShop.canary.api.CanaryPageLoadListener;
import com.amazon.mShop.mash.NoOpWebChromeClient;
import com.amazon.mShop.mash.R;

/**
 * Fragment class representing Canary page.
 */

public class CanaryWebFragment extends Fragment {

    private CanaryWebViewClient mCanaryWebViewClient;
    private WebView mWebView;
    private CanaryPageLoadListener mCanaryPageLoadListener;

    /**
     * Static factory method to create a new CanaryWebFragment from the provided URL.
     *
     * @param canaryUrl Canary URL which needs to be loaded by WebView
     * @return CanaryWebFragment
     */
    static CanaryWebFragment newInstance(String canaryUrl, CanaryPageLoadListener canaryPageLoadListener) {

        // The listener is set on the instance, not in the bundle. A fragment the system recreates
        // from its arguments therefore has no listener and loads nothing.
        CanaryWebFragment canaryWebFragment =  new CanaryWebFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url_key", canaryUrl);
        canaryWebFragment.mCanaryPageLoadListener = canaryPageLoadListener;
        canaryWebFragment.setArguments(bundle);

        return canaryWebFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.canary_web_fragment_layout, container, false);
        mWebView = (WebView) view.findViewById(R.id.canary_web_veiw);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a listener no client is created, so isLoading() stays false.
        if (mCanaryPageLoadListener != null) {
            mCanaryWebViewClient = new CanaryWebViewClient(mCanaryPageLoadListener, mWebView);
            mWebView.setWebViewClient(mCanaryWebViewClient);
            mWebView.setWebChromeClient(new NoOpWebChromeClient());
            // The name must be "web_canary_client", the object the probe script checks for. It is
            // added before loadUrl so the loaded page can see it.
            mWebView.addJavascriptInterface(new CanaryJavaScriptClient(mCanaryWebViewClient),"web_canary_client");
            mWebView.loadUrl(getUrl());
        }
    }

    private String getUrl() {
        return getArguments().getString("url_key");
    }

    /**
     * Returns true while the WebView client exists and has not yet finished the page load.
     */
    boolean isLoading() {
        // This is false before onActivityCreated has created the client.
        return mCanaryWebViewClient != null && !mCanaryWebViewClient.isPageLoadFinished();
    }
}
