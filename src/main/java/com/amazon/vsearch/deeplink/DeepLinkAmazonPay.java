package com.amazon.vsearch.deeplink;

import com.amazon.vsearch.modes.Mode;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;

/**
 * Shows the Amazon Pay mode, which comes from its own modes XML.
 */
public class DeepLinkAmazonPay {

    private final ModesCommonListeners mModesCommonListeners;

    public DeepLinkAmazonPay(ModesCommonListeners modesCommonListeners) {
        mModesCommonListeners = modesCommonListeners;
    }

    /**
     * @return false when the Amazon Pay mode is not defined or its fragment class is not in the app
     */
    public boolean displayDeepLinkMode(String fragmentClassName) {
        Mode mode = mModesCommonListeners.getModesManager().getAmazonPayMode();
        if (mode == null || !fragmentClassName.equals(mode.getFragmentClassName())) {
            return false;
        }
        try {
            Class.forName(fragmentClassName);
        } catch (ClassNotFoundException e) {
            return false;
        }
        mModesCommonListeners.getDeepLinkingListener().displayModeFragment(mode);
        return true;
    }
}
