package com.amazon.mShop.appConfig;

public final class R {
    private R() {}
}
