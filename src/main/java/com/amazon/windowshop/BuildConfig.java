package com.amazon.windowshop;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
