/*
 * Avro enum of navigation metric event kinds; the constants and the symbols in SCHEMA$ must stay
 * identical and in the same order.
 */
package appnav;

@SuppressWarnings("all")
public enum MetricType {
  UNDEFINED, CLICK, IMPRESSION, BACK, FORWARD, BACKGROUND, FOREGROUND, LAUNCHED, CLOSED, SEEN, SCROLL_DOWN, SCROLL_UP, RPC  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"MetricType\",\"namespace\":\"appnav\",\"symbols\":[\"UNDEFINED\",\"CLICK\",\"IMPRESSION\",\"BACK\",\"FORWARD\",\"BACKGROUND\",\"FOREGROUND\",\"LAUNCHED\",\"CLOSED\",\"SEEN\",\"SCROLL_DOWN\",\"SCROLL_UP\",\"RPC\"]}");
}
