package com.amazon.rio.j2me.common.util;

/**
 * A simple stop watch that counts how often it was started and keeps the
 * cumulative running time.  It should be used as follows:
 * <pre>
 * StopWatch sw = new StopWatch();
 * ...
 * sw.start(System.currentTimeMillis());
 * ... do stuff that needs to be timed
 * sw.stop();
 * </pre>
 */
public final class StopWatch {
    //~ Instance fields:

    /** Controls the running of the stop watch*/
    private boolean running = false;            

    /** A counter that keeps track of how many times this stop watch has started*/
    private int cnt = 0;

    /** We keep the time when the stop watch first started*/
    private long firstStartTime = -1;

    /**The time of the current start() invocation*/
    private long startTime = -1;      

    /** The time of the last stop time*/
    public long stopTime = -1;             

    /** The total (cumulative) time the stop watch has been running*/
    private long totalRunningTime = 0;

    //~ Methods:
    public static String getTimeSecsAsString(long totalTimeMs) {
        StringBuffer buf = new StringBuffer();
        // Whole seconds come first, and the remainder 0 to 999 ms is padded to three digits. For
        // example, 1234 gives "1.234" and 45 gives "0.045".
        if (totalTimeMs >= 1000) {
            buf.append(totalTimeMs / 1000);
            totalTimeMs = totalTimeMs % 1000;
        } else {
            buf.append('0');
        }
        buf.append('.');
        // Multiplying and then dividing by 1000 leaves the value unchanged.
        totalTimeMs = (totalTimeMs * 1000) / 1000;
        if (totalTimeMs < 100) {
            buf.append('0');
            if (totalTimeMs < 10) {
                buf.append('0');
            }
        }
        buf.append(totalTimeMs);
        return buf.toString();
    }

    /** Starts the stop watch counting; if the stop watch was started, throws
     * IllegalStateException
     * @param time The (absolute, in ms) time when the stop watch was started
     * @return The start time that was set
     */
    public final long start(final long time) {
        if (running) {
            throw new IllegalStateException("StopWatch already running");
        } else {
            running   = true;
            startTime = time;
            // Reset so toString never reports the previous interval while a new one is open.
            stopTime  = -1;
            ++cnt;
            // Only the first start sets firstStartTime; later restarts leave it unchanged.
            if (cnt == 1) {
                firstStartTime = startTime;
            }
      
            return startTime;
        }
    }

    /** Stops the stop watch; if watch starts/stops out of synch,
     * throws IllegalStateException
     * @return The (relative, in ms) time since the last start
     */
    public final long stop() {
        if (!running) {
            throw new IllegalStateException("StopWatch currently not running");
        } else {
            running  = false;
            // totalRunningTime grows only here, so it excludes an interval that is still running.
            stopTime = System.currentTimeMillis();

            final long time = stopTime - startTime;
            
            totalRunningTime += time;
            return time;
        }
    }

    /** Stops then restarts the stop watch
     * @return The amount of (relative, in ms) time since this stop watch was last started 
     */
    public final long stopAndRestart() {
        final long time = stop();
        
        // Restarting at the exact stop instant leaves no unmeasured gap between intervals, and it
        // also increments cnt.
        start(stopTime);
        
        return time;
    }

    /** Describes the state of the stop watch
     * @return The running flag, start count, current running time (in ms, -1 if unknown)
     * and total running time (in secs)
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append('[');
        
        sb.append("running=").append(running);
        sb.append(", cnt=").append(cnt);
        // -1 if the watch has never been stopped since its last start.
        sb.append(", runningTime=").append(running ? 
                                           (System.currentTimeMillis()-startTime) : 
                                           ((stopTime != -1) ? 
                                            (stopTime-startTime)
                                            : -1));
        sb.append(", totalRunningTime=").append(getTimeSecsAsString(totalRunningTime));
        sb.append(']');
        
        return sb.toString();
    }

}
