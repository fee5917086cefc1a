/*
 * Logs errors with the device serial number replaced by REDACTED, both in the log message and in
 * the message of every throwable along the cause chain. init stores an instance built on the
 * application context in a static field, and e does nothing until that has run. The redaction
 * pattern is built on first use from the device info service.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.auth.device.utils.UnitTestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RedactedLogs {
    private static RedactedLogs sInstance;
    private Pattern mRedactedStringPattern;
    private final Context mContext;
    private final SSODeviceInfo mDeviceInfo;

    private RedactedLogs(Context context) {
        Context create = ServiceWrappingContext.create(context);
        this.mContext = create;
        // The serial is read from this service only when the pattern is first built.
        this.mDeviceInfo = (SSODeviceInfo) create.getSystemService("dcp_device_info");
    }

    public static void init(Context context) {
        sInstance = new RedactedLogs(context.getApplicationContext());
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // When init has not run or a unit test is running, logging is skipped entirely rather than
        // sent unredacted.
        if (sInstance == null || UnitTestUtils.isRunningInUnitTest()) {
            return;
        }
        RedactedLogs redactedLogs = sInstance;
        String redactMessage = redactedLogs.redactMessage(msg);
        // throwable must be non-null, since getMessage is called on it directly.
        String redactMessage2 = redactedLogs.redactMessage(throwable.getMessage());
        // The copy carries the redacted message and reuses the original stack trace; the cause
        // chain is copied with redacted messages as well.
        Throwable redactedThrowable = new Throwable(redactMessage2, redactedLogs.redactThrowable(throwable.getCause()));
        redactedThrowable.setStackTrace(throwable.getStackTrace());
        MAPLog.e(tag, redactMessage, redactedThrowable);
    }

    private String redactMessage(String message) {
        if (message == null) {
            return null;
        }
        // For serial ABC123, the message id ABC123 failed becomes id REDACTED failed; every
        // occurrence is replaced.
        return getRedactedStrings().matcher(message).replaceAll("REDACTED");
    }

    private Throwable redactThrowable(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        // Recurses down the cause chain, so a chain of three throwables yields three new copies,
        // each keeping its original stack trace.
        Throwable copy = new Throwable(redactMessage(throwable.getMessage()), redactThrowable(throwable.getCause()));
        copy.setStackTrace(throwable.getStackTrace());
        return copy;
    }

    // Lazily builds a pattern matching the device serial number literally
    private synchronized Pattern getRedactedStrings() {
        if (this.mRedactedStringPattern == null) {
            List<String> redactedStrings = new ArrayList<>();
            redactedStrings.add(this.mDeviceInfo.getDeviceSerialNumber());
            List<String> quotedStrings = new ArrayList<>();
            for (String redactedString : redactedStrings) {
                // Quoting makes characters such as dots or plus signs in the serial match
                // literally rather than as regex syntax.
                quotedStrings.add(Pattern.quote(redactedString));
            }
            this.mRedactedStringPattern = Pattern.compile(TextUtils.join("|", quotedStrings));
        }
        return this.mRedactedStringPattern;
    }
}
