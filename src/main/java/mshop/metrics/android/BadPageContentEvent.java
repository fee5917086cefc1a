/*
 * Holds one bad-page report as an Avro specific record whose twelve fields follow the order in
 * SCHEMA$, so Avro's datum writers and readers move values in and out through get and put by
 * position. Callers build a report with newBuilder, the setters, then build. Each setter checks
 * its value against the schema field and marks it in the base builder's set-flags, and build
 * copies the marked values and takes schema defaults for the rest. The badPageContent list holds
 * BadPageReason records. The position numbers in get, put and the builder must change together
 * with the schema.
 */
package mshop.metrics.android;

/** A page shown in the app that failed its checks: an HTTP error, or content that the app should not show. */
public class BadPageContentEvent extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Parsed once when the class loads and shared by every instance and builder. Only schemaId
   * declares a default, so it is the one field build can fill without a setter. The
   * avro.java.string property makes strings decode as java.lang.String, which matches the field
   * types and the casts in put.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"BadPageContentEvent\",\"namespace\":\"mshop.metrics.android\",\"doc\":\"A page shown in the app that failed its checks: an HTTP error, or content that the app should not show.\",\"fields\":[{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique schema instance identifier.\",\"default\":\"mshop.metrics.android.BadPageContentEvent.1\"},{\"name\":\"timestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Message timestamp (ISO 8601 datetime format).\"},{\"name\":\"producerId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Nexus ID of message producer/logger.\"},{\"name\":\"messageId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique message instance identifier.\"},{\"name\":\"requestUrl\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Scheme, authority and path of the page.\"},{\"name\":\"urlPageType\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Page type of the URL.\"},{\"name\":\"statusCode\",\"type\":\"int\",\"doc\":\"HTTP status code seen for the page, -1 when none was reported.\"},{\"name\":\"appVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Version name of the app.\"},{\"name\":\"osVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Android release of the device.\"},{\"name\":\"marketplace\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Designator of the current marketplace.\"},{\"name\":\"isDebug\",\"type\":\"boolean\",\"doc\":\"Whether the app is a debug build.\"},{\"name\":\"badPageContent\",\"type\":{\"type\":\"array\",\"items\":{\"type\":\"record\",\"name\":\"BadPageReason\",\"doc\":\"One fault that a page check found.\",\"fields\":[{\"name\":\"name\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Name of the check that failed.\"},{\"name\":\"description\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"What the check expected of the page.\"}]}},\"doc\":\"The faults that the page check found.\"}],\"version\":1}");
  /**
   * The order of these declarations binds nothing. A field is tied to its position only by the
   * case numbers in get and put, which must match the field order in SCHEMA$.
   */
  private java.lang.String schemaId;
  private java.lang.String timestamp;
  private java.lang.String producerId;
  private java.lang.String messageId;
  private java.lang.String requestUrl;
  private java.lang.String urlPageType;
  /**
   * A primitive int, so it can never be null; the schema reserves -1 for a page with no reported
   * status.
   */
  private int statusCode;
  private java.lang.String appVersion;
  private java.lang.String osVersion;
  private java.lang.String marketplace;
  private boolean isDebug;
  /**
   * Holds one BadPageReason per failed check. The list is stored as given by the setter and by
   * put, with no copy.
   */
  private java.util.List<mshop.metrics.android.BadPageReason> badPageContent;
  /**
   * Returns the shared static schema, so every instance reports the same Schema object.
   */
  @Override
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call. 
  @Override
  public java.lang.Object get(int field$) {
    // Maps a schema position to its field; for example, index 6 returns statusCode boxed to an
    // Integer. Any index outside 0 to 11 throws.
    switch (field$) {
      case 0: return schemaId;
      case 1: return timestamp;
      case 2: return producerId;
      case 3: return messageId;
      case 4: return requestUrl;
      case 5: return urlPageType;
      case 6: return statusCode;
      case 7: return appVersion;
      case 8: return osVersion;
      case 9: return marketplace;
      case 10: return isDebug;
      case 11: return badPageContent;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call. 
  @Override
  @SuppressWarnings("unchecked")
  public void put(int field$, java.lang.Object value$) {
    // Mirrors get. Each value is cast to the field's Java type, so a value of the wrong type
    // raises ClassCastException, and a null at index 6 or 10 raises NullPointerException when it
    // is unboxed into the primitive field.
    switch (field$) {
      case 0: schemaId = (java.lang.String)value$; break;
      case 1: timestamp = (java.lang.String)value$; break;
      case 2: producerId = (java.lang.String)value$; break;
      case 3: messageId = (java.lang.String)value$; break;
      case 4: requestUrl = (java.lang.String)value$; break;
      case 5: urlPageType = (java.lang.String)value$; break;
      case 6: statusCode = (java.lang.Integer)value$; break;
      case 7: appVersion = (java.lang.String)value$; break;
      case 8: osVersion = (java.lang.String)value$; break;
      case 9: marketplace = (java.lang.String)value$; break;
      case 10: isDebug = (java.lang.Boolean)value$; break;
      case 11: badPageContent = (java.util.List<mshop.metrics.android.BadPageReason>)value$; break;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /** Creates a new BadPageContentEvent RecordBuilder */
  public static mshop.metrics.android.BadPageContentEvent.Builder newBuilder() {
    // Each call returns a fresh builder with every field unmarked.
    return new mshop.metrics.android.BadPageContentEvent.Builder();
  }

  /**
   * RecordBuilder for BadPageContentEvent instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<BadPageContentEvent> {

    /**
     * Staging copies of the record fields; build reads one only when its entry in fieldSetFlags()
     * is true. schemaId has no setter, so its flag stays false and build takes the schema default
     * for it.
     */
    private java.lang.String schemaId;
    private java.lang.String timestamp;
    private java.lang.String producerId;
    private java.lang.String messageId;
    private java.lang.String requestUrl;
    private java.lang.String urlPageType;
    private int statusCode;
    private java.lang.String appVersion;
    private java.lang.String osVersion;
    private java.lang.String marketplace;
    private boolean isDebug;
    private java.util.List<mshop.metrics.android.BadPageReason> badPageContent;

    /** Creates a new Builder */
    private Builder() {
      // Gives the schema to the base builder, which derives from it the field list and one
      // set-flag per field, all false at first; the fields()[i] lookups in the setters depend on
      // this.
      super(mshop.metrics.android.BadPageContentEvent.SCHEMA$);
    }

    /** Sets the value of the 'timestamp' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setTimestamp(java.lang.String value) {
      // validate runs before the assignment, so a rejected value leaves both the staged field and
      // its flag unchanged.
      validate(fields()[1], value);
      this.timestamp = value;
      fieldSetFlags()[1] = true;
      return this;
    }

    /** Sets the value of the 'producerId' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setProducerId(java.lang.String value) {
      validate(fields()[2], value);
      this.producerId = value;
      fieldSetFlags()[2] = true;
      return this;
    }

    /** Sets the value of the 'messageId' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setMessageId(java.lang.String value) {
      validate(fields()[3], value);
      this.messageId = value;
      fieldSetFlags()[3] = true;
      return this;
    }

    /** Sets the value of the 'requestUrl' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setRequestUrl(java.lang.String value) {
      validate(fields()[4], value);
      this.requestUrl = value;
      fieldSetFlags()[4] = true;
      return this;
    }

    /** Sets the value of the 'urlPageType' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setUrlPageType(java.lang.String value) {
      validate(fields()[5], value);
      this.urlPageType = value;
      fieldSetFlags()[5] = true;
      return this;
    }

    /** Sets the value of the 'statusCode' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setStatusCode(int value) {
      // The int is boxed for validate and can never be null, so only the flag decides whether
      // build uses this value or the schema's.
      validate(fields()[6], value);
      this.statusCode = value;
      fieldSetFlags()[6] = true;
      return this;
    }

    /** Sets the value of the 'appVersion' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setAppVersion(java.lang.String value) {
      validate(fields()[7], value);
      this.appVersion = value;
      fieldSetFlags()[7] = true;
      return this;
    }

    /** Sets the value of the 'osVersion' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setOsVersion(java.lang.String value) {
      validate(fields()[8], value);
      this.osVersion = value;
      fieldSetFlags()[8] = true;
      return this;
    }

    /** Sets the value of the 'marketplace' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setMarketplace(java.lang.String value) {
      validate(fields()[9], value);
      this.marketplace = value;
      fieldSetFlags()[9] = true;
      return this;
    }

    /** Sets the value of the 'isDebug' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setIsDebug(boolean value) {
      // Like statusCode, a primitive, so validate never receives null here.
      validate(fields()[10], value);
      this.isDebug = value;
      fieldSetFlags()[10] = true;
      return this;
    }

    /** Sets the value of the 'badPageContent' field */
    public mshop.metrics.android.BadPageContentEvent.Builder setBadPageContent(java.util.List<mshop.metrics.android.BadPageReason> value) {
      // The caller's list is kept by reference, so later changes to that list also show in any
      // record built from it.
      validate(fields()[11], value);
      this.badPageContent = value;
      fieldSetFlags()[11] = true;
      return this;
    }

    /**
     * Creates a new record on every call, so one builder can produce several records from the same
     * staged values.
     */
    @Override
    @SuppressWarnings("unchecked")
    public BadPageContentEvent build() {
      // Any failure while filling the fields, such as asking the schema for a default a field
      // lacks, comes back wrapped in AvroRuntimeException.
      try {
        BadPageContentEvent record = new BadPageContentEvent();
        // Each field takes the builder's value if its setter ran, and otherwise the schema
        // default. Only schemaId has a default, so if setTimestamp was never called, the next line
        // fails.
        record.schemaId = fieldSetFlags()[0] ? this.schemaId : (java.lang.String) defaultValue(fields()[0]);
        record.timestamp = fieldSetFlags()[1] ? this.timestamp : (java.lang.String) defaultValue(fields()[1]);
        record.producerId = fieldSetFlags()[2] ? this.producerId : (java.lang.String) defaultValue(fields()[2]);
        record.messageId = fieldSetFlags()[3] ? this.messageId : (java.lang.String) defaultValue(fields()[3]);
        record.requestUrl = fieldSetFlags()[4] ? this.requestUrl : (java.lang.String) defaultValue(fields()[4]);
        record.urlPageType = fieldSetFlags()[5] ? this.urlPageType : (java.lang.String) defaultValue(fields()[5]);
        // A default would arrive as an Integer and be unboxed into the int field; isDebug below
        // works the same way with Boolean.
        record.statusCode = fieldSetFlags()[6] ? this.statusCode : (java.lang.Integer) defaultValue(fields()[6]);
        record.appVersion = fieldSetFlags()[7] ? this.appVersion : (java.lang.String) defaultValue(fields()[7]);
        record.osVersion = fieldSetFlags()[8] ? this.osVersion : (java.lang.String) defaultValue(fields()[8]);
        record.marketplace = fieldSetFlags()[9] ? this.marketplace : (java.lang.String) defaultValue(fields()[9]);
        record.isDebug = fieldSetFlags()[10] ? this.isDebug : (java.lang.Boolean) defaultValue(fields()[10]);
        record.badPageContent = fieldSetFlags()[11] ? this.badPageContent : (java.util.List<mshop.metrics.android.BadPageReason>) defaultValue(fields()[11]);
        return record;
      } catch (Exception e) {
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
