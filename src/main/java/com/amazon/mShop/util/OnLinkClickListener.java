package com.amazon.mShop.util;

/**
 * Told when the user taps a link of a text.
 */
public interface OnLinkClickListener {

    void onLinkClick(String url);
}
