/*
 * Receives the JSON result of a request, split into success and failure.
 */
package com.amazon.pantry;

import org.json.JSONObject;

public interface HttpRequestCallback {

    public void onSuccess(JSONObject json);

    public void onFailure(JSONObject json);

}
