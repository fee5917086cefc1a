/*
 * Builds a GET of one media object's multipartUpload resource whose request parameters describe
 * the file. It parses the answer into an UploadLocationResponse holding the upload id, the storage
 * key and a list of UploadChunk. Bad arguments fail in the constructor, and an answer missing a
 * required field fails in buildResponse as a terminal error.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.clouddrive.library.model.MediaType;
import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.clouddrive.library.service.upload.UploadChunk;
import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks where to send the parts of a large file: the upload's id and storage key, and for each part
 * its number, start position, URL, headers and parameters.
 */
class GetMultiUploadLocationOperation extends SennaHttpClient.AbstractSennaHttpGetMessage<UploadLocationResponse> {
    private final String mPath;
    private final ObjectID mObjectId;

    GetMultiUploadLocationOperation(final String path, final AuthenticationMethod authMethod, final ObjectID objectId,
            final long uploadSizeBytes, final int partCount, final MediaType mediaType, final long duration)
            throws InvalidParameterException {
        super(authMethod);
        SennaOperations.require(objectId, "objectId");
        // A part count of zero or less is rejected with InvalidParameterException before any
        // parameter is set.
        if (partCount < 1) {
            throw new InvalidParameterException("partCount must be at least 1");
        }
        mPath = path;
        mObjectId = objectId;
        // Values are sent as strings. For example, a 3-part video sends size, partCount=3,
        // mediaType=VIDEO and duration; other media types send no duration.
        params.put("size", String.valueOf(uploadSizeBytes));
        params.put("partCount", String.valueOf(partCount));
        params.put("mediaType", mediaType.name());
        if (mediaType == MediaType.VIDEO) {
            params.put("duration", String.valueOf(duration));
        }
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "media/" + SennaOperations.segment(mObjectId.getId()) + "/multipartUpload");
    }

    @Override
    protected UploadLocationResponse buildResponse(final JSONObject json) throws TerminalException {
        try {
            // A missing parts array, uploadId or storageKey, or a part without partNumber,
            // startPosition or url, throws JSONException and so becomes a terminal error.
            final JSONArray parts = json.getJSONArray("parts");
            final List<UploadChunk> chunks = new ArrayList<UploadChunk>(parts.length());
            for (int i = 0; i < parts.length(); i++) {
                final JSONObject part = parts.getJSONObject(i);
                // Chunks keep the order of the answer. Absent headers or parameters become the
                // string "{}", and the last field starts as null for every chunk.
                chunks.add(new UploadChunk(part.getInt("partNumber"), part.getLong("startPosition"), part.getString("url"),
                        part.optJSONObject("headers") == null ? "{}" : part.getJSONObject("headers").toString(),
                        part.optJSONObject("parameters") == null ? "{}" : part.getJSONObject("parameters").toString(),
                        null));
            }
            return new UploadLocationResponse(json.getString("uploadId"), json.getString("storageKey"), chunks);
        } catch (JSONException e) {
            throw new TerminalException("Incomplete multipart upload location", e);
        }
    }
}
