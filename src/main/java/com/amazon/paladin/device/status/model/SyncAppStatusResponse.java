package com.amazon.paladin.device.status.model;

import com.amazon.paladin.device.subscriptionperiods.model.ClientSubscriptionPeriod;

import java.beans.ConstructorProperties;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/** Response for sync app status which contains the current app status of the app install. */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE, onConstructor = @__(@ConstructorProperties({"smileModeEnabled",
        "subscriptionPeriod", "requestSequenceNumber", "customerClassification"})))
public class SyncAppStatusResponse {
  /**
   * A property to indicate whether smile mode is enabled for the app.
   */
  private boolean smileModeEnabled;
  /**
   * The current subscription period being used by the client app.
   */
  private ClientSubscriptionPeriod subscriptionPeriod;
  /**
   * The request sequence number associated with the request representing the app install status.
   */
  private long requestSequenceNumber;
  // This may be null, since nothing requires it. The all-args constructor is package-private, so
  // code outside this package creates responses through the builder.
  private String customerClassification;
}
