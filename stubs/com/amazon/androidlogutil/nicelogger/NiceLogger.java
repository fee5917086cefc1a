// Stand-in for the device logging library (androidlogutil) that no registry serves: it writes to android.util.Log.
package com.amazon.androidlogutil.nicelogger;

import android.util.Log;

import com.amazon.androidlogutil.nicelogger.filters.ThrottledLogFilter;

/** Formats its message with the given arguments and writes it under its tag. */
public class NiceLogger implements LogWritable {
    private final String mTag;

    public NiceLogger(String tag) {
        mTag = tag;
    }

    /** A logger that writes only what the filter lets through. */
    public LogWritable withFilter(final ThrottledLogFilter filter) {
        return new LogWritable() {
            @Override
            public void d(String format, Object... args) {
                if (filter.isLoggable()) {
                    NiceLogger.this.d(format, args);
                }
            }

            @Override
            public void i(String format, Object... args) {
                if (filter.isLoggable()) {
                    NiceLogger.this.i(format, args);
                }
            }

            @Override
            public void w(String format, Object... args) {
                if (filter.isLoggable()) {
                    NiceLogger.this.w(format, args);
                }
            }

            @Override
            public void e(String format, Object... args) {
                if (filter.isLoggable()) {
                    NiceLogger.this.e(format, args);
                }
            }
        };
    }

    @Override
    public void d(String format, Object... args) {
        Log.d(mTag, String.format(format, args));
    }

    @Override
    public void i(String format, Object... args) {
        Log.i(mTag, String.format(format, args));
    }

    @Override
    public void w(String format, Object... args) {
        Log.w(mTag, String.format(format, args));
    }

    @Override
    public void e(String format, Object... args) {
        Log.e(mTag, String.format(format, args));
    }
}
