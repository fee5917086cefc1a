package mShop.metrics;

/** An error that the app met, with the app and device it happened on. */
public class AppErrorEvent extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"AppErrorEvent\",\"namespace\":\"mShop.metrics\",\"doc\":\"An error that the app met, with the app and device it happened on.\",\"fields\":[{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique schema instance identifier.\",\"default\":\"mShop.metrics.AppErrorEvent.1\"},{\"name\":\"producerId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Nexus ID of message producer/logger.\"},{\"name\":\"messageId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique message instance identifier.\"},{\"name\":\"timestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Message timestamp (ISO 8601 datetime format).\"},{\"name\":\"errorCode\",\"type\":\"int\",\"doc\":\"Code of the error.\"},{\"name\":\"errorDescription\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"What went wrong.\"},{\"name\":\"className\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Class that reports the error.\"},{\"name\":\"methodName\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Method that reports the error.\"},{\"name\":\"requestUrl\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"URL whose load failed.\",\"default\":null},{\"name\":\"isMainFrame\",\"type\":[\"null\",\"boolean\"],\"doc\":\"Whether the URL was the page itself.\",\"default\":null},{\"name\":\"mimeType\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"MIME type of the response.\",\"default\":null},{\"name\":\"headers\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Headers of the response.\",\"default\":null},{\"name\":\"legacyCode\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Code shown to the customer.\",\"default\":null},{\"name\":\"referrerUrl\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Page that asked for the URL.\",\"default\":null},{\"name\":\"appId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Name of the app.\",\"default\":null},{\"name\":\"appVersion\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Version of the app.\",\"default\":null},{\"name\":\"isDebug\",\"type\":[\"null\",\"boolean\"],\"doc\":\"Whether the app is a debug build.\",\"default\":null},{\"name\":\"marketplaceId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Marketplace of the app.\",\"default\":null},{\"name\":\"language\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Language of the app.\",\"default\":null},{\"name\":\"userAgent\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"User agent of the app.\",\"default\":null},{\"name\":\"platform\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Operating system.\",\"default\":null},{\"name\":\"platformVersion\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Version of the operating system.\",\"default\":null},{\"name\":\"deviceName\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Model of the device.\",\"default\":null},{\"name\":\"networkType\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Type of the network.\",\"default\":null},{\"name\":\"carrier\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Mobile network operator.\",\"default\":null}],\"version\":1}");
  private java.lang.String schemaId;
  private java.lang.String producerId;
  private java.lang.String messageId;
  private java.lang.String timestamp;
  private int errorCode;
  private java.lang.String errorDescription;
  private java.lang.String className;
  private java.lang.String methodName;
  private java.lang.String requestUrl;
  private java.lang.Boolean isMainFrame;
  private java.lang.String mimeType;
  private java.lang.String headers;
  private java.lang.String legacyCode;
  private java.lang.String referrerUrl;
  private java.lang.String appId;
  private java.lang.String appVersion;
  private java.lang.Boolean isDebug;
  private java.lang.String marketplaceId;
  private java.lang.String language;
  private java.lang.String userAgent;
  private java.lang.String platform;
  private java.lang.String platformVersion;
  private java.lang.String deviceName;
  private java.lang.String networkType;
  private java.lang.String carrier;
  @Override
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call. 
  @Override
  public java.lang.Object get(int field$) {
    switch (field$) {
      case 0: return schemaId;
      case 1: return producerId;
      case 2: return messageId;
      case 3: return timestamp;
      case 4: return errorCode;
      case 5: return errorDescription;
      case 6: return className;
      case 7: return methodName;
      case 8: return requestUrl;
      case 9: return isMainFrame;
      case 10: return mimeType;
      case 11: return headers;
      case 12: return legacyCode;
      case 13: return referrerUrl;
      case 14: return appId;
      case 15: return appVersion;
      case 16: return isDebug;
      case 17: return marketplaceId;
      case 18: return language;
      case 19: return userAgent;
      case 20: return platform;
      case 21: return platformVersion;
      case 22: return deviceName;
      case 23: return networkType;
      case 24: return carrier;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call. 
  @Override
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
      case 0: schemaId = (java.lang.String)value$; break;
      case 1: producerId = (java.lang.String)value$; break;
      case 2: messageId = (java.lang.String)value$; break;
      case 3: timestamp = (java.lang.String)value$; break;
      case 4: errorCode = (java.lang.Integer)value$; break;
      case 5: errorDescription = (java.lang.String)value$; break;
      case 6: className = (java.lang.String)value$; break;
      case 7: methodName = (java.lang.String)value$; break;
      case 8: requestUrl = (java.lang.String)value$; break;
      case 9: isMainFrame = (java.lang.Boolean)value$; break;
      case 10: mimeType = (java.lang.String)value$; break;
      case 11: headers = (java.lang.String)value$; break;
      case 12: legacyCode = (java.lang.String)value$; break;
      case 13: referrerUrl = (java.lang.String)value$; break;
      case 14: appId = (java.lang.String)value$; break;
      case 15: appVersion = (java.lang.String)value$; break;
      case 16: isDebug = (java.lang.Boolean)value$; break;
      case 17: marketplaceId = (java.lang.String)value$; break;
      case 18: language = (java.lang.String)value$; break;
      case 19: userAgent = (java.lang.String)value$; break;
      case 20: platform = (java.lang.String)value$; break;
      case 21: platformVersion = (java.lang.String)value$; break;
      case 22: deviceName = (java.lang.String)value$; break;
      case 23: networkType = (java.lang.String)value$; break;
      case 24: carrier = (java.lang.String)value$; break;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /** Gets the value of the 'schemaId' field. */
  public java.lang.String getSchemaId() {
    return schemaId;
  }

  /** Gets the value of the 'producerId' field. */
  public java.lang.String getProducerId() {
    return producerId;
  }

  /** Gets the value of the 'messageId' field. */
  public java.lang.String getMessageId() {
    return messageId;
  }

  /** Gets the value of the 'timestamp' field. */
  public java.lang.String getTimestamp() {
    return timestamp;
  }

  /** Gets the value of the 'errorCode' field. */
  public int getErrorCode() {
    return errorCode;
  }

  /** Gets the value of the 'errorDescription' field. */
  public java.lang.String getErrorDescription() {
    return errorDescription;
  }

  /** Gets the value of the 'className' field. */
  public java.lang.String getClassName() {
    return className;
  }

  /** Gets the value of the 'methodName' field. */
  public java.lang.String getMethodName() {
    return methodName;
  }

  /** Gets the value of the 'requestUrl' field. */
  public java.lang.String getRequestUrl() {
    return requestUrl;
  }

  /** Sets the value of the 'requestUrl' field. */
  public void setRequestUrl(java.lang.String value) {
    this.requestUrl = value;
  }

  /** Gets the value of the 'isMainFrame' field. */
  public java.lang.Boolean getIsMainFrame() {
    return isMainFrame;
  }

  /** Sets the value of the 'isMainFrame' field. */
  public void setIsMainFrame(java.lang.Boolean value) {
    this.isMainFrame = value;
  }

  /** Gets the value of the 'mimeType' field. */
  public java.lang.String getMimeType() {
    return mimeType;
  }

  /** Sets the value of the 'mimeType' field. */
  public void setMimeType(java.lang.String value) {
    this.mimeType = value;
  }

  /** Gets the value of the 'headers' field. */
  public java.lang.String getHeaders() {
    return headers;
  }

  /** Sets the value of the 'headers' field. */
  public void setHeaders(java.lang.String value) {
    this.headers = value;
  }

  /** Gets the value of the 'legacyCode' field. */
  public java.lang.String getLegacyCode() {
    return legacyCode;
  }

  /** Sets the value of the 'legacyCode' field. */
  public void setLegacyCode(java.lang.String value) {
    this.legacyCode = value;
  }

  /** Gets the value of the 'referrerUrl' field. */
  public java.lang.String getReferrerUrl() {
    return referrerUrl;
  }

  /** Sets the value of the 'referrerUrl' field. */
  public void setReferrerUrl(java.lang.String value) {
    this.referrerUrl = value;
  }

  /** Gets the value of the 'appId' field. */
  public java.lang.String getAppId() {
    return appId;
  }

  /** Sets the value of the 'appId' field. */
  public void setAppId(java.lang.String value) {
    this.appId = value;
  }

  /** Gets the value of the 'appVersion' field. */
  public java.lang.String getAppVersion() {
    return appVersion;
  }

  /** Sets the value of the 'appVersion' field. */
  public void setAppVersion(java.lang.String value) {
    this.appVersion = value;
  }

  /** Gets the value of the 'isDebug' field. */
  public java.lang.Boolean getIsDebug() {
    return isDebug;
  }

  /** Sets the value of the 'isDebug' field. */
  public void setIsDebug(java.lang.Boolean value) {
    this.isDebug = value;
  }

  /** Gets the value of the 'marketplaceId' field. */
  public java.lang.String getMarketplaceId() {
    return marketplaceId;
  }

  /** Sets the value of the 'marketplaceId' field. */
  public void setMarketplaceId(java.lang.String value) {
    this.marketplaceId = value;
  }

  /** Gets the value of the 'language' field. */
  public java.lang.String getLanguage() {
    return language;
  }

  /** Sets the value of the 'language' field. */
  public void setLanguage(java.lang.String value) {
    this.language = value;
  }

  /** Gets the value of the 'userAgent' field. */
  public java.lang.String getUserAgent() {
    return userAgent;
  }

  /** Sets the value of the 'userAgent' field. */
  public void setUserAgent(java.lang.String value) {
    this.userAgent = value;
  }

  /** Gets the value of the 'platform' field. */
  public java.lang.String getPlatform() {
    return platform;
  }

  /** Sets the value of the 'platform' field. */
  public void setPlatform(java.lang.String value) {
    this.platform = value;
  }

  /** Gets the value of the 'platformVersion' field. */
  public java.lang.String getPlatformVersion() {
    return platformVersion;
  }

  /** Sets the value of the 'platformVersion' field. */
  public void setPlatformVersion(java.lang.String value) {
    this.platformVersion = value;
  }

  /** Gets the value of the 'deviceName' field. */
  public java.lang.String getDeviceName() {
    return deviceName;
  }

  /** Sets the value of the 'deviceName' field. */
  public void setDeviceName(java.lang.String value) {
    this.deviceName = value;
  }

  /** Gets the value of the 'networkType' field. */
  public java.lang.String getNetworkType() {
    return networkType;
  }

  /** Sets the value of the 'networkType' field. */
  public void setNetworkType(java.lang.String value) {
    this.networkType = value;
  }

  /** Gets the value of the 'carrier' field. */
  public java.lang.String getCarrier() {
    return carrier;
  }

  /** Sets the value of the 'carrier' field. */
  public void setCarrier(java.lang.String value) {
    this.carrier = value;
  }

  /** Creates a new AppErrorEvent RecordBuilder */
  public static mShop.metrics.AppErrorEvent.Builder newBuilder() {
    return new mShop.metrics.AppErrorEvent.Builder();
  }

  /**
   * RecordBuilder for AppErrorEvent instances: it sets the fields that every error has; the others
   * are set on the record.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<AppErrorEvent> {
    private java.lang.String schemaId;
    private java.lang.String producerId;
    private java.lang.String messageId;
    private java.lang.String timestamp;
    private int errorCode;
    private java.lang.String errorDescription;
    private java.lang.String className;
    private java.lang.String methodName;

    /** Creates a new Builder */
    private Builder() {
      super(mShop.metrics.AppErrorEvent.SCHEMA$);
    }

    /** Sets the value of the 'schemaId' field */
    public mShop.metrics.AppErrorEvent.Builder setSchemaId(java.lang.String value) {
      validate(fields()[0], value);
      this.schemaId = value;
      fieldSetFlags()[0] = true; 
      return this; 
    }

    /** Sets the value of the 'producerId' field */
    public mShop.metrics.AppErrorEvent.Builder setProducerId(java.lang.String value) {
      validate(fields()[1], value);
      this.producerId = value;
      fieldSetFlags()[1] = true; 
      return this; 
    }

    /** Sets the value of the 'messageId' field */
    public mShop.metrics.AppErrorEvent.Builder setMessageId(java.lang.String value) {
      validate(fields()[2], value);
      this.messageId = value;
      fieldSetFlags()[2] = true; 
      return this; 
    }

    /** Sets the value of the 'timestamp' field */
    public mShop.metrics.AppErrorEvent.Builder setTimestamp(java.lang.String value) {
      validate(fields()[3], value);
      this.timestamp = value;
      fieldSetFlags()[3] = true; 
      return this; 
    }

    /** Sets the value of the 'errorCode' field */
    public mShop.metrics.AppErrorEvent.Builder setErrorCode(int value) {
      validate(fields()[4], value);
      this.errorCode = value;
      fieldSetFlags()[4] = true; 
      return this; 
    }

    /** Sets the value of the 'errorDescription' field */
    public mShop.metrics.AppErrorEvent.Builder setErrorDescription(java.lang.String value) {
      validate(fields()[5], value);
      this.errorDescription = value;
      fieldSetFlags()[5] = true; 
      return this; 
    }

    /** Sets the value of the 'className' field */
    public mShop.metrics.AppErrorEvent.Builder setClassName(java.lang.String value) {
      validate(fields()[6], value);
      this.className = value;
      fieldSetFlags()[6] = true; 
      return this; 
    }

    /** Sets the value of the 'methodName' field */
    public mShop.metrics.AppErrorEvent.Builder setMethodName(java.lang.String value) {
      validate(fields()[7], value);
      this.methodName = value;
      fieldSetFlags()[7] = true; 
      return this; 
    }

    @Override
    public AppErrorEvent build() {
      try {
        AppErrorEvent record = new AppErrorEvent();
        record.schemaId = fieldSetFlags()[0] ? this.schemaId : (java.lang.String) defaultValue(fields()[0]);
        record.producerId = fieldSetFlags()[1] ? this.producerId : (java.lang.String) defaultValue(fields()[1]);
        record.messageId = fieldSetFlags()[2] ? this.messageId : (java.lang.String) defaultValue(fields()[2]);
        record.timestamp = fieldSetFlags()[3] ? this.timestamp : (java.lang.String) defaultValue(fields()[3]);
        record.errorCode = fieldSetFlags()[4] ? this.errorCode : (java.lang.Integer) defaultValue(fields()[4]);
        record.errorDescription = fieldSetFlags()[5] ? this.errorDescription : (java.lang.String) defaultValue(fields()[5]);
        record.className = fieldSetFlags()[6] ? this.className : (java.lang.String) defaultValue(fields()[6]);
        record.methodName = fieldSetFlags()[7] ? this.methodName : (java.lang.String) defaultValue(fields()[7]);
        return record;
      } catch (Exception e) {
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
