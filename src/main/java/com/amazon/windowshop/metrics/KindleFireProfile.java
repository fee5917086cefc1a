/*
 * Logs start and end trace points for profiled events through one shared TLogger, built lazily
 * with log and trapz output switched on. Each trace name joins the application name, an event
 * identifier and a "-start" or "-end" suffix; the name is turned into a trace id, and that id is
 * logged.
 */
package com.amazon.windowshop.metrics;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.tlogger.TLogger;
import com.amazon.tlogger.TLoggerFactory;

/**
 * Convenience class for profiling important events that occur on the
 * Kindle Fire windowshop experience.
 */
public class KindleFireProfile {

    /**
     * Keep this above LAUNCHER_TO_APP_HOME_END_T_ID. Static fields initialize in order, so a "=
     * null" placed after it would discard the logger that line creates.
     */
    private static TLogger T_LOG = null;
    private static String ON_START_SUFFIX = "-start";
    private static String ON_END_SUFFIX = "-end";
    private static String LAUNCHER_TO_APP_HOME = "LaunchWindowshop";
    public static final int LAUNCHER_TO_APP_HOME_END_T_ID =
            getTLogerInstance().getTraceId(LAUNCHER_TO_APP_HOME + ON_END_SUFFIX);

    public static TLogger getTLogerInstance(){
        if( T_LOG == null ){
            T_LOG = TLoggerFactory.getLogger(AndroidPlatform.getInstance().getApplicationName())
                    .enableLog(true).enableTrapz(true);

        }
        return T_LOG;
    }

    public static void logStart( String pageMetricIdentifier ){
        getTLogerInstance().l(getTLogerInstance().getTraceId(
                AndroidPlatform.getInstance().getApplicationName() + pageMetricIdentifier + ON_START_SUFFIX));
    }

    public static void logEnd( String pageMetricIdentifier ){
        getTLogerInstance().l(getTLogerInstance().getTraceId(AndroidPlatform.getInstance().getApplicationName()
                + pageMetricIdentifier + ON_END_SUFFIX));
    }
}
