package com.amazon.mShop.weblab;

/**
 * Thrown by RedstoneWeblabController when a listener is added after initialization.
 */
public class RedstoneWeblabInitializedException extends Exception {
    public RedstoneWeblabInitializedException(String message) {
        super(message);
    }
}
