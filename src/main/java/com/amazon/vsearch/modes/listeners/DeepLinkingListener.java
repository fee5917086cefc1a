package com.amazon.vsearch.modes.listeners;

import com.amazon.vsearch.modes.Mode;

/**
 * What a mode opened through a deep link needs from its host.
 */
public interface DeepLinkingListener {

    void displayModeFragment(Mode mode);

    /** True when the host shows a single deep-linked mode instead of the modes pager. */
    boolean isNonMode();

    void invokeDefaultOnBackPressed();
}
