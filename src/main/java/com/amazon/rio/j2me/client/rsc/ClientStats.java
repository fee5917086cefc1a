package com.amazon.rio.j2me.client.rsc;

import com.amazon.rio.j2me.client.util.RootStats;
import com.amazon.rio.j2me.common.util.LinkedHashtable;
import com.amazon.rio.j2me.common.util.StopWatch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * This is just a struct containing references to various objects used in call 
 * statistics management.
 */
public final class ClientStats {
    final long startTime;
    final boolean collectStats;
    final Hashtable rootStat;
    final Hashtable timeStat;
    final StopWatch stopWatch;
    
    public ClientStats(long startTime, String methodName) {
        this(startTime, methodName, false);
    }
    
    private ClientStats(long startTime, String methodName, boolean samplerActive) {
        this.startTime = startTime;
        // collectStats is always false whatever samplerActive says, so rootStat, timeStat and
        // stopWatch always end up null.
        this.collectStats = false;
        
        if (this.collectStats) {
        
            // Create the stat tables and register rootStat in the call stats
            // root, keyed by the method name and the formatted call time.
            rootStat = new LinkedHashtable();
            timeStat = new LinkedHashtable();
            stopWatch = new StopWatch();
            
            Hashtable statsRoot = RootStats.getCallStatsRoot();
            Date callDate = new Date(startTime);
            SimpleDateFormat simpleDate = new SimpleDateFormat("EEE MMM d HH:mm:ss");
            String callDateString = simpleDate.format(callDate);
            // Keys are only precise to the second and omit the year, so two calls of one method in
            // the same second share a key and the later one replaces the earlier.
            statsRoot.put(methodName+": " + callDateString, rootStat);
            
            // Timing starts from the given startTime, not from construction.
            stopWatch.start(startTime);
            
        } else {
            rootStat = null;
            timeStat = null;
            stopWatch = null;
        }
    }
}
