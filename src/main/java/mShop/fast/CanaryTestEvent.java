/*
 * Holds one canary test report as an Avro specific record: 32 fields covering message identity,
 * device, network, memory and page timings, stored in the order of the parsed schema SCHEMA$. Avro
 * reads and writes the record by position through get and put, where index n means the n-th schema
 * field, while application code fills it through a few direct setters or the nested Builder. The
 * Builder keeps its own field copies plus set flags, and build takes flagged values as given and
 * schema defaults for the rest. get, put, the Builder and build all hard-code the same indices, so
 * a schema change must update them together.
 */
package mshop.fast;

import org.apache.avro.Schema;
import org.apache.avro.specific.SpecificRecord;
import org.apache.avro.specific.SpecificRecordBase;
import org.apache.avro.specific.SpecificRecordBuilderBase;

public class CanaryTestEvent extends SpecificRecordBase implements SpecificRecord {
  /**
   * Parsed once when the class loads and shared by every instance and builder; the order of the
   * fields array here fixes the indices 0 to 31 used everywhere else in this class. Each string
   * field carries avro.java.string set to String, which asks Avro's specific reader to return
   * java.lang.String instead of its Utf8 type, matching the String casts in put. Timestamp,
   * producerId and messageId are the only fields with no default, so a builder cannot fill them on
   * its own.
   */
  public static final Schema SCHEMA$ = new Schema.Parser().parse("{\"type\":\"record\",\"name\":\"CanaryTestEvent\",\"namespace\":\"mshop.fast\",\"doc\":\"Schema to report Canary test report\",\"fields\":[{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique schema instance identifier.\",\"default\":\"mshop.fast.CanaryTestEvent.3\"},{\"name\":\"timestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Message timestamp (ISO 8601 datetime format).\"},{\"name\":\"producerId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Nexus ID of message producer/logger.\"},{\"name\":\"messageId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique message instance identifier.\"},{\"name\":\"appVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"App version, for example 18.21.0.100 or 18.21.0.800.\",\"default\":\"\"},{\"name\":\"buildNumber\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"The build revision number (created by brazil-build during build process).\",\"default\":\"\"},{\"name\":\"deviceModel\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Device model\",\"default\":\"\"},{\"name\":\"marketplace\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Country code for the marketplace's primary country, following ISO-3166 standard.\",\"default\":\"\"},{\"name\":\"operatingSystem\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Operating System: Android/iOS\",\"default\":\"\"},{\"name\":\"osVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"OS Version\",\"default\":\"\"},{\"name\":\"networkType\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Type of network WiFi, Mobile etc.\",\"default\":\"\"},{\"name\":\"networkDownstreamBandwidthKbps\",\"type\":\"int\",\"doc\":\"downstream bandwidth for this network in Kbps.\",\"default\":-1},{\"name\":\"networkUpStreamBandwidthKbps\",\"type\":\"int\",\"doc\":\"upstream bandwidth for this network in Kbps.\",\"default\":-1},{\"name\":\"totalDeviceRamMB\",\"type\":\"long\",\"doc\":\"The RAM size of the device in megabytes, not including below-kernel fixed allocations.\",\"default\":-1},{\"name\":\"availableDeviceRamMB\",\"type\":\"long\",\"doc\":\"Available RAM size in MB\",\"default\":0},{\"name\":\"appMemoryUsageMB\",\"type\":\"long\",\"doc\":\"App's memory usage at the time of reporting.\",\"default\":-1},{\"name\":\"numberOfThreads\",\"type\":\"int\",\"doc\":\"the number of active threads in the thread group at time of reporting.\",\"default\":-1},{\"name\":\"pageLoadTimeMs\",\"type\":\"long\",\"doc\":\"Total time(in ms) taken to load the canary page. This is reported by the webview client\",\"default\":-1},{\"name\":\"experimentId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique Id of the canary experiment to which this metric is associated with\",\"default\":\"\"},{\"name\":\"pageStartMode\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"cold if Canary page was loaded for the first time. warm if page was previously loaded\",\"default\":\"cold\"},{\"name\":\"experimentPlatform\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Platform on which experiment is executed mash, ssnap etc.\",\"default\":\"\"},{\"name\":\"experimentPlatformVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Version of platform on which experiment is executed\",\"default\":\"\"},{\"name\":\"pageSource\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Experiment's page URL or feature name\",\"default\":\"\"},{\"name\":\"clickToFB\",\"type\":\"int\",\"doc\":\"clickToFB\",\"default\":0},{\"name\":\"clickToCF\",\"type\":\"int\",\"doc\":\"clickToCF in millis\",\"default\":0},{\"name\":\"clickToATF\",\"type\":\"int\",\"doc\":\"clickToATF in millis\",\"default\":0},{\"name\":\"clickToInteractive\",\"type\":\"int\",\"doc\":\"Max of clickToAtf and clickToFunctional\",\"default\":0},{\"name\":\"clickToPageLoad\",\"type\":\"int\",\"doc\":\"clickToPageLoad in millis\",\"default\":0},{\"name\":\"sessionId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Session ID\",\"default\":\"\"},{\"name\":\"webViewVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"The version of the WebView being used from the OS.\",\"default\":\"\"},{\"name\":\"isUserSignedIn\",\"type\":\"boolean\",\"doc\":\"True if the user is signed in.\",\"default\":false},{\"name\":\"nextHopProtocol\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Network Protocol H2, QUIC etc.\",\"default\":\"\"}],\"version\":3}");

