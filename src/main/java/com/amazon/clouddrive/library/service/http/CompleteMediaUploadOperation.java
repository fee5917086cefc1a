/*
 * Builds the POST that completes a single-file upload of one media object. The constructor
 * requires the object id and storage key, and getURI addresses the object's upload/complete
 * resource under the customer path. The body carries only the storage key, and the JSON answer is
 * returned unchanged.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the service that the file went up under the storage key, which makes the media object
 * whole.
 */
class CompleteMediaUploadOperation extends SennaHttpClient.AbstractSennaHttpPostMessage<JSONObject> {
    private final String mPath;
    private final ObjectID mObjectId;
    private final String mStorageKey;

    CompleteMediaUploadOperation(final String path, final AuthenticationMethod authMethod, final ObjectID objectId,
            final String storageKey) throws InvalidParameterException {
        super(authMethod);
        // Both checks throw InvalidParameterException before any request exists.
        SennaOperations.require(objectId, "objectId");
        SennaOperations.require(storageKey, "storageKey");
        mPath = path;
        mObjectId = objectId;
        mStorageKey = storageKey;
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "media/" + SennaOperations.segment(mObjectId.getId()) + "/upload/complete");
    }

    @Override
    protected JSONObject getRequestBody() throws TerminalException {
        try {
            return new JSONObject().put("storageKey", mStorageKey);
        } catch (JSONException e) {
            // A JSON build failure is terminal rather than retried.
            throw new TerminalException(e);
        }
    }

    @Override
    protected JSONObject buildResponse(final JSONObject json) {
        return json;
    }
}
