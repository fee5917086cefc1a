package com.amazon.mShop;

import com.amazon.mShop.metrics.nexus.api.NexusClient;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageType;
import com.amazon.mShop.metrics.nexus.utils.NexusProviderUtil;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

/**
 * Logs one kind of Nexus message: a subclass gives the message's metric values by name, and the app's Nexus client
 * builds and sends the message when Nexus logging is on.
 */
public abstract class NexusMetricLogger {

    private final NexusMessageType mMessageType;

    protected NexusMetricLogger(final NexusMessageType messageType) {
        mMessageType = Preconditions.checkNotNull(messageType);
    }

    /**
     * The message's metric values, by metric name.
     */
    protected abstract Map<String, List<String>> generateLogData();

    /**
     * Sends the message, unless there is no Nexus client or its logging is off.
     */
    public void log() {
        final Optional<NexusClient> nexusClient = NexusProviderUtil.getOptionalNexusClientInstance();
        if (nexusClient.isPresent() && nexusClient.get().isLoggingEnabled()) {
            nexusClient.get().logMetric(mMessageType, generateLogData());
        }
    }
}
