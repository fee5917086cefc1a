/*
 * Holds the decoded result of a notification-subscriptions call: subscription groups, single
 * subscriptions, and two HyperText values for a message and a help link. The fields are public and
 * each getter and setter reads or writes one of them directly, with no copying or checks, so any
 * field never set stays null.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class GetNotificationSubscriptionsResponse {
  public Vector<PushNotificationSubscriptionGroup> subscriptionGroups;
  public Vector<PushNotificationSubscription> subscriptions;
  public HyperText message;
  public HyperText helpLink;

  public Vector<PushNotificationSubscriptionGroup> getSubscriptionGroups() {
    return this.subscriptionGroups;
  }
  public void setSubscriptionGroups(Vector<PushNotificationSubscriptionGroup> value_) {
    this.subscriptionGroups = value_;
  }
  public Vector<PushNotificationSubscription> getSubscriptions() {
    return this.subscriptions;
  }
  public void setSubscriptions(Vector<PushNotificationSubscription> value_) {
    this.subscriptions = value_;
  }
  public HyperText getMessage() {
    return this.message;
  }
  public void setMessage(HyperText value_) {
    this.message = value_;
  }
  public HyperText getHelpLink() {
    return this.helpLink;
  }
  public void setHelpLink(HyperText value_) {
    this.helpLink = value_;
  }
}
