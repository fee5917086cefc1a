package torriFen;

import java.util.List;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.specific.SpecificRecord;
import org.apache.avro.specific.SpecificRecordBase;
import org.apache.avro.specific.SpecificRecordBuilderBase;

@SuppressWarnings("all")
public class StartupLatency extends SpecificRecordBase implements SpecificRecord {
  /**
   * The order of fields in this JSON fixes each field's index and the layout of serialized data,
   * so reordering, inserting or removing a field shifts every index in get, put and the builder.
   * "avro.java.string":"String" makes readers return java.lang.String rather than Utf8, which the
   * (String) casts in put rely on. The defaults declared here are what build() fills in: an unset
   * startTime, totalDeviceMemory or googlePlayVersion becomes -1, launchType and startType become
   * "normal", startMode becomes "cold" and networkType becomes "NONE". The nexusServerTimestamp
   * union lists string first because a union default must match its first branch, which is what
   * makes "unknown" valid.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"StartupLatency\",\"namespace\":\"torriFen\",\"doc\":\"MShop Android App startup latency\",\"fields\":[{\"name\":\"schemaId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique schema instance identifier.\",\"default\":\"torriFen.StartupLatency.11\"},{\"name\":\"timestamp\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Message timestamp (ISO 8601 datetime format).\"},{\"name\":\"producerId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Nexus ID of message producer/logger.\"},{\"name\":\"messageId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique message instance identifier.\"},{\"name\":\"nexusServerTimestamp\",\"type\":[{\"type\":\"string\",\"avro.java.string\":\"String\"},\"null\"],\"doc\":\"nexusServerTimestamp is nexus reserved field. Customer should not set value for this field, it will be overwritten. Nexus will set server side timestamp to this field.\",\"default\":\"unknown\"},{\"name\":\"appVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"App version, for example 12.1.0.100 or 12.1.0.800.\",\"default\":\"\"},{\"name\":\"buildNumber\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"The build revision number (created by brazil-build during build process).\",\"default\":\"\"},{\"name\":\"deviceModel\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Device model\",\"default\":\"\"},{\"name\":\"marketplace\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Country code for the marketplace's primary country, following ISO-3166 standard.\",\"default\":\"\"},{\"name\":\"osVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Android OS version.\",\"default\":\"\"},{\"name\":\"sessionId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Session ID.\",\"default\":\"\"},{\"name\":\"startTime\",\"type\":\"long\",\"doc\":\"User clicking time in milliseconds since 1970.\",\"default\":-1},{\"name\":\"launchType\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"deep-link, notification, normal.\",\"default\":\"normal\"},{\"name\":\"startType\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"first, upgrade, normal\",\"default\":\"normal\"},{\"name\":\"startMode\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"cold, warm. If the app's process was created before startup, it's warm, otherwise it's cold.\",\"default\":\"cold\"},{\"name\":\"networkType\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"NONE, WIFI, MOBILE or other types in https://developer.android.com/reference/android/net/ConnectivityManager.html#TYPE_MOBILE\",\"default\":\"NONE\"},{\"name\":\"webViewVersion\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"The version of the WebView being used from the OS.  May be empty if a no WebView was used during startup.\",\"default\":\"\"},{\"name\":\"isSignedIn\",\"type\":\"boolean\",\"doc\":\"True if the user is signed in.\",\"default\":false},{\"name\":\"isPrime\",\"type\":\"boolean\",\"doc\":\"True if the user is Prime. Will not be true unless isSignedIn is true.\",\"default\":false},{\"name\":\"isPrimeEligible\",\"type\":\"boolean\",\"doc\":\"True if the user is eligible for Prime.\",\"default\":false},{\"name\":\"primeFunnelUrl\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Prime Funnel Url. May be empty if User has Prime or is not eligible for Prime.\",\"default\":\"\"},{\"name\":\"googlePlayVersion\",\"type\":\"int\",\"doc\":\"The version number of the device's Google Play Services SDK.\",\"default\":-1},{\"name\":\"availableProcessors\",\"type\":\"int\",\"doc\":\"The maximum number of processors available to the app; the number of processing cores on the phone.\",\"default\":-1},{\"name\":\"totalDeviceMemory\",\"type\":\"long\",\"doc\":\"The RAM size of the device in megabytes, not including below-kernel fixed allocations.\",\"default\":-1},{\"name\":\"appMemoryUsage\",\"type\":\"long\",\"doc\":\"App's memory usage at the time of reporting.\",\"default\":-1},{\"name\":\"numberOfThreads\",\"type\":\"int\",\"doc\":\"the number of active threads in the thread group at time of reporting.\",\"default\":-1},{\"name\":\"startupComponent\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"The component that started the app: some Content Provider or a specific Activity, Broadcast Receiver, or Service.\",\"default\":\"Unknown\"},{\"name\":\"displayedFeature\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"The 1st feature (Activity) displayed to user after opening the app. For example MShopWebGatewayActivity or SigninPromptActivity.\"},{\"name\":\"page\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"If displayedFeature represents a web page then the path component of the first page displayed to the user. If displayedFeature is native content then an empty string\",\"default\":\"\"},{\"name\":\"latency\",\"type\":\"int\",\"doc\":\"Customer facing latency in milliseconds from user clicking to the 1st displayed feature.\"},{\"name\":\"verbosity\",\"type\":\"int\",\"doc\":\"Logging level of data collected, 1 being the least up to an unbounded integer.\",\"default\":1},{\"name\":\"weblabs\",\"type\":{\"type\":\"array\",\"items\":{\"type\":\"record\",\"name\":\"Weblab\",\"doc\":\"Define a weblab trigger\",\"fields\":[{\"name\":\"name\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Name of the weblab\"},{\"name\":\"treatment\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Current treatment - whatever value was used by the code, be that a stale or fresh value\"}]}},\"doc\":\"A set of all weblabs that were used during startup.\"},{\"name\":\"events\",\"type\":{\"type\":\"array\",\"items\":{\"type\":\"record\",\"name\":\"TimingEvent\",\"doc\":\"Define an event\",\"fields\":[{\"name\":\"name\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique Event Name.\"},{\"name\":\"startTime\",\"type\":\"int\",\"doc\":\"Start time of the event is the elapsed time in milliseconds since user clicking.\"},{\"name\":\"duration\",\"type\":\"int\",\"doc\":\"Duration of the event in milliseconds.\"}]}},\"doc\":\"A set of events during app startup.\"},{\"name\":\"requestId\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Request Id returned from an HTTP Response whenever a request is intercepted.\",\"default\":\"\"},{\"name\":\"kycSampleRate\",\"type\":\"double\",\"doc\":\"Sample rate used in know-your-caller logger at app start\"}],\"version\":11}");
   /**
    * Fields follow SCHEMA$ order. The long, int, boolean and double fields cannot hold null;
    * nexusServerTimestamp is the only field whose schema admits null.
    */
   private String schemaId;
   private String timestamp;
   private String producerId;
   private String messageId;
   private String nexusServerTimestamp;
   private String appVersion;
   private String buildNumber;
   private String deviceModel;
   private String marketplace;
   private String osVersion;
   private String sessionId;
   /**
    * Milliseconds since 1970 need a long: an int's maximum of 2,147,483,647 ms is only about 24.8
    * days.
    */
   private long startTime;
   private String launchType;
   private String startType;
   private String startMode;
   private String networkType;
   private String webViewVersion;
   private boolean isSignedIn;
   private boolean isPrime;
   private boolean isPrimeEligible;
   private String primeFunnelUrl;
   private int googlePlayVersion;
   private int availableProcessors;
   private long totalDeviceMemory;
   private long appMemoryUsage;
   private int numberOfThreads;
   private String startupComponent;
   private String displayedFeature;
   private String page;
   /**
    * Whole milliseconds in an int, so the largest latency that fits is 2,147,483,647 ms, about
    * 24.8 days.
    */
   private int latency;
   private int verbosity;
   private List<Weblab> weblabs;
   private List<TimingEvent> events;
   private String requestId;
   private double kycSampleRate;
  /**
   * Every instance returns the same shared static schema.
   */
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }

  /**
   * Index-based read used by Avro writers. Primitive fields come back boxed as Long, Integer,
   * Boolean or Double. Indexes outside 0..34 throw AvroRuntimeException.
   */
  public Object get(int field$) {
    switch (field$) {
    case 0: return schemaId;
    case 1: return timestamp;
    case 2: return producerId;
    case 3: return messageId;
    case 4: return nexusServerTimestamp;
    case 5: return appVersion;
    case 6: return buildNumber;
    case 7: return deviceModel;
    case 8: return marketplace;
    case 9: return osVersion;
    case 10: return sessionId;
    case 11: return startTime;
    case 12: return launchType;
    case 13: return startType;
    case 14: return startMode;
    case 15: return networkType;
    case 16: return webViewVersion;
    case 17: return isSignedIn;
    case 18: return isPrime;
    case 19: return isPrimeEligible;
    case 20: return primeFunnelUrl;
    case 21: return googlePlayVersion;
    case 22: return availableProcessors;
    case 23: return totalDeviceMemory;
    case 24: return appMemoryUsage;
    case 25: return numberOfThreads;
    case 26: return startupComponent;
    case 27: return displayedFeature;
    case 28: return page;
    case 29: return latency;
    case 30: return verbosity;
    case 31: return weblabs;
    case 32: return events;
    case 33: return requestId;
    case 34: return kycSampleRate;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  @SuppressWarnings(value="unchecked")
  public void put(int field$, Object value$) {
    switch (field$) {
    case 0: schemaId = (String)value$; break;
    case 1: timestamp = (String)value$; break;
    case 2: producerId = (String)value$; break;
    case 3: messageId = (String)value$; break;
    case 4: nexusServerTimestamp = (String)value$; break;
    case 5: appVersion = (String)value$; break;
    case 6: buildNumber = (String)value$; break;
    case 7: deviceModel = (String)value$; break;
    case 8: marketplace = (String)value$; break;
    case 9: osVersion = (String)value$; break;
    case 10: sessionId = (String)value$; break;
    // Avro reads a schema long as Long, which is unboxed into the primitive field.
    case 11: startTime = (Long)value$; break;
    case 12: launchType = (String)value$; break;
    case 13: startType = (String)value$; break;
    case 14: startMode = (String)value$; break;
    case 15: networkType = (String)value$; break;
    case 16: webViewVersion = (String)value$; break;
    case 17: isSignedIn = (Boolean)value$; break;
    case 18: isPrime = (Boolean)value$; break;
    case 19: isPrimeEligible = (Boolean)value$; break;
    case 20: primeFunnelUrl = (String)value$; break;
    case 21: googlePlayVersion = (Integer)value$; break;
    case 22: availableProcessors = (Integer)value$; break;
    case 23: totalDeviceMemory = (Long)value$; break;
    case 24: appMemoryUsage = (Long)value$; break;
    case 25: numberOfThreads = (Integer)value$; break;
    case 26: startupComponent = (String)value$; break;
    case 27: displayedFeature = (String)value$; break;
    case 28: page = (String)value$; break;
    case 29: latency = (Integer)value$; break;
    case 30: verbosity = (Integer)value$; break;
    // The list is stored as passed, not copied. The cast is unchecked, so wrong element types only
    // fail when an element is used.
    case 31: weblabs = (List<Weblab>)value$; break;
    case 32: events = (List<TimingEvent>)value$; break;
    case 33: requestId = (String)value$; break;
    case 34: kycSampleRate = (Double)value$; break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  /**
   * Creates a new StartupLatency RecordBuilder.
   * @return A new StartupLatency RecordBuilder
   */
  public static StartupLatency.Builder newBuilder() {
    // This is the only way to get a Builder, because its constructor is private.
    return new StartupLatency.Builder();
  }

  /**
   * RecordBuilder for StartupLatency instances.
   */
  public static class Builder extends SpecificRecordBuilderBase<StartupLatency> {

    /**
     * These mirror the record's fields but are separate state; nothing reaches a record until
     * build().
     */
    private String schemaId;
    private String timestamp;
    private String producerId;
    private String messageId;
    private String nexusServerTimestamp;
    private String appVersion;
    private String buildNumber;
    private String deviceModel;
    private String marketplace;
    private String osVersion;
    private String sessionId;
    private long startTime;
    private String launchType;
    private String startType;
    private String startMode;
    private String networkType;
    private String webViewVersion;
    private boolean isSignedIn;
    private boolean isPrime;
    private boolean isPrimeEligible;
    private String primeFunnelUrl;
    private int googlePlayVersion;
    private int availableProcessors;
    private long totalDeviceMemory;
    private long appMemoryUsage;
    private int numberOfThreads;
    private String startupComponent;
    private String displayedFeature;
    private String page;
    private int latency;
    private int verbosity;
    private List<Weblab> weblabs;
    private List<TimingEvent> events;
    private String requestId;
    private double kycSampleRate;

    /** Creates a new Builder */
    private Builder() {
      // Passing SCHEMA$ lets the base class size fields() and fieldSetFlags() to the schema's 35
      // fields.
      super(StartupLatency.SCHEMA$);
    }

    /**
      * Sets the value of the 'timestamp' field.
      * Message timestamp (ISO 8601 datetime format).
      * @param value The value of 'timestamp'.
      * @return This builder.
      */
    public StartupLatency.Builder setTimestamp(String value) {
      // Index 1 is timestamp's position in SCHEMA$. Every setter's index must match its field's
      // position there, and the same index selects the flag two lines down.
      validate(fields()[1], value);
      this.timestamp = value;
      // Without this flag build() ignores the stored value and falls back to the schema default.
      // Because timestamp has no default, build() then fails.
      fieldSetFlags()[1] = true;
      return this;
    }

    /**
      * Sets the value of the 'producerId' field.
      * Nexus ID of message producer/logger.
      * @param value The value of 'producerId'.
      * @return This builder.
      */
    public StartupLatency.Builder setProducerId(String value) {
      validate(fields()[2], value);
      this.producerId = value;
      fieldSetFlags()[2] = true;
      return this;
    }

    /**
      * Sets the value of the 'messageId' field.
      * Unique message instance identifier.
      * @param value The value of 'messageId'.
      * @return This builder.
      */
    public StartupLatency.Builder setMessageId(String value) {
      validate(fields()[3], value);
      this.messageId = value;
      fieldSetFlags()[3] = true;
      return this;
    }

    /**
      * Sets the value of the 'appVersion' field.
      * App version, for example 12.1.0.100 or 12.1.0.800.
      * @param value The value of 'appVersion'.
      * @return This builder.
      */
    public StartupLatency.Builder setAppVersion(String value) {
      validate(fields()[5], value);
      this.appVersion = value;
      fieldSetFlags()[5] = true;
      return this;
    }

    /**
      * Sets the value of the 'buildNumber' field.
      * The build revision number (created by brazil-build during build process).
      * @param value The value of 'buildNumber'.
      * @return This builder.
      */
    public StartupLatency.Builder setBuildNumber(String value) {
      validate(fields()[6], value);
      this.buildNumber = value;
      fieldSetFlags()[6] = true;
      return this;
    }

    /**
      * Sets the value of the 'deviceModel' field.
      * Device model
      * @param value The value of 'deviceModel'.
      * @return This builder.
      */
    public StartupLatency.Builder setDeviceModel(String value) {
      validate(fields()[7], value);
      this.deviceModel = value;
      fieldSetFlags()[7] = true;
      return this;
    }

    /**
      * Sets the value of the 'marketplace' field.
      * Country code for the marketplace's primary country, following ISO-3166 standard.
      * @param value The value of 'marketplace'.
      * @return This builder.
      */
    public StartupLatency.Builder setMarketplace(String value) {
      validate(fields()[8], value);
      this.marketplace = value;
      fieldSetFlags()[8] = true;
      return this;
    }

    /**
      * Sets the value of the 'osVersion' field.
      * Android OS version.
      * @param value The value of 'osVersion'.
      * @return This builder.
      */
    public StartupLatency.Builder setOsVersion(String value) {
      validate(fields()[9], value);
      this.osVersion = value;
      fieldSetFlags()[9] = true;
      return this;
    }

    /**
      * Sets the value of the 'sessionId' field.
      * Session ID.
      * @param value The value of 'sessionId'.
      * @return This builder.
      */
    public StartupLatency.Builder setSessionId(String value) {
      validate(fields()[10], value);
      this.sessionId = value;
      fieldSetFlags()[10] = true;
      return this;
    }

    /**
      * Sets the value of the 'startTime' field.
      * User clicking time in milliseconds since 1970.
      * @param value The value of 'startTime'.
      * @return This builder.
      */
    public StartupLatency.Builder setStartTime(long value) {
      // If this is never called, build() gives startTime the schema default of -1, not 0.
      validate(fields()[11], value);
      this.startTime = value;
      fieldSetFlags()[11] = true;
      return this;
    }

    /**
      * Sets the value of the 'launchType' field.
      * deep-link, notification, normal.
      * @param value The value of 'launchType'.
      * @return This builder.
      */
    public StartupLatency.Builder setLaunchType(String value) {
      validate(fields()[12], value);
      this.launchType = value;
      fieldSetFlags()[12] = true;
      return this;
    }

    /**
      * Sets the value of the 'startType' field.
      * first, upgrade, normal
      * @param value The value of 'startType'.
      * @return This builder.
      */
    public StartupLatency.Builder setStartType(String value) {
      validate(fields()[13], value);
      this.startType = value;
      fieldSetFlags()[13] = true;
      return this;
    }

    /**
      * Sets the value of the 'startMode' field.
      * cold, warm. If the app's process was created before startup, it's warm, otherwise it's cold.
      * @param value The value of 'startMode'.
      * @return This builder.
      */
    public StartupLatency.Builder setStartMode(String value) {
      validate(fields()[14], value);
      this.startMode = value;
      fieldSetFlags()[14] = true;
      return this;
    }

    /**
      * Sets the value of the 'networkType' field.
      * NONE, WIFI, MOBILE or other types in https://developer.android.com/reference/android/net/ConnectivityManager.html#TYPE_MOBILE
      * @param value The value of 'networkType'.
      * @return This builder.
      */
    public StartupLatency.Builder setNetworkType(String value) {
      validate(fields()[15], value);
      this.networkType = value;
      fieldSetFlags()[15] = true;
      return this;
    }

    /**
      * Sets the value of the 'webViewVersion' field.
      * The version of the WebView being used from the OS.  May be empty if a no WebView was used during startup.
      * @param value The value of 'webViewVersion'.
      * @return This builder.
      */
    public StartupLatency.Builder setWebViewVersion(String value) {
      validate(fields()[16], value);
      this.webViewVersion = value;
      fieldSetFlags()[16] = true;
      return this;
    }

    /**
      * Sets the value of the 'isSignedIn' field.
      * True if the user is signed in.
      * @param value The value of 'isSignedIn'.
      * @return This builder.
      */
    public StartupLatency.Builder setIsSignedIn(boolean value) {
      validate(fields()[17], value);
      this.isSignedIn = value;
      fieldSetFlags()[17] = true;
      return this;
    }

    /**
      * Sets the value of the 'isPrime' field.
      * True if the user is Prime. Will not be true unless isSignedIn is true.
      * @param value The value of 'isPrime'.
      * @return This builder.
      */
    public StartupLatency.Builder setIsPrime(boolean value) {
      // isSignedIn is not consulted here. The schema's rule that isPrime is true only when
      // isSignedIn is true has to be kept by callers.
      validate(fields()[18], value);
      this.isPrime = value;
      fieldSetFlags()[18] = true;
      return this;
    }

    /**
      * Sets the value of the 'isPrimeEligible' field.
      * True if the user is eligible for Prime.
      * @param value The value of 'isPrimeEligible'.
      * @return This builder.
      */
    public StartupLatency.Builder setIsPrimeEligible(boolean value) {
      validate(fields()[19], value);
      this.isPrimeEligible = value;
      fieldSetFlags()[19] = true;
      return this;
    }

    /**
      * Sets the value of the 'primeFunnelUrl' field.
      * Prime Funnel Url. May be empty if User has Prime or is not eligible for Prime.
      * @param value The value of 'primeFunnelUrl'.
      * @return This builder.
      */
    public StartupLatency.Builder setPrimeFunnelUrl(String value) {
      validate(fields()[20], value);
      this.primeFunnelUrl = value;
      fieldSetFlags()[20] = true;
      return this;
    }

    /**
      * Sets the value of the 'googlePlayVersion' field.
      * The version number of the device's Google Play Services SDK.
      * @param value The value of 'googlePlayVersion'.
      * @return This builder.
      */
    public StartupLatency.Builder setGooglePlayVersion(int value) {
      validate(fields()[21], value);
      this.googlePlayVersion = value;
      fieldSetFlags()[21] = true;
      return this;
    }

    /**
      * Sets the value of the 'availableProcessors' field.
      * The maximum number of processors available to the app; the number of processing cores on the phone.
      * @param value The value of 'availableProcessors'.
      * @return This builder.
      */
    public StartupLatency.Builder setAvailableProcessors(int value) {
      validate(fields()[22], value);
      this.availableProcessors = value;
      fieldSetFlags()[22] = true;
      return this;
    }

    /**
      * Sets the value of the 'totalDeviceMemory' field.
      * The RAM size of the device in megabytes, not including below-kernel fixed allocations.
      * @param value The value of 'totalDeviceMemory'.
      * @return This builder.
      */
    public StartupLatency.Builder setTotalDeviceMemory(long value) {
      validate(fields()[23], value);
      this.totalDeviceMemory = value;
      fieldSetFlags()[23] = true;
      return this;
    }

    /**
      * Sets the value of the 'appMemoryUsage' field.
      * App's memory usage at the time of reporting.
      * @param value The value of 'appMemoryUsage'.
      * @return This builder.
      */
    public StartupLatency.Builder setAppMemoryUsage(long value) {
      validate(fields()[24], value);
      this.appMemoryUsage = value;
      fieldSetFlags()[24] = true;
      return this;
    }

    /**
      * Sets the value of the 'numberOfThreads' field.
      * the number of active threads in the thread group at time of reporting.
      * @param value The value of 'numberOfThreads'.
      * @return This builder.
      */
    public StartupLatency.Builder setNumberOfThreads(int value) {
      validate(fields()[25], value);
      this.numberOfThreads = value;
      fieldSetFlags()[25] = true;
      return this;
    }

    /**
      * Sets the value of the 'startupComponent' field.
      * The component that started the app: some Content Provider or a specific Activity, Broadcast Receiver, or Service.
      * @param value The value of 'startupComponent'.
      * @return This builder.
      */
    public StartupLatency.Builder setStartupComponent(String value) {
      validate(fields()[26], value);
      this.startupComponent = value;
      fieldSetFlags()[26] = true;
      return this;
    }

    /**
      * Sets the value of the 'displayedFeature' field.
      * The 1st feature (Activity) displayed to user after opening the app. For example MShopWebGatewayActivity or SigninPromptActivity.
      * @param value The value of 'displayedFeature'.
      * @return This builder.
      */
    public StartupLatency.Builder setDisplayedFeature(String value) {
      validate(fields()[27], value);
      this.displayedFeature = value;
      fieldSetFlags()[27] = true;
      return this;
    }

    /**
      * Sets the value of the 'page' field.
      * If displayedFeature represents a web page then the path component of the first page displayed to the user. If displayedFeature is native content then an empty string
      * @param value The value of 'page'.
      * @return This builder.
      */
    public StartupLatency.Builder setPage(String value) {
      validate(fields()[28], value);
      this.page = value;
      fieldSetFlags()[28] = true;
      return this;
    }

    /**
      * Sets the value of the 'latency' field.
      * Customer facing latency in milliseconds from user clicking to the 1st displayed feature.
      * @param value The value of 'latency'.
      * @return This builder.
      */
    public StartupLatency.Builder setLatency(int value) {
      // latency has no schema default, so it must be set before build().
      validate(fields()[29], value);
      this.latency = value;
      fieldSetFlags()[29] = true;
      return this;
    }

    /**
      * Sets the value of the 'weblabs' field.
      * A set of all weblabs that were used during startup.
      * @param value The value of 'weblabs'.
      * @return This builder.
      */
    public StartupLatency.Builder setWeblabs(List<Weblab> value) {
      // The list is kept by reference, so changes made to it after this call, or after build(),
      // show up in the record. weblabs has no default and must be set even when it is empty.
      validate(fields()[31], value);
      this.weblabs = value;
      fieldSetFlags()[31] = true;
      return this;
    }

    /**
      * Sets the value of the 'events' field.
      * A set of events during app startup.
      * @param value The value of 'events'.
      * @return This builder.
      */
    public StartupLatency.Builder setEvents(List<TimingEvent> value) {
      // Kept by reference like weblabs, and also required. A TimingEvent's startTime is int
      // milliseconds since the click, unlike the record's long startTime since 1970.
      validate(fields()[32], value);
      this.events = value;
      fieldSetFlags()[32] = true;
      return this;
    }

    /**
      * Sets the value of the 'requestId' field.
      * Request Id returned from an HTTP Response whenever a request is intercepted.
      * @param value The value of 'requestId'.
      * @return This builder.
      */
    public StartupLatency.Builder setRequestId(String value) {
      validate(fields()[33], value);
      this.requestId = value;
      fieldSetFlags()[33] = true;
      return this;
    }

    /**
      * Sets the value of the 'kycSampleRate' field.
      * Sample rate used in know-your-caller logger at app start
      * @param value The value of 'kycSampleRate'.
      * @return This builder.
      */
    public StartupLatency.Builder setKycSampleRate(double value) {
      // kycSampleRate has no schema default, so leaving it unset makes build() fail.
      validate(fields()[34], value);
      this.kycSampleRate = value;
      fieldSetFlags()[34] = true;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public StartupLatency build() {
      try {
        // A fresh record starts with nulls and zeros. Every field is assigned below, so none of
        // those initial values reach the caller.
        StartupLatency record = new StartupLatency();
        // Flag 0 is never raised by this builder, so schemaId always takes the schema's default
        // string.
        record.schemaId = fieldSetFlags()[0] ? this.schemaId : (String) defaultValue(fields()[0]);
        record.timestamp = fieldSetFlags()[1] ? this.timestamp : (String) defaultValue(fields()[1]);
        record.producerId = fieldSetFlags()[2] ? this.producerId : (String) defaultValue(fields()[2]);
        record.messageId = fieldSetFlags()[3] ? this.messageId : (String) defaultValue(fields()[3]);
        // Flag 4 is never raised here either, so this is always "unknown".
        record.nexusServerTimestamp = fieldSetFlags()[4] ? this.nexusServerTimestamp : (String) defaultValue(fields()[4]);
        record.appVersion = fieldSetFlags()[5] ? this.appVersion : (String) defaultValue(fields()[5]);
        record.buildNumber = fieldSetFlags()[6] ? this.buildNumber : (String) defaultValue(fields()[6]);
        record.deviceModel = fieldSetFlags()[7] ? this.deviceModel : (String) defaultValue(fields()[7]);
        record.marketplace = fieldSetFlags()[8] ? this.marketplace : (String) defaultValue(fields()[8]);
        record.osVersion = fieldSetFlags()[9] ? this.osVersion : (String) defaultValue(fields()[9]);
        record.sessionId = fieldSetFlags()[10] ? this.sessionId : (String) defaultValue(fields()[10]);
        // Defaults come back boxed; the cast to Long is unboxed into the primitive, so a null
        // default would throw NullPointerException.
        record.startTime = fieldSetFlags()[11] ? this.startTime : (Long) defaultValue(fields()[11]);
        record.launchType = fieldSetFlags()[12] ? this.launchType : (String) defaultValue(fields()[12]);
        record.startType = fieldSetFlags()[13] ? this.startType : (String) defaultValue(fields()[13]);
        record.startMode = fieldSetFlags()[14] ? this.startMode : (String) defaultValue(fields()[14]);
        record.networkType = fieldSetFlags()[15] ? this.networkType : (String) defaultValue(fields()[15]);
        record.webViewVersion = fieldSetFlags()[16] ? this.webViewVersion : (String) defaultValue(fields()[16]);
        record.isSignedIn = fieldSetFlags()[17] ? this.isSignedIn : (Boolean) defaultValue(fields()[17]);
        record.isPrime = fieldSetFlags()[18] ? this.isPrime : (Boolean) defaultValue(fields()[18]);
        record.isPrimeEligible = fieldSetFlags()[19] ? this.isPrimeEligible : (Boolean) defaultValue(fields()[19]);
        record.primeFunnelUrl = fieldSetFlags()[20] ? this.primeFunnelUrl : (String) defaultValue(fields()[20]);
        record.googlePlayVersion = fieldSetFlags()[21] ? this.googlePlayVersion : (Integer) defaultValue(fields()[21]);
        record.availableProcessors = fieldSetFlags()[22] ? this.availableProcessors : (Integer) defaultValue(fields()[22]);
        record.totalDeviceMemory = fieldSetFlags()[23] ? this.totalDeviceMemory : (Long) defaultValue(fields()[23]);
        record.appMemoryUsage = fieldSetFlags()[24] ? this.appMemoryUsage : (Long) defaultValue(fields()[24]);
        record.numberOfThreads = fieldSetFlags()[25] ? this.numberOfThreads : (Integer) defaultValue(fields()[25]);
        record.startupComponent = fieldSetFlags()[26] ? this.startupComponent : (String) defaultValue(fields()[26]);
        record.displayedFeature = fieldSetFlags()[27] ? this.displayedFeature : (String) defaultValue(fields()[27]);
        record.page = fieldSetFlags()[28] ? this.page : (String) defaultValue(fields()[28]);
        record.latency = fieldSetFlags()[29] ? this.latency : (Integer) defaultValue(fields()[29]);
        // Flag 30 is never raised, so verbosity is always the schema default of 1.
        record.verbosity = fieldSetFlags()[30] ? this.verbosity : (Integer) defaultValue(fields()[30]);
        record.weblabs = fieldSetFlags()[31] ? this.weblabs : (List<Weblab>) defaultValue(fields()[31]);
        record.events = fieldSetFlags()[32] ? this.events : (List<TimingEvent>) defaultValue(fields()[32]);
        record.requestId = fieldSetFlags()[33] ? this.requestId : (String) defaultValue(fields()[33]);
        record.kycSampleRate = fieldSetFlags()[34] ? this.kycSampleRate : (Double) defaultValue(fields()[34]);
        return record;
      } catch (Exception e) {
        // Any failure in build(), including a missing required field or a failed cast, is rethrown
        // as AvroRuntimeException with the cause attached.
        throw new AvroRuntimeException(e);
      }
    }
  }
}
