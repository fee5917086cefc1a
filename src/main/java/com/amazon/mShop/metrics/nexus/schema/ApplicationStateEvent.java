package com.amazon.mShop.metrics.nexus.schema;

/**
 * App state change event to indicate the app in background or foreground.
 */
public class ApplicationStateEvent extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Field order in this schema fixes the positional index of every field (producerId is 0 through
   * appVersion at 12). get, put, fields() and fieldSetFlags() all rely on that numbering, so
   * reordering, inserting or removing a field here means renumbering every switch case and array
   * index in this file. Only schemaId has a default string, and only directedCustomerId allows
   * null, with null as its default. The "avro.java.string" property makes decoders hand over
   * java.lang.String rather than Avro's own string type, which is what the casts in put depend on.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"ApplicationStateEvent\",\"namespace\":\"com.amazon.mShop.metrics.nexus.schema\",\"fields\":[{\"name\":\"producerId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"default\":\"com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.1.0.0\"},{\"name\":\"messageId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"marketplaceId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"timestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"serverTimestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"sessionId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"directedCustomerId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"default\":null},{\"name\":\"appName\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"platformType\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"platformVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"eventType\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}},{\"name\":\"appVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}]}");
  /**
   * Gives the schema without an instance. It is the same shared object that getSchema returns.
   */
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }

  /** ID of the producer of the event */
  private java.lang.String producerId;
  /** ID of the schema used to define the event. */
  private java.lang.String schemaId;
  /** ID of Event. */
  private java.lang.String messageId;
  /** Marketplace this event occurred in */
  private java.lang.String marketplaceId;
  /** Time of Event on the client. */
  private java.lang.String timestamp;
  /** Time of Event on the server. */
  private java.lang.String serverTimestamp;
  /** Application session ID */
  private java.lang.String sessionId;
  /** Directed Customer ID */
  private java.lang.String directedCustomerId;
  /** Name of the application on the client */
  private java.lang.String appName;
  /** Type of platform */
  private java.lang.String platformType;
  /** Version of platform OS */
  private java.lang.String platformVersion;
  /** Type of event */
  private java.lang.String eventType;
  /** Application version */
  private java.lang.String appVersion;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use <code>newBuilder()</code>.
   */
  public ApplicationStateEvent() {}

  /**
   * All-args constructor.
   * @param producerId ID of the producer of the event
   * @param schemaId ID of the schema used to define the event.
   * @param messageId ID of Event.
   * @param marketplaceId Marketplace this event occurred in
   * @param timestamp Time of Event on the client.
   * @param serverTimestamp Time of Event on the server.
   * @param sessionId Application session ID
   * @param directedCustomerId Directed Customer ID
   * @param appName Name of the application on the client
   * @param platformType Type of platform
   * @param platformVersion Version of platform OS
   * @param eventType Type of event
   * @param appVersion Application version
   */
  public ApplicationStateEvent(java.lang.String producerId, java.lang.String schemaId, java.lang.String messageId, java.lang.String marketplaceId, java.lang.String timestamp, java.lang.String serverTimestamp, java.lang.String sessionId, java.lang.String directedCustomerId, java.lang.String appName, java.lang.String platformType, java.lang.String platformVersion, java.lang.String eventType, java.lang.String appVersion) {
    // Values are stored as given, with no check against the schema. A null in a non-nullable
    // field, or a null schemaId, is not caught here; it only surfaces when the record is written.
    this.producerId = producerId;
    this.schemaId = schemaId;
    this.messageId = messageId;
    this.marketplaceId = marketplaceId;
    this.timestamp = timestamp;
    this.serverTimestamp = serverTimestamp;
    this.sessionId = sessionId;
    this.directedCustomerId = directedCustomerId;
    this.appName = appName;
    this.platformType = platformType;
    this.platformVersion = platformVersion;
    this.eventType = eventType;
    this.appVersion = appVersion;
  }

  /**
   * Every instance returns the single shared SCHEMA$, so readers and writers see identical field
   * positions.
   */
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call. 
  public java.lang.Object get(int field$) {
    // Positions follow the schema order in SCHEMA$, so this switch and put must stay in step with
    // it. An index outside 0 to 12 throws AvroRuntimeException rather than returning null.
    switch (field$) {
    case 0: return producerId;
    case 1: return schemaId;
    case 2: return messageId;
    case 3: return marketplaceId;
    case 4: return timestamp;
    case 5: return serverTimestamp;
    case 6: return sessionId;
    case 7: return directedCustomerId;
    case 8: return appName;
    case 9: return platformType;
    case 10: return platformVersion;
    case 11: return eventType;
    case 12: return appVersion;
    // An index outside the thirteen schema positions is a caller error and is reported rather than
    // ignored.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call. 
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    // Positions follow the schema order in SCHEMA$. Each cast assumes the reader supplies
    // java.lang.String, so a value of another type fails with ClassCastException and leaves the
    // field unchanged. An index outside 0 to 12 throws AvroRuntimeException.
    switch (field$) {
    case 0: producerId = (java.lang.String)value$; break;
    case 1: schemaId = (java.lang.String)value$; break;
    case 2: messageId = (java.lang.String)value$; break;
    case 3: marketplaceId = (java.lang.String)value$; break;
    case 4: timestamp = (java.lang.String)value$; break;
    case 5: serverTimestamp = (java.lang.String)value$; break;
    case 6: sessionId = (java.lang.String)value$; break;
    case 7: directedCustomerId = (java.lang.String)value$; break;
    case 8: appName = (java.lang.String)value$; break;
    case 9: platformType = (java.lang.String)value$; break;
    case 10: platformVersion = (java.lang.String)value$; break;
    case 11: eventType = (java.lang.String)value$; break;
    case 12: appVersion = (java.lang.String)value$; break;
    // As in get, an unknown index throws instead of silently dropping the value.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'producerId' field.
   * @return ID of the producer of the event
   */
  public java.lang.String getProducerId() {
    return producerId;
  }

  /**
   * Sets the value of the 'producerId' field.
   * ID of the producer of the event
   * @param value the value to set.
   */
  public void setProducerId(java.lang.String value) {
    // Unlike the builder's setter, this assigns directly without validation or a set-flag. Any
    // value, null included, is accepted until the record is serialized.
    this.producerId = value;
  }

  /**
   * Gets the value of the 'schemaId' field.
   * @return ID of the schema used to define the event.
   */
  public java.lang.String getSchemaId() {
    return schemaId;
  }

  /**
   * Sets the value of the 'schemaId' field.
   * ID of the schema used to define the event.
   * @param value the value to set.
   */
  public void setSchemaId(java.lang.String value) {
    this.schemaId = value;
  }

  /**
   * Gets the value of the 'messageId' field.
   * @return ID of Event.
   */
  public java.lang.String getMessageId() {
    return messageId;
  }

  /**
   * Sets the value of the 'messageId' field.
   * ID of Event.
   * @param value the value to set.
   */
  public void setMessageId(java.lang.String value) {
    this.messageId = value;
  }

  /**
   * Gets the value of the 'marketplaceId' field.
   * @return Marketplace this event occurred in
   */
  public java.lang.String getMarketplaceId() {
    return marketplaceId;
  }

  /**
   * Sets the value of the 'marketplaceId' field.
   * Marketplace this event occurred in
   * @param value the value to set.
   */
  public void setMarketplaceId(java.lang.String value) {
    this.marketplaceId = value;
  }

  /**
   * Gets the value of the 'timestamp' field.
   * @return Time of Event on the client.
   */
  public java.lang.String getTimestamp() {
    return timestamp;
  }

  /**
   * Sets the value of the 'timestamp' field.
   * Time of Event on the client.
   * @param value the value to set.
   */
  public void setTimestamp(java.lang.String value) {
    this.timestamp = value;
  }

  /**
   * Gets the value of the 'serverTimestamp' field.
   * @return Time of Event on the server.
   */
  public java.lang.String getServerTimestamp() {
    return serverTimestamp;
  }

  /**
   * Sets the value of the 'serverTimestamp' field.
   * Time of Event on the server.
   * @param value the value to set.
   */
  public void setServerTimestamp(java.lang.String value) {
    this.serverTimestamp = value;
  }

  /**
   * Gets the value of the 'sessionId' field.
   * @return Application session ID
   */
  public java.lang.String getSessionId() {
    return sessionId;
  }

  /**
   * Sets the value of the 'sessionId' field.
   * Application session ID
   * @param value the value to set.
   */
  public void setSessionId(java.lang.String value) {
    this.sessionId = value;
  }

  /**
   * Gets the value of the 'directedCustomerId' field.
   * @return Directed Customer ID
   */
  public java.lang.String getDirectedCustomerId() {
    return directedCustomerId;
  }

  /**
   * Sets the value of the 'directedCustomerId' field.
   * Directed Customer ID
   * @param value the value to set.
   */
  public void setDirectedCustomerId(java.lang.String value) {
    this.directedCustomerId = value;
  }

  /**
   * Gets the value of the 'appName' field.
   * @return Name of the application on the client
   */
  public java.lang.String getAppName() {
    return appName;
  }

  /**
   * Sets the value of the 'appName' field.
   * Name of the application on the client
   * @param value the value to set.
   */
  public void setAppName(java.lang.String value) {
    this.appName = value;
  }

  /**
   * Gets the value of the 'platformType' field.
   * @return Type of platform
   */
  public java.lang.String getPlatformType() {
    return platformType;
  }

  /**
   * Sets the value of the 'platformType' field.
   * Type of platform
   * @param value the value to set.
   */
  public void setPlatformType(java.lang.String value) {
    this.platformType = value;
  }

  /**
   * Gets the value of the 'platformVersion' field.
   * @return Version of platform OS
   */
  public java.lang.String getPlatformVersion() {
    return platformVersion;
  }

  /**
   * Sets the value of the 'platformVersion' field.
   * Version of platform OS
   * @param value the value to set.
   */
  public void setPlatformVersion(java.lang.String value) {
    this.platformVersion = value;
  }

  /**
   * Gets the value of the 'eventType' field.
   * @return Type of event
   */
  public java.lang.String getEventType() {
    return eventType;
  }

  /**
   * Sets the value of the 'eventType' field.
   * Type of event
   * @param value the value to set.
   */
  public void setEventType(java.lang.String value) {
    this.eventType = value;
  }

  /**
   * Gets the value of the 'appVersion' field.
   * @return Application version
   */
  public java.lang.String getAppVersion() {
    return appVersion;
  }

  /**
   * Sets the value of the 'appVersion' field.
   * Application version
   * @param value the value to set.
   */
  public void setAppVersion(java.lang.String value) {
    this.appVersion = value;
  }

  /** Creates a new ApplicationStateEvent RecordBuilder */
  public static com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder newBuilder() {
    return new com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder();
  }
  
  /** Creates a new ApplicationStateEvent RecordBuilder by copying an existing Builder */
  public static com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder newBuilder(com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder other) {
    // The copy carries over the other builder's set-flags. Later changes to either builder do not
    // affect the other.
    return new com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder(other);
  }
  
  /** Creates a new ApplicationStateEvent RecordBuilder by copying an existing ApplicationStateEvent instance */
  public static com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder newBuilder(com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent other) {
    // The copy takes only values that pass isValidValue, so nulls in non-nullable fields do not
    // count as set in the new builder.
    return new com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder(other);
  }
  
  /**
   * RecordBuilder for ApplicationStateEvent instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<ApplicationStateEvent> {

    /**
     * Each value here counts only when the matching fieldSetFlags() entry is true. Otherwise build
     * ignores it and uses the schema default.
     */
    private java.lang.String producerId;
    private java.lang.String schemaId;
    private java.lang.String messageId;
    private java.lang.String marketplaceId;
    private java.lang.String timestamp;
    private java.lang.String serverTimestamp;
    private java.lang.String sessionId;
    private java.lang.String directedCustomerId;
    private java.lang.String appName;
    private java.lang.String platformType;
    private java.lang.String platformVersion;
    private java.lang.String eventType;
    private java.lang.String appVersion;

    /** Creates a new Builder */
    private Builder() {
      // Starting from SCHEMA$ leaves every set-flag false, so a builder with nothing set yields
      // defaults or throws in build.
      super(SCHEMA$);
    }
    
    /** Creates a Builder by copying an existing Builder */
    private Builder(com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder other) {
      // The base constructor takes over the other builder's schema and set-flags. A field is
      // copied, and its flag raised, only when isValidValue accepts its current value. A null in a
      // field whose schema does not allow null therefore stays unset here and falls back to its
      // default in build.
      super(other);
      if (isValidValue(fields()[0], other.producerId)) {
        // deepCopy uses the field's own schema, so the new builder does not share mutable state
        // with the other builder.
        this.producerId = data().deepCopy(fields()[0].schema(), other.producerId);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.schemaId)) {
        this.schemaId = data().deepCopy(fields()[1].schema(), other.schemaId);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.messageId)) {
        this.messageId = data().deepCopy(fields()[2].schema(), other.messageId);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.marketplaceId)) {
        this.marketplaceId = data().deepCopy(fields()[3].schema(), other.marketplaceId);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.timestamp)) {
        this.timestamp = data().deepCopy(fields()[4].schema(), other.timestamp);
        fieldSetFlags()[4] = true;
      }
      if (isValidValue(fields()[5], other.serverTimestamp)) {
        this.serverTimestamp = data().deepCopy(fields()[5].schema(), other.serverTimestamp);
        fieldSetFlags()[5] = true;
      }
      if (isValidValue(fields()[6], other.sessionId)) {
        this.sessionId = data().deepCopy(fields()[6].schema(), other.sessionId);
        fieldSetFlags()[6] = true;
      }
      if (isValidValue(fields()[7], other.directedCustomerId)) {
        // Because directedCustomerId accepts null, a null in the source builder still counts as
        // valid and is copied with its flag raised.
        this.directedCustomerId = data().deepCopy(fields()[7].schema(), other.directedCustomerId);
        fieldSetFlags()[7] = true;
      }
      if (isValidValue(fields()[8], other.appName)) {
        this.appName = data().deepCopy(fields()[8].schema(), other.appName);
        fieldSetFlags()[8] = true;
      }
      if (isValidValue(fields()[9], other.platformType)) {
        this.platformType = data().deepCopy(fields()[9].schema(), other.platformType);
        fieldSetFlags()[9] = true;
      }
      if (isValidValue(fields()[10], other.platformVersion)) {
        this.platformVersion = data().deepCopy(fields()[10].schema(), other.platformVersion);
        fieldSetFlags()[10] = true;
      }
      if (isValidValue(fields()[11], other.eventType)) {
        this.eventType = data().deepCopy(fields()[11].schema(), other.eventType);
        fieldSetFlags()[11] = true;
      }
      if (isValidValue(fields()[12], other.appVersion)) {
        this.appVersion = data().deepCopy(fields()[12].schema(), other.appVersion);
        fieldSetFlags()[12] = true;
      }
    }
    
    /** Creates a Builder by copying an existing ApplicationStateEvent instance */
    private Builder(com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent other) {
      // The flags start all unset, and a field is marked set only if the record's value passes
      // isValidValue. A record made with the no-argument constructor has nulls in non-nullable
      // fields; when it is copied, those fields are left unset and build later falls back to
      // defaults or throws.
      super(SCHEMA$);
      if (isValidValue(fields()[0], other.producerId)) {
        // deepCopy uses the field's own schema, so the new builder does not share mutable state
        // with the source record.
        this.producerId = data().deepCopy(fields()[0].schema(), other.producerId);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.schemaId)) {
        this.schemaId = data().deepCopy(fields()[1].schema(), other.schemaId);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.messageId)) {
        this.messageId = data().deepCopy(fields()[2].schema(), other.messageId);
        fieldSetFlags()[2] = true;
      }
      if (isValidValue(fields()[3], other.marketplaceId)) {
        this.marketplaceId = data().deepCopy(fields()[3].schema(), other.marketplaceId);
        fieldSetFlags()[3] = true;
      }
      if (isValidValue(fields()[4], other.timestamp)) {
        this.timestamp = data().deepCopy(fields()[4].schema(), other.timestamp);
        fieldSetFlags()[4] = true;
      }
      if (isValidValue(fields()[5], other.serverTimestamp)) {
        this.serverTimestamp = data().deepCopy(fields()[5].schema(), other.serverTimestamp);
        fieldSetFlags()[5] = true;
      }
      if (isValidValue(fields()[6], other.sessionId)) {
        this.sessionId = data().deepCopy(fields()[6].schema(), other.sessionId);
        fieldSetFlags()[6] = true;
      }
      if (isValidValue(fields()[7], other.directedCustomerId)) {
        // A null customer ID in the source record is valid for this union field, so the flag is
        // raised even when the value is null.
        this.directedCustomerId = data().deepCopy(fields()[7].schema(), other.directedCustomerId);
        fieldSetFlags()[7] = true;
      }
      if (isValidValue(fields()[8], other.appName)) {
        this.appName = data().deepCopy(fields()[8].schema(), other.appName);
        fieldSetFlags()[8] = true;
      }
      if (isValidValue(fields()[9], other.platformType)) {
        this.platformType = data().deepCopy(fields()[9].schema(), other.platformType);
        fieldSetFlags()[9] = true;
      }
      if (isValidValue(fields()[10], other.platformVersion)) {
        this.platformVersion = data().deepCopy(fields()[10].schema(), other.platformVersion);
        fieldSetFlags()[10] = true;
      }
      if (isValidValue(fields()[11], other.eventType)) {
        this.eventType = data().deepCopy(fields()[11].schema(), other.eventType);
        fieldSetFlags()[11] = true;
      }
      if (isValidValue(fields()[12], other.appVersion)) {
        this.appVersion = data().deepCopy(fields()[12].schema(), other.appVersion);
        fieldSetFlags()[12] = true;
      }
    }

    /** Gets the value of the 'producerId' field */
    public java.lang.String getProducerId() {
      // This returns whatever is stored, which is null for a field never set. The schema default
      // only appears in the record returned by build.
      return producerId;
    }
    
    /** Sets the value of the 'producerId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setProducerId(java.lang.String value) {
      // Validation runs before the assignment, so a value the field rejects leaves both the stored
      // value and the flag untouched.
      validate(fields()[0], value);
      this.producerId = value;
      fieldSetFlags()[0] = true;
      return this; 
    }
    
    /** Checks whether the 'producerId' field has been set */
    public boolean hasProducerId() {
      // This reports the flag, not whether the value is non-null. After
      // setDirectedCustomerId(null) it returns true, and build keeps that null.
      return fieldSetFlags()[0];
    }
    
    /** Clears the value of the 'producerId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearProducerId() {
      // Clearing drops the flag as well as the value, so build falls back to the schema default.
      // For fields without one, build then throws.
      producerId = null;
      fieldSetFlags()[0] = false;
      return this;
    }

    /** Gets the value of the 'schemaId' field */
    public java.lang.String getSchemaId() {
      return schemaId;
    }
    
    /** Sets the value of the 'schemaId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setSchemaId(java.lang.String value) {
      // schemaId has a default, so a builder that never calls this still builds with that default
      // identifier.
      validate(fields()[1], value);
      this.schemaId = value;
      fieldSetFlags()[1] = true;
      return this; 
    }
    
    /** Checks whether the 'schemaId' field has been set */
    public boolean hasSchemaId() {
      return fieldSetFlags()[1];
    }
    
    /** Clears the value of the 'schemaId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearSchemaId() {
      schemaId = null;
      fieldSetFlags()[1] = false;
      return this;
    }

    /** Gets the value of the 'messageId' field */
    public java.lang.String getMessageId() {
      return messageId;
    }
    
    /** Sets the value of the 'messageId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setMessageId(java.lang.String value) {
      validate(fields()[2], value);
      this.messageId = value;
      fieldSetFlags()[2] = true;
      return this; 
    }
    
    /** Checks whether the 'messageId' field has been set */
    public boolean hasMessageId() {
      return fieldSetFlags()[2];
    }
    
    /** Clears the value of the 'messageId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearMessageId() {
      messageId = null;
      fieldSetFlags()[2] = false;
      return this;
    }

    /** Gets the value of the 'marketplaceId' field */
    public java.lang.String getMarketplaceId() {
      return marketplaceId;
    }
    
    /** Sets the value of the 'marketplaceId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setMarketplaceId(java.lang.String value) {
      validate(fields()[3], value);
      this.marketplaceId = value;
      fieldSetFlags()[3] = true;
      return this; 
    }
    
    /** Checks whether the 'marketplaceId' field has been set */
    public boolean hasMarketplaceId() {
      return fieldSetFlags()[3];
    }
    
    /** Clears the value of the 'marketplaceId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearMarketplaceId() {
      marketplaceId = null;
      fieldSetFlags()[3] = false;
      return this;
    }

    /** Gets the value of the 'timestamp' field */
    public java.lang.String getTimestamp() {
      return timestamp;
    }
    
    /** Sets the value of the 'timestamp' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setTimestamp(java.lang.String value) {
      validate(fields()[4], value);
      this.timestamp = value;
      fieldSetFlags()[4] = true;
      return this; 
    }
    
    /** Checks whether the 'timestamp' field has been set */
    public boolean hasTimestamp() {
      return fieldSetFlags()[4];
    }
    
    /** Clears the value of the 'timestamp' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearTimestamp() {
      timestamp = null;
      fieldSetFlags()[4] = false;
      return this;
    }

    /** Gets the value of the 'serverTimestamp' field */
    public java.lang.String getServerTimestamp() {
      return serverTimestamp;
    }
    
    /** Sets the value of the 'serverTimestamp' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setServerTimestamp(java.lang.String value) {
      validate(fields()[5], value);
      this.serverTimestamp = value;
      fieldSetFlags()[5] = true;
      return this; 
    }
    
    /** Checks whether the 'serverTimestamp' field has been set */
    public boolean hasServerTimestamp() {
      return fieldSetFlags()[5];
    }
    
    /** Clears the value of the 'serverTimestamp' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearServerTimestamp() {
      serverTimestamp = null;
      fieldSetFlags()[5] = false;
      return this;
    }

    /** Gets the value of the 'sessionId' field */
    public java.lang.String getSessionId() {
      return sessionId;
    }
    
    /** Sets the value of the 'sessionId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setSessionId(java.lang.String value) {
      validate(fields()[6], value);
      this.sessionId = value;
      fieldSetFlags()[6] = true;
      return this; 
    }
    
    /** Checks whether the 'sessionId' field has been set */
    public boolean hasSessionId() {
      return fieldSetFlags()[6];
    }
    
    /** Clears the value of the 'sessionId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearSessionId() {
      sessionId = null;
      fieldSetFlags()[6] = false;
      return this;
    }

    /** Gets the value of the 'directedCustomerId' field */
    public java.lang.String getDirectedCustomerId() {
      return directedCustomerId;
    }
    
    /** Sets the value of the 'directedCustomerId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setDirectedCustomerId(java.lang.String value) {
      // directedCustomerId's schema is a union with null, so null passes validation here and is
      // stored as set.
      validate(fields()[7], value);
      this.directedCustomerId = value;
      fieldSetFlags()[7] = true;
      return this; 
    }
    
    /** Checks whether the 'directedCustomerId' field has been set */
    public boolean hasDirectedCustomerId() {
      return fieldSetFlags()[7];
    }
    
    /** Clears the value of the 'directedCustomerId' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearDirectedCustomerId() {
      directedCustomerId = null;
      fieldSetFlags()[7] = false;
      return this;
    }

    /** Gets the value of the 'appName' field */
    public java.lang.String getAppName() {
      return appName;
    }
    
    /** Sets the value of the 'appName' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setAppName(java.lang.String value) {
      validate(fields()[8], value);
      this.appName = value;
      fieldSetFlags()[8] = true;
      return this; 
    }
    
    /** Checks whether the 'appName' field has been set */
    public boolean hasAppName() {
      return fieldSetFlags()[8];
    }
    
    /** Clears the value of the 'appName' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearAppName() {
      appName = null;
      fieldSetFlags()[8] = false;
      return this;
    }

    /** Gets the value of the 'platformType' field */
    public java.lang.String getPlatformType() {
      return platformType;
    }
    
    /** Sets the value of the 'platformType' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setPlatformType(java.lang.String value) {
      validate(fields()[9], value);
      this.platformType = value;
      fieldSetFlags()[9] = true;
      return this; 
    }
    
    /** Checks whether the 'platformType' field has been set */
    public boolean hasPlatformType() {
      return fieldSetFlags()[9];
    }
    
    /** Clears the value of the 'platformType' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearPlatformType() {
      platformType = null;
      fieldSetFlags()[9] = false;
      return this;
    }

    /** Gets the value of the 'platformVersion' field */
    public java.lang.String getPlatformVersion() {
      return platformVersion;
    }
    
    /** Sets the value of the 'platformVersion' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setPlatformVersion(java.lang.String value) {
      validate(fields()[10], value);
      this.platformVersion = value;
      fieldSetFlags()[10] = true;
      return this; 
    }
    
    /** Checks whether the 'platformVersion' field has been set */
    public boolean hasPlatformVersion() {
      return fieldSetFlags()[10];
    }
    
    /** Clears the value of the 'platformVersion' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearPlatformVersion() {
      platformVersion = null;
      fieldSetFlags()[10] = false;
      return this;
    }

    /** Gets the value of the 'eventType' field */
    public java.lang.String getEventType() {
      return eventType;
    }
    
    /** Sets the value of the 'eventType' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setEventType(java.lang.String value) {
      validate(fields()[11], value);
      this.eventType = value;
      fieldSetFlags()[11] = true;
      return this; 
    }
    
    /** Checks whether the 'eventType' field has been set */
    public boolean hasEventType() {
      return fieldSetFlags()[11];
    }
    
    /** Clears the value of the 'eventType' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearEventType() {
      eventType = null;
      fieldSetFlags()[11] = false;
      return this;
    }

    /** Gets the value of the 'appVersion' field */
    public java.lang.String getAppVersion() {
      return appVersion;
    }
    
    /** Sets the value of the 'appVersion' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder setAppVersion(java.lang.String value) {
      validate(fields()[12], value);
      this.appVersion = value;
      fieldSetFlags()[12] = true;
      return this; 
    }
    
    /** Checks whether the 'appVersion' field has been set */
    public boolean hasAppVersion() {
      return fieldSetFlags()[12];
    }
    
    /** Clears the value of the 'appVersion' field */
    public com.amazon.mShop.metrics.nexus.schema.ApplicationStateEvent.Builder clearAppVersion() {
      appVersion = null;
      fieldSetFlags()[12] = false;
      return this;
    }

    /**
     * Called once all wanted fields are set. Each call builds a fresh record from the builder's
     * current state, so the same builder can produce several records.
     */
    @Override
    public ApplicationStateEvent build() {
      try {
        // The no-argument constructor leaves every field null, so each of the thirteen fields must
        // be assigned below. A field skipped here would stay null in the built record.
        ApplicationStateEvent record = new ApplicationStateEvent();
        // A field whose flag is unset takes its schema default. Of the thirteen fields only
        // schemaId and directedCustomerId have one, so the other eleven must be set on the builder
        // or defaultValue fails and build throws. For example, setting those eleven and leaving
        // the other two alone yields a record whose schemaId is the schema's default string and
        // whose directedCustomerId is null.
        record.producerId = fieldSetFlags()[0] ? this.producerId : (java.lang.String) defaultValue(fields()[0]);
        // schemaId is the only field with a non-null default, so an unset flag yields the schema's
        // default identifier.
        record.schemaId = fieldSetFlags()[1] ? this.schemaId : (java.lang.String) defaultValue(fields()[1]);
        // messageId has no default, so leaving it unset makes defaultValue fail here.
        record.messageId = fieldSetFlags()[2] ? this.messageId : (java.lang.String) defaultValue(fields()[2]);
        record.marketplaceId = fieldSetFlags()[3] ? this.marketplaceId : (java.lang.String) defaultValue(fields()[3]);
        record.timestamp = fieldSetFlags()[4] ? this.timestamp : (java.lang.String) defaultValue(fields()[4]);
        record.serverTimestamp = fieldSetFlags()[5] ? this.serverTimestamp : (java.lang.String) defaultValue(fields()[5]);
        record.sessionId = fieldSetFlags()[6] ? this.sessionId : (java.lang.String) defaultValue(fields()[6]);
        // directedCustomerId is the only field whose default is null, so an unset flag gives a
        // null customer ID rather than an error.
        record.directedCustomerId = fieldSetFlags()[7] ? this.directedCustomerId : (java.lang.String) defaultValue(fields()[7]);
        record.appName = fieldSetFlags()[8] ? this.appName : (java.lang.String) defaultValue(fields()[8]);
        record.platformType = fieldSetFlags()[9] ? this.platformType : (java.lang.String) defaultValue(fields()[9]);
        record.platformVersion = fieldSetFlags()[10] ? this.platformVersion : (java.lang.String) defaultValue(fields()[10]);
        record.eventType = fieldSetFlags()[11] ? this.eventType : (java.lang.String) defaultValue(fields()[11]);
        record.appVersion = fieldSetFlags()[12] ? this.appVersion : (java.lang.String) defaultValue(fields()[12]);
        return record;
      } catch (Exception e) {
        // Any failure while assembling the record, including a missing default, reaches callers as
        // an unchecked AvroRuntimeException wrapping the cause.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
