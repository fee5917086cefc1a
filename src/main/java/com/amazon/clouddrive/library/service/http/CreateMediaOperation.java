/*
 * Builds a POST to the customer path's media resource carrying the parent id and file name. It
 * returns the answer only if that answer carries an objectId.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the media object that a file is uploaded into, under the folder with the given id; the
 * answer holds the new object's "objectId".
 */
class CreateMediaOperation extends SennaHttpClient.AbstractSennaHttpPostMessage<JSONObject> {
    private final String mPath;
    private final String mParentId;
    private final String mFileName;

    CreateMediaOperation(final String path, final AuthenticationMethod authMethod, final String parentId,
            final String fileName) throws InvalidParameterException {
        super(authMethod);
        // Only the file name is required; the parent id is passed through unchecked.
        SennaOperations.require(fileName, "filename");
        mPath = path;
        mParentId = parentId;
        mFileName = fileName;
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "media");
    }

    @Override
    protected JSONObject getRequestBody() throws TerminalException {
        try {
            // The body is {"parentId": id, "name": fileName}, and a JSON build failure is
            // terminal.
            return new JSONObject().put("parentId", mParentId).put("name", mFileName);
        } catch (JSONException e) {
            throw new TerminalException(e);
        }
    }

    @Override
    protected JSONObject buildResponse(final JSONObject json) throws TerminalException {
        // An answer without objectId is terminal, so callers can read that key without checking
        // for it.
        if (!json.has("objectId")) {
            throw new TerminalException("No objectId in the create-media answer");
        }
        return json;
    }
}
