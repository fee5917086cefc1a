package com.amazon.mobile.ssnap.internal;

import android.content.Context;

import com.google.common.io.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * An implementation of a file that reads from the assets directory of an Android application.
 */
public class AssetFile extends File {

    private String mPath;
    private Context mAppContext;

    /**
     * Constructor
     * @param context the application context
     * @param path the path within the assets directory of this file
     */
    public AssetFile(Context context, String path) {
        // The superclass sees only the bare path, so inherited File methods not overridden here do
        // not look in the assets.
        super(path);
        // Holding the application context avoids keeping a shorter-lived context alive.
        mAppContext = context.getApplicationContext();
        mPath = path;
    }

    /**
     * @return the path within the assets directory for this file
     */
    @Override
    public String getPath() {
        return mPath;
    }

    /**
     * @return a pseudo-URI that points to this file
     */
    @Override
    public String getAbsolutePath() {
        return "assets://" + getPath();
    }

    /**
     * @return true if this file exists
     */
    @Override
    public boolean exists() {
        // Existence is tested by actually opening the asset. The stream is always closed,
        // including when open fails and the stream is still null.
        InputStream stream = null;
        boolean exists = false;
        try {
            stream = open();
            exists = true;
        } catch (IOException ioex) {
            exists = false;
        } finally {
            Closeables.closeQuietly(stream);
        }
        return exists;
    }

    /**
     * @return an InputStream to the contents of this file. It is the responsibility of the caller to close the returned stream.
     * @throws IOException if an I/O error occurs.
     */
    public InputStream open() throws IOException {
        return mAppContext.getAssets().open(getPath());
    }
}
