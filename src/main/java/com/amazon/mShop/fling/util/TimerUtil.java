package com.amazon.mShop.fling.util;

import java.util.Hashtable;
import java.util.Map;

/**
 * Util class for recording elapsed time from specific events. It provides simple static methods for tracking the
 * elapsed time among different scenarios.
 */
public class TimerUtil
{
    /**
     * Created lazily. Recording the same name again overwrites its start time.
     */
    private static Map<String, Long> sEventStartTimeMap;

    public static void recordEventTime(String eventName)
    {
        if (sEventStartTimeMap == null)
        {
            sEventStartTimeMap = new Hashtable<String, Long>();
        }
        sEventStartTimeMap.put(eventName, System.currentTimeMillis());
    }

    public static Integer getTimeElapsed(String eventName)
    {
        Integer startTimeElapsed = null;
        if (sEventStartTimeMap != null)
        {
            if (sEventStartTimeMap.containsKey(eventName))
            {
                // Null when the event was never recorded. The elapsed milliseconds are cut to int,
                // which overflows after about 24.8 days.
                startTimeElapsed =  new Long(System.currentTimeMillis() - sEventStartTimeMap.get(eventName)).intValue();
            }
        }
        return startTimeElapsed;
    }
}
