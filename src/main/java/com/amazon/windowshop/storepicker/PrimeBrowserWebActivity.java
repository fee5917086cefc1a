package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.web.BrowserWebActivity;

/**
 * Browser web activity for Prime content, shown on a black background.
 */
public class PrimeBrowserWebActivity extends BrowserWebActivity {

    /**
     * The URL is stored under the base activity's URL key.
     */
    public static Intent getIntentForURL(final Context context, final String url) {
        Intent intent = new Intent(context, PrimeBrowserWebActivity.class);
        intent.putExtra(getIntentKeyUrl(), url);
        return intent;
    }

    /**
     * Set initial background color of this page to black
     * @see BrowserWebActivity#createContentView()
     */
    @Override
    public View createContentView() {
        View view = super.createContentView();
        view.setBackgroundColor(getResources().getColor(R.color.amznBlack));
        return view;
    }
    
    @Override
    public void onWebViewReady(WindowshopWebView view) {
    }
}
