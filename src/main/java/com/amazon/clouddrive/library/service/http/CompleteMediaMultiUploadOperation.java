/*
 * Builds the POST that completes a multipart upload of one media object. The constructor checks
 * the arguments, and getURI addresses the object's multipartUpload/complete resource under the
 * customer path. getRequestBody lists each part's number and ETag together with the upload id and
 * storage key. The service's JSON answer is returned unchanged.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.clouddrive.library.service.upload.UploadChunk;
import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the service that every part of a multipart upload went up, with the ETag each part got.
 */
class CompleteMediaMultiUploadOperation extends SennaHttpClient.AbstractSennaHttpPostMessage<JSONObject> {
    private final String mPath;
    private final ObjectID mObjectId;
    private final String mStorageKey;
    private final String mUploadId;
    private final List<UploadChunk> mChunks;

    CompleteMediaMultiUploadOperation(final String path, final AuthenticationMethod authMethod, final ObjectID objectId,
            final String storageKey, final String uploadId, final List<UploadChunk> chunks) throws InvalidParameterException {
        super(authMethod);
        // Missing ids, or any part without an ETag, fail here with InvalidParameterException
        // before a request is built. storageKey is not checked.
        SennaOperations.require(objectId, "objectId");
        SennaOperations.require(uploadId, "uploadId");
        for (UploadChunk chunk : chunks) {
            SennaOperations.require(chunk.getETag(), "eTag of part " + chunk.getChunkNumber());
        }
        mPath = path;
        mObjectId = objectId;
        mStorageKey = storageKey;
        mUploadId = uploadId;
        mChunks = chunks;
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "media/" + SennaOperations.segment(mObjectId.getId()) + "/multipartUpload/complete");
    }

    @Override
    protected JSONObject getRequestBody() throws TerminalException {
        try {
            final JSONArray parts = new JSONArray();
            for (UploadChunk chunk : mChunks) {
                // Parts keep the order of the list, each written as {"partNumber": n, "eTag":
                // tag}.
                parts.put(new JSONObject().put("partNumber", chunk.getChunkNumber()).put("eTag", chunk.getETag()));
            }
            return new JSONObject().put("storageKey", mStorageKey).put("uploadId", mUploadId).put("parts", parts);
        } catch (JSONException e) {
            // A JSON build failure is terminal, so the request is not retried.
            throw new TerminalException(e);
        }
    }

    @Override
    protected JSONObject buildResponse(final JSONObject json) {
        return json;
    }
}
