/*
 * Package-private class holding only a log tag constant, with no behavior.
 */
package com.amazon.identity.auth.device.utils;

class ExponentialBackoffHelper {
    private static final String TAG = ExponentialBackoffHelper.class.getName();
}
