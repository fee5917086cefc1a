package com.amazon.mShop.mobileads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mobileads.AmazonOOAdRegistration;

import java.util.Map;

/**
 * The debug menu's mobile ads screen: the device information that the ad registration sends.
 */
public class DebugSettingsActivityForAds extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final StringBuilder text = new StringBuilder();
        try {
            for (final Map.Entry<String, String> param : AmazonOOAdRegistration.getDeviceInfoParams(true).entrySet()) {
                text.append(param.getKey()).append(": ").append(param.getValue()).append('\n');
            }
        } catch (final IllegalArgumentException e) {
            text.append(e.getMessage());
        }
        final TextView state = new TextView(this);
        state.setText(text);
        final ScrollView scroll = new ScrollView(this);
        scroll.addView(state);
        setContentView(scroll);
    }
}
