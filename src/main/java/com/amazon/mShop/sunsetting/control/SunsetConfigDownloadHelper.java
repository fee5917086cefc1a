package com.amazon.mShop.sunsetting.control;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

public class SunsetConfigDownloadHelper {

    public static final String TAG = SunsetConfigDownloadHelper.class.getSimpleName();

    /**
     * Use this function to download any file to internal storage and get the absolute path to file on internal
     * storage in return.
     *
     * @param url      Url of the file to download.
     * @param context  Appropriate application context.
     * @param fileName Name of the file in which to download the files content.
     * @return The absolute path of the downloaded file on internal storage.
     * @throws IOException IO or unknown error occurs while downloading the file.
     */
    public String downloadFileToInternalStorage(final String url, final Context context, final String fileName)
            throws IOException {
        // An unparsable url throws MalformedURLException, an IOException subtype that the
        // downloader service logs separately.
        final URL urlToWebbedAssetFile = new URL(url);
        return writeConfigToInternalStorage(urlToWebbedAssetFile, context, fileName);
    }

    /**
     * This function takes Url, context, and fileName as parameters and copies the contents of that URL
     * into the file of that name in the internal files directory, then returns the
     * absolute path of the downloaded file on internal storage.
     *
     * @param url      Url of the file to download.
     * @param context  Appropriate application context.
     * @param fileName Name of the file in which to download the configs content.
     * @return The absolute path of the downloaded file on internal storage.
     * @throws IOException IO or unknown error occurs while downloading the file.
     */
    public String writeConfigToInternalStorage(final URL url, final Context context, final String fileName)
            throws IOException {
        Preconditions.checkNotNull(context, "Context cannot be null");
        // The name is resolved inside the app's files directory, and an existing file of that name
        // is replaced.
        final File file = new File(context.getFilesDir(), fileName);

        InputStream input = null;
        OutputStream output = null;

        try {
            final URLConnection connection = url.openConnection();

            connection.connect();
            // The length is only logged. It is -1 when the server does not send it.
            final int lengthOfFile = connection.getContentLength();
            Log.d(TAG, "Content length : " + lengthOfFile);

            // The body is read through the input stream of the connection opened above.
            input = new BufferedInputStream(connection.getInputStream(), 8192);
            // Opening the stream truncates any existing file. If the copy fails, a partial file
            // remains with a fresh modification time.
            output = new FileOutputStream(file);

            IOUtils.copyLarge(input, output);
        } finally {
            // Both streams are closed even after a failure, and errors on close are not reported.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
        return file.getAbsolutePath();
    }
}
