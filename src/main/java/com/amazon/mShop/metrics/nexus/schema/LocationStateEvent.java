package com.amazon.mShop.metrics.nexus.schema;

@SuppressWarnings("all")
public class LocationStateEvent extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Parsed once when the class loads and shared by all instances and builders. The field order
   * here defines every index used in get, put, fields()[i] and fieldSetFlags()[i]. Defaults are a
   * fixed text for schemaId, 0 for the doubles and for cell_tower_id, mcc, mnc and lac, 30 for
   * age, and the text "null" for the three string-or-null unions. The nine remaining string fields
   * have no default.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"LocationStateEvent\",\"namespace\":\"com.amazon.mShop.metrics.nexus.schema\",\"doc\":\"Schema to send location data from MShop Android application to Nexus\",\"fields\":[{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique schema instance identifier.\",\"default\":\"com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.1\"},{\"name\":\"timestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Message event time (ISO 8601 datetime format).\"},{\"name\":\"producerId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Nexus ID of message producer/logger.\"},{\"name\":\"messageId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique message instance identifier.\"},{\"name\":\"serverTimestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"server time when event reached the server\"},{\"name\":\"sessionId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"MShop app session id\"},{\"name\":\"directedCustomerId\",\"type\":[{\"type\":\"string\",\"avro.java.string\":\"String\"},\"null\"],\"doc\":\"DirectedID to transport CustomerID in encoded format\",\"default\":\"null\"},{\"name\":\"latitude\",\"type\":\"double\",\"doc\":\"Geo-location's latitude\",\"default\":0},{\"name\":\"longitude\",\"type\":\"double\",\"doc\":\"Geo-location's longitude\",\"default\":0},{\"name\":\"accuracy\",\"type\":\"double\",\"doc\":\"Geo-location's accuracy in meters\",\"default\":0},{\"name\":\"altitude\",\"type\":\"double\",\"doc\":\"Geo-location's altitude\",\"default\":0},{\"name\":\"cell_tower_id\",\"type\":\"int\",\"doc\":\"Cellular Tower ID\",\"default\":0},{\"name\":\"mcc\",\"type\":\"int\",\"doc\":\"Mobile Country Code from cellular information\",\"default\":0},{\"name\":\"mnc\",\"type\":\"int\",\"doc\":\"Mobile Network Code from cellular information\",\"default\":0},{\"name\":\"radio_type\",\"type\":[{\"type\":\"string\",\"avro.java.string\":\"String\"},\"null\"],\"doc\":\"Mobile Network's radio type: gsm, lte, cdma, wcdma\",\"default\":\"null\"},{\"name\":\"carrier\",\"type\":[{\"type\":\"string\",\"avro.java.string\":\"String\"},\"null\"],\"doc\":\"Name of cellular network provider\",\"default\":\"null\"},{\"name\":\"lac\",\"type\":\"int\",\"doc\":\"Location Area Code from cellular information\",\"default\":0},{\"name\":\"age\",\"type\":\"int\",\"doc\":\"Age of data in minutes\",\"default\":30},{\"name\":\"marketplaceId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Market place id\"},{\"name\":\"appName\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"The event producer app, mShop in this case\"},{\"name\":\"appVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"version of app that generated this message\"},{\"name\":\"platformVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Platform OS version\"}],\"version\":1}");
  /**
   * Static form of getSchema, for code that has no instance. It returns the same parsed object.
   */
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
  /**
   * Fields mirror the order of SCHEMA$. double and int fields are primitives, so they cannot hold
   * null and start at 0 until assigned.
   */
  private java.lang.String schemaId;
  private java.lang.String timestamp;
  private java.lang.String producerId;
  private java.lang.String messageId;
  private java.lang.String serverTimestamp;
  private java.lang.String sessionId;
  private java.lang.String directedCustomerId;
  private double latitude;
  private double longitude;
  private double accuracy;
  private double altitude;
  private int cell_tower_id;
  private int mcc;
  private int mnc;
  private java.lang.String radio_type;
  private java.lang.String carrier;
  private int lac;
  private int age;
  private java.lang.String marketplaceId;
  private java.lang.String appName;
  private java.lang.String appVersion;
  private java.lang.String platformVersion;

  /**
   * Default constructor. Note that this does not initialize fields
   * to their default values from the schema. If that is desired then
   * one should use {@link #newBuilder()}. 
   */
  public LocationStateEvent() {}

  /**
   * All-args constructor.
   */
  public LocationStateEvent(java.lang.String schemaId, java.lang.String timestamp, java.lang.String producerId, java.lang.String messageId, java.lang.String serverTimestamp, java.lang.String sessionId, java.lang.String directedCustomerId, java.lang.Double latitude, java.lang.Double longitude, java.lang.Double accuracy, java.lang.Double altitude, java.lang.Integer cell_tower_id, java.lang.Integer mcc, java.lang.Integer mnc, java.lang.String radio_type, java.lang.String carrier, java.lang.Integer lac, java.lang.Integer age, java.lang.String marketplaceId, java.lang.String appName, java.lang.String appVersion, java.lang.String platformVersion) {
    // Unboxes the Double and Integer arguments into primitive fields, so a null for any of
    // latitude through age throws NullPointerException. No schema defaults are applied and no
    // validation runs. A null string argument is stored as is, even for required fields.
    this.schemaId = schemaId;
    this.timestamp = timestamp;
    this.producerId = producerId;
    this.messageId = messageId;
    this.serverTimestamp = serverTimestamp;
    this.sessionId = sessionId;
    this.directedCustomerId = directedCustomerId;
    this.latitude = latitude;
    this.longitude = longitude;
    this.accuracy = accuracy;
    this.altitude = altitude;
    this.cell_tower_id = cell_tower_id;
    this.mcc = mcc;
    this.mnc = mnc;
    this.radio_type = radio_type;
    this.carrier = carrier;
    this.lac = lac;
    this.age = age;
    this.marketplaceId = marketplaceId;
    this.appName = appName;
    this.appVersion = appVersion;
    this.platformVersion = platformVersion;
  }

  /**
   * Returns the shared static schema, so every record reports identical field positions.
   */
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  /**
   * Indices follow the field order of SCHEMA$, from 0 schemaId to 21 platformVersion. Avro
   * serializers read fields by position, so the cases here, the cases in put and the schema order
   * must change together. Numeric fields come back autoboxed and are never null.
   */
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return schemaId;
    case 1: return timestamp;
    case 2: return producerId;
    case 3: return messageId;
    case 4: return serverTimestamp;
    case 5: return sessionId;
    case 6: return directedCustomerId;
    case 7: return latitude;
    case 8: return longitude;
    case 9: return accuracy;
    case 10: return altitude;
    case 11: return cell_tower_id;
    case 12: return mcc;
    case 13: return mnc;
    case 14: return radio_type;
    case 15: return carrier;
    case 16: return lac;
    case 17: return age;
    case 18: return marketplaceId;
    case 19: return appName;
    case 20: return appVersion;
    case 21: return platformVersion;
    // Any index outside 0 to 21 throws, which catches a schema and class that have drifted apart.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    // Avro's specific reader fills decoded records through put, using the same positions as get.
    // The casts require java.lang.String for string fields, which the "avro.java.string":"String"
    // schema property makes the reader produce. A Utf8 or other CharSequence would throw
    // ClassCastException. A null for any numeric index throws NullPointerException on unboxing
    // into the primitive field.
    switch (field$) {
    case 0: schemaId = (java.lang.String)value$; break;
    case 1: timestamp = (java.lang.String)value$; break;
    case 2: producerId = (java.lang.String)value$; break;
    case 3: messageId = (java.lang.String)value$; break;
    case 4: serverTimestamp = (java.lang.String)value$; break;
    case 5: sessionId = (java.lang.String)value$; break;
    case 6: directedCustomerId = (java.lang.String)value$; break;
    case 7: latitude = (java.lang.Double)value$; break;
    case 8: longitude = (java.lang.Double)value$; break;
    case 9: accuracy = (java.lang.Double)value$; break;
    case 10: altitude = (java.lang.Double)value$; break;
    case 11: cell_tower_id = (java.lang.Integer)value$; break;
    case 12: mcc = (java.lang.Integer)value$; break;
    case 13: mnc = (java.lang.Integer)value$; break;
    case 14: radio_type = (java.lang.String)value$; break;
    case 15: carrier = (java.lang.String)value$; break;
    case 16: lac = (java.lang.Integer)value$; break;
    case 17: age = (java.lang.Integer)value$; break;
    case 18: marketplaceId = (java.lang.String)value$; break;
    case 19: appName = (java.lang.String)value$; break;
    case 20: appVersion = (java.lang.String)value$; break;
    case 21: platformVersion = (java.lang.String)value$; break;
    // Same bounds as get: an index outside 0 to 21 throws instead of being ignored.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'schemaId' field.
   * Unique schema instance identifier.   */
  public java.lang.String getSchemaId() {
    return schemaId;
  }

  /**
   * Sets the value of the 'schemaId' field.
   * Unique schema instance identifier.   * @param value the value to set.
   */
  public void setSchemaId(java.lang.String value) {
    this.schemaId = value;
  }

  /**
   * Gets the value of the 'timestamp' field.
   * Message event time (ISO 8601 datetime format).   */
  public java.lang.String getTimestamp() {
    return timestamp;
  }

  /**
   * Sets the value of the 'timestamp' field.
   * Message event time (ISO 8601 datetime format).   * @param value the value to set.
   */
  public void setTimestamp(java.lang.String value) {
    this.timestamp = value;
  }

  /**
   * Gets the value of the 'producerId' field.
   * Nexus ID of message producer/logger.   */
  public java.lang.String getProducerId() {
    return producerId;
  }

  /**
   * Sets the value of the 'producerId' field.
   * Nexus ID of message producer/logger.   * @param value the value to set.
   */
  public void setProducerId(java.lang.String value) {
    this.producerId = value;
  }

  /**
   * Gets the value of the 'messageId' field.
   * Unique message instance identifier.   */
  public java.lang.String getMessageId() {
    return messageId;
  }

  /**
   * Sets the value of the 'messageId' field.
   * Unique message instance identifier.   * @param value the value to set.
   */
  public void setMessageId(java.lang.String value) {
    this.messageId = value;
  }

  /**
   * Gets the value of the 'serverTimestamp' field.
   * server time when event reached the server   */
  public java.lang.String getServerTimestamp() {
    return serverTimestamp;
  }

  /**
   * Sets the value of the 'serverTimestamp' field.
   * server time when event reached the server   * @param value the value to set.
   */
  public void setServerTimestamp(java.lang.String value) {
    this.serverTimestamp = value;
  }

  /**
   * Gets the value of the 'sessionId' field.
   * MShop app session id   */
  public java.lang.String getSessionId() {
    return sessionId;
  }

  /**
   * Sets the value of the 'sessionId' field.
   * MShop app session id   * @param value the value to set.
   */
  public void setSessionId(java.lang.String value) {
    this.sessionId = value;
  }

  /**
   * Gets the value of the 'directedCustomerId' field.
   * DirectedID to transport CustomerID in encoded format   */
  public java.lang.String getDirectedCustomerId() {
    return directedCustomerId;
  }

  /**
   * Sets the value of the 'directedCustomerId' field.
   * DirectedID to transport CustomerID in encoded format   * @param value the value to set.
   */
  public void setDirectedCustomerId(java.lang.String value) {
    this.directedCustomerId = value;
  }

  /**
   * Gets the value of the 'latitude' field.
   * Geo-location's latitude   */
  public java.lang.Double getLatitude() {
    // Autoboxed from a primitive, so this never returns null. A record made with the no-arg
    // constructor returns 0.0.
    return latitude;
  }

  /**
   * Sets the value of the 'latitude' field.
   * Geo-location's latitude   * @param value the value to set.
   */
  public void setLatitude(java.lang.Double value) {
    // Unboxes into a primitive double, so setLatitude(null) throws NullPointerException. Record
    // setters run no validation and track no set flags, unlike the builder setters.
    this.latitude = value;
  }

  /**
   * Gets the value of the 'longitude' field.
   * Geo-location's longitude   */
  public java.lang.Double getLongitude() {
    return longitude;
  }

  /**
   * Sets the value of the 'longitude' field.
   * Geo-location's longitude   * @param value the value to set.
   */
  public void setLongitude(java.lang.Double value) {
    this.longitude = value;
  }

  /**
   * Gets the value of the 'accuracy' field.
   * Geo-location's accuracy in meters   */
  public java.lang.Double getAccuracy() {
    return accuracy;
  }

  /**
   * Sets the value of the 'accuracy' field.
   * Geo-location's accuracy in meters   * @param value the value to set.
   */
  public void setAccuracy(java.lang.Double value) {
    this.accuracy = value;
  }

  /**
   * Gets the value of the 'altitude' field.
   * Geo-location's altitude   */
  public java.lang.Double getAltitude() {
    return altitude;
  }

  /**
   * Sets the value of the 'altitude' field.
   * Geo-location's altitude   * @param value the value to set.
   */
  public void setAltitude(java.lang.Double value) {
    this.altitude = value;
  }

  /**
   * Gets the value of the 'cell_tower_id' field.
   * Cellular Tower ID   */
  public java.lang.Integer getCellTowerId() {
    return cell_tower_id;
  }

  /**
   * Sets the value of the 'cell_tower_id' field.
   * Cellular Tower ID   * @param value the value to set.
   */
  public void setCellTowerId(java.lang.Integer value) {
    // Unboxes into a primitive int, so null throws NullPointerException. The same holds for
    // setMcc, setMnc, setLac and setAge.
    this.cell_tower_id = value;
  }

  /**
   * Gets the value of the 'mcc' field.
   * Mobile Country Code from cellular information   */
  public java.lang.Integer getMcc() {
    return mcc;
  }

  /**
   * Sets the value of the 'mcc' field.
   * Mobile Country Code from cellular information   * @param value the value to set.
   */
  public void setMcc(java.lang.Integer value) {
    this.mcc = value;
  }

  /**
   * Gets the value of the 'mnc' field.
   * Mobile Network Code from cellular information   */
  public java.lang.Integer getMnc() {
    return mnc;
  }

  /**
   * Sets the value of the 'mnc' field.
   * Mobile Network Code from cellular information   * @param value the value to set.
   */
  public void setMnc(java.lang.Integer value) {
    this.mnc = value;
  }

  /**
   * Gets the value of the 'radio_type' field.
   * Mobile Network's radio type: gsm, lte, cdma, wcdma   */
  public java.lang.String getRadioType() {
    return radio_type;
  }

  /**
   * Sets the value of the 'radio_type' field.
   * Mobile Network's radio type: gsm, lte, cdma, wcdma   * @param value the value to set.
   */
  public void setRadioType(java.lang.String value) {
    this.radio_type = value;
  }

  /**
   * Gets the value of the 'carrier' field.
   * Name of cellular network provider   */
  public java.lang.String getCarrier() {
    return carrier;
  }

  /**
   * Sets the value of the 'carrier' field.
   * Name of cellular network provider   * @param value the value to set.
   */
  public void setCarrier(java.lang.String value) {
    this.carrier = value;
  }

  /**
   * Gets the value of the 'lac' field.
   * Location Area Code from cellular information   */
  public java.lang.Integer getLac() {
    return lac;
  }

  /**
   * Sets the value of the 'lac' field.
   * Location Area Code from cellular information   * @param value the value to set.
   */
  public void setLac(java.lang.Integer value) {
    this.lac = value;
  }

  /**
   * Gets the value of the 'age' field.
   * Age of data in minutes   */
  public java.lang.Integer getAge() {
    // Returns 0 for a record made with the no-arg constructor, because the schema default of 30 is
    // applied only by the builder.
    return age;
  }

  /**
   * Sets the value of the 'age' field.
   * Age of data in minutes   * @param value the value to set.
   */
  public void setAge(java.lang.Integer value) {
    this.age = value;
  }

  /**
   * Gets the value of the 'marketplaceId' field.
   * Market place id   */
  public java.lang.String getMarketplaceId() {
    return marketplaceId;
  }

  /**
   * Sets the value of the 'marketplaceId' field.
   * Market place id   * @param value the value to set.
   */
  public void setMarketplaceId(java.lang.String value) {
    this.marketplaceId = value;
  }

  /**
   * Gets the value of the 'appName' field.
   * The event producer app, mShop in this case   */
  public java.lang.String getAppName() {
    return appName;
  }

  /**
   * Sets the value of the 'appName' field.
   * The event producer app, mShop in this case   * @param value the value to set.
   */
  public void setAppName(java.lang.String value) {
    this.appName = value;
  }

  /**
   * Gets the value of the 'appVersion' field.
   * version of app that generated this message   */
  public java.lang.String getAppVersion() {
    return appVersion;
  }

  /**
   * Sets the value of the 'appVersion' field.
   * version of app that generated this message   * @param value the value to set.
   */
  public void setAppVersion(java.lang.String value) {
    this.appVersion = value;
  }

  /**
   * Gets the value of the 'platformVersion' field.
   * Platform OS version   */
  public java.lang.String getPlatformVersion() {
    return platformVersion;
  }

  /**
   * Sets the value of the 'platformVersion' field.
   * Platform OS version   * @param value the value to set.
   */
  public void setPlatformVersion(java.lang.String value) {
    this.platformVersion = value;
  }

  /**
   * Creates a new LocationStateEvent RecordBuilder.
   * @return A new LocationStateEvent RecordBuilder
   */
  public static com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder newBuilder() {
    return new com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder();
  }
  
  /**
   * Creates a new LocationStateEvent RecordBuilder by copying an existing Builder.
   * @param other The existing builder to copy.
   * @return A new LocationStateEvent RecordBuilder
   */
  public static com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder newBuilder(com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder other) {
    return new com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder(other);
  }
  
  /**
   * Creates a new LocationStateEvent RecordBuilder by copying an existing LocationStateEvent instance.
   * @param other The existing instance to copy.
   * @return A new LocationStateEvent RecordBuilder
   */
  public static com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder newBuilder(com.amazon.mShop.metrics.nexus.schema.LocationStateEvent other) {
    return new com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder(other);
  }
  
  /**
   * RecordBuilder for LocationStateEvent instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<LocationStateEvent> {

    /**
     * Builder-side values, which reach a record only through build. Whether each one is used or
     * replaced by its default depends on the set flags kept by the base class.
     */
    private java.lang.String schemaId;
    private java.lang.String timestamp;
    private java.lang.String producerId;
    private java.lang.String messageId;
    private java.lang.String serverTimestamp;
    private java.lang.String sessionId;
    private java.lang.String directedCustomerId;
    private double latitude;
    private double longitude;
    private double accuracy;
    private double altitude;
    private int cell_tower_id;
    private int mcc;
    private int mnc;
    private java.lang.String radio_type;
    private java.lang.String carrier;
    private int lac;
    private int age;
    private java.lang.String marketplaceId;
    private java.lang.String appName;
    private java.lang.String appVersion;
    private java.lang.String platformVersion;

    /** Creates a new Builder */
    private Builder() {
      // A fresh builder has every set flag false. build uses schema defaults for everything not
      // set, and fails for the nine fields without one.
      super(com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.SCHEMA$);
    }
    
    /**
     * Creates a Builder by copying an existing Builder.
     * @param other The existing Builder to copy.
     */
    private Builder(com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder other) {
      super(other);
      // super(other) copies the other builder's set flags. Each block then deep-copies one value
      // by its field schema and marks it set only when isValidValue accepts it. A null in a field
      // without a null branch is not copied here, and that field keeps whatever flag was copied
      // from the source.
      if (isValidValue(fields()[0], other.schemaId)) {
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
      if (isValidValue(fields()[4], other.serverTimestamp)) {
        this.serverTimestamp = data().deepCopy(fields()[4].schema(), other.serverTimestamp);
        fieldSetFlags()[4] = true;
      }
      if (isValidValue(fields()[5], other.sessionId)) {
        this.sessionId = data().deepCopy(fields()[5].schema(), other.sessionId);
        fieldSetFlags()[5] = true;
      }
      if (isValidValue(fields()[6], other.directedCustomerId)) {
        this.directedCustomerId = data().deepCopy(fields()[6].schema(), other.directedCustomerId);
        fieldSetFlags()[6] = true;
      }
      // latitude and the other double and int fields are primitives, so the value handed to
      // isValidValue is a boxed number and never null. These fields are therefore always copied
      // and flagged set, even when the source builder never set them. For example, copying a fresh
      // builder gives age 0 with its flag set, and build then returns 0 rather than falling back
      // to 30.
      if (isValidValue(fields()[7], other.latitude)) {
        this.latitude = data().deepCopy(fields()[7].schema(), other.latitude);
        fieldSetFlags()[7] = true;
      }
      if (isValidValue(fields()[8], other.longitude)) {
        this.longitude = data().deepCopy(fields()[8].schema(), other.longitude);
        fieldSetFlags()[8] = true;
      }
      if (isValidValue(fields()[9], other.accuracy)) {
        this.accuracy = data().deepCopy(fields()[9].schema(), other.accuracy);
        fieldSetFlags()[9] = true;
      }
      if (isValidValue(fields()[10], other.altitude)) {
        this.altitude = data().deepCopy(fields()[10].schema(), other.altitude);
        fieldSetFlags()[10] = true;
      }
      if (isValidValue(fields()[11], other.cell_tower_id)) {
        this.cell_tower_id = data().deepCopy(fields()[11].schema(), other.cell_tower_id);
        fieldSetFlags()[11] = true;
      }
      if (isValidValue(fields()[12], other.mcc)) {
        this.mcc = data().deepCopy(fields()[12].schema(), other.mcc);
        fieldSetFlags()[12] = true;
      }
      if (isValidValue(fields()[13], other.mnc)) {
        this.mnc = data().deepCopy(fields()[13].schema(), other.mnc);
        fieldSetFlags()[13] = true;
      }
      if (isValidValue(fields()[14], other.radio_type)) {
        this.radio_type = data().deepCopy(fields()[14].schema(), other.radio_type);
        fieldSetFlags()[14] = true;
      }
      if (isValidValue(fields()[15], other.carrier)) {
        this.carrier = data().deepCopy(fields()[15].schema(), other.carrier);
        fieldSetFlags()[15] = true;
      }
      if (isValidValue(fields()[16], other.lac)) {
        this.lac = data().deepCopy(fields()[16].schema(), other.lac);
        fieldSetFlags()[16] = true;
      }
      if (isValidValue(fields()[17], other.age)) {
        this.age = data().deepCopy(fields()[17].schema(), other.age);
        fieldSetFlags()[17] = true;
      }
      if (isValidValue(fields()[18], other.marketplaceId)) {
        this.marketplaceId = data().deepCopy(fields()[18].schema(), other.marketplaceId);
        fieldSetFlags()[18] = true;
      }
      if (isValidValue(fields()[19], other.appName)) {
        this.appName = data().deepCopy(fields()[19].schema(), other.appName);
        fieldSetFlags()[19] = true;
      }
      if (isValidValue(fields()[20], other.appVersion)) {
        this.appVersion = data().deepCopy(fields()[20].schema(), other.appVersion);
        fieldSetFlags()[20] = true;
      }
      if (isValidValue(fields()[21], other.platformVersion)) {
        this.platformVersion = data().deepCopy(fields()[21].schema(), other.platformVersion);
        fieldSetFlags()[21] = true;
      }
    }
    
    /**
     * Creates a Builder by copying an existing LocationStateEvent instance
     * @param other The existing instance to copy.
     */
    private Builder(com.amazon.mShop.metrics.nexus.schema.LocationStateEvent other) {
            // A builder copied from a record starts with every set flag false. Each field is
            // deep-copied and flagged only when isValidValue accepts its value. A null in a
            // required string field such as timestamp leaves that field unset, so build then fails
            // for it. A null schemaId also stays unset, so build restores the schema default. A
            // null directedCustomerId, radio_type or carrier is accepted because their unions
            // include null, so it is copied as null and flagged set.
            super(com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.SCHEMA$);
      if (isValidValue(fields()[0], other.schemaId)) {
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
      if (isValidValue(fields()[4], other.serverTimestamp)) {
        this.serverTimestamp = data().deepCopy(fields()[4].schema(), other.serverTimestamp);
        fieldSetFlags()[4] = true;
      }
      if (isValidValue(fields()[5], other.sessionId)) {
        this.sessionId = data().deepCopy(fields()[5].schema(), other.sessionId);
        fieldSetFlags()[5] = true;
      }
      if (isValidValue(fields()[6], other.directedCustomerId)) {
        this.directedCustomerId = data().deepCopy(fields()[6].schema(), other.directedCustomerId);
        fieldSetFlags()[6] = true;
      }
      // As in the builder copy, numeric fields always pass isValidValue and get flagged set. A
      // record made with the no-arg constructor has age 0, and a builder copied from it keeps 0
      // through build.
      if (isValidValue(fields()[7], other.latitude)) {
        this.latitude = data().deepCopy(fields()[7].schema(), other.latitude);
        fieldSetFlags()[7] = true;
      }
      if (isValidValue(fields()[8], other.longitude)) {
        this.longitude = data().deepCopy(fields()[8].schema(), other.longitude);
        fieldSetFlags()[8] = true;
      }
      if (isValidValue(fields()[9], other.accuracy)) {
        this.accuracy = data().deepCopy(fields()[9].schema(), other.accuracy);
        fieldSetFlags()[9] = true;
      }
      if (isValidValue(fields()[10], other.altitude)) {
        this.altitude = data().deepCopy(fields()[10].schema(), other.altitude);
        fieldSetFlags()[10] = true;
      }
      if (isValidValue(fields()[11], other.cell_tower_id)) {
        this.cell_tower_id = data().deepCopy(fields()[11].schema(), other.cell_tower_id);
        fieldSetFlags()[11] = true;
      }
      if (isValidValue(fields()[12], other.mcc)) {
        this.mcc = data().deepCopy(fields()[12].schema(), other.mcc);
        fieldSetFlags()[12] = true;
      }
      if (isValidValue(fields()[13], other.mnc)) {
        this.mnc = data().deepCopy(fields()[13].schema(), other.mnc);
        fieldSetFlags()[13] = true;
      }
      if (isValidValue(fields()[14], other.radio_type)) {
        this.radio_type = data().deepCopy(fields()[14].schema(), other.radio_type);
        fieldSetFlags()[14] = true;
      }
      if (isValidValue(fields()[15], other.carrier)) {
        this.carrier = data().deepCopy(fields()[15].schema(), other.carrier);
        fieldSetFlags()[15] = true;
      }
      if (isValidValue(fields()[16], other.lac)) {
        this.lac = data().deepCopy(fields()[16].schema(), other.lac);
        fieldSetFlags()[16] = true;
      }
      if (isValidValue(fields()[17], other.age)) {
        this.age = data().deepCopy(fields()[17].schema(), other.age);
        fieldSetFlags()[17] = true;
      }
      if (isValidValue(fields()[18], other.marketplaceId)) {
        this.marketplaceId = data().deepCopy(fields()[18].schema(), other.marketplaceId);
        fieldSetFlags()[18] = true;
      }
      if (isValidValue(fields()[19], other.appName)) {
        this.appName = data().deepCopy(fields()[19].schema(), other.appName);
        fieldSetFlags()[19] = true;
      }
      if (isValidValue(fields()[20], other.appVersion)) {
        this.appVersion = data().deepCopy(fields()[20].schema(), other.appVersion);
        fieldSetFlags()[20] = true;
      }
      if (isValidValue(fields()[21], other.platformVersion)) {
        this.platformVersion = data().deepCopy(fields()[21].schema(), other.platformVersion);
        fieldSetFlags()[21] = true;
      }
    }

    /**
      * Gets the value of the 'schemaId' field.
      * Unique schema instance identifier.      */
    public java.lang.String getSchemaId() {
      return schemaId;
    }

    /**
      * Sets the value of the 'schemaId' field.
      * Unique schema instance identifier.      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setSchemaId(java.lang.String value) {
      // validate throws AvroRuntimeException for null only when the field neither allows null nor
      // has a schema default. schemaId has a default, so setSchemaId(null) passes and sets the
      // flag, and build then returns null rather than the default text.
      validate(fields()[0], value);
      this.schemaId = value;
      fieldSetFlags()[0] = true;
      return this; 
    }

    /**
      * Checks whether the 'schemaId' field has been set.
      * Unique schema instance identifier.      * @return True if the 'schemaId' field has been set, false otherwise.
      */
    public boolean hasSchemaId() {
      return fieldSetFlags()[0];
    }


    /**
      * Clears the value of the 'schemaId' field.
      * Unique schema instance identifier.      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearSchemaId() {
      // Clearing a string field nulls the value and drops the flag. build then falls back to the
      // schema default, here the schemaId text.
      schemaId = null;
      fieldSetFlags()[0] = false;
      return this;
    }

    /**
      * Gets the value of the 'timestamp' field.
      * Message event time (ISO 8601 datetime format).      */
    public java.lang.String getTimestamp() {
      return timestamp;
    }

    /**
      * Sets the value of the 'timestamp' field.
      * Message event time (ISO 8601 datetime format).      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setTimestamp(java.lang.String value) {
      // timestamp has no null branch and no default, so setTimestamp(null) throws here rather than
      // at build time.
      validate(fields()[1], value);
      this.timestamp = value;
      fieldSetFlags()[1] = true;
      return this; 
    }

    /**
      * Checks whether the 'timestamp' field has been set.
      * Message event time (ISO 8601 datetime format).      * @return True if the 'timestamp' field has been set, false otherwise.
      */
    public boolean hasTimestamp() {
      return fieldSetFlags()[1];
    }


    /**
      * Clears the value of the 'timestamp' field.
      * Message event time (ISO 8601 datetime format).      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearTimestamp() {
      // After clearing, build fails unless timestamp is set again, because it has no schema
      // default.
      timestamp = null;
      fieldSetFlags()[1] = false;
      return this;
    }

    /**
      * Gets the value of the 'producerId' field.
      * Nexus ID of message producer/logger.      */
    public java.lang.String getProducerId() {
      return producerId;
    }

    /**
      * Sets the value of the 'producerId' field.
      * Nexus ID of message producer/logger.      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setProducerId(java.lang.String value) {
      // producerId has no default, so null throws here.
      validate(fields()[2], value);
      this.producerId = value;
      fieldSetFlags()[2] = true;
      return this; 
    }

    /**
      * Checks whether the 'producerId' field has been set.
      * Nexus ID of message producer/logger.      * @return True if the 'producerId' field has been set, false otherwise.
      */
    public boolean hasProducerId() {
      return fieldSetFlags()[2];
    }


    /**
      * Clears the value of the 'producerId' field.
      * Nexus ID of message producer/logger.      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearProducerId() {
      producerId = null;
      fieldSetFlags()[2] = false;
      return this;
    }

    /**
      * Gets the value of the 'messageId' field.
      * Unique message instance identifier.      */
    public java.lang.String getMessageId() {
      return messageId;
    }

    /**
      * Sets the value of the 'messageId' field.
      * Unique message instance identifier.      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setMessageId(java.lang.String value) {
      // messageId has no default, so null throws here.
      validate(fields()[3], value);
      this.messageId = value;
      fieldSetFlags()[3] = true;
      return this; 
    }

    /**
      * Checks whether the 'messageId' field has been set.
      * Unique message instance identifier.      * @return True if the 'messageId' field has been set, false otherwise.
      */
    public boolean hasMessageId() {
      return fieldSetFlags()[3];
    }


    /**
      * Clears the value of the 'messageId' field.
      * Unique message instance identifier.      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearMessageId() {
      messageId = null;
      fieldSetFlags()[3] = false;
      return this;
    }

    /**
      * Gets the value of the 'serverTimestamp' field.
      * server time when event reached the server      */
    public java.lang.String getServerTimestamp() {
      return serverTimestamp;
    }

    /**
      * Sets the value of the 'serverTimestamp' field.
      * server time when event reached the server      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setServerTimestamp(java.lang.String value) {
      // serverTimestamp has no default, so null throws here.
      validate(fields()[4], value);
      this.serverTimestamp = value;
      fieldSetFlags()[4] = true;
      return this; 
    }

    /**
      * Checks whether the 'serverTimestamp' field has been set.
      * server time when event reached the server      * @return True if the 'serverTimestamp' field has been set, false otherwise.
      */
    public boolean hasServerTimestamp() {
      return fieldSetFlags()[4];
    }


    /**
      * Clears the value of the 'serverTimestamp' field.
      * server time when event reached the server      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearServerTimestamp() {
      serverTimestamp = null;
      fieldSetFlags()[4] = false;
      return this;
    }

    /**
      * Gets the value of the 'sessionId' field.
      * MShop app session id      */
    public java.lang.String getSessionId() {
      return sessionId;
    }

    /**
      * Sets the value of the 'sessionId' field.
      * MShop app session id      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setSessionId(java.lang.String value) {
      // sessionId has no default, so null throws here.
      validate(fields()[5], value);
      this.sessionId = value;
      fieldSetFlags()[5] = true;
      return this; 
    }

    /**
      * Checks whether the 'sessionId' field has been set.
      * MShop app session id      * @return True if the 'sessionId' field has been set, false otherwise.
      */
    public boolean hasSessionId() {
      return fieldSetFlags()[5];
    }


    /**
      * Clears the value of the 'sessionId' field.
      * MShop app session id      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearSessionId() {
      sessionId = null;
      fieldSetFlags()[5] = false;
      return this;
    }

    /**
      * Gets the value of the 'directedCustomerId' field.
      * DirectedID to transport CustomerID in encoded format      */
    public java.lang.String getDirectedCustomerId() {
      return directedCustomerId;
    }

    /**
      * Sets the value of the 'directedCustomerId' field.
      * DirectedID to transport CustomerID in encoded format      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setDirectedCustomerId(java.lang.String value) {
      // The union for directedCustomerId contains null, so validate accepts null here and build
      // keeps it as a real null. Leaving the field unset instead yields the default text "null".
      validate(fields()[6], value);
      this.directedCustomerId = value;
      fieldSetFlags()[6] = true;
      return this; 
    }

    /**
      * Checks whether the 'directedCustomerId' field has been set.
      * DirectedID to transport CustomerID in encoded format      * @return True if the 'directedCustomerId' field has been set, false otherwise.
      */
    public boolean hasDirectedCustomerId() {
      return fieldSetFlags()[6];
    }


    /**
      * Clears the value of the 'directedCustomerId' field.
      * DirectedID to transport CustomerID in encoded format      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearDirectedCustomerId() {
      directedCustomerId = null;
      fieldSetFlags()[6] = false;
      return this;
    }

    /**
      * Gets the value of the 'latitude' field.
      * Geo-location's latitude      */
    public java.lang.Double getLatitude() {
      return latitude;
    }

    /**
      * Sets the value of the 'latitude' field.
      * Geo-location's latitude      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setLatitude(double value) {
      // Numeric builder setters take primitives, so null cannot reach them and validate always
      // passes.
      validate(fields()[7], value);
      this.latitude = value;
      fieldSetFlags()[7] = true;
      return this; 
    }

    /**
      * Checks whether the 'latitude' field has been set.
      * Geo-location's latitude      * @return True if the 'latitude' field has been set, false otherwise.
      */
    public boolean hasLatitude() {
      return fieldSetFlags()[7];
    }


    /**
      * Clears the value of the 'latitude' field.
      * Geo-location's latitude      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearLatitude() {
      // Clearing a numeric field only drops its set flag. The stored value stays, so getLatitude
      // still returns it, but build ignores it and uses the schema default 0.0.
      fieldSetFlags()[7] = false;
      return this;
    }

    /**
      * Gets the value of the 'longitude' field.
      * Geo-location's longitude      */
    public java.lang.Double getLongitude() {
      return longitude;
    }

    /**
      * Sets the value of the 'longitude' field.
      * Geo-location's longitude      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setLongitude(double value) {
      validate(fields()[8], value);
      this.longitude = value;
      fieldSetFlags()[8] = true;
      return this; 
    }

    /**
      * Checks whether the 'longitude' field has been set.
      * Geo-location's longitude      * @return True if the 'longitude' field has been set, false otherwise.
      */
    public boolean hasLongitude() {
      return fieldSetFlags()[8];
    }


    /**
      * Clears the value of the 'longitude' field.
      * Geo-location's longitude      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearLongitude() {
      // Only the flag is dropped; the old longitude stays readable, and build uses 0.0.
      fieldSetFlags()[8] = false;
      return this;
    }

    /**
      * Gets the value of the 'accuracy' field.
      * Geo-location's accuracy in meters      */
    public java.lang.Double getAccuracy() {
      return accuracy;
    }

    /**
      * Sets the value of the 'accuracy' field.
      * Geo-location's accuracy in meters      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setAccuracy(double value) {
      validate(fields()[9], value);
      this.accuracy = value;
      fieldSetFlags()[9] = true;
      return this; 
    }

    /**
      * Checks whether the 'accuracy' field has been set.
      * Geo-location's accuracy in meters      * @return True if the 'accuracy' field has been set, false otherwise.
      */
    public boolean hasAccuracy() {
      return fieldSetFlags()[9];
    }


    /**
      * Clears the value of the 'accuracy' field.
      * Geo-location's accuracy in meters      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearAccuracy() {
      // Only the flag is dropped; build uses 0.0 regardless of the stored accuracy.
      fieldSetFlags()[9] = false;
      return this;
    }

    /**
      * Gets the value of the 'altitude' field.
      * Geo-location's altitude      */
    public java.lang.Double getAltitude() {
      return altitude;
    }

    /**
      * Sets the value of the 'altitude' field.
      * Geo-location's altitude      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setAltitude(double value) {
      validate(fields()[10], value);
      this.altitude = value;
      fieldSetFlags()[10] = true;
      return this; 
    }

    /**
      * Checks whether the 'altitude' field has been set.
      * Geo-location's altitude      * @return True if the 'altitude' field has been set, false otherwise.
      */
    public boolean hasAltitude() {
      return fieldSetFlags()[10];
    }


    /**
      * Clears the value of the 'altitude' field.
      * Geo-location's altitude      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearAltitude() {
      // Only the flag is dropped; build uses 0.0 regardless of the stored altitude.
      fieldSetFlags()[10] = false;
      return this;
    }

    /**
      * Gets the value of the 'cell_tower_id' field.
      * Cellular Tower ID      */
    public java.lang.Integer getCellTowerId() {
      return cell_tower_id;
    }

    /**
      * Sets the value of the 'cell_tower_id' field.
      * Cellular Tower ID      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setCellTowerId(int value) {
      // Takes a primitive int, so validate always passes. Setting 0 still flags the field, and
      // build then keeps 0 rather than using the default.
      validate(fields()[11], value);
      this.cell_tower_id = value;
      fieldSetFlags()[11] = true;
      return this; 
    }

    /**
      * Checks whether the 'cell_tower_id' field has been set.
      * Cellular Tower ID      * @return True if the 'cell_tower_id' field has been set, false otherwise.
      */
    public boolean hasCellTowerId() {
      return fieldSetFlags()[11];
    }


    /**
      * Clears the value of the 'cell_tower_id' field.
      * Cellular Tower ID      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearCellTowerId() {
      // Only the flag is dropped; getCellTowerId still returns the old value, and build uses 0.
      fieldSetFlags()[11] = false;
      return this;
    }

    /**
      * Gets the value of the 'mcc' field.
      * Mobile Country Code from cellular information      */
    public java.lang.Integer getMcc() {
      return mcc;
    }

    /**
      * Sets the value of the 'mcc' field.
      * Mobile Country Code from cellular information      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setMcc(int value) {
      validate(fields()[12], value);
      this.mcc = value;
      fieldSetFlags()[12] = true;
      return this; 
    }

    /**
      * Checks whether the 'mcc' field has been set.
      * Mobile Country Code from cellular information      * @return True if the 'mcc' field has been set, false otherwise.
      */
    public boolean hasMcc() {
      return fieldSetFlags()[12];
    }


    /**
      * Clears the value of the 'mcc' field.
      * Mobile Country Code from cellular information      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearMcc() {
      // Only the flag is dropped; build uses 0 for mcc.
      fieldSetFlags()[12] = false;
      return this;
    }

    /**
      * Gets the value of the 'mnc' field.
      * Mobile Network Code from cellular information      */
    public java.lang.Integer getMnc() {
      return mnc;
    }

    /**
      * Sets the value of the 'mnc' field.
      * Mobile Network Code from cellular information      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setMnc(int value) {
      validate(fields()[13], value);
      this.mnc = value;
      fieldSetFlags()[13] = true;
      return this; 
    }

    /**
      * Checks whether the 'mnc' field has been set.
      * Mobile Network Code from cellular information      * @return True if the 'mnc' field has been set, false otherwise.
      */
    public boolean hasMnc() {
      return fieldSetFlags()[13];
    }


    /**
      * Clears the value of the 'mnc' field.
      * Mobile Network Code from cellular information      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearMnc() {
      // Only the flag is dropped; build uses 0 for mnc.
      fieldSetFlags()[13] = false;
      return this;
    }

    /**
      * Gets the value of the 'radio_type' field.
      * Mobile Network's radio type: gsm, lte, cdma, wcdma      */
    public java.lang.String getRadioType() {
      return radio_type;
    }

    /**
      * Sets the value of the 'radio_type' field.
      * Mobile Network's radio type: gsm, lte, cdma, wcdma      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setRadioType(java.lang.String value) {
      // Null is accepted because the union includes null, and build keeps it as null. An unset
      // radio_type instead becomes the text "null".
      validate(fields()[14], value);
      this.radio_type = value;
      fieldSetFlags()[14] = true;
      return this; 
    }

    /**
      * Checks whether the 'radio_type' field has been set.
      * Mobile Network's radio type: gsm, lte, cdma, wcdma      * @return True if the 'radio_type' field has been set, false otherwise.
      */
    public boolean hasRadioType() {
      return fieldSetFlags()[14];
    }


    /**
      * Clears the value of the 'radio_type' field.
      * Mobile Network's radio type: gsm, lte, cdma, wcdma      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearRadioType() {
      // Dropping the flag makes build use the default text "null", not the null assigned here.
      radio_type = null;
      fieldSetFlags()[14] = false;
      return this;
    }

    /**
      * Gets the value of the 'carrier' field.
      * Name of cellular network provider      */
    public java.lang.String getCarrier() {
      return carrier;
    }

    /**
      * Sets the value of the 'carrier' field.
      * Name of cellular network provider      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setCarrier(java.lang.String value) {
      // Null is accepted and kept by build. An unset carrier becomes the text "null".
      validate(fields()[15], value);
      this.carrier = value;
      fieldSetFlags()[15] = true;
      return this; 
    }

    /**
      * Checks whether the 'carrier' field has been set.
      * Name of cellular network provider      * @return True if the 'carrier' field has been set, false otherwise.
      */
    public boolean hasCarrier() {
      return fieldSetFlags()[15];
    }


    /**
      * Clears the value of the 'carrier' field.
      * Name of cellular network provider      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearCarrier() {
      // Dropping the flag makes build use the default text "null" for carrier.
      carrier = null;
      fieldSetFlags()[15] = false;
      return this;
    }

    /**
      * Gets the value of the 'lac' field.
      * Location Area Code from cellular information      */
    public java.lang.Integer getLac() {
      return lac;
    }

    /**
      * Sets the value of the 'lac' field.
      * Location Area Code from cellular information      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setLac(int value) {
      validate(fields()[16], value);
      this.lac = value;
      fieldSetFlags()[16] = true;
      return this; 
    }

    /**
      * Checks whether the 'lac' field has been set.
      * Location Area Code from cellular information      * @return True if the 'lac' field has been set, false otherwise.
      */
    public boolean hasLac() {
      return fieldSetFlags()[16];
    }


    /**
      * Clears the value of the 'lac' field.
      * Location Area Code from cellular information      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearLac() {
      // Only the flag is dropped; build uses 0 for lac.
      fieldSetFlags()[16] = false;
      return this;
    }

    /**
      * Gets the value of the 'age' field.
      * Age of data in minutes      */
    public java.lang.Integer getAge() {
      return age;
    }

    /**
      * Sets the value of the 'age' field.
      * Age of data in minutes      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setAge(int value) {
      // An explicit setAge(0) is flagged and kept by build. Leaving age unset yields 30.
      validate(fields()[17], value);
      this.age = value;
      fieldSetFlags()[17] = true;
      return this; 
    }

    /**
      * Checks whether the 'age' field has been set.
      * Age of data in minutes      * @return True if the 'age' field has been set, false otherwise.
      */
    public boolean hasAge() {
      return fieldSetFlags()[17];
    }


    /**
      * Clears the value of the 'age' field.
      * Age of data in minutes      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearAge() {
      // Only the flag is reset, so getAge still returns the old value. build, however, uses the
      // schema default 30.
      fieldSetFlags()[17] = false;
      return this;
    }

    /**
      * Gets the value of the 'marketplaceId' field.
      * Market place id      */
    public java.lang.String getMarketplaceId() {
      return marketplaceId;
    }

    /**
      * Sets the value of the 'marketplaceId' field.
      * Market place id      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setMarketplaceId(java.lang.String value) {
      // marketplaceId has no default, so null throws here.
      validate(fields()[18], value);
      this.marketplaceId = value;
      fieldSetFlags()[18] = true;
      return this; 
    }

    /**
      * Checks whether the 'marketplaceId' field has been set.
      * Market place id      * @return True if the 'marketplaceId' field has been set, false otherwise.
      */
    public boolean hasMarketplaceId() {
      return fieldSetFlags()[18];
    }


    /**
      * Clears the value of the 'marketplaceId' field.
      * Market place id      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearMarketplaceId() {
      // After clearing, build fails until marketplaceId is set again.
      marketplaceId = null;
      fieldSetFlags()[18] = false;
      return this;
    }

    /**
      * Gets the value of the 'appName' field.
      * The event producer app, mShop in this case      */
    public java.lang.String getAppName() {
      return appName;
    }

    /**
      * Sets the value of the 'appName' field.
      * The event producer app, mShop in this case      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setAppName(java.lang.String value) {
      // appName has no default, so null throws here.
      validate(fields()[19], value);
      this.appName = value;
      fieldSetFlags()[19] = true;
      return this; 
    }

    /**
      * Checks whether the 'appName' field has been set.
      * The event producer app, mShop in this case      * @return True if the 'appName' field has been set, false otherwise.
      */
    public boolean hasAppName() {
      return fieldSetFlags()[19];
    }


    /**
      * Clears the value of the 'appName' field.
      * The event producer app, mShop in this case      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearAppName() {
      appName = null;
      fieldSetFlags()[19] = false;
      return this;
    }

    /**
      * Gets the value of the 'appVersion' field.
      * version of app that generated this message      */
    public java.lang.String getAppVersion() {
      return appVersion;
    }

    /**
      * Sets the value of the 'appVersion' field.
      * version of app that generated this message      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setAppVersion(java.lang.String value) {
      // appVersion has no default, so null throws here.
      validate(fields()[20], value);
      this.appVersion = value;
      fieldSetFlags()[20] = true;
      return this; 
    }

    /**
      * Checks whether the 'appVersion' field has been set.
      * version of app that generated this message      * @return True if the 'appVersion' field has been set, false otherwise.
      */
    public boolean hasAppVersion() {
      return fieldSetFlags()[20];
    }


    /**
      * Clears the value of the 'appVersion' field.
      * version of app that generated this message      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearAppVersion() {
      appVersion = null;
      fieldSetFlags()[20] = false;
      return this;
    }

    /**
      * Gets the value of the 'platformVersion' field.
      * Platform OS version      */
    public java.lang.String getPlatformVersion() {
      return platformVersion;
    }

    /**
      * Sets the value of the 'platformVersion' field.
      * Platform OS version      * @param value the value to set.
      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder setPlatformVersion(java.lang.String value) {
      // platformVersion has no default, so null throws here.
      validate(fields()[21], value);
      this.platformVersion = value;
      fieldSetFlags()[21] = true;
      return this; 
    }

    /**
      * Checks whether the 'platformVersion' field has been set.
      * Platform OS version      * @return True if the 'platformVersion' field has been set, false otherwise.
      */
    public boolean hasPlatformVersion() {
      return fieldSetFlags()[21];
    }


    /**
      * Clears the value of the 'platformVersion' field.
      * Platform OS version      * @return This builder.
      */
    public com.amazon.mShop.metrics.nexus.schema.LocationStateEvent.Builder clearPlatformVersion() {
      platformVersion = null;
      fieldSetFlags()[21] = false;
      return this;
    }

    @Override
    public LocationStateEvent build() {
      // Every field whose set flag is false takes the schema default instead of the builder's
      // value. Nine fields have no schema default: timestamp, producerId, messageId,
      // serverTimestamp, sessionId, marketplaceId, appName, appVersion and platformVersion. Each
      // of them must be set before build, or Avro's defaultValue throws and the failure surfaces
      // as AvroRuntimeException. For example, a builder with only those nine set yields latitude
      // 0.0, cell_tower_id 0 and age 30.
      try {
        // Starts from the no-arg constructor and assigns the private fields directly. This is
        // possible because Builder is nested in the record class, so no record setter runs.
        LocationStateEvent record = new LocationStateEvent();
        // schemaId falls back to its schema default text when not set, so producers may leave it
        // unset.
        record.schemaId = fieldSetFlags()[0] ? this.schemaId : (java.lang.String) defaultValue(fields()[0]);
        record.timestamp = fieldSetFlags()[1] ? this.timestamp : (java.lang.String) defaultValue(fields()[1]);
        record.producerId = fieldSetFlags()[2] ? this.producerId : (java.lang.String) defaultValue(fields()[2]);
        record.messageId = fieldSetFlags()[3] ? this.messageId : (java.lang.String) defaultValue(fields()[3]);
        record.serverTimestamp = fieldSetFlags()[4] ? this.serverTimestamp : (java.lang.String) defaultValue(fields()[4]);
        record.sessionId = fieldSetFlags()[5] ? this.sessionId : (java.lang.String) defaultValue(fields()[5]);
        // An unset directedCustomerId takes the schema default. Because string is the first branch
        // of its union, that default is the four-letter text "null", not a Java null. radio_type
        // and carrier behave the same way.
        record.directedCustomerId = fieldSetFlags()[6] ? this.directedCustomerId : (java.lang.String) defaultValue(fields()[6]);
        // Numeric defaults come back boxed and are unboxed on assignment. That gives 0.0 for
        // latitude, longitude, accuracy and altitude.
        record.latitude = fieldSetFlags()[7] ? this.latitude : (java.lang.Double) defaultValue(fields()[7]);
        record.longitude = fieldSetFlags()[8] ? this.longitude : (java.lang.Double) defaultValue(fields()[8]);
        record.accuracy = fieldSetFlags()[9] ? this.accuracy : (java.lang.Double) defaultValue(fields()[9]);
        record.altitude = fieldSetFlags()[10] ? this.altitude : (java.lang.Double) defaultValue(fields()[10]);
        record.cell_tower_id = fieldSetFlags()[11] ? this.cell_tower_id : (java.lang.Integer) defaultValue(fields()[11]);
        record.mcc = fieldSetFlags()[12] ? this.mcc : (java.lang.Integer) defaultValue(fields()[12]);
        record.mnc = fieldSetFlags()[13] ? this.mnc : (java.lang.Integer) defaultValue(fields()[13]);
        record.radio_type = fieldSetFlags()[14] ? this.radio_type : (java.lang.String) defaultValue(fields()[14]);
        record.carrier = fieldSetFlags()[15] ? this.carrier : (java.lang.String) defaultValue(fields()[15]);
        record.lac = fieldSetFlags()[16] ? this.lac : (java.lang.Integer) defaultValue(fields()[16]);
        // An unset age becomes the schema default 30. The record's no-arg constructor, by
        // contrast, leaves it 0.
        record.age = fieldSetFlags()[17] ? this.age : (java.lang.Integer) defaultValue(fields()[17]);
        record.marketplaceId = fieldSetFlags()[18] ? this.marketplaceId : (java.lang.String) defaultValue(fields()[18]);
        record.appName = fieldSetFlags()[19] ? this.appName : (java.lang.String) defaultValue(fields()[19]);
        record.appVersion = fieldSetFlags()[20] ? this.appVersion : (java.lang.String) defaultValue(fields()[20]);
        record.platformVersion = fieldSetFlags()[21] ? this.platformVersion : (java.lang.String) defaultValue(fields()[21]);
        return record;
      } catch (Exception e) {
        // Any failure while assembling the record is rethrown as the unchecked
        // AvroRuntimeException. This includes a missing default and a default that does not match
        // its cast, so build declares no checked exception.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
