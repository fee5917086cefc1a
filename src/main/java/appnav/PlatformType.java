package appnav;

@SuppressWarnings("all")
/** Top-level category for the platform type. Version will be stored separately. */
public enum PlatformType {
  UNDEFINED, ANDROID, IOS  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"PlatformType\",\"namespace\":\"appnav\",\"symbols\":[\"UNDEFINED\",\"ANDROID\",\"IOS\"]}");
}
