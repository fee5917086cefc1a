/*
 * Forwards events to a wrapped Logger, which by default is the one from LoggingApi.getLogger(),
 * and is itself usable as a Logger. On the Nexus path it stamps the producer ID on the event,
 * sends it through the generic log(Event), and writes a debug line. Any exception on that path is
 * caught and logged, so callers never see a logging failure.
 */
package com.amazon.mShop.metrics.api.impl;

import android.util.Log;

import com.amazon.mShop.metrics.api.MShopEventLogger;
import com.amazon.mShop.metrics.api.event.MShopMLSEvent;
import com.amazon.mShop.metrics.api.event.MShopNexusEvent;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mls.api.LoggingApi;
import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.loggers.Logger;

public class MShopEventLoggerImpl implements MShopEventLogger, Logger {

	private static final String MSHOP_EVENT_LOGGER = MShopEventLoggerImpl.class.getSimpleName();
    private Logger mLogger;

    public MShopEventLoggerImpl() {
        this(LoggingApi.getLogger());
    }

    /**
     * Package-private constructor that lets same-package code supply its own Logger; the public
     * constructor delegates here with the default one.
     */
    MShopEventLoggerImpl(Logger logger) {
        mLogger = logger;
    }

    /**
     * Logs the given event.
     * 
     * @param event
     */
    @Override
    public void log(Event event) {
        mLogger.log(event);
    }

    /**
     * Logs the given MShopMLSEvent.
     * TODO : Need to implement MShopMLSEvent logging
     * 
     * @param event
     */
    public void log(MShopMLSEvent event, String producerId) {
        Log.w(MSHOP_EVENT_LOGGER, "Logging of mls events is pending");

    }

    /**
     * Logs the given MShopNexusEvent.
     * 
     * @param event
     */

    @Override
    public void log(MShopNexusEvent event, String producerId) {
        try {
            // The producer ID is set before log(event), so the forwarded event already carries it.
            event.setProducerId(producerId);
            log(event);

			DebugUtil.Log.i(MSHOP_EVENT_LOGGER, event.toString());
		} catch (Exception e) {
			DebugUtil.Log.e(MSHOP_EVENT_LOGGER, "Nexus event not logged due to exception.", e);
		}
    }

}
