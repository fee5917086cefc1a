package com.amazon.mShop.metrics.events.io;

import com.amazon.mShop.metrics.events.core.AppCrash;
import com.amazon.mShop.metrics.events.core.AppCrashEvent;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.specific.SpecificDatumReader;

import java.io.IOException;

public class AppCrashEventReader {
    /**
     * Reads back an {@code AppCrashEvent} that {@link AppCrashEventWriter} wrote.
     *
     * @throws IllegalArgumentException when the string is no such event
     */
    public AppCrashEvent deserialize(String json) {
        try {
            final AppCrash crash = new SpecificDatumReader<>(AppCrash.class)
                    .read(null, DecoderFactory.get().jsonDecoder(AppCrash.SCHEMA$, json));
            return AppCrashEvent.of(crash);
        } catch (IOException | AvroRuntimeException e) {
            throw new IllegalArgumentException("Not an app crash event: " + json, e);
        }
    }
}
