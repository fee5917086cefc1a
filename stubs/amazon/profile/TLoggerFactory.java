/*
 * Stand-in for the Fire OS trace profiler's logger factory (amazon.profile, the device's "trapz" tracing):
 * one logger handle per name.
 */
package amazon.profile;

import java.util.HashMap;
import java.util.Map;

public final class TLoggerFactory {

    private static final Map<String, TLogger> LOGGERS = new HashMap<>();

    private TLoggerFactory() {
    }

    public static synchronized TLogger getLogger(String name) {
        TLogger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new TLogger();
            LOGGERS.put(name, logger);
        }
        return logger;
    }
}
