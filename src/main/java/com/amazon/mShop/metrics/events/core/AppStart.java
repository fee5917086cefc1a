package com.amazon.mShop.metrics.events.core;

import org.apache.avro.Schema;

/**
 * The record of an app start: the device, install and the link that started the app.
 */
public class AppStart extends NexusRecord {
    public static final Schema SCHEMA$ = new Schema.Parser().parse(schemaJson("AppStart", "ip", "locale", "type",
            "{\"name\":\"isAdvertisingIdEnabled\",\"type\":\"boolean\"}", "installDateTime",
            "{\"name\":\"appOpenCounter\",\"type\":\"int\"}", "bundleId", "deeplinkUrl", "customData",
            "androidAdvertisingId", "androidInstallReferrer", "androidId", "androidFacebookCookie"));

    @Override
    public Schema getSchema() {
        return SCHEMA$;
    }
}
