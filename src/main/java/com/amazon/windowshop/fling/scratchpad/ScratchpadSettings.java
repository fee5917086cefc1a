package com.amazon.windowshop.fling.scratchpad;

import java.util.List;

/**
 * The data that holds the current settings for a Scratchpad.
 *
 */

final class ScratchpadSettings {
    /**
     * The defaults describe a visible-false, uncollapsed scratchpad at the top with no saved
     * items.
     */
    boolean mScratchpadVisible = false;
    boolean mScratchpadCollapsed = false;
    int mScratchpadScrollPosition = 0;
    int mScratchpadScrollOffset = 0;
    List<ScratchpadStateManager.ScratchpadItemData> mScratchpadItems = null;
}
