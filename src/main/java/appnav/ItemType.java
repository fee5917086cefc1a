/*
 * Avro enum of navigation item types, with the matching schema parsed once when the class loads.
 */
package appnav;

@SuppressWarnings("all")
public enum ItemType {
  UNDEFINED, HAMBURGER, HOME, SBD, SPOTLIGHT, FRESH, TODAYS_DEALS, YOUR_ORDERS, YOUR_LISTS, YOUR_ACCOUNT, GIFT_CARDS, PRIME, SETTINGS, CUSTOMER_SERVICE, PROMO_SLOT, INTERESTING_FINDS, AMAZON_EXCLUSIVES, AMAZON_LAUNCHPAD, AMAZON_RESTAURANTS, CREDIT_AND_PAYMENT_PRODUCTS, STYLE_CODE_LIVE, SUBSCRIBE_AND_SAVE, SELL_ON_AMAZON, COUNTRY_AND_LANGUAGE, NOTIFICATIONS, ONE_CLICK_SETTINGS, LEGAL_AND_ABOUT, SIGN_IN, SIGN_OUT, SEARCH, VOICE, CART  ;
  /**
   * The symbols here must match the enum constants name for name and in order, since Avro maps
   * values by symbol position; adding a constant means editing both lists, and a typo makes the
   * parse fail during class initialization.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"ItemType\",\"namespace\":\"appnav\",\"symbols\":[\"UNDEFINED\",\"HAMBURGER\",\"HOME\",\"SBD\",\"SPOTLIGHT\",\"FRESH\",\"TODAYS_DEALS\",\"YOUR_ORDERS\",\"YOUR_LISTS\",\"YOUR_ACCOUNT\",\"GIFT_CARDS\",\"PRIME\",\"SETTINGS\",\"CUSTOMER_SERVICE\",\"PROMO_SLOT\",\"INTERESTING_FINDS\",\"AMAZON_EXCLUSIVES\",\"AMAZON_LAUNCHPAD\",\"AMAZON_RESTAURANTS\",\"CREDIT_AND_PAYMENT_PRODUCTS\",\"STYLE_CODE_LIVE\",\"SUBSCRIBE_AND_SAVE\",\"SELL_ON_AMAZON\",\"COUNTRY_AND_LANGUAGE\",\"NOTIFICATIONS\",\"ONE_CLICK_SETTINGS\",\"LEGAL_AND_ABOUT\",\"SIGN_IN\",\"SIGN_OUT\",\"SEARCH\",\"VOICE\",\"CART\"]}");
}
