/*
 * Checked exception that keeps the HTTP response code and request URI alongside a message, with
 * toString rendering all three as one JSON object.
 */
package com.amazon.mobile.ssnap.exceptions;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class SsnapHttpException extends Exception {
    final int mResponseCode;
    final Uri mUri;

    public SsnapHttpException(final int responseCode, final Uri uri, String message) {
        super(message);
        mResponseCode = responseCode;
        mUri = uri;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public String toString() {
        final JSONObject jsonMsg = new JSONObject();
        try {
            jsonMsg.put("responseCode", mResponseCode);
            jsonMsg.put("uri", mUri);
            jsonMsg.put("message", getLocalizedMessage());
        } catch (final JSONException exception) {
            return getLocalizedMessage();
        }
        return jsonMsg.toString();
    }
}
