/*
 * Stand-in for the mobile ads library's debug settings screen, which no registry serves (ad services are not
 * rebuilt here): the debug menu opens it, and it says which ads library settings this build has: none.
 */
package com.amazon.mShop.mobileads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DebugSettingsActivityForAds extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        text.setText("Mobile ads: no ads library in this build");
        setContentView(text);
    }
}