    /**
     * Fields appear in schema order, and that position is the index get and put switch on, so
     * schemaId is 0 and nextHopProtocol is 31. An instance made with the implicit no-argument
     * constructor starts with Java defaults, null strings and zero numbers, not schema defaults;
     * only Builder.build applies the schema defaults.
     */
    private String schemaId;
    private String timestamp;
    private String producerId;
    private String messageId;
    private String appVersion;
    private String buildNumber;
    private String deviceModel;
    private String marketplace;
    private String operatingSystem;
    private String osVersion;
    private String networkType;
    /**
     * Numeric fields are Java primitives, so the generic get returns them boxed and put cannot
     * store a null into them. Their schema defaults can differ from Java's:
     * networkDownstreamBandwidthKbps defaults to -1 in the schema but holds 0 in an instance that
     * never passed through build.
     */
    private int networkDownstreamBandwidthKbps;
    private int networkUpStreamBandwidthKbps;
    private long totalDeviceRamMB;
    private long availableDeviceRamMB;
    private long appMemoryUsageMB;
    private int numberOfThreads;
    /**
     * pageLoadTimeMs, experimentId, experimentPlatform, experimentPlatformVersion and pageSource
     * can also be changed after construction through the record's own setters, outside the
     * Builder.
     */
    private long pageLoadTimeMs;
    private String experimentId;
    private String pageStartMode;
    private String experimentPlatform;
    private String experimentPlatformVersion;
    private String pageSource;
    /**
     * The five click timings are int in both schema and Java, each with a schema default of 0, so
     * an unset timing after build cannot be told apart from a measured zero.
     */
    private int clickToFB;
    private int clickToCF;
    private int clickToATF;
    private int clickToInteractive;
    private int clickToPageLoad;
    private String sessionId;
    private String webViewVersion;
    /**
     * Returned by get as a Boolean; its schema default of false is the same as Java's default, so
     * both construction paths agree on this field.
     */
    private boolean isUserSignedIn;
    private String nextHopProtocol;

    /**
     * Returns the shared static schema rather than a per-instance one, so every record of this
     * class reports the same field layout to Avro's writers and readers.
     */
    @Override
    public org.apache.avro.Schema getSchema() {
        return SCHEMA$;
    }

