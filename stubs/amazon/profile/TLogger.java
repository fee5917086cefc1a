/*
 * Stand-in for the Fire OS trace profiler's logger (amazon.profile, the device's "trapz" tracing):
 * there is no device tracer here, so a logger is only a handle that the app's deprecated
 * com.amazon.tlogger wrapper holds; its log and trace switches are kept but nothing is traced.
 */
package amazon.profile;

public final class TLogger {

    private boolean mLogEnabled;
    private boolean mTrapzEnabled;

    public TLogger enableLog(boolean enable) {
        mLogEnabled = enable;
        return this;
    }

    public TLogger enableTrapz(boolean enable) {
        mTrapzEnabled = enable;
        return this;
    }
}
