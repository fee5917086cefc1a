/*
 * Turns the argument object of a page's permission call into a request, always of type
 * SMASHPermissionRequest.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import android.app.Activity;

import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.SMASHPermissionRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a page's permission request: {"featureId": ..., "requestId": ...}.
 */
public class PermissionRequestParser {

    public PermissionRequest parseRequest(final JSONObject args, final Activity activity) throws JSONException {
        // getString throws JSONException when either key is missing. The Activity becomes the
        // request's Context.
        return new SMASHPermissionRequest(args.getString("featureId"), args.getString("requestId"), activity);
    }
}
