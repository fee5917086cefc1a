/*
 * Lists the three app types a subscription period request can name.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

public enum AppType {
  ANDROID_SHOPPING,
  IOS_SHOPPING,
  ECHO,
  ;
}
