package com.amazon.mShop.metrics.events.io;

import com.amazon.mShop.metrics.events.core.AppCrash;
import com.amazon.mShop.metrics.events.core.AppCrashEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.avro.io.DatumWriter;
import org.apache.avro.io.Encoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.specific.SpecificDatumWriter;

public class AppCrashEventWriter {
    /**
     * Serializes the given {@code AppCrashEvent} to a JSON string.
     * @param event {@code AppCrashEvent} to be serialized to String
     * @return Serialized String version of the given {@code AppCrashEvent}
     */
    public String serialize(AppCrashEvent event) throws IOException {
        if (event == null) {
            throw new IllegalArgumentException("event can't be null");
        }
        // Encodes the record as Avro JSON. The cast below throws if the event's record is not an
        // AppCrash.
        final DatumWriter<AppCrash> writer = new SpecificDatumWriter<>(AppCrash.class);
        final ByteArrayOutputStream bao = new ByteArrayOutputStream(1024);
        final DataOutputStream dataOutputStream = new DataOutputStream(bao);
        final Encoder jsonEncoder = EncoderFactory.get().jsonEncoder(AppCrash.SCHEMA$, dataOutputStream);
        writer.write((AppCrash) event.getSpecificRecord(), jsonEncoder);
        // Flush before reading the buffer, or encoder output still held in memory would be missing
        // from the string.
        jsonEncoder.flush();
        dataOutputStream.close();
        return bao.toString("UTF-8");
    }
}
