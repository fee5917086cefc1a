// Stand-in for the device logging library (androidlogutil) that no registry serves: it writes to android.util.Log.
package com.amazon.androidlogutil.nicelogger;

public interface LogWritable {
    void d(String format, Object... args);

    void i(String format, Object... args);

    void w(String format, Object... args);

    void e(String format, Object... args);
}
