/*
 * Builds the app-start event by filling one AppStart record through a fluent builder, then
 * wrapping it in an event under the AppStart schema and namespace. Each setter writes its value at
 * the position of the schema field of the same name, so those names must match the ones in
 * AppStart.SCHEMA$. The builder owns a single record, and build passes that same instance to the
 * event.
 */
package com.amazon.mShop.metrics.events.core;

import com.amazon.mShop.metrics.events.MShopMLSAvroEventBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The event of an app start, built field by field.
 */
public class AppStartEvent extends MShopMLSAvroEventBase {
    static final String SCHEMA_NAME = "AppStart";
    static final String EVENT_NAMESPACE = "mshop.growth.AppStart.1";

    AppStartEvent(AppStart appStart) {
        super(SCHEMA_NAME, EVENT_NAMESPACE);
        init(appStart);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AppStart mAppStart = new AppStart();

        /**
         * Avro's getField returns null for a name the schema lacks, so a misspelt field name fails
         * here with a NullPointerException on pos().
         */
        private Builder set(String field, Object value) {
            mAppStart.put(AppStart.SCHEMA$.getField(field).pos(), value);
            return this;
        }

        public Builder setIp(String ip) {
            return set("ip", ip);
        }

        public Builder setLocale(String locale) {
            return set("locale", locale);
        }

        public Builder setType(String type) {
            return set("type", type);
        }

        /**
         * The boolean is boxed into the record; any field whose setter is never called stays null
         * in the record.
         */
        public Builder setIsAdvertisingIdEnabled(boolean enabled) {
            return set("isAdvertisingIdEnabled", enabled);
        }

        /**
         * @param installDateTime the install time, sent in UTC (ISO 8601), or null
         */
        public Builder setInstallDateTime(Date installDateTime) {
            // A null date is stored as null rather than formatted.
            if (installDateTime == null) {
                return set("installDateTime", null);
            }
            // A new formatter is made on every call, so no SimpleDateFormat is shared between
            // calls; a Date of 0 ms becomes "1970-01-01T00:00:00.000Z".
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // Without UTC the formatter would use the device's zone while the pattern still
            // appends a literal Z, which would mislabel the time.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return set("installDateTime", format.format(installDateTime));
        }

        public Builder setAppOpenCounter(int count) {
            return set("appOpenCounter", count);
        }

        public Builder setBundleId(String bundleId) {
            return set("bundleId", bundleId);
        }

        public Builder setDeeplinkUrl(String deeplinkUrl) {
            return set("deeplinkUrl", deeplinkUrl);
        }

        public Builder setCustomData(String customData) {
            return set("customData", customData);
        }

        public Builder setAndroidAdvertisingId(String advertisingId) {
            return set("androidAdvertisingId", advertisingId);
        }

        public Builder setAndroidInstallReferrer(String installReferrer) {
            return set("androidInstallReferrer", installReferrer);
        }

        public Builder setAndroidId(String androidId) {
            return set("androidId", androidId);
        }

        public Builder setAndroidFacebookCookie(String facebookCookie) {
            return set("androidFacebookCookie", facebookCookie);
        }

        /**
         * Wraps the builder's record; the event's constructor initialises it under the AppStart
         * schema.
         */
        public AppStartEvent build() {
            return new AppStartEvent(mAppStart);
        }
    }
}
