package com.amazon.mShop.util;

/**
 * Marks an activity that shows no screen of its own (it forwards to another one), so that it does
 * not count as the first displayed activity of the app's start.
 */
public interface NonDisplayed {
}
