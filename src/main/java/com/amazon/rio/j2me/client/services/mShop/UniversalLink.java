/*
 * Holds a uri and a url. The fields are public, so code can change them without the setters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class UniversalLink {
  public String uri;
  public String getUri() { return uri; }
  public void setUri(String value) { uri = value; }

  public String url;
  public String getUrl() { return url; }
  public void setUrl(String value) { url = value; }


}
