package com.amazon.mobile.error.log;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.nexus.MetadataType;
import com.amazon.client.metrics.nexus.NexusEventRecorder;
import com.amazon.client.metrics.nexus.RecorderConfig;
import com.amazon.mobile.error.R;

/**
 * Handler to deal with AppError. The handler allows client to log a
 * certain AppError through different log channels. Now 2 channels are supported:
 * logcat and Nexus.
 *
 */
public final class AppErrorLogHandler {
    private static final String LOG_TAG = AppErrorLogHandler.class.getName();

    /**
     * Bit flags that can be combined, e.g. LOGCAT_MASK | NEXUS_MASK = 3 logs to both.
     */
    public static final int LOGCAT_MASK = 1;
    public static final int NEXUS_MASK = 1 << 1;

    /**
     * 1 equals LOGCAT_MASK, so by default only logcat is used.
     */
    private int destinations = 1;

    /**
     * Set where to log to. Options are constants of the similar names.
     * 
     * @param destFlags
     *            the bitwise format flags.
     * @return the same AppErrorLogHandler.
     */
    public AppErrorLogHandler set(final int destFlags) {
        // Replaces the flags rather than adding to them. 0 turns all output off.
        destinations = destFlags;
        return this;
    }

    /**
     * Reset the output option of current logger to logcat only.
     * @return current AppErrorLogHandler.
     */
    public AppErrorLogHandler reset() {
        destinations = 1;
        return this;
    }

    /**
     * Log the input AppError.
     * The error would be processed to meet the following 2 guidelines:
     * <ul>
     * <li> The fields in the error, if having auto backfill, have been backfilled.</li>
     * <li> The fields in the error, if having validation, have gone through verification.</li>
     * </ul>
     */
    public void log(final AppError packedError, final Context context) {
        if (packedError != null) {
            // Backfill and validation run only once, so logging the same error again does not
            // repeat them. Each group is backfilled before it is validated.
            if (!packedError.getDescriptor().isAllFieldsValidated()) {
                packedError.getDescriptor().backfillAutoFields();
                packedError.getDescriptor().validateAutoFields();
                packedError.getDescriptor().backfillEnvInfoFields(context);
                packedError.getDescriptor().validateEnvInfoFields(context);
            }

            // Logcat runs first, so an exception there also skips Nexus.
            logToLogcat(packedError);
            logToNexus(packedError, context);
        }
    }

    private void logToNexus(final AppError packedError, final Context context) {
        if ((destinations & NEXUS_MASK) == NEXUS_MASK) {
            // PRODUCER_ID, METHOD_NAME and CLASS_NAME must all be set, or toString throws. Their
            // order matches the placeholders in the format string.
            logDebug(String.format(context.getResources().getString(R.string.log_to_nexus_hint),
                    packedError.getErrorField(AppError.PRODUCER_ID).toString(),
                    packedError.getErrorField(AppError.METHOD_NAME).toString(),
                    packedError.getErrorField(AppError.CLASS_NAME).toString()));
            nexusLogging(packedError, context);
        }
    }

    private void logToLogcat(final AppError packedError) {
        if ((destinations & LOGCAT_MASK) == LOGCAT_MASK) {
            logDebug(packedError.toLogcatEvent());
        }
    }

    /**
     *  Log the message using debug mode to output channel.
     * @param message message to be logged.
     */
    public void logDebug(final String message) {
        Log.d(LOG_TAG, message);
    }

    /**
     * Log current object to Nexus.
     */
    public void nexusLogging(final AppError packedError, final Context context) {
        // The recorder is configured with the producer id. toNexusEvent throws if validation has
        // not completed.
        NexusEventRecorder.get(RecorderConfig.newBuilder(context,
                packedError.getErrorField(AppError.PRODUCER_ID).toString()).build())
                .record(packedError.toNexusEvent(context), MetadataType.ANONYMOUS);
    }
}
