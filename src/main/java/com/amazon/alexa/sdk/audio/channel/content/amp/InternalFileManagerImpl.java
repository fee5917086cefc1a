/*
 * Stores each key's data as one file in the alexa_internal folder under the context's files
 * directory. The key becomes the file name by replacing every character other than letters,
 * digits, dot, underscore and hyphen with an underscore. commitData copies a stream into the file,
 * getFile looks the file up, and deleteAll empties the folder. All three methods are synchronized
 * on the instance, so calls through one object do not interleave.
 */
package com.amazon.alexa.sdk.audio.channel.content.amp;

import com.amazon.alexa.sdk.internal.InternalFileManager;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.utils.Close;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps data in a folder of the app's private files ("alexa_internal"), one file per key; the
 * key, such as a content id, becomes a safe file name.
 */
public class InternalFileManagerImpl implements InternalFileManager {

    static final String FOLDER_NAME = "alexa_internal";
    private static final String TAG = InternalFileManagerImpl.class.getSimpleName();
    private static final int BUFFER_SIZE = 8192;

    private final AlexaSettingsService mAlexaSettingsService;

    public InternalFileManagerImpl(AlexaSettingsService alexaSettingsService) {
        mAlexaSettingsService = Preconditions.checkNotNull(alexaSettingsService);
    }

    @Override
    public synchronized boolean commitData(String key, InputStream data) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(data);
        File folder = getFolder();
        // The folder is created on the first write only. getFile and deleteAll still work without
        // it, finding no file or a null listing.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Logger.e(TAG, "Cannot create " + folder);
            return false;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a commit replaces the key's old
            // data.
            out = new FileOutputStream(new File(folder, fileName(key)));
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = data.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "Cannot store " + key, e);
            // When opening failed, out is null and there is nothing to delete. Otherwise the
            // stream is closed and the half-written file removed, so getFile does not return
            // partial data.
            if (out != null) {
                Close.quietly(out);
                if (!new File(folder, fileName(key)).delete()) {
                    Logger.w(TAG, "Cannot delete partial file for " + key);
                }
            }
            return false;
        } finally {
            // Both streams are closed on every path, including the caller's input stream, so it
            // cannot be read again after the call.
            Close.quietly(out);
            Close.quietly(data);
        }
    }

    @Override
    public synchronized File getFile(String key) {
        File file = new File(getFolder(), fileName(key));
        return file.isFile() ? file : null;
    }

    @Override
    public synchronized void deleteAll() {
        File[] files = getFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    Logger.w(TAG, "Cannot delete " + file);
                }
            }
        }
    }

    private File getFolder() {
        return new File(mAlexaSettingsService.getContext().getFilesDir(), FOLDER_NAME);
    }

    /**
     * Different keys can map to one name: "a/b" and "a:b" both become "a_b" and share a file.
     */
    private static String fileName(String key) {
        return key.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
