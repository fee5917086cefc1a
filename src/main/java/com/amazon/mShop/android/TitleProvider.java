package com.amazon.mShop.android;

/**
 * Interface implemented by views with localized names. 
 */
public interface TitleProvider {

    /**
     * @return Localized name for the view. 
     */
    CharSequence getTitle();
}
