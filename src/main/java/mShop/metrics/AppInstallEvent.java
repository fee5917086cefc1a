/*
 * Holds one app-install metric event as an Avro specific record: nine string fields and two
 * boolean flags, described by the embedded schema. Avro's DatumReader and DatumWriter fill and
 * read it by position through put and get, whose indices 0 to 10 follow the schema's field order.
 * Applications create instances through the nested Builder instead. The Builder records which
 * fields were set, and at build time takes each unset field from the schema default; that is the
 * only way schemaId gets a value, since no setter exists for it.
 */
package mShop.metrics;

/** A metric that will be used to track app opens that are linked to a specific Ad id */
public class AppInstallEvent extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * The schema is parsed once at class load. Its field order defines the indices used by get, put,
   * fields() and fieldSetFlags(), so reordering fields in the JSON requires matching changes in
   * every switch, setter and build line. Only schemaId and the two booleans declare defaults.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"AppInstallEvent\",\"namespace\":\"mShop.metrics\",\"doc\":\"A metric that will be used to track app opens that are linked to a specific Ad id\",\"fields\":[{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique schema instance identifier.\",\"default\":\"mShop.metrics.AppInstallEvent.8\"},{\"name\":\"timestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Message timestamp (ISO 8601 datetime format).\"},{\"name\":\"producerId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Nexus ID of message producer/logger.\"},{\"name\":\"messageId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique message instance identifier.\"},{\"name\":\"adId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"ID that identifies the device.\"},{\"name\":\"osName\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"'ios' or 'android'\"},{\"name\":\"applicationName\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Generated name for app\"},{\"name\":\"applicationVersionName\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"version string of application.\"},{\"name\":\"marketplaceId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Marketplace ID\"},{\"name\":\"advertiserTrackingEnabled\",\"type\":\"boolean\",\"doc\":\"System level advertising tracking flag from the OS.\",\"default\":false},{\"name\":\"applicationTrackingEnabled\",\"type\":\"boolean\",\"doc\":\"Application level advertising flag requested by Facebook.\",\"default\":false}],\"version\":8}");
  /**
   * There is one field per schema entry, in schema order; the strings are java.lang.String because
   * the schema marks them avro.java.string.
   */
  private java.lang.String schemaId;
  private java.lang.String timestamp;
  private java.lang.String producerId;
  private java.lang.String messageId;
  private java.lang.String adId;
  private java.lang.String osName;
  private java.lang.String applicationName;
  private java.lang.String applicationVersionName;
  private java.lang.String marketplaceId;
  private boolean advertiserTrackingEnabled;
  private boolean applicationTrackingEnabled;
  @Override
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call. 
  @Override
  public java.lang.Object get(int field$) {
    // The booleans are autoboxed to Boolean on return; any index outside 0 to 10 throws
    // AvroRuntimeException.
    switch (field$) {
      case 0: return schemaId;
      case 1: return timestamp;
      case 2: return producerId;
      case 3: return messageId;
      case 4: return adId;
      case 5: return osName;
      case 6: return applicationName;
      case 7: return applicationVersionName;
      case 8: return marketplaceId;
      case 9: return advertiserTrackingEnabled;
      case 10: return applicationTrackingEnabled;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call. 
  @Override
  public void put(int field$, java.lang.Object value$) {
    // The casts assume the reader supplies String for indices 0 to 8 and Boolean for 9 and 10;
    // another type throws ClassCastException, and a null Boolean throws NullPointerException when
    // unboxed into the primitive field.
    switch (field$) {
      case 0: schemaId = (java.lang.String)value$; break;
      case 1: timestamp = (java.lang.String)value$; break;
      case 2: producerId = (java.lang.String)value$; break;
      case 3: messageId = (java.lang.String)value$; break;
      case 4: adId = (java.lang.String)value$; break;
      case 5: osName = (java.lang.String)value$; break;
      case 6: applicationName = (java.lang.String)value$; break;
      case 7: applicationVersionName = (java.lang.String)value$; break;
      case 8: marketplaceId = (java.lang.String)value$; break;
      case 9: advertiserTrackingEnabled = (java.lang.Boolean)value$; break;
      case 10: applicationTrackingEnabled = (java.lang.Boolean)value$; break;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /** Creates a new AppInstallEvent RecordBuilder */
  public static mShop.metrics.AppInstallEvent.Builder newBuilder() {
    // Each call returns a fresh builder with no field marked as set.
    return new mShop.metrics.AppInstallEvent.Builder();
  }
  
  /**
   * RecordBuilder for AppInstallEvent instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<AppInstallEvent> {

    /**
     * These staged values reach the record only through build, which checks fieldSetFlags to
     * choose between them and schema defaults; schemaId has no setter, so its staged value is
     * never used.
     */
    private java.lang.String schemaId;
    private java.lang.String timestamp;
    private java.lang.String producerId;
    private java.lang.String messageId;
    private java.lang.String adId;
    private java.lang.String osName;
    private java.lang.String applicationName;
    private java.lang.String applicationVersionName;
    private java.lang.String marketplaceId;
    private boolean advertiserTrackingEnabled;
    private boolean applicationTrackingEnabled;

    /** Creates a new Builder */
    private Builder() {
      // Passing the schema lets the base class provide fields(), fieldSetFlags() and
      // defaultValue() for this record.
      super(mShop.metrics.AppInstallEvent.SCHEMA$);
    }

    /** Sets the value of the 'timestamp' field */
    public mShop.metrics.AppInstallEvent.Builder setTimestamp(java.lang.String value) {
      // Each setter validates the value against the schema field at the same index, stores it,
      // then raises that index's flag so build uses it instead of a default; all setters return
      // this for chaining.
      validate(fields()[1], value);
      this.timestamp = value;
      fieldSetFlags()[1] = true; 
      return this; 
    }

    /** Sets the value of the 'producerId' field */
    public mShop.metrics.AppInstallEvent.Builder setProducerId(java.lang.String value) {
      validate(fields()[2], value);
      this.producerId = value;
      fieldSetFlags()[2] = true; 
      return this; 
    }

    /** Sets the value of the 'messageId' field */
    public mShop.metrics.AppInstallEvent.Builder setMessageId(java.lang.String value) {
      validate(fields()[3], value);
      this.messageId = value;
      fieldSetFlags()[3] = true; 
      return this; 
    }

    /** Sets the value of the 'adId' field */
    public mShop.metrics.AppInstallEvent.Builder setAdId(java.lang.String value) {
      validate(fields()[4], value);
      this.adId = value;
      fieldSetFlags()[4] = true; 
      return this; 
    }

    /** Sets the value of the 'osName' field */
    public mShop.metrics.AppInstallEvent.Builder setOsName(java.lang.String value) {
      validate(fields()[5], value);
      this.osName = value;
      fieldSetFlags()[5] = true; 
      return this; 
    }

    /** Sets the value of the 'applicationName' field */
    public mShop.metrics.AppInstallEvent.Builder setApplicationName(java.lang.String value) {
      validate(fields()[6], value);
      this.applicationName = value;
      fieldSetFlags()[6] = true; 
      return this; 
    }

    /** Sets the value of the 'applicationVersionName' field */
    public mShop.metrics.AppInstallEvent.Builder setApplicationVersionName(java.lang.String value) {
      validate(fields()[7], value);
      this.applicationVersionName = value;
      fieldSetFlags()[7] = true; 
      return this; 
    }

    /** Sets the value of the 'marketplaceId' field */
    public mShop.metrics.AppInstallEvent.Builder setMarketplaceId(java.lang.String value) {
      validate(fields()[8], value);
      this.marketplaceId = value;
      fieldSetFlags()[8] = true; 
      return this; 
    }

    /** Sets the value of the 'advertiserTrackingEnabled' field */
    public mShop.metrics.AppInstallEvent.Builder setAdvertiserTrackingEnabled(boolean value) {
      // Setting false explicitly still raises the flag, so the stored value wins over the schema
      // default, even though both are false.
      validate(fields()[9], value);
      this.advertiserTrackingEnabled = value;
      fieldSetFlags()[9] = true; 
      return this; 
    }

    /** Sets the value of the 'applicationTrackingEnabled' field */
    public mShop.metrics.AppInstallEvent.Builder setApplicationTrackingEnabled(boolean value) {
      validate(fields()[10], value);
      this.applicationTrackingEnabled = value;
      fieldSetFlags()[10] = true; 
      return this; 
    }

    @Override
    public AppInstallEvent build() {
      try {
        AppInstallEvent record = new AppInstallEvent();
        // No setter raises flag 0, so schemaId always takes the schema's declared default.
        record.schemaId = fieldSetFlags()[0] ? this.schemaId : (java.lang.String) defaultValue(fields()[0]);
        // Timestamp through marketplaceId declare no schema default, so leaving any of them unset
        // makes defaultValue fail and build throws.
        record.timestamp = fieldSetFlags()[1] ? this.timestamp : (java.lang.String) defaultValue(fields()[1]);
        record.producerId = fieldSetFlags()[2] ? this.producerId : (java.lang.String) defaultValue(fields()[2]);
        record.messageId = fieldSetFlags()[3] ? this.messageId : (java.lang.String) defaultValue(fields()[3]);
        record.adId = fieldSetFlags()[4] ? this.adId : (java.lang.String) defaultValue(fields()[4]);
        record.osName = fieldSetFlags()[5] ? this.osName : (java.lang.String) defaultValue(fields()[5]);
        record.applicationName = fieldSetFlags()[6] ? this.applicationName : (java.lang.String) defaultValue(fields()[6]);
        record.applicationVersionName = fieldSetFlags()[7] ? this.applicationVersionName : (java.lang.String) defaultValue(fields()[7]);
        record.marketplaceId = fieldSetFlags()[8] ? this.marketplaceId : (java.lang.String) defaultValue(fields()[8]);
        // An unset boolean takes the schema default false; the Boolean cast is then unboxed into
        // the primitive field.
        record.advertiserTrackingEnabled = fieldSetFlags()[9] ? this.advertiserTrackingEnabled : (java.lang.Boolean) defaultValue(fields()[9]);
        record.applicationTrackingEnabled = fieldSetFlags()[10] ? this.applicationTrackingEnabled : (java.lang.Boolean) defaultValue(fields()[10]);
        return record;
      } catch (Exception e) {
        // Any failure while assembling the record, including a missing default, surfaces as
        // AvroRuntimeException wrapping the original cause.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
