/*
 * Hides the Alexa search filter toast whenever back is pressed in any activity; every other
 * lifecycle callback keeps the no-op behaviour of the base class.
 */
package com.amazon.mShop.alexa.listeners;

import android.app.Activity;

import androidx.annotation.Keep;

import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToast;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;

/**
 * Triggered when any Activity changes state in the App
 */
@Keep
public class AlexaToastActivityLifecycleEventListener extends NoOpActivityLifecycleCallbacks {
    private AlexaSearchFilterToast mAlexaSearchFilterToast = null;

    @Override
    public void onBackPressed(Activity activity) {
        obtainAlexaSearchFilterToast().hideToast();
    }

    private AlexaSearchFilterToast obtainAlexaSearchFilterToast() {
        // The toast is fetched from the Alexa component only on first use and reused from this
        // field on later back presses.
        if (mAlexaSearchFilterToast == null) {
            mAlexaSearchFilterToast = AlexaComponentProvider.getComponent().getAlexaSearchFilterToast();
        }
        return mAlexaSearchFilterToast;
    }

}
