package com.amazon.mobile.mash.error;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The errors of a navigation stack operation, reported back to JavaScript.
 */
public enum NavigationStackError {

    /** More back steps were asked for than the stack holds. */
    BACK_AMOUNT_TOO_LARGE(101),

    /** No page of the stack carries the bookmark. */
    BOOKMARK_NOT_FOUND(102),

    /** A modal was to be closed but none is open. */
    NOT_MODAL(103);

    private static final String TAG = NavigationStackError.class.getSimpleName();
    private final int mErrorCode;

    NavigationStackError(int errorCode) {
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
        try {
            JSONObject object = new JSONObject();
            for (NavigationStackError error : values()) {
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
