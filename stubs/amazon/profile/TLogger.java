/*
 * Stand-in for the Fire OS trace profiler's logger (amazon.profile, the device's "trapz" tracing):
 * there is no device tracer here, so a logger is only a handle that the app's deprecated
 * com.amazon.tlogger wrapper holds.
 */
package amazon.profile;

public final class TLogger {
}
