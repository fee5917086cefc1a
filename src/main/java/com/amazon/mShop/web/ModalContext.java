package com.amazon.mShop.web;

/**
 * A screen that may show its page as a modal (with a close button instead of the app's chrome).
 */
public interface ModalContext {
    boolean isModalEnabled();
}
