package com.amazon.mShop.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebuggableActivity;

/**
 * The debug menu's HTML settings screen (from the navigation menu and the debug navigation handlers): the entry
 * to the HTML sandbox, where a URL is opened in the app's web view.
 */
public class MShopWebDebugSettingsActivity extends Activity implements DebuggableActivity {

    /** Named rather than referenced: the sandbox screen is an AmazonActivity, started like any other. */
    static final String HTML_SANDBOX_ACTIVITY = "com.amazon.mShop.web.DebugHtmlSandboxSettingsActivity";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_debug_settings);
        findViewById(R.id.html_sandbox_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent().setClassName(MShopWebDebugSettingsActivity.this, HTML_SANDBOX_ACTIVITY));
            }
        });
    }
}
