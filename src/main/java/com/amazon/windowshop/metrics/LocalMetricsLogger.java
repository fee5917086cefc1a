package com.amazon.windowshop.metrics;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class to log metrics to a file in the public downloads directory.
 */
public class LocalMetricsLogger {

    private final static String TAG = LocalMetricsLogger.class.getSimpleName();

    /**
     * Appends one line per call, "event,webblabProperties,MM/dd/yy HH:mm", to
     * windowshop-metrics.log in public Downloads. IO failures are logged and never thrown to the
     * caller.
     */
    public static void log(String event, String webblabProperties) {
        // text for the log
        String dateTime = new SimpleDateFormat("MM/dd/yy HH:mm", Locale.US).format(new Date());
        String logEntry = event + "," + webblabProperties + "," + dateTime;

        // open the output stream
        PrintStream printStream = null;
        try {
            // open the downloads directory and create the file if necessary
            File downloadsDirectory = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File logFile = new File(downloadsDirectory, "windowshop-metrics.log");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // make the file readable by everyone
            logFile.setReadable(true, false);
            // open a stream to the file
            printStream = new PrintStream(new FileOutputStream(logFile, true));
            // write our logText
            printStream.println(logEntry);
        } catch (IOException e) {
            Log.e(TAG, "Error writing to log file: " + e);
        } finally {
            // The stream is still null if the failure happened before it was opened.
            if (printStream != null) {
                printStream.close();
            }
        }
    }
}
