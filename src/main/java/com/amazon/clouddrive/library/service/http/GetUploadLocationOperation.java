/*
 * Fetches media/{id}/upload for one object, sending its size and media type, and the duration for
 * videos only. The object id is URL-encoded as a single path segment. The answer passes through
 * unchanged once it is seen to hold both "uploadUrl" and "storageKey". A reply missing either one
 * fails terminally, so NetworkExecutor does not retry it.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.clouddrive.library.model.MediaType;
import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONObject;

/**
 * Asks where to send a file of the given size: the answer holds the "uploadUrl", the "storageKey"
 * that completes the upload, and the form "parameters" to send with the file.
 */
class GetUploadLocationOperation extends SennaHttpClient.AbstractSennaHttpGetMessage<JSONObject> {
    private final String mPath;
    private final ObjectID mObjectId;

    GetUploadLocationOperation(final String path, final AuthenticationMethod authMethod, final ObjectID objectId,
            final long uploadSizeBytes, final MediaType mediaType, final long duration) throws InvalidParameterException {
        super(authMethod);
        // Checked first, so a null id fails at build time with InvalidParameterException instead
        // of with a NullPointerException later in getURI.
        SennaOperations.require(objectId, "objectId");
        mPath = path;
        mObjectId = objectId;
        params.put("size", String.valueOf(uploadSizeBytes));
        params.put("mediaType", mediaType.name());
        // For any type other than VIDEO, the duration argument is ignored and not sent.
        if (mediaType == MediaType.VIDEO) {
            params.put("duration", String.valueOf(duration));
        }
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "media/" + SennaOperations.segment(mObjectId.getId()) + "/upload");
    }

    @Override
    protected JSONObject buildResponse(final JSONObject json) throws TerminalException {
        // Terminal rather than transient: the same answer would come back on a retry, and without
        // both values the upload can neither be sent nor completed.
        if (!json.has("uploadUrl") || !json.has("storageKey")) {
            throw new TerminalException("Incomplete upload location");
        }
        return json;
    }
}