    /**
     * Maps a schema position to the field value; Avro's datum writers call this with indices taken
     * from SCHEMA$, so each case must match the field at that position. Primitive fields are
     * autoboxed, so get(17) returns pageLoadTimeMs as a Long and get(30) returns isUserSignedIn as
     * a Boolean.
     */
    @Override
    public java.lang.Object get(int field$) {
        switch (field$) {
            case 0:
                return schemaId;
            case 1:
                return timestamp;
            case 2:
                return producerId;
            case 3:
                return messageId;
            case 4:
                return appVersion;
            case 5:
                return buildNumber;
            case 6:
                return deviceModel;
            case 7:
                return marketplace;
            case 8:
                return operatingSystem;
            case 9:
                return osVersion;
            case 10:
                return networkType;
            case 11:
                return networkDownstreamBandwidthKbps;
            case 12:
                return networkUpStreamBandwidthKbps;
            case 13:
                return totalDeviceRamMB;
            case 14:
                return availableDeviceRamMB;
            case 15:
                return appMemoryUsageMB;
            case 16:
                return numberOfThreads;
            case 17:
                return pageLoadTimeMs;
            case 18:
                return experimentId;
            case 19:
                return pageStartMode;
            case 20:
                return experimentPlatform;
            case 21:
                return experimentPlatformVersion;
            case 22:
                return pageSource;
            case 23:
                return clickToFB;
            case 24:
                return clickToCF;
            case 25:
                return clickToATF;
            case 26:
                return clickToInteractive;
            case 27:
                return clickToPageLoad;
            case 28:
                return sessionId;
            case 29:
                return webViewVersion;
            case 30:
                return isUserSignedIn;
            case 31:
                return nextHopProtocol;
            // Any index outside 0 to 31, such as 32 or -1, throws here instead of returning null,
            // so an index that does not match the schema is reported at once.
            default:
                throw new org.apache.avro.AvroRuntimeException("Bad index");
        }
    }

    /**
     * Stores a value by schema position, as Avro's datum readers do while decoding each field in
     * order. Every case casts to the field's Java type, so a value of the wrong class throws
     * ClassCastException, and for int, long and boolean fields a null value throws
     * NullPointerException while being unboxed.
     */
    @Override
    @SuppressWarnings(value="unchecked")
    public void put(int field$, java.lang.Object value$) {
        switch (field$) {
            case 0:
                schemaId = (java.lang.String) (value$);
                break;
            case 1:
                timestamp = (java.lang.String) (value$);
                break;
            case 2:
                producerId = (java.lang.String) (value$);
                break;
            case 3:
                messageId = (java.lang.String) (value$);
                break;
            case 4:
                appVersion = (java.lang.String) (value$);
                break;
            case 5:
                buildNumber = (java.lang.String) (value$);
                break;
            case 6:
                deviceModel = (java.lang.String) (value$);
                break;
            case 7:
                marketplace = (java.lang.String) (value$);
                break;
            case 8:
                operatingSystem = (java.lang.String) (value$);
                break;
            case 9:
                osVersion = (java.lang.String) (value$);
                break;
            case 10:
                networkType = (java.lang.String) (value$);
                break;
            case 11:
                // The Integer cast means the caller must supply an Integer here; a Long for this
                // int field fails the cast rather than being narrowed.
                networkDownstreamBandwidthKbps = (java.lang.Integer) value$;
                break;
            case 12:
                networkUpStreamBandwidthKbps = (java.lang.Integer) value$;
                break;
            case 13:
                // Long fields likewise need a java.lang.Long; an Integer value, even a small one
                // such as 512, fails the cast and is not widened.
                totalDeviceRamMB = (java.lang.Long) value$;
                break;
            case 14:
                availableDeviceRamMB = (java.lang.Long) value$;
                break;
            case 15:
                appMemoryUsageMB = (java.lang.Long) value$;
                break;
            case 16:
                numberOfThreads = (java.lang.Integer) value$;
                break;
            case 17:
                pageLoadTimeMs = (java.lang.Long) value$;
                break;
            case 18:
                experimentId = (java.lang.String) (value$);
                break;
            case 19:
                pageStartMode = (java.lang.String) (value$);
                break;
            case 20:
                experimentPlatform = (java.lang.String) (value$);
                break;
            case 21:
                experimentPlatformVersion = (java.lang.String) (value$);
                break;
            case 22:
                pageSource = (java.lang.String) (value$);
                break;
            case 23:
                // Casting an Object straight to int unboxes through Integer, so these cases accept
                // exactly the same values as the Integer casts above.
                clickToFB = (int) value$;
                break;
            case 24:
                clickToCF = (int) value$;
                break;
            case 25:
                clickToATF = (int) value$;
                break;
            case 26:
                clickToInteractive = (int) value$;
                break;
            case 27:
                clickToPageLoad = (int) value$;
                break;
            case 28:
                sessionId = (java.lang.String) (value$);
                break;
            case 29:
                webViewVersion = (java.lang.String) (value$);
                break;
            case 30:
                // Casting to boolean unboxes through Boolean, so only a non-null Boolean value is
                // accepted.
                isUserSignedIn = (boolean) value$;
                break;
            case 31:
                nextHopProtocol = (java.lang.String) (value$);
                break;
            default:
                // Rejects indices past 31 the same way get does, so a put at an unknown position
                // never writes to any field.
                throw new org.apache.avro.AvroRuntimeException("Bad index");
        }
    }

