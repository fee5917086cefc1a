package com.amazon.mobile.mash.error;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The errors that MASH commands and plugins report back to JavaScript.
 */
public enum MASHError {

    /** The action or the command is not supported here. */
    NOT_SUPPORTED(1),

    /** The arguments were missing or could not be parsed. */
    INVALID_ARGUMENTS(2),

    /** The page may not call this action, or the app lacks the permission. */
    PERMISSION_DENIED(3),

    /** Any other failure. */
    UNKNOWN(4);

    private static final String TAG = MASHError.class.getSimpleName();
    private final int mErrorCode;

    MASHError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getCode() {
        return mErrorCode;
    }

    /**
     * Convert to JSON object.
     *
     * @return the error codes and this error's code, or null on failure
     */
    public final JSONObject toJSONObject() {
        // Every constant's name maps to its code, plus "code" for this one, so that a page can
        // compare the code against the names.
        try {
            JSONObject object = new JSONObject();
            for (MASHError error : values()) {
                object.put(error.name(), error.mErrorCode);
            }
            object.put("code", mErrorCode);
            return object;
        } catch (JSONException e) {
            Log.e(TAG, "bad JSON: " + e.getMessage());
            return null;
        }
    }
}
