/*
 * Holds a notification's title, message and int type, each with a getter and setter over its
 * public field.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class Notification {
  public String title;
  public String message;
  public int type;
  
  public final String getTitle() {
    return this.title;
  }
  
  public final void setTitle(String value_) {
    this.title = value_;
  }
  
  public final String getMessage() {
    return this.message;
  }
  
  public final void setMessage(String value_) {
    this.message = value_;
  }
  
  public final int getType() {
    return this.type;
  }
  
  public final void setType(int value_) {
    this.type = value_;
  }
}
