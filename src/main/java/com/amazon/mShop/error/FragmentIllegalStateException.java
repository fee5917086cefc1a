package com.amazon.mShop.error;

/**
 * A fragment was asked to act while it was not attached to its activity; reported, not thrown.
 */
public class FragmentIllegalStateException extends IllegalStateException {

    public FragmentIllegalStateException(String message) {
        super(message);
    }
}
