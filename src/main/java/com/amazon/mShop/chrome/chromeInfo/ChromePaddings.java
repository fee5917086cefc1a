package com.amazon.mShop.chrome.chromeInfo;

/**
 * The space, in dp, that the chrome takes from the page content at its edges.
 */
public class ChromePaddings {
    /**
     * Space taken at the bottom (the bottom tab bar); 0 when none.
     */
    public int bottom;
}
