package com.amazon.mShop.android.weblab;

/**
 * Final class with no members, so it cannot be subclassed.
 */
public final class WeblabUtils {
}
