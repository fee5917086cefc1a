/*
 * Entry points to the service. Each method only builds a SennaOperation and checks its arguments,
 * which is why they may throw InvalidParameterException. Nothing is sent until get() is called,
 * possibly on a worker thread through NetworkExecutor. Uploads take two steps: first get an upload
 * location (single or multipart), then complete the upload with the storage key that location
 * returned.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.clouddrive.library.model.MediaType;
import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.clouddrive.library.model.TermsOfUse;
import com.amazon.clouddrive.library.service.upload.UploadChunk;

import java.util.List;

import org.json.JSONObject;

/**
 * The Cloud Drive service as the library calls it: each call builds an operation, which talks to
 * the service when get() is called.
 */
public interface SennaClient {

    /**
     * One request to the service; get() sends it and returns the parsed result.
     */
    interface SennaOperation<T> {
        /**
         * Throws TerminalException for failures a retry won't cure and TransientException for ones
         * that may pass later; NetworkExecutor retries only the latter.
         */
        T get() throws TerminalException, TransientException;
    }

    SennaOperation<JSONObject> getCreateByIdOperation(String id, String filename) throws InvalidParameterException;

    SennaOperation<JSONObject> getGetUploadUrlByIdOperation(ObjectID objectID, long uploadSizeBytes, MediaType mediaType, long duration) throws InvalidParameterException;

    SennaOperation<UploadLocationResponse> getGetMultiUploadUrlOperation(ObjectID objectID, long uploadSizeBytes, int partCount, MediaType mediaType, long duration) throws InvalidParameterException;

    /**
     * storageKey is the one returned in the answer of getGetUploadUrlByIdOperation for the same
     * object.
     */
    SennaOperation<JSONObject> getCompleteFileUploadByIdOperation(ObjectID objectID, String storageKey) throws InvalidParameterException;

    /**
     * uploadId and storageKey come from the UploadLocationResponse of
     * getGetMultiUploadUrlOperation, and chunks are the parts it described.
     */
    SennaOperation<JSONObject> getCompleteMultiUploadByIdOperation(ObjectID objectID, String storageKey, String uploadId, List<UploadChunk> chunks) throws InvalidParameterException;

    SennaOperation<JSONObject> getRegisterDeviceOperation(String deviceId) throws InvalidParameterException;

    SennaOperation<JSONObject> getUsageOperation(String... propertyNames) throws InvalidParameterException;

    SennaOperation<JSONObject> getAccountDetailsOperation() throws InvalidParameterException;

    SennaOperation<Void> createAccount(String touVersion) throws InvalidParameterException;

    SennaOperation<AccountDetails> setupAccount() throws InvalidParameterException;

    SennaOperation<Endpoint> getEndpointSennaOperation() throws InvalidParameterException;

    SennaOperation<List<TermsOfUse>> getTermsOfUse() throws InvalidParameterException;

    void onAccountChanged();

    void setEndpoint(Endpoint endpoint);

    Endpoint getEndpoint();
}
