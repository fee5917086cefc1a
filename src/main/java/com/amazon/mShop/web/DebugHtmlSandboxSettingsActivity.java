package com.amazon.mShop.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebuggableActivity;
import com.amazon.mShop.util.WebUtils;

/**
 * An activity that lets the user enter a URL for the HTML sandbox and opens it in a web view.
 */
public class DebugHtmlSandboxSettingsActivity extends AmazonActivity implements DebuggableActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and handed to pushView as the screen content.
        final View content = LayoutInflater.from(this).inflate(R.layout.html_sandbox_debug_settings, null);
        final Button launchDialogButton = (Button) content.findViewById(R.id.html_go_button);
        launchDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Grab the url from sandbox
                EditText fragmentEditText = (EditText) content.findViewById(R.id.html_sandbox_url);
                // The field is read at click time, so the text entered last is the one opened.
                String url = fragmentEditText.getText().toString();
                WebUtils.openWebview(DebugHtmlSandboxSettingsActivity.this, url);
            }
        });
        pushView(content);
    }
}
