package com.amazon.mShop.chrome.subnav;

/**
 * The part of the subnav service that only the chrome itself uses.
 */
public interface SubnavServiceInternal {
    /**
     * @return the subnav controller registered under the tag, or null.
     */
    SubnavModuleController getSubnavControllerByTag(String tag);
}
