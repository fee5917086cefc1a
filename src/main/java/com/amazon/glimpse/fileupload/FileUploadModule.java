package com.amazon.glimpse.fileupload;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import bolts.Task;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploadModule extends ReactContextBaseJavaModule {
    private ContentResolver mContentResolver;
    private static final String GLM_CONTENT_TYPE_KEY = "contentType";
    private static final String GLM_HTTP_METHOD_KEY = "httpMethod";
    private static final String GLM_ASSET_URI_KEY = "assetURI";
    private static final String GLM_UPLOAD_URL_KEY = "uploadURL";

    /**
     * This is constructed automatically by React Native, passed along to ReactContextBaseJavaModule
     * @param reactContext
     */
    public FileUploadModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        mContentResolver = reactContext.getContentResolver();
    }


    @Override
    public String getName() {
        // JavaScript reaches this module under this name, so changing it breaks every JS caller.
        return "GLMFileUploader";
    }

    /**
     * Creates a constants map that React Native can reference for key/vals passed in
     * @return Map containing constants for HTTP header and URL parameters
     */
    @Override
    public Map<String, Object> getConstants() {
        // JS uses these values as the keys of the map passed to upload, so they have to stay equal
        // to the keys read there.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("contentTypeKey", GLM_CONTENT_TYPE_KEY);
        constants.put("httpMethodKey", GLM_HTTP_METHOD_KEY);
        constants.put("assetURIKey", GLM_ASSET_URI_KEY);
        constants.put("uploadURL", GLM_UPLOAD_URL_KEY);
        return constants;
    }

    /**
     * Here we create a Task object that will be passed off the work thread
     * @param requestObj - ReactNative ReadableMap containing the HTTP request & file info
     * @param promise - a DeferredObject from JS that we will resolve/reject later
     */
    @ReactMethod
    public void upload(final ReadableMap requestObj, final Promise promise) {
        final String assetUriString = requestObj.getString(GLM_ASSET_URI_KEY);
        Uri assetUri = Uri.parse(assetUriString);
        String filePath = getFilePathFromUri(assetUri);
        // Null means the URI was not content:, the query gave no cursor, or there was no row. The
        // promise is rejected here, and no background work starts.
        if(filePath == null) {
            RuntimeException e = new RuntimeException("Filepath was null when querying MediaStore for image.");
            promise.reject(e);
        } else {
            File file = new File(filePath);
            Callable<Void> callable = createCallable(file, requestObj, promise);
            // The request blocks on network I/O, so it runs off the calling bridge thread. The
            // callable settles the promise itself, and the returned Task is not kept.
            Task.callInBackground(callable);
        }
    }

    /**
     * This is the main task. It reads the file from local storage, and issues an HTTP request w/ OkHTTP
     * @param file - The file to upload
     * @param requestObj - The ReadableMap with JS HTTP request details
     * @param promise - JS promise wrapper so that we can resolve it when we're done
     * @return Void Bolts Callable
     */
    private Callable<Void> createCallable(final File file, final ReadableMap requestObj, final Promise promise) {
        final String contentType = requestObj.getString(GLM_CONTENT_TYPE_KEY);
        final String uploadURL = requestObj.getString(GLM_UPLOAD_URL_KEY);

        return new Callable<Void>() {
            @Override
            public Void call() {
                // The body streams the file as it is sent. If the file is missing, file.length()
                // is 0, so the Content-Length header would be 0.
                RequestBody body = RequestBody.create(MediaType.parse(contentType), file);
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(uploadURL)
                        .addHeader("Content-Type", contentType)
                        .addHeader("Content-Length", String.valueOf(file.length()))
                        .put(body)
                        .build();
                try {
                    // Each call settles the promise exactly once: resolved with null on a 2xx
                    // status, otherwise rejected.
                    Response response = client.newCall(request).execute();
                    try {
                        if (response.isSuccessful()) {
                            promise.resolve(null);
                        } else {
                            promise.reject(new IOException("Unexpected code " + response));
                        }
                    } finally {
                        response.body().close();
                    }
                } catch(IOException e){
                    promise.reject(e);
                }
                return null;
            }
        };
    }

    /**
     * This method obtains a local data URL for a content: Uri
     * @param assetURI The assetURI that's associated with the local asset in the Photos library
     * @return The absolute file path as a String, or null if there was a problem
     */
    private String getFilePathFromUri (final Uri assetURI) {
        String filePath = null;
        final String[] mediaStorePath = {MediaStore.Images.Media.DATA};
        if (assetURI != null) {
            // Only content: URIs are looked up, so file: and other schemes always give null. Only
            // the DATA column of the first row is used.
            if ("content".equals(assetURI.getScheme())) {
                Cursor cursor = mContentResolver.query(assetURI, mediaStorePath, null, null, null);
                if(cursor != null) {
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
        }
        return filePath;
    }
}
