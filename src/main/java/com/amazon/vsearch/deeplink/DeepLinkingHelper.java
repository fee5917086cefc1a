package com.amazon.vsearch.deeplink;

import com.amazon.vsearch.modes.Mode;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;

/**
 * Shows the card mode that a web deep link asks for: the mode of the modes XML whose fragment is
 * the given class, shown whether or not it is listed as visible.
 */
public class DeepLinkingHelper {

    private final ModesCommonListeners mModesCommonListeners;

    public DeepLinkingHelper(ModesCommonListeners modesCommonListeners) {
        mModesCommonListeners = modesCommonListeners;
    }

    /**
     * @return false when the modes hold no such mode, or its fragment class is not in the app
     */
    public boolean displayDeepLinkMode(String fragmentClassName) {
        for (Mode mode : mModesCommonListeners.getModesManager().getInvisibleModesList()) {
            if (fragmentClassName.equals(mode.getFragmentClassName())) {
                mModesCommonListeners.getDeepLinkingListener().displayModeFragment(mode);
                return true;
            }
        }
        return false;
    }
}
