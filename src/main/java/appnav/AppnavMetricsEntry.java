/*
 * Defines an Apache Avro specific record that holds one app-navigation interaction event as 38
 * fields: producer and message identity, device and user context, the kind of metric, the UI item,
 * timing, status and sizes, and active experiments. Avro's DatumWriter and DatumReader move values
 * in and out through get and put. Both map each field's position in SCHEMA$ to the matching Java
 * field, so the switch cases must stay in step with the schema's field order. Application code
 * instead calls newBuilder(), then setters that validate each value against its schema field and
 * flag it as set, then build(). build() copies the flagged values and fills every other field from
 * the schema default. build() assigns the builder's values by reference, so a list passed to a
 * setter is the same object the record ends up holding.
 */
package appnav;

/**
 * As a SpecificRecord, the type gives Avro serializers its schema through getSchema() and exposes
 * its values by field index through get and put.
 */
@SuppressWarnings("all")
/** Generic log entry for all user interaction (e.g. clicks/impressions) with App Navigation UI elements */
public class AppnavMetricsEntry extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Parsed once when the class is initialized. Its field list fixes the index of every field used
   * by get, put, fields() and fieldSetFlags(), from schemaId at 0 to customData at 37. Six fields
   * have plain types with no default: timestamp, producerId, messageId, platformType, metricType
   * and category. schemaId has a default string, and every other field is a union with null whose
   * default is null.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"AppnavMetricsEntry\",\"namespace\":\"appnav\",\"doc\":\"Generic log entry for all user interaction (e.g. clicks/impressions) with App Navigation UI elements\",\"fields\":[{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique schema instance identifier.\",\"default\":\"appnav.AppnavMetricsEntry.17\"},{\"name\":\"timestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Message timestamp (ISO 8601 datetime format).\"},{\"name\":\"producerId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Nexus ID of message producer/logger.\"},{\"name\":\"messageId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique message instance identifier.\"},{\"name\":\"metricsVersion\",\"type\":[\"null\",\"int\"],\"doc\":\"A version number which should be incremented every time a change is made to the way logging is done. Used by the processing job.\",\"default\":null},{\"name\":\"ancestors\",\"type\":[\"null\",{\"type\":\"array\",\"items\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}],\"doc\":\"Array of messageIds of the parent (and parent's parent, and so on) of this event, if they exist.\",\"default\":null},{\"name\":\"marketplaceId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Unique identifier for the marketplace\",\"default\":null},{\"name\":\"platformType\",\"type\":{\"type\":\"enum\",\"name\":\"PlatformType\",\"symbols\":[\"UNDEFINED\",\"ANDROID\",\"IOS\"]},\"doc\":\"Top-level category for the platform type. Version will be stored separately.\"},{\"name\":\"os\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"OS-specific identifier string as provided by the OS in question.\",\"default\":null},{\"name\":\"appVersion\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"The version of the client application.\",\"default\":null},{\"name\":\"rawUserAgent\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"A string describing the way a user is accessing our content, e.g. what app are they using, what version of that app.\",\"default\":null},{\"name\":\"deviceId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Unique device id. UUID for iOS, Device ID for Android. Other platforms may use other ID types but we'll store them here as long as they are string types or gracefully convertible to a string.\",\"default\":null},{\"name\":\"directedCustomerId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Unique \\\"directed\\\" customer ID\",\"default\":null},{\"name\":\"sessionId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"The session ID corresponding to this event.\",\"default\":null},{\"name\":\"isSignedIn\",\"type\":[\"null\",\"boolean\"],\"doc\":\"Whether the user was signed in when this event was logged. Somewhat redundant with just checking for directedCustomerId != null, but let's make it explicit.\",\"default\":null},{\"name\":\"isPrime\",\"type\":[\"null\",\"boolean\"],\"doc\":\"Whether the user is a Prime customer.\",\"default\":null},{\"name\":\"isDebug\",\"type\":[\"null\",\"boolean\"],\"doc\":\"Specifies whether this is a debug build\",\"default\":null},{\"name\":\"metricType\",\"type\":{\"type\":\"enum\",\"name\":\"MetricType\",\"symbols\":[\"UNDEFINED\",\"CLICK\",\"IMPRESSION\",\"BACK\",\"FORWARD\",\"BACKGROUND\",\"FOREGROUND\",\"LAUNCHED\",\"CLOSED\",\"SEEN\",\"SCROLL_DOWN\",\"SCROLL_UP\",\"RPC\"]},\"doc\":\"The type of metric being logged (e.g. click, impression, etc)\"},{\"name\":\"category\",\"type\":{\"type\":\"enum\",\"name\":\"Category\",\"symbols\":[\"UNDEFINED\",\"CHROME\",\"MAIN_MENU\",\"PROMO\",\"SBD\",\"SPOTLIGHT\"]},\"doc\":\"The top-level category of the UI element being logged, e.g. hamburger menu vs SBD vs Promo Slot, etc. Deprecated in favor of categoryId.\"},{\"name\":\"categoryId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"The top-level category of the UI element being logged, e.g. hamburger menu vs SBD vs Promo Slot, etc. Replaces the deprecated category field.\",\"default\":null},{\"name\":\"source\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"The place/service from which this menu item originated (eg, came directly from LinkTree, was personalized, came from popular, etc)\",\"default\":null},{\"name\":\"itemType\",\"type\":[\"null\",{\"type\":\"enum\",\"name\":\"ItemType\",\"symbols\":[\"UNDEFINED\",\"HAMBURGER\",\"HOME\",\"SBD\",\"SPOTLIGHT\",\"FRESH\",\"TODAYS_DEALS\",\"YOUR_ORDERS\",\"YOUR_LISTS\",\"YOUR_ACCOUNT\",\"GIFT_CARDS\",\"PRIME\",\"SETTINGS\",\"CUSTOMER_SERVICE\",\"PROMO_SLOT\",\"INTERESTING_FINDS\",\"AMAZON_EXCLUSIVES\",\"AMAZON_LAUNCHPAD\",\"AMAZON_RESTAURANTS\",\"CREDIT_AND_PAYMENT_PRODUCTS\",\"STYLE_CODE_LIVE\",\"SUBSCRIBE_AND_SAVE\",\"SELL_ON_AMAZON\",\"COUNTRY_AND_LANGUAGE\",\"NOTIFICATIONS\",\"ONE_CLICK_SETTINGS\",\"LEGAL_AND_ABOUT\",\"SIGN_IN\",\"SIGN_OUT\",\"SEARCH\",\"VOICE\",\"CART\"]}],\"doc\":\"The specific item (usually UI element) type this event corresponds to.\",\"default\":null},{\"name\":\"itemId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"The unique identifier for this (e.g., menu) item. This serves the same purpose as itemType, but for increased compatibility with the existing system, we'll use the existing ID system. We may end up not using the itemType field if we use itemId instead.\",\"default\":null},{\"name\":\"itemState\",\"type\":[\"null\",{\"type\":\"array\",\"items\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}],\"doc\":\"An identifier which describes an additional dimension of the item at the time this event was logged. E.g. a card in a carousel on the edge of the viewport might \\\"peek\\\" out on the edge of the screen.\",\"default\":null},{\"name\":\"refmarker\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"The legacy refmarker logged for this event. Can be used to link this event with the corresponding Clickstream event.\",\"default\":null},{\"name\":\"requestId\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"A unique 20-character alphanumeric identifier assigned for each request, usually generated when logged an an application or website's underlying platform\",\"default\":null},{\"name\":\"position\",\"type\":[\"null\",\"int\"],\"doc\":\"The position of the UI element in question at the time of this event. E.g. if it was the 4th menu item in the menu, the (0-indexed) position would be 3. Null for events that have no meaningful sense of position.\",\"default\":null},{\"name\":\"relativePosition\",\"type\":[\"null\",\"int\"],\"doc\":\"The position of the menu item relative to the other items in its submenu/under a given header.\",\"default\":null},{\"name\":\"duration\",\"type\":[\"null\",\"long\"],\"doc\":\"For events that specify durations (e.g. timers), the duration of the event, in ms.\",\"default\":null},{\"name\":\"startTime\",\"type\":[\"null\",\"long\"],\"doc\":\"The start time, e.g. of a timer event.\",\"default\":null},{\"name\":\"endTime\",\"type\":[\"null\",\"long\"],\"doc\":\"The end time, e.g. of a timer event.\",\"default\":null},{\"name\":\"statusCode\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Status code, e.g. for an RPC response. Could be an HTTP response code.\",\"default\":null},{\"name\":\"statusMessage\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"Status message, e.g. for an RPC or system call related error.\",\"default\":null},{\"name\":\"requestSize\",\"type\":[\"null\",\"long\"],\"doc\":\"Size of the request, in bytes.\",\"default\":null},{\"name\":\"responseSize\",\"type\":[\"null\",\"long\"],\"doc\":\"Size of the response, in bytes.\",\"default\":null},{\"name\":\"experiments\",\"type\":[\"null\",{\"type\":\"array\",\"items\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}],\"doc\":\"Vector of weblab IDs active when this event was logged.\",\"default\":null},{\"name\":\"treatments\",\"type\":[\"null\",{\"type\":\"array\",\"items\":{\"type\":\"string\",\"avro.java.string\":\"String\"}}],\"doc\":\"Vector of weblab treatments active when this event was logged. Specifies the treatment for the weblab at the same index in experimentIds.\",\"default\":null},{\"name\":\"customData\",\"type\":[\"null\",{\"type\":\"string\",\"avro.java.string\":\"String\"}],\"doc\":\"A spot for arbitrary event-specific data the logging application should wish to log. Suggested practice is to avoid using it at all but if you must use it know that there's no guarantee on whether/how this field will be used. Alternate name: debugData.\",\"default\":null}],\"version\":17}");
  /**
   * Record state mirrors SCHEMA$ one-to-one and in the same order. Wrapper types such as Integer
   * and Boolean let null stand for the null branch of a union field.
   */
  private java.lang.String schemaId;
  private java.lang.String timestamp;
  private java.lang.String producerId;
  private java.lang.String messageId;
  private java.lang.Integer metricsVersion;
  /**
   * Message IDs of the parent, the parent's parent and so on, per the schema doc. Null is the
   * union's null branch, which differs from an empty list.
   */
  private java.util.List<java.lang.String> ancestors;
  private java.lang.String marketplaceId;
  /**
   * The schema gives this enum no null branch and no default, so the Builder rejects null for it
   * and cannot build without it.
   */
  private appnav.PlatformType platformType;
  private java.lang.String os;
  private java.lang.String appVersion;
  private java.lang.String rawUserAgent;
  private java.lang.String deviceId;
  private java.lang.String directedCustomerId;
  private java.lang.String sessionId;
  private java.lang.Boolean isSignedIn;
  private java.lang.Boolean isPrime;
  private java.lang.Boolean isDebug;
  /**
   * metricType and category are also required enums. category sits alongside the free-form
   * categoryId string, which the schema doc describes as its replacement.
   */
  private appnav.MetricType metricType;
  private appnav.Category category;
  private java.lang.String categoryId;
  private java.lang.String source;
  /**
   * itemType is a nullable enum, and itemId is the string identifier the schema offers for the
   * same purpose; either or both may be null.
   */
  private appnav.ItemType itemType;
  private java.lang.String itemId;
  /**
   * Extra descriptors of the item's state when the event was logged; a list rather than a single
   * string, so several states can be recorded at once.
   */
  private java.util.List<java.lang.String> itemState;
  private java.lang.String refmarker;
  private java.lang.String requestId;
  /**
   * position is 0-indexed per the schema doc, so the 4th menu item has position 3, and it is null
   * when the event has no position. relativePosition counts within the item's submenu or header
   * group.
   */
  private java.lang.Integer position;
  private java.lang.Integer relativePosition;
  /**
   * The schema doc gives duration in milliseconds. startTime and endTime have no unit in the
   * schema, and nothing in this class relates them to duration.
   */
  private java.lang.Long duration;
  private java.lang.Long startTime;
  private java.lang.Long endTime;
  /**
   * Status codes are kept as strings, so an HTTP code such as 404 is stored as text rather than as
   * a number.
   */
  private java.lang.String statusCode;
  private java.lang.String statusMessage;
  /**
   * requestSize and responseSize are byte counts held in Long, so null can mean not measured.
   */
  private java.lang.Long requestSize;
  private java.lang.Long responseSize;
  /**
   * experiments and treatments are paired by index, per the schema doc: treatments.get(i) belongs
   * to experiments.get(i). This class does not compare the lengths of the two lists.
   */
  private java.util.List<java.lang.String> experiments;
  private java.util.List<java.lang.String> treatments;
  /**
   * Free-form event data with no structure imposed by the schema beyond being a nullable string.
   */
  private java.lang.String customData;

  /**
   * Default constructor.  Note that this does not initialize fields
   * to their default values from the schema.  If that is desired then
   * one should use {@link Builder}.
   */
  public AppnavMetricsEntry() {}

  /**
   * Returns the shared static schema, so every instance reports the same Schema object.
   */
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // Index-to-field lookup used during serialization. Case n must return the field at position n
    // of SCHEMA$'s field list; for example, get(7) yields platformType because it is the eighth
    // field.
    switch (field$) {
    case 0: return schemaId;
    case 1: return timestamp;
    case 2: return producerId;
    case 3: return messageId;
    case 4: return metricsVersion;
    case 5: return ancestors;
    case 6: return marketplaceId;
    case 7: return platformType;
    case 8: return os;
    case 9: return appVersion;
    case 10: return rawUserAgent;
    case 11: return deviceId;
    case 12: return directedCustomerId;
    case 13: return sessionId;
    case 14: return isSignedIn;
    case 15: return isPrime;
    case 16: return isDebug;
    case 17: return metricType;
    case 18: return category;
    case 19: return categoryId;
    case 20: return source;
    case 21: return itemType;
    case 22: return itemId;
    case 23: return itemState;
    case 24: return refmarker;
    case 25: return requestId;
    case 26: return position;
    case 27: return relativePosition;
    case 28: return duration;
    case 29: return startTime;
    case 30: return endTime;
    case 31: return statusCode;
    case 32: return statusMessage;
    case 33: return requestSize;
    case 34: return responseSize;
    case 35: return experiments;
    case 36: return treatments;
    case 37: return customData;
    // Indices outside 0..37 throw instead of returning null, so a schema and class that disagree
    // cannot silently drop a value.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    // Inverse of get, used while deserializing. It stores value$ into the field at the given
    // schema position with a cast, so a value of the wrong Java type raises ClassCastException
    // here. Unlike the Builder setters, put performs no null check, even for required fields.
    switch (field$) {
    case 0: schemaId = (java.lang.String)value$; break;
    case 1: timestamp = (java.lang.String)value$; break;
    case 2: producerId = (java.lang.String)value$; break;
    case 3: messageId = (java.lang.String)value$; break;
    case 4: metricsVersion = (java.lang.Integer)value$; break;
    // The generic cast checks only that the object is a List. Its elements are not checked, so a
    // non-String element surfaces only when it is later read as a String.
    case 5: ancestors = (java.util.List<java.lang.String>)value$; break;
    case 6: marketplaceId = (java.lang.String)value$; break;
    // Enum fields need an instance of the matching appnav enum class; a GenericEnumSymbol or a
    // plain string here would fail the cast.
    case 7: platformType = (appnav.PlatformType)value$; break;
    case 8: os = (java.lang.String)value$; break;
    case 9: appVersion = (java.lang.String)value$; break;
    case 10: rawUserAgent = (java.lang.String)value$; break;
    case 11: deviceId = (java.lang.String)value$; break;
    case 12: directedCustomerId = (java.lang.String)value$; break;
    case 13: sessionId = (java.lang.String)value$; break;
    case 14: isSignedIn = (java.lang.Boolean)value$; break;
    case 15: isPrime = (java.lang.Boolean)value$; break;
    case 16: isDebug = (java.lang.Boolean)value$; break;
    case 17: metricType = (appnav.MetricType)value$; break;
    case 18: category = (appnav.Category)value$; break;
    case 19: categoryId = (java.lang.String)value$; break;
    case 20: source = (java.lang.String)value$; break;
    case 21: itemType = (appnav.ItemType)value$; break;
    case 22: itemId = (java.lang.String)value$; break;
    case 23: itemState = (java.util.List<java.lang.String>)value$; break;
    case 24: refmarker = (java.lang.String)value$; break;
    case 25: requestId = (java.lang.String)value$; break;
    case 26: position = (java.lang.Integer)value$; break;
    case 27: relativePosition = (java.lang.Integer)value$; break;
    case 28: duration = (java.lang.Long)value$; break;
    case 29: startTime = (java.lang.Long)value$; break;
    case 30: endTime = (java.lang.Long)value$; break;
    case 31: statusCode = (java.lang.String)value$; break;
    case 32: statusMessage = (java.lang.String)value$; break;
    case 33: requestSize = (java.lang.Long)value$; break;
    case 34: responseSize = (java.lang.Long)value$; break;
    case 35: experiments = (java.util.List<java.lang.String>)value$; break;
    case 36: treatments = (java.util.List<java.lang.String>)value$; break;
    case 37: customData = (java.lang.String)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /** Creates a new AppnavMetricsEntry RecordBuilder */
  public static appnav.AppnavMetricsEntry.Builder newBuilder() {
    // The only way to obtain a Builder, since its constructor is private. Each call returns a
    // fresh builder with no field marked as set.
    return new appnav.AppnavMetricsEntry.Builder();
  }
  
  /**
   * RecordBuilder for AppnavMetricsEntry instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<AppnavMetricsEntry> {

    /**
     * Builder-side copies of the record fields, filled only by the setters below. Indices 0, 5, 24
     * and 29 to 34 have no setter here, so their flags are never set by this class and build()
     * uses their schema defaults.
     */
    private java.lang.String schemaId;
    private java.lang.String timestamp;
    private java.lang.String producerId;
    private java.lang.String messageId;
    private java.lang.Integer metricsVersion;
    private java.util.List<java.lang.String> ancestors;
    private java.lang.String marketplaceId;
    private appnav.PlatformType platformType;
    private java.lang.String os;
    private java.lang.String appVersion;
    private java.lang.String rawUserAgent;
    private java.lang.String deviceId;
    private java.lang.String directedCustomerId;
    private java.lang.String sessionId;
    private java.lang.Boolean isSignedIn;
    private java.lang.Boolean isPrime;
    private java.lang.Boolean isDebug;
    private appnav.MetricType metricType;
    private appnav.Category category;
    private java.lang.String categoryId;
    private java.lang.String source;
    private appnav.ItemType itemType;
    private java.lang.String itemId;
    private java.util.List<java.lang.String> itemState;
    private java.lang.String refmarker;
    private java.lang.String requestId;
    private java.lang.Integer position;
    private java.lang.Integer relativePosition;
    private java.lang.Long duration;
    private java.lang.Long startTime;
    private java.lang.Long endTime;
    private java.lang.String statusCode;
    private java.lang.String statusMessage;
    private java.lang.Long requestSize;
    private java.lang.Long responseSize;
    private java.util.List<java.lang.String> experiments;
    private java.util.List<java.lang.String> treatments;
    private java.lang.String customData;

    /** Creates a new Builder */
    private Builder() {
      // Passes SCHEMA$ to the base class, which derives fields() and a fieldSetFlags() array with
      // one entry per schema field (38 here), all initially false.
      super(appnav.AppnavMetricsEntry.SCHEMA$);
    }

    /** Sets the value of the 'timestamp' field */
    public appnav.AppnavMetricsEntry.Builder setTimestamp(java.lang.String value) {
      // validate rejects null only for a field that has no null branch and no default. timestamp
      // has neither, so setTimestamp(null) throws AvroRuntimeException. The check runs before the
      // assignment, so a rejected value leaves the builder unchanged.
      validate(fields()[1], value);
      this.timestamp = value;
      // Setting the flag is what makes build() take this value instead of the schema default.
      // Calling the setter again replaces the value and leaves the flag true.
      fieldSetFlags()[1] = true;
      // Returning this lets setters be chained before build().
      return this; 
    }

    /** Sets the value of the 'producerId' field */
    public appnav.AppnavMetricsEntry.Builder setProducerId(java.lang.String value) {
      // producerId is required as well: null is rejected here, and leaving it unset makes build()
      // fail.
      validate(fields()[2], value);
      this.producerId = value;
      fieldSetFlags()[2] = true;
      return this; 
    }

    /** Sets the value of the 'messageId' field */
    public appnav.AppnavMetricsEntry.Builder setMessageId(java.lang.String value) {
      // messageId follows the same rule as producerId: it accepts no null and has no default to
      // fall back on.
      validate(fields()[3], value);
      this.messageId = value;
      fieldSetFlags()[3] = true;
      return this; 
    }

    /** Sets the value of the 'metricsVersion' field */
    public appnav.AppnavMetricsEntry.Builder setMetricsVersion(java.lang.Integer value) {
      // metricsVersion is a union with null, so null passes validate and is flagged as set; that
      // gives the same null the default would.
      validate(fields()[4], value);
      this.metricsVersion = value;
      fieldSetFlags()[4] = true;
      return this; 
    }

    /** Sets the value of the 'marketplaceId' field */
    public appnav.AppnavMetricsEntry.Builder setMarketplaceId(java.lang.String value) {
      // The index is 6, not 5, because ancestors at position 5 has no setter. Each setter's index
      // must be read from SCHEMA$ rather than counted down the list of setters.
      validate(fields()[6], value);
      this.marketplaceId = value;
      fieldSetFlags()[6] = true;
      return this; 
    }

    /** Sets the value of the 'platformType' field */
    public appnav.AppnavMetricsEntry.Builder setPlatformType(appnav.PlatformType value) {
      // A required enum: null is rejected, and an unset platformType makes build() fail.
      validate(fields()[7], value);
      this.platformType = value;
      fieldSetFlags()[7] = true;
      return this; 
    }

    /** Sets the value of the 'os' field */
    public appnav.AppnavMetricsEntry.Builder setOs(java.lang.String value) {
      // os and the string setters that follow up to sessionId are nullable unions, so null is
      // accepted and recorded as an explicit value.
      validate(fields()[8], value);
      this.os = value;
      fieldSetFlags()[8] = true;
      return this; 
    }

    /** Sets the value of the 'appVersion' field */
    public appnav.AppnavMetricsEntry.Builder setAppVersion(java.lang.String value) {
      validate(fields()[9], value);
      this.appVersion = value;
      fieldSetFlags()[9] = true;
      return this; 
    }

    /** Sets the value of the 'rawUserAgent' field */
    public appnav.AppnavMetricsEntry.Builder setRawUserAgent(java.lang.String value) {
      validate(fields()[10], value);
      this.rawUserAgent = value;
      fieldSetFlags()[10] = true;
      return this; 
    }

    /** Sets the value of the 'deviceId' field */
    public appnav.AppnavMetricsEntry.Builder setDeviceId(java.lang.String value) {
      validate(fields()[11], value);
      this.deviceId = value;
      fieldSetFlags()[11] = true;
      return this; 
    }

    /** Sets the value of the 'directedCustomerId' field */
    public appnav.AppnavMetricsEntry.Builder setDirectedCustomerId(java.lang.String value) {
      validate(fields()[12], value);
      this.directedCustomerId = value;
      fieldSetFlags()[12] = true;
      return this; 
    }

    /** Sets the value of the 'sessionId' field */
    public appnav.AppnavMetricsEntry.Builder setSessionId(java.lang.String value) {
      validate(fields()[13], value);
      this.sessionId = value;
      fieldSetFlags()[13] = true;
      return this; 
    }

    /** Sets the value of the 'isSignedIn' field */
    public appnav.AppnavMetricsEntry.Builder setIsSignedIn(java.lang.Boolean value) {
      // The three Boolean fields are three-state: true, false, or null when the value was not
      // supplied.
      validate(fields()[14], value);
      this.isSignedIn = value;
      fieldSetFlags()[14] = true;
      return this; 
    }

    /** Sets the value of the 'isPrime' field */
    public appnav.AppnavMetricsEntry.Builder setIsPrime(java.lang.Boolean value) {
      validate(fields()[15], value);
      this.isPrime = value;
      fieldSetFlags()[15] = true;
      return this; 
    }

    /** Sets the value of the 'isDebug' field */
    public appnav.AppnavMetricsEntry.Builder setIsDebug(java.lang.Boolean value) {
      validate(fields()[16], value);
      this.isDebug = value;
      fieldSetFlags()[16] = true;
      return this; 
    }

    /** Sets the value of the 'metricType' field */
    public appnav.AppnavMetricsEntry.Builder setMetricType(appnav.MetricType value) {
      // metricType is required: null is rejected here and there is no default to fall back on.
      validate(fields()[17], value);
      this.metricType = value;
      fieldSetFlags()[17] = true;
      return this; 
    }

    /** Sets the value of the 'category' field */
    public appnav.AppnavMetricsEntry.Builder setCategory(appnav.Category value) {
      // category is required too, even though the schema doc calls it deprecated in favour of
      // categoryId.
      validate(fields()[18], value);
      this.category = value;
      fieldSetFlags()[18] = true;
      return this; 
    }

    /** Sets the value of the 'categoryId' field */
    public appnav.AppnavMetricsEntry.Builder setCategoryId(java.lang.String value) {
      validate(fields()[19], value);
      this.categoryId = value;
      fieldSetFlags()[19] = true;
      return this; 
    }

    /** Sets the value of the 'source' field */
    public appnav.AppnavMetricsEntry.Builder setSource(java.lang.String value) {
      validate(fields()[20], value);
      this.source = value;
      fieldSetFlags()[20] = true;
      return this; 
    }

    /** Sets the value of the 'itemType' field */
    public appnav.AppnavMetricsEntry.Builder setItemType(appnav.ItemType value) {
      // Unlike the other enum setters, this one accepts null, because itemType is a union with
      // null.
      validate(fields()[21], value);
      this.itemType = value;
      fieldSetFlags()[21] = true;
      return this; 
    }

    /** Sets the value of the 'itemId' field */
    public appnav.AppnavMetricsEntry.Builder setItemId(java.lang.String value) {
      validate(fields()[22], value);
      this.itemId = value;
      fieldSetFlags()[22] = true;
      return this; 
    }

    /** Sets the value of the 'itemState' field */
    public appnav.AppnavMetricsEntry.Builder setItemState(java.util.List<java.lang.String> value) {
      // The list is stored by reference, so changes made to it after this call show up in any
      // record built afterwards.
      validate(fields()[23], value);
      this.itemState = value;
      fieldSetFlags()[23] = true;
      return this; 
    }

    /** Sets the value of the 'requestId' field */
    public appnav.AppnavMetricsEntry.Builder setRequestId(java.lang.String value) {
      // The index jumps from 23 to 25 because refmarker, at 24, has no setter and is left to its
      // null default.
      validate(fields()[25], value);
      this.requestId = value;
      fieldSetFlags()[25] = true;
      return this; 
    }

    /** Sets the value of the 'position' field */
    public appnav.AppnavMetricsEntry.Builder setPosition(java.lang.Integer value) {
      // validate checks only nullability, so any Integer is accepted here; the 0-based meaning
      // comes only from the schema doc.
      validate(fields()[26], value);
      this.position = value;
      fieldSetFlags()[26] = true;
      return this; 
    }

    /** Sets the value of the 'relativePosition' field */
    public appnav.AppnavMetricsEntry.Builder setRelativePosition(java.lang.Integer value) {
      validate(fields()[27], value);
      this.relativePosition = value;
      fieldSetFlags()[27] = true;
      return this; 
    }

    /** Sets the value of the 'duration' field */
    public appnav.AppnavMetricsEntry.Builder setDuration(java.lang.Long value) {
      // After index 28 the setters jump to 35. startTime, endTime, statusCode, statusMessage,
      // requestSize and responseSize (29 to 34) have no setters, so records built here carry null
      // for them.
      validate(fields()[28], value);
      this.duration = value;
      fieldSetFlags()[28] = true;
      return this; 
    }

    /** Sets the value of the 'experiments' field */
    public appnav.AppnavMetricsEntry.Builder setExperiments(java.util.List<java.lang.String> value) {
      // Keep this list aligned with the one given to setTreatments, since entries are matched by
      // position.
      validate(fields()[35], value);
      this.experiments = value;
      fieldSetFlags()[35] = true;
      return this; 
    }

    /** Sets the value of the 'treatments' field */
    public appnav.AppnavMetricsEntry.Builder setTreatments(java.util.List<java.lang.String> value) {
      // Each entry is meant for the experiment at the same index in the experiments list; nothing
      // here enforces that pairing.
      validate(fields()[36], value);
      this.treatments = value;
      fieldSetFlags()[36] = true;
      return this; 
    }

    /** Sets the value of the 'customData' field */
    public appnav.AppnavMetricsEntry.Builder setCustomData(java.lang.String value) {
      // The last field, index 37; any field added to SCHEMA$ would need matching cases in get, put
      // and build at the next index.
      validate(fields()[37], value);
      this.customData = value;
      fieldSetFlags()[37] = true;
      return this; 
    }

    /**
     * Creates a new record from the builder's current state on each call. Example: a builder on
     * which only setTimestamp, setProducerId, setMessageId, setPlatformType, setMetricType and
     * setCategory were called yields schemaId from its schema default, those six values, and null
     * in every other field.
     */
    @Override
    public AppnavMetricsEntry build() {
      // The catch turns any failure from defaultValue, such as a required field left unset, into
      // an unchecked AvroRuntimeException, so callers handle one exception type.
      try {
        // Created through the plain constructor, so every field starts null and is then assigned
        // once below.
        AppnavMetricsEntry record = new AppnavMetricsEntry();
        // Flag set gives the builder's value, even if it is null; flag unset gives the schema
        // default. schemaId has no setter, so it takes the schema's default string.
        record.schemaId = fieldSetFlags()[0] ? this.schemaId : (java.lang.String) defaultValue(fields()[0]);
        // timestamp has no default, so if setTimestamp was never called, this line throws and the
        // whole build fails.
        record.timestamp = fieldSetFlags()[1] ? this.timestamp : (java.lang.String) defaultValue(fields()[1]);
        record.producerId = fieldSetFlags()[2] ? this.producerId : (java.lang.String) defaultValue(fields()[2]);
        record.messageId = fieldSetFlags()[3] ? this.messageId : (java.lang.String) defaultValue(fields()[3]);
        record.metricsVersion = fieldSetFlags()[4] ? this.metricsVersion : (java.lang.Integer) defaultValue(fields()[4]);
        // ancestors has no setter, so this falls back to its null default.
        record.ancestors = fieldSetFlags()[5] ? this.ancestors : (java.util.List<java.lang.String>) defaultValue(fields()[5]);
        record.marketplaceId = fieldSetFlags()[6] ? this.marketplaceId : (java.lang.String) defaultValue(fields()[6]);
        record.platformType = fieldSetFlags()[7] ? this.platformType : (appnav.PlatformType) defaultValue(fields()[7]);
        record.os = fieldSetFlags()[8] ? this.os : (java.lang.String) defaultValue(fields()[8]);
        record.appVersion = fieldSetFlags()[9] ? this.appVersion : (java.lang.String) defaultValue(fields()[9]);
        record.rawUserAgent = fieldSetFlags()[10] ? this.rawUserAgent : (java.lang.String) defaultValue(fields()[10]);
        record.deviceId = fieldSetFlags()[11] ? this.deviceId : (java.lang.String) defaultValue(fields()[11]);
        record.directedCustomerId = fieldSetFlags()[12] ? this.directedCustomerId : (java.lang.String) defaultValue(fields()[12]);
        record.sessionId = fieldSetFlags()[13] ? this.sessionId : (java.lang.String) defaultValue(fields()[13]);
        record.isSignedIn = fieldSetFlags()[14] ? this.isSignedIn : (java.lang.Boolean) defaultValue(fields()[14]);
        record.isPrime = fieldSetFlags()[15] ? this.isPrime : (java.lang.Boolean) defaultValue(fields()[15]);
        record.isDebug = fieldSetFlags()[16] ? this.isDebug : (java.lang.Boolean) defaultValue(fields()[16]);
        // Like timestamp, metricType must have been set on the builder, or this default lookup
        // fails.
        record.metricType = fieldSetFlags()[17] ? this.metricType : (appnav.MetricType) defaultValue(fields()[17]);
        record.category = fieldSetFlags()[18] ? this.category : (appnav.Category) defaultValue(fields()[18]);
        record.categoryId = fieldSetFlags()[19] ? this.categoryId : (java.lang.String) defaultValue(fields()[19]);
        record.source = fieldSetFlags()[20] ? this.source : (java.lang.String) defaultValue(fields()[20]);
        record.itemType = fieldSetFlags()[21] ? this.itemType : (appnav.ItemType) defaultValue(fields()[21]);
        record.itemId = fieldSetFlags()[22] ? this.itemId : (java.lang.String) defaultValue(fields()[22]);
        // The builder's list itself is assigned, so the record and the builder share it.
        record.itemState = fieldSetFlags()[23] ? this.itemState : (java.util.List<java.lang.String>) defaultValue(fields()[23]);
        record.refmarker = fieldSetFlags()[24] ? this.refmarker : (java.lang.String) defaultValue(fields()[24]);
        record.requestId = fieldSetFlags()[25] ? this.requestId : (java.lang.String) defaultValue(fields()[25]);
        record.position = fieldSetFlags()[26] ? this.position : (java.lang.Integer) defaultValue(fields()[26]);
        record.relativePosition = fieldSetFlags()[27] ? this.relativePosition : (java.lang.Integer) defaultValue(fields()[27]);
        record.duration = fieldSetFlags()[28] ? this.duration : (java.lang.Long) defaultValue(fields()[28]);
        record.startTime = fieldSetFlags()[29] ? this.startTime : (java.lang.Long) defaultValue(fields()[29]);
        record.endTime = fieldSetFlags()[30] ? this.endTime : (java.lang.Long) defaultValue(fields()[30]);
        record.statusCode = fieldSetFlags()[31] ? this.statusCode : (java.lang.String) defaultValue(fields()[31]);
        record.statusMessage = fieldSetFlags()[32] ? this.statusMessage : (java.lang.String) defaultValue(fields()[32]);
        record.requestSize = fieldSetFlags()[33] ? this.requestSize : (java.lang.Long) defaultValue(fields()[33]);
        record.responseSize = fieldSetFlags()[34] ? this.responseSize : (java.lang.Long) defaultValue(fields()[34]);
        record.experiments = fieldSetFlags()[35] ? this.experiments : (java.util.List<java.lang.String>) defaultValue(fields()[35]);
        record.treatments = fieldSetFlags()[36] ? this.treatments : (java.util.List<java.lang.String>) defaultValue(fields()[36]);
        record.customData = fieldSetFlags()[37] ? this.customData : (java.lang.String) defaultValue(fields()[37]);
        // Reached only when every required field was set; otherwise an earlier default lookup has
        // thrown.
        return record;
      } catch (Exception e) {
        // The original exception is kept as the cause, so the missing-default message is still
        // available to the caller.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
