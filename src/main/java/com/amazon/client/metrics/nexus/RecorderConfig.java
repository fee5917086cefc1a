/*
 * Holds the settings of a NexusEventRecorder and is built only through newBuilder, which checks
 * its arguments straight away. NexusEventRecorder.get keys recorders by getProducerId and uses the
 * context's files directory for the event file. A later config with the same producer id therefore
 * gets the cached recorder, and its context is not used.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

/**
 * Settings of a {@link NexusEventRecorder}: the producer whose events it records, and the
 * application context that owns their storage.
 */
public final class RecorderConfig {
    private final Context mContext;
    private final String mProducerId;

    private RecorderConfig(final Builder builder) {
        mContext = builder.mContext;
        mProducerId = builder.mProducerId;
    }

    public static Builder newBuilder(final Context context, final String producerId) {
        return new Builder(context, producerId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getProducerId() {
        return mProducerId;
    }

    public static final class Builder {
        private final Context mContext;
        private final String mProducerId;

        private Builder(final Context context, final String producerId) {
            // A null context, or a null or empty producer id, throws IllegalArgumentException
            // here, so build never yields a config without both.
            if (context == null || producerId == null || producerId.isEmpty()) {
                throw new IllegalArgumentException("A recorder needs a context and a producer id");
            }
            // Keeps the application context when the given context has one, and otherwise the
            // context itself.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mProducerId = producerId;
        }

        public RecorderConfig build() {
            return new RecorderConfig(this);
        }
    }
}
