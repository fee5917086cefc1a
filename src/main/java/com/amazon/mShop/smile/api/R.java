package com.amazon.mShop.smile.api;

public final class R {
    // Prevent instantiation.
    private R() {}

}
