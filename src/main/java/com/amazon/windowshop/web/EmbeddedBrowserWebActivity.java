/*
 * Shows a web page in a full-screen modal web view with the close button and header hidden,
 * optionally bringing back a logo bar. Callers build the launch Intent with the static factory,
 * which stores the URL, request method, post parameters and logo flag as extras. onCreate then
 * binds an embedded mash client to the web view under the JavaScript name "mashClient".
 * createContentView later reads the logo flag back from that same Intent.
 */
package com.amazon.windowshop.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amazon.windowshop.R;
import com.amazon.windowshop.mash.EmbeddedMashClientInterface;
import com.amazon.windowshop.mash.MashClientInterface;

public class EmbeddedBrowserWebActivity extends BrowserWebActivity {

    public static Intent getIntentForURL(Context context, String url, String method,
    											byte[] postParams, boolean showAmazonLogo) {
        Intent intent = new Intent(context, EmbeddedBrowserWebActivity.class);
        // The URL key comes from the parent class, while the other keys are literals;
        // createContentView reads "SHOW_AMAZON_LOGO" with the same literal, so renaming one side
        // breaks the lookup.
        intent.putExtra(getIntentKeyUrl(), url);
        intent.putExtra("METHOD", method);
        intent.putExtra("POST_PARAMS", postParams);
        intent.putExtra("SHOW_AMAZON_LOGO", showAmazonLogo);
        return intent;
    }

    public enum ExitCode {
        EXIT_NO_REDIRECT,
        EXIT_REDIRECT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MashClientInterface mash =
            new EmbeddedMashClientInterface(getWebView());
        // Removing first means any object already registered under this name, for example by the
        // parent's onCreate, is replaced by the embedded client.
        getWebView().removeJavascriptInterface("mashClient");
        getWebView().addJavascriptInterface(mash, "mashClient");
    }

    @Override
    public View createContentView() {
        View rootView = super.createContentView(R.layout.modal_webview_full_screen);
        rootView.findViewById(R.id.close_btn).setVisibility(View.GONE);
        View header = rootView.findViewById(R.id.header_root);
        // The header starts hidden, so a missing extra (default false) leaves it GONE.
        header.setVisibility(View.GONE);

        // optionally display Amazon logo bar
        if (getIntent().getBooleanExtra("SHOW_AMAZON_LOGO", false)) {
            header.setBackgroundResource(R.drawable.action_bar_background);
            header.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.amazon_logo).setVisibility(View.VISIBLE);
        }

        return rootView;
    }

}