    /**
     * Takes a boxed Long but stores into a primitive long, so passing null throws
     * NullPointerException at the assignment and the field keeps its old value.
     */
    public void setPageLoadTimeMs(Long pageLoadTimeMs) {
        this.pageLoadTimeMs = pageLoadTimeMs;
    }

    /**
     * These direct setters change the record in place with no schema validation and no set flag,
     * unlike the Builder's setters, so a null string is stored as given.
     */
    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }

    public void setExperimentPlatform(String experimentPlatform) {
        this.experimentPlatform = experimentPlatform;
    }

    public void setExperimentPlatformVersion(String experimentPlatformVersion) {
        this.experimentPlatformVersion = experimentPlatformVersion;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Starts a builder from an existing record, copying each field the schema accepts and marking
     * it set, so build on an unchanged builder yields the same values for every non-null field of
     * the source.
     */
    public static Builder newBuilder(CanaryTestEvent other) {
        return new Builder(other);
    }
    
    /**
     * RecordBuilder for CanaryTestEvent instances.
     */
    public static class Builder extends SpecificRecordBuilderBase<CanaryTestEvent> {

        /**
         * Mirror the record's fields in the same order; each value counts only when the matching
         * fieldSetFlags entry from SpecificRecordBuilderBase is true, which build checks before
         * choosing between this value and the schema default.
         */
        private String schemaId;
        private String timestamp;
        private String producerId;
        private String messageId;
        private String appVersion;
        private String buildNumber;
        private String deviceModel;
        private String marketplace;
        private String operatingSystem;
        private String osVersion;
        private String networkType;
        private int networkDownstreamBandwidthKbps;
        private int networkUpStreamBandwidthKbps;
        private long totalDeviceRamMB;
        private long availableDeviceRamMB;
        private long appMemoryUsageMB;
        private int numberOfThreads;
        private long pageLoadTimeMs;
        private String experimentId;
        private String pageStartMode;
        private String experimentPlatform;
        private String experimentPlatformVersion;
        private String pageSource;
        private int clickToFB;
        private int clickToCF;
        private int clickToATF;
        private int clickToInteractive;
        private int clickToPageLoad;
        private String sessionId;
        private String webViewVersion;
        private boolean isUserSignedIn;
        private String nextHopProtocol;
        /**
         * Begins with every set flag false, so build would take all values from the schema and
         * fail on the fields that have no default until they are set.
         */
        private Builder() {
            super(CanaryTestEvent.SCHEMA$);
        }
        
        /**
         * Copies field by field in schema order. isValidValue rejects a null for these
         * non-nullable types, so a null string in the source, say pageSource, leaves flag 22 false
         * and build later substitutes that field's schema default instead of null. Primitive
         * fields are boxed and never null, so they are always copied and flagged.
         */
        private Builder(CanaryTestEvent other) {
            super(CanaryTestEvent.SCHEMA$);
            if (isValidValue(fields()[0], other.schemaId)) {
                // deepCopy is driven by the field's schema, and the flag is set only after the
                // value is stored, so a failed copy leaves the field unflagged.
                this.schemaId = data().deepCopy(fields()[0].schema(), other.schemaId);
                fieldSetFlags()[0] = true;
            }
            if (isValidValue(fields()[1], other.timestamp)) {
                this.timestamp = data().deepCopy(fields()[1].schema(), other.timestamp);
                fieldSetFlags()[1] = true;
            }
            if (isValidValue(fields()[2], other.producerId)) {
                this.producerId = data().deepCopy(fields()[2].schema(), other.producerId);
                fieldSetFlags()[2] = true;
            }
            if (isValidValue(fields()[3], other.messageId)) {
                this.messageId = data().deepCopy(fields()[3].schema(), other.messageId);
                fieldSetFlags()[3] = true;
            }
            if (isValidValue(fields()[4], other.appVersion)) {
                this.appVersion = data().deepCopy(fields()[4].schema(), other.appVersion);
                fieldSetFlags()[4] = true;
            }
            if (isValidValue(fields()[5], other.buildNumber)) {
                this.buildNumber = data().deepCopy(fields()[5].schema(), other.buildNumber);
                fieldSetFlags()[5] = true;
            }
            if (isValidValue(fields()[6], other.deviceModel)) {
                this.deviceModel = data().deepCopy(fields()[6].schema(), other.deviceModel);
                fieldSetFlags()[6] = true;
            }
            if (isValidValue(fields()[7], other.marketplace)) {
                this.marketplace = data().deepCopy(fields()[7].schema(), other.marketplace);
                fieldSetFlags()[7] = true;
            }
            if (isValidValue(fields()[8], other.operatingSystem)) {
                this.operatingSystem = data().deepCopy(fields()[8].schema(), other.operatingSystem);
                fieldSetFlags()[8] = true;
            }
            if (isValidValue(fields()[9], other.osVersion)) {
                this.osVersion = data().deepCopy(fields()[9].schema(), other.osVersion);
                fieldSetFlags()[9] = true;
            }
            if (isValidValue(fields()[10], other.networkType)) {
                this.networkType = data().deepCopy(fields()[10].schema(), other.networkType);
                fieldSetFlags()[10] = true;
            }
            if (isValidValue(fields()[11], other.networkDownstreamBandwidthKbps)) {
                // For int fields the primitive is boxed for isValidValue and deepCopy and unboxed
                // on assignment; a source value of -1 arrives as -1 and is flagged as explicitly
                // set even though it equals the schema default.
                this.networkDownstreamBandwidthKbps = data().deepCopy(fields()[11].schema(), other.networkDownstreamBandwidthKbps);
                fieldSetFlags()[11] = true;
            }
            if (isValidValue(fields()[12], other.networkUpStreamBandwidthKbps)) {
                this.networkUpStreamBandwidthKbps = data().deepCopy(fields()[12].schema(), other.networkUpStreamBandwidthKbps);
                fieldSetFlags()[12] = true;
            }
            if (isValidValue(fields()[13], other.totalDeviceRamMB)) {
                this.totalDeviceRamMB = data().deepCopy(fields()[13].schema(), other.totalDeviceRamMB);
                fieldSetFlags()[13] = true;
            }
            if (isValidValue(fields()[14], other.availableDeviceRamMB)) {
                this.availableDeviceRamMB = data().deepCopy(fields()[14].schema(), other.availableDeviceRamMB);
                fieldSetFlags()[14] = true;
            }
            if (isValidValue(fields()[15], other.appMemoryUsageMB)) {
                this.appMemoryUsageMB = data().deepCopy(fields()[15].schema(), other.appMemoryUsageMB);
                fieldSetFlags()[15] = true;
            }
            if (isValidValue(fields()[16], other.numberOfThreads)) {
                this.numberOfThreads = data().deepCopy(fields()[16].schema(), other.numberOfThreads);
                fieldSetFlags()[16] = true;
            }
            if (isValidValue(fields()[17], other.pageLoadTimeMs)) {
                this.pageLoadTimeMs = data().deepCopy(fields()[17].schema(), other.pageLoadTimeMs);
                fieldSetFlags()[17] = true;
            }
            if (isValidValue(fields()[18], other.experimentId)) {
                this.experimentId = data().deepCopy(fields()[18].schema(), other.experimentId);
                fieldSetFlags()[18] = true;
            }
            if (isValidValue(fields()[19], other.pageStartMode)) {
                this.pageStartMode = data().deepCopy(fields()[19].schema(), other.pageStartMode);
                fieldSetFlags()[19] = true;
            }
            if (isValidValue(fields()[20], other.experimentPlatform)) {
                this.experimentPlatform = data().deepCopy(fields()[20].schema(), other.experimentPlatform);
                fieldSetFlags()[20] = true;
            }
            if (isValidValue(fields()[21], other.experimentPlatformVersion)) {
                this.experimentPlatformVersion = data().deepCopy(fields()[21].schema(), other.experimentPlatformVersion);
                fieldSetFlags()[21] = true;
            }
            if (isValidValue(fields()[22], other.pageSource)) {
                this.pageSource = data().deepCopy(fields()[22].schema(), other.pageSource);
                fieldSetFlags()[22] = true;
            }
            if (isValidValue(fields()[23], other.clickToFB)) {
                this.clickToFB = data().deepCopy(fields()[23].schema(), other.clickToFB);
                fieldSetFlags()[23] = true;
            }
            if (isValidValue(fields()[24], other.clickToCF)) {
                this.clickToCF = data().deepCopy(fields()[24].schema(), other.clickToCF);
                fieldSetFlags()[24] = true;
            }
            if (isValidValue(fields()[25], other.clickToATF)) {
                this.clickToATF = data().deepCopy(fields()[25].schema(), other.clickToATF);
                fieldSetFlags()[25] = true;
            }
            if (isValidValue(fields()[26], other.clickToInteractive)) {
                this.clickToInteractive = data().deepCopy(fields()[26].schema(), other.clickToInteractive);
                fieldSetFlags()[26] = true;
            }
            if (isValidValue(fields()[27], other.clickToPageLoad)) {
                this.clickToPageLoad = data().deepCopy(fields()[27].schema(), other.clickToPageLoad);
                fieldSetFlags()[27] = true;
            }
            if (isValidValue(fields()[28], other.sessionId)) {
                this.sessionId = data().deepCopy(fields()[28].schema(), other.sessionId);
                fieldSetFlags()[28] = true;
            }
            if (isValidValue(fields()[29], other.webViewVersion)) {
                this.webViewVersion = data().deepCopy(fields()[29].schema(), other.webViewVersion);
                fieldSetFlags()[29] = true;
            }
            if (isValidValue(fields()[30], other.isUserSignedIn)) {
                // Even false is copied and flagged here, so build keeps it as an explicit value
                // instead of reading the schema default, which happens to be the same.
                this.isUserSignedIn = data().deepCopy(fields()[30].schema(), other.isUserSignedIn);
                fieldSetFlags()[30] = true;
            }
            if (isValidValue(fields()[31], other.nextHopProtocol)) {
                this.nextHopProtocol = data().deepCopy(fields()[31].schema(), other.nextHopProtocol);
                fieldSetFlags()[31] = true;
            }            
        }

        /**
         * Sets the value of the 'schemaId' field.
         * @param value The value of 'schemaId'.
         * @return This builder.
         */
        public Builder setSchemaId(String value) {
            // validate runs before the store, so a value it rejects throws before the field or its
            // flag change and the builder keeps its earlier state.
            validate(fields()[0], value);
            this.schemaId = value;
            fieldSetFlags()[0] = true;
            return this;
        }


        /**
         * Sets the value of the 'timestamp' field.
         * @param value The value of 'timestamp'.
         * @return This builder.
         */
        public Builder setTimestamp(String value) {
            // Timestamp has no schema default, so this setter must be called, or the builder must
            // have been copied from a record with a non-null timestamp, before build can fill the
            // field.
            validate(fields()[1], value);
            this.timestamp = value;
            fieldSetFlags()[1] = true;
            return this;
        }


        /**
         * Sets the value of the 'producerId' field.
         * @param value The value of 'producerId'.
         * @return This builder.
         */
        public Builder setProducerId(String value) {
            // Like timestamp, producerId has no schema default and must be set or copied before
            // build.
            validate(fields()[2], value);
            this.producerId = value;
            fieldSetFlags()[2] = true;
            return this;
        }


        /**
         * Sets the value of the 'messageId' field.
         * @param value The value of 'messageId'.
         * @return This builder.
         */
        public Builder setMessageId(String value) {
            // messageId is the third field with no schema default; leaving it unflagged makes
            // build fail.
            validate(fields()[3], value);
            this.messageId = value;
            fieldSetFlags()[3] = true;
            return this;
        }

        public Builder setAppVersion(String value) {
            validate(fields()[4], value);
            this.appVersion = value;
            fieldSetFlags()[4] = true;
            return this;
        }

        public Builder setBuildNumber(String value) {
            validate(fields()[5], value);
            this.buildNumber = value;
            fieldSetFlags()[5] = true;
            return this;
        }

        public Builder setDeviceModel(String value) {
            validate(fields()[6], value);
            this.deviceModel = value;
            fieldSetFlags()[6] = true;
            return this;
        }


        public Builder setMarketplace(String value) {
            validate(fields()[7], value);
            this.marketplace = value;
            fieldSetFlags()[7] = true;
            return this;
        }

        public Builder setOperatingSystem(String value) {
            validate(fields()[8], value);
            this.operatingSystem = value;
            fieldSetFlags()[8] = true;
            return this;
        }

        public Builder setOsVersion(String value) {
            validate(fields()[9], value);
            this.osVersion = value;
            fieldSetFlags()[9] = true;
            return this;
        }

        public Builder setNetworkType(String value) {
            validate(fields()[10], value);
            this.networkType = value;
            fieldSetFlags()[10] = true;
            return this;
        }

        /**
         * Index 11 must match networkDownstreamBandwidthKbps in SCHEMA$; the int is boxed for
         * validate and is never null, and setting -1 explicitly marks the field set even though
         * build would produce -1 anyway.
         */
        public Builder setNetworkDownstreamBandwidthKbps(int value) {
            validate(fields()[11], value);
            this.networkDownstreamBandwidthKbps = value;
            fieldSetFlags()[11] = true;
            return this;
        }

        public Builder setNetworkUpStreamBandwidthKbps(int value) {
            validate(fields()[12], value);
            this.networkUpStreamBandwidthKbps = value;
            fieldSetFlags()[12] = true;
            return this;
        }

        /**
         * Setting a long field flags it, so a value of 0 here stays 0 after build, while leaving
         * it unset gives the schema default of -1 for totalDeviceRamMB.
         */
        public Builder setTotalDeviceRamMB(long value) {
            validate(fields()[13], value);
            this.totalDeviceRamMB = value;
            fieldSetFlags()[13] = true;
            return this;
        }

        /**
         * Unlike the other memory fields, availableDeviceRamMB has a schema default of 0, so
         * leaving it unset and setting it to 0 produce the same record.
         */
        public Builder setAvailableDeviceRamMB(long value) {
            validate(fields()[14], value);
            this.availableDeviceRamMB = value;
            fieldSetFlags()[14] = true;
            return this;
        }

        public Builder setAppMemoryUsageMB(long value) {
            validate(fields()[15], value);
            this.appMemoryUsageMB = value;
            fieldSetFlags()[15] = true;
            return this;
        }

        public Builder setNumberOfThreads(int value) {
            validate(fields()[16], value);
            this.numberOfThreads = value;
            fieldSetFlags()[16] = true;
            return this;
        }


        /**
         * Index 28 is sessionId's schema position; the setters on this builder do not follow the
         * index sequence, so each index must be checked against SCHEMA$ by field position rather
         * than by its neighbours.
         */
        public Builder setSessionId(String value) {
            validate(fields()[28], value);
            this.sessionId = value;
            fieldSetFlags()[28] = true;
            return this;
        }

        /**
         * A false value still sets flag 30, so build keeps it rather than reading the schema
         * default.
         */
        public Builder setIsUserSignedIn(boolean value) {
            validate(fields()[30], value);
            this.isUserSignedIn = value;
            fieldSetFlags()[30] = true;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public CanaryTestEvent build() {
            // Creates the record with the implicit constructor and then fills every field: a
            // flagged field takes the builder value, an unflagged one takes defaultValue from the
            // schema, cast to the boxed type and unboxed for primitives. For example, an unset
            // pageStartMode becomes cold and an unset networkUpStreamBandwidthKbps becomes -1.
            try {
                CanaryTestEvent record = new CanaryTestEvent();
                record.schemaId = fieldSetFlags()[0] ? this.schemaId : (java.lang.String) defaultValue(fields()[0]);
                record.timestamp = fieldSetFlags()[1] ? this.timestamp : (java.lang.String) defaultValue(fields()[1]);
                // timestamp, producerId and messageId have no schema default, so when any of them
                // is unflagged defaultValue cannot supply a value and the failure reaches the
                // catch below.
                record.producerId = fieldSetFlags()[2] ? this.producerId : (java.lang.String) defaultValue(fields()[2]);
                record.messageId = fieldSetFlags()[3] ? this.messageId : (java.lang.String) defaultValue(fields()[3]);
                record.appVersion = fieldSetFlags()[4] ? this.appVersion : (java.lang.String) defaultValue(fields()[4]);
                record.buildNumber = fieldSetFlags()[5] ? this.buildNumber : (java.lang.String) defaultValue(fields()[5]);
                record.deviceModel = fieldSetFlags()[6] ? this.deviceModel : (java.lang.String) defaultValue(fields()[6]);
                record.marketplace = fieldSetFlags()[7] ? this.marketplace : (java.lang.String) defaultValue(fields()[7]);
                record.operatingSystem = fieldSetFlags()[8] ? this.operatingSystem : (java.lang.String) defaultValue(fields()[8]);
                record.osVersion = fieldSetFlags()[9] ? this.osVersion : (java.lang.String) defaultValue(fields()[9]);
                record.networkType = fieldSetFlags()[10] ? this.networkType : (java.lang.String) defaultValue(fields()[10]);
                // The Integer cast must match the type Avro gives the schema's int default; a null
                // default here would throw on unboxing, which the catch turns into an
                // AvroRuntimeException.
                record.networkDownstreamBandwidthKbps = fieldSetFlags()[11] ? this.networkDownstreamBandwidthKbps : (java.lang.Integer) defaultValue(fields()[11]);
                record.networkUpStreamBandwidthKbps = fieldSetFlags()[12] ? this.networkUpStreamBandwidthKbps : (java.lang.Integer) defaultValue(fields()[12]);
                record.totalDeviceRamMB = fieldSetFlags()[13] ? this.totalDeviceRamMB : (java.lang.Long) defaultValue(fields()[13]);
                record.availableDeviceRamMB = fieldSetFlags()[14] ? this.availableDeviceRamMB : (java.lang.Long) defaultValue(fields()[14]);
                record.appMemoryUsageMB = fieldSetFlags()[15] ? this.appMemoryUsageMB : (java.lang.Long) defaultValue(fields()[15]);
                record.numberOfThreads = fieldSetFlags()[16] ? this.numberOfThreads : (java.lang.Integer) defaultValue(fields()[16]);
                record.pageLoadTimeMs = fieldSetFlags()[17] ? this.pageLoadTimeMs : (java.lang.Long) defaultValue(fields()[17]);
                record.experimentId = fieldSetFlags()[18] ? this.experimentId : (java.lang.String) defaultValue(fields()[18]);
                record.pageStartMode = fieldSetFlags()[19] ? this.pageStartMode : (java.lang.String) defaultValue(fields()[19]);
                record.experimentPlatform = fieldSetFlags()[20] ? this.experimentPlatform : (java.lang.String) defaultValue(fields()[20]);
                record.experimentPlatformVersion = fieldSetFlags()[21] ? this.experimentPlatformVersion : (java.lang.String) defaultValue(fields()[21]);
                record.pageSource = fieldSetFlags()[22] ? this.pageSource : (java.lang.String) defaultValue(fields()[22]);
                record.clickToFB = fieldSetFlags()[23] ? this.clickToFB : (java.lang.Integer) defaultValue(fields()[23]);
                record.clickToCF = fieldSetFlags()[24] ? this.clickToCF : (java.lang.Integer) defaultValue(fields()[24]);
                record.clickToATF = fieldSetFlags()[25] ? this.clickToATF : (java.lang.Integer) defaultValue(fields()[25]);
                record.clickToInteractive = fieldSetFlags()[26] ? this.clickToInteractive : (java.lang.Integer) defaultValue(fields()[26]);
                record.clickToPageLoad = fieldSetFlags()[27] ? this.clickToPageLoad : (java.lang.Integer) defaultValue(fields()[27]);
                record.sessionId = fieldSetFlags()[28] ? this.sessionId : (java.lang.String) defaultValue(fields()[28]);
                record.webViewVersion = fieldSetFlags()[29] ? this.webViewVersion : (java.lang.String) defaultValue(fields()[29]);
                // An unset isUserSignedIn takes the schema default false through a Boolean cast.
                record.isUserSignedIn = fieldSetFlags()[30] ? this.isUserSignedIn : (java.lang.Boolean) defaultValue(fields()[30]);
                record.nextHopProtocol = fieldSetFlags()[31] ? this.nextHopProtocol : (java.lang.String) defaultValue(fields()[31]);
                return record;
            } catch (Exception e) {
                // Any exception from defaultValue, a cast or unboxing is wrapped in
                // AvroRuntimeException, so callers see one unchecked type and the partly filled
                // record is discarded.
                throw new org.apache.avro.AvroRuntimeException(e);
            }
        }
    }
}
