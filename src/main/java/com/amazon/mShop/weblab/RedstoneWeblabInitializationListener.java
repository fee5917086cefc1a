package com.amazon.mShop.weblab;

/**
 * Told once, when RedstoneWeblabController has created the weblab client.
 */
public interface RedstoneWeblabInitializationListener {
    void onRedstoneWeblabInitialized();
}
