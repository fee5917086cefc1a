package com.amazon.vsearch.giftcardutils;

import android.content.Intent;

/**
 * Builds the result intents that a gift card scan returns to the page that deep-linked into it:
 * RESULT tells the outcome, CLAIM_CODE carries the scanned code.
 */
public class GiftCardIntentBuilder {

    public static final String EXTRA_RESULT = "RESULT";
    public static final String EXTRA_CLAIM_CODE = "CLAIM_CODE";

    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_INIT_ERROR = "INIT_ERROR";
    public static final String RESULT_CAMERA_ERROR = "CAMERA_ERROR";
    public static final String RESULT_TYPE_IT_IN = "TYPE_IT_IN";

    /** Null when no claim code was read. */
    public Intent buildGCSuccessIntent(String claimCode) {
        if (claimCode == null || claimCode.isEmpty()) {
            return null;
        }
        return build(RESULT_SUCCESS).putExtra(EXTRA_CLAIM_CODE, claimCode);
    }

    public Intent buildGCInitErrorIntent() {
        return build(RESULT_INIT_ERROR);
    }

    public Intent buildCameraErrorIntent() {
        return build(RESULT_CAMERA_ERROR);
    }

    public Intent buildGCTypeItInIntent() {
        return build(RESULT_TYPE_IT_IN);
    }

    private static Intent build(String result) {
        return new Intent().putExtra(EXTRA_RESULT, result);
    }
}
