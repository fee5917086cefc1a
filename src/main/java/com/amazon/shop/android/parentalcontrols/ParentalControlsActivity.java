package com.amazon.shop.android.parentalcontrols;

import android.app.Activity;
import android.content.Intent;

/**
 * An activity that starts parental-controls guarded screens: it keeps the intent to start once
 * the PIN prompt answers (see ParentalControlsDelegate.evaluateActivityResult).
 */
public interface ParentalControlsActivity {
    Activity getActivity();

    void setParentalControlsIntent(Intent intent);
}
