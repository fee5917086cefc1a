package com.amazon.mShop.sso;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The debug menu's single sign-on screen: the auth pool of the current marketplace, the account mapped to it, and
 * whether a sign-in prompt is due.
 */
public class SSODebugSettingsActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView state = new TextView(this);
        state.setText("Auth pool: " + SSOUtil.getAuthPoolForCurrentMarketplace()
                + "\nAccount: " + SSOUtil.getCurrentAccount(this)
                + "\nSign-in prompt due: " + SSOUtil.needSigninPrompt());
        final ScrollView scroll = new ScrollView(this);
        scroll.addView(state);
        setContentView(scroll);
    }
}
