package com.amazon.identity.auth.device;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) optional look of the wait dialog. Nothing in
 * this program sets one, so getLWAConfig answers null and the stock progress dialog is used.
 */
public class LWAConfig {
    private static LWAConfig sConfig;

    private int mDialogStyle;
    private int mDialogResourceId;

    public static LWAConfig getLWAConfig() {
        return sConfig;
    }

    public int getDialogStyle() {
        return mDialogStyle;
    }

    public int getDialogResourceId() {
        return mDialogResourceId;
    }
}
