/*
 * Holds one app-start report as an Avro specific record with seventeen fields in SCHEMA$ order,
 * read and written by position through get and put. Unlike the other records, its builder does no
 * schema checks and keeps no set-flags. It writes straight into one homecall made when the builder
 * is created and hands that same object out from build. The schema lets the string fields other
 * than schemaId be null, while the three start flags have no default and stay null until they are
 * set.
 */
package mshop_core_metric;

@SuppressWarnings("all")
/** A start of the app, with the app, device and customer it ran for. */
public class homecall extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Thirteen fields are unions of null and string with a null default. schemaId is a plain string
   * with a default, and the three booleans are plain booleans with no default.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"homecall\",\"namespace\":\"mshop_core_metric\",\"doc\":\"A start of the app, with the app, device and customer it ran for.\",\"fields\":[{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"mshop_core_metric.homecall.1\"},{\"name\":\"producerId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"messageId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"timestamp\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"sessionId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"osName\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"osVersion\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"deviceId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"deviceModel\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"appName\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"appVersion\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"marketplaceId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"country\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"customerId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"isStarted\",\"type\":\"boolean\"},{\"name\":\"isFirstStart\",\"type\":\"boolean\"},{\"name\":\"lastRunCrashed\",\"type\":\"boolean\"}]}");
  private java.lang.String schemaId;
  private java.lang.String producerId;
  private java.lang.String messageId;
  private java.lang.String timestamp;
  private java.lang.String sessionId;
  private java.lang.String osName;
  private java.lang.String osVersion;
  private java.lang.String deviceId;
  private java.lang.String deviceModel;
  private java.lang.String appName;
  private java.lang.String appVersion;
  private java.lang.String marketplaceId;
  private java.lang.String country;
  private java.lang.String customerId;
  /**
   * These flags are boxed, unlike the primitive flag in BadPageContentEvent, so a homecall whose
   * setter was never called holds null here.
   */
  private java.lang.Boolean isStarted;
  private java.lang.Boolean isFirstStart;
  private java.lang.Boolean lastRunCrashed;
  @Override
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  @Override
  public java.lang.Object get(int field$) {
    // Positions 0 to 16 follow the schema's field order; for example, index 14 returns isStarted,
    // which may be null.
    switch (field$) {
      case 0: return schemaId;
      case 1: return producerId;
      case 2: return messageId;
      case 3: return timestamp;
      case 4: return sessionId;
      case 5: return osName;
      case 6: return osVersion;
      case 7: return deviceId;
      case 8: return deviceModel;
      case 9: return appName;
      case 10: return appVersion;
      case 11: return marketplaceId;
      case 12: return country;
      case 13: return customerId;
      case 14: return isStarted;
      case 15: return isFirstStart;
      case 16: return lastRunCrashed;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  @Override
  public void put(int field$, java.lang.Object value$) {
    // Because the three flags are boxed, a null value$ at index 14, 15 or 16 is stored without
    // error; a value of the wrong type still fails its cast.
    switch (field$) {
      case 0: schemaId = (java.lang.String)value$; break;
      case 1: producerId = (java.lang.String)value$; break;
      case 2: messageId = (java.lang.String)value$; break;
      case 3: timestamp = (java.lang.String)value$; break;
      case 4: sessionId = (java.lang.String)value$; break;
      case 5: osName = (java.lang.String)value$; break;
      case 6: osVersion = (java.lang.String)value$; break;
      case 7: deviceId = (java.lang.String)value$; break;
      case 8: deviceModel = (java.lang.String)value$; break;
      case 9: appName = (java.lang.String)value$; break;
      case 10: appVersion = (java.lang.String)value$; break;
      case 11: marketplaceId = (java.lang.String)value$; break;
      case 12: country = (java.lang.String)value$; break;
      case 13: customerId = (java.lang.String)value$; break;
      case 14: isStarted = (java.lang.Boolean)value$; break;
      case 15: isFirstStart = (java.lang.Boolean)value$; break;
      case 16: lastRunCrashed = (java.lang.Boolean)value$; break;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /**
   * Each call makes a new builder and with it a new, separate record.
   */
  public static mshop_core_metric.homecall.Builder newBuilder() {
    return new mshop_core_metric.homecall.Builder();
  }

  /** Sets the fields of a homecall; the schema id keeps its default. */
  public static class Builder {
    /**
     * The one record this builder fills; every setter writes into it directly, and build returns
     * this same object.
     */
    private final homecall record = new homecall();

    private Builder() {
      // Without this line schemaId would stay null, because this builder never reads defaults from
      // the schema.
      record.schemaId = "mshop_core_metric.homecall.1";
    }

    /**
     * Setters store values without checks, null included, and take effect on the record at once.
     */
    public mshop_core_metric.homecall.Builder setProducerId(java.lang.String value) {
      record.producerId = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setMessageId(java.lang.String value) {
      record.messageId = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setTimestamp(java.lang.String value) {
      record.timestamp = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setSessionId(java.lang.String value) {
      record.sessionId = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setOsName(java.lang.String value) {
      record.osName = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setOsVersion(java.lang.String value) {
      record.osVersion = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setDeviceId(java.lang.String value) {
      record.deviceId = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setDeviceModel(java.lang.String value) {
      record.deviceModel = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setAppName(java.lang.String value) {
      record.appName = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setAppVersion(java.lang.String value) {
      record.appVersion = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setMarketplaceId(java.lang.String value) {
      record.marketplaceId = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setCountry(java.lang.String value) {
      record.country = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setCustomerId(java.lang.String value) {
      record.customerId = value;
      return this;
    }

    /**
     * The boolean argument is boxed when stored, so after this call the field is no longer null.
     */
    public mshop_core_metric.homecall.Builder setIsStarted(boolean value) {
      record.isStarted = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setIsFirstStart(boolean value) {
      record.isFirstStart = value;
      return this;
    }

    public mshop_core_metric.homecall.Builder setLastRunCrashed(boolean value) {
      record.lastRunCrashed = value;
      return this;
    }

    /**
     * Returns the same object on every call, so setters used after build also change a record that
     * was already returned.
     */
    public homecall build() {
      return record;
    }
  }
}
