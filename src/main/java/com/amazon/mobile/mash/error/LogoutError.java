package com.amazon.mobile.mash.error;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The errors thrown during logout command.
 * 
 */
public enum LogoutError {

    /**
     * If the user not logged in, this error will be thrown.
     */
    NOT_LOGGED_IN(1);

    private static final String TAG = LogoutError.class.getSimpleName();
    private int mErrorCode;

    LogoutError(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * Convert to JSON object.
     *
     * @return the error codes and this error's code, or null on failure
     */
    public final JSONObject toJSONObject() {
        // The result maps every constant's name to its code, plus "code" for this one; for
        // example, NOT_LOGGED_IN gives {"NOT_LOGGED_IN":1,"code":1}.
        JSONObject object = null;

        try {
            object = new JSONObject();

            for (LogoutError error : values()) {
                object.put(error.name(), error.mErrorCode);
            }
            object.put("code", mErrorCode);
        } catch (JSONException e) {
            Log.e(TAG, "bad JSON: " + e.getMessage());
            object = null;
        }

        return object;
    }
}
