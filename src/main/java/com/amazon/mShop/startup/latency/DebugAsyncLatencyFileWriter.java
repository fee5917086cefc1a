/*
 * Writes one startup latency record as pretty-printed Avro JSON into the app's external files
 * directory, off the main thread. The record is passed to execute(), and doInBackground writes
 * only its first element. If external storage is not mounted, the write is skipped, and I/O
 * failures are logged rather than thrown.
 */
package com.amazon.mShop.startup.latency;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import torriFen.StartupLatency;

import org.apache.avro.Schema;
import org.apache.avro.io.DatumWriter;
import org.apache.avro.io.Encoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.specific.SpecificDatumWriter;

/**
 * Async file writer used for writing debug value to file.
 */
class DebugAsyncLatencyFileWriter extends AsyncTask<StartupLatency, Void, Void> {
    private static final String TAG = DebugAsyncLatencyFileWriter.class.getSimpleName();
    private Context mAppContext;

    DebugAsyncLatencyFileWriter(Context context) {
        // Always use application context to prevent memory leak.
        mAppContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(StartupLatency... startupLatencyArray) {
        // Only the fully mounted state passes; a read-only mount reports a different state string
        // and is skipped.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Log.w(TAG, "Fail to write startup latency file: external storage is not ready!");
            return null;
        }

        // An empty argument array would throw here, so at least one record must be passed.
        StartupLatency data = startupLatencyArray[0];
        Schema schema = data.getSchema();

        OutputStream outputStream = null;
        try {
            File file = new File(mAppContext.getExternalFilesDir(null), "MShopStartupLatency");
            // Opening without append truncates the file, so each run replaces the previous record.
            outputStream = new FileOutputStream(file);
            Encoder encoder = EncoderFactory.get().jsonEncoder(schema, outputStream, true);
            DatumWriter<StartupLatency> writer = new SpecificDatumWriter<StartupLatency>(schema);
            writer.write(data, encoder);
            // The JSON encoder buffers its output, so without this flush, closing the stream could
            // drop the end of the record.
            encoder.flush();
            Log.v(TAG, "Write to file successfully!");
        } catch (IOException e) {
            Log.w(TAG, "Fail to write to file!", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.w(TAG, "Fail to close outputStream!", e);
                }
            }
        }

        return null;
    }
}
