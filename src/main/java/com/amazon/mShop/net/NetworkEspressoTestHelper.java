package com.amazon.mShop.net;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Debug helper for {@link NetworkAccessManager}.
 * Records all the call URIs passed to the {@link NetworkAccessManager} and writes them out
 * to a file in the external files directory 5 seconds after the app starts in the background
 * and 90 seconds after the app is ready for user interaction.
 *
 * NOTE: If external storage is not mounted, this is only logged and the write is still attempted.
 */
public class NetworkEspressoTestHelper {
    private static final String TAG = NetworkEspressoTestHelper.class.getSimpleName();


    boolean mRecordUris = true;
    /**
     * Copy-on-write: iterating during a write sees a snapshot, so adds made meanwhile cannot cause
     * ConcurrentModificationException.
     */
    List<String> mUris = new CopyOnWriteArrayList<>();

    /**
     * Once the app is in the background, we set off a task to record the current status
     */
    protected void onAppStartedInBackground() {
        // Delay is in milliseconds: 5000 = 5 s.
        AndroidPlatform.getInstance().invokeLater(new NetworkEspressoTestHelper.NetworkLoggingFileWriter("MShopNetworkAccessManager"),
                5000);
    }

    /**
     * Once the app is ready for user interaction, we set off a task to record the current status
     */
    protected void onReadyForUserInteraction() {
        // 90000 ms = 90 s.
        AndroidPlatform.getInstance().invokeLater(new NetworkEspressoTestHelper.NetworkLoggingFileWriter("MShopNetworkAccessManager"),
                90000);
    }

    void recordUri(URI uri) {
        if (mRecordUris) {
            mUris.add(uri.toString());
        }
    }


    private class NetworkLoggingFileWriter implements Runnable {
        private final String mFileName;

        public NetworkLoggingFileWriter(String fileName) {
            mFileName = fileName;
        }

        @Override
        public void run() {
            String state = Environment.getExternalStorageState();
            // Only logged. The write below still runs, and any IOException is caught there.
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                DebugUtil.Log.v(TAG, "Failed to write file; external storage not available");
            }

            // Recording stops when the first writer runs, so a later writer writes the same frozen
            // list. Both use one file name and FileWriter truncates, so the last run's output
            // remains.
            mRecordUris = false;
            if (mUris.isEmpty()) {
                // Placeholder keeps the file non-empty when no URI was recorded.
                writeToFile(Collections.singletonList("NoUrisAccessed"));
            } else {
                writeToFile(mUris);
            }

        }

        private void writeToFile(final List<String> contentsToWrite) {
            Context context = AndroidPlatform.getInstance().getApplicationContext();
            File file = new File(context.getExternalFilesDir(null), mFileName);

            FileWriter fileWriter = null;

            try {
                fileWriter = new FileWriter(file);
                for(final String line : contentsToWrite) {
                    fileWriter.append(line).append("\n");
                    Log.d(TAG, line);
                }
                DebugUtil.Log.v(TAG, "Finished writing to file successfully");
            } catch (IOException e) {
                DebugUtil.Log.w(TAG, "Failed to write to file", e);
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        DebugUtil.Log.w(TAG, "Failed to close fileWriter", e);
                    }
                }
            }
        }

    }
}
