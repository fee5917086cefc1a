package com.amazon.mShop.minerva.api;

import java.util.Date;

/**
 * One metric event of a schema: named values, plus predefined keys that the service fills in when
 * it records the event.
 */
public interface MinervaWrapperMetricEvent {

    void addString(String key, String value);

    void addLong(String key, long value);

    void addTimestamp(String key, Date value);

    void addPredefined(MinervaWrapperPredefinedKeys key);
}
