/*
 * Optional formatting settings for a piece of text: size, style, color, link URL and whether
 * truncation is allowed.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class TextAttributes {

  public TextAttributes() {
  }

  /**
   * Every field here is a boxed type, so each one can be null when unset, unlike a primitive that
   * would read 0 or false.
   */
  public Integer size;

  public final Integer getSize() {
    return size;
  }

  public Integer style;

  public final Integer getStyle() {
    return style;
  }

  public Integer color;

  public final Integer getColor() {
    return color;
  }

  public String linkUrl;

  public final String getLinkUrl() {
    return linkUrl;
  }

  public Boolean allowTruncation;

  public final Boolean getAllowTruncation() {
    return allowTruncation;
  }
}
