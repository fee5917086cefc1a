/*
 * Avro enum; SCHEMA$ must list the same symbols in the same order as the constants.
 */
package appnav;

@SuppressWarnings("all")
public enum Category {
  UNDEFINED, CHROME, MAIN_MENU, PROMO, SBD, SPOTLIGHT  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"Category\",\"namespace\":\"appnav\",\"symbols\":[\"UNDEFINED\",\"CHROME\",\"MAIN_MENU\",\"PROMO\",\"SBD\",\"SPOTLIGHT\"]}");
}
