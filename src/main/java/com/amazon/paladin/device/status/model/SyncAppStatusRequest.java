package com.amazon.paladin.device.status.model;

import com.amazon.paladin.device.model.CognitoAuthProvidedPingableRequest;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.ToString;

/**
 * {@link SyncAppStatusRequest} defines the request model for syncing the client app (smile) status.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"lwaATZToken", "marketplaceId",
        "appInstallId", "appStatus", "updateReason", "complianceCriteria", "appType", "appVersion",
        "osVersion"})))
@Builder
public class SyncAppStatusRequest extends CognitoAuthProvidedPingableRequest {
  /** The ATZ token given by the login with Amazon service. Left out of toString. */
  @ToString.Exclude
  private String lwaATZToken;
  /** The marketplace id of the user */
  @NonNull private String marketplaceId;
  /** The app install id this request is being sent from */
  @NonNull private String appInstallId;
  /** The newest client app status. */
  private ClientAppStatus appStatus;
  /** The reason that the app status was changed */
  private String updateReason;
  /** A list of the compliance criteria to which the user is failing */
  private List<String> complianceCriteria;
  /** The app type of the app install. */
  @NonNull private String appType;
  /** The app version of the smile app */
  private String appVersion;
  /** The OS version of the smile app */
  private String osVersion;

  // Builds a request holding only the three @NonNull fields; every other field stays null until
  // set. The property names let bean-aware deserializers match JSON properties to these arguments.
  @ConstructorProperties({"marketplaceId", "appInstallId", "appType"})
  public SyncAppStatusRequest(String marketplaceId, String appInstallId, String appType) {
    // The checks run in argument order, so when several values are null the exception names
    // marketplaceId. They match the null checks Lombok adds to the all-args constructor for these
    // fields.
    if (marketplaceId == null) {
      throw new NullPointerException("marketplaceId");
    }

    if (appInstallId == null) {
      throw new NullPointerException("appInstallId");
    }

    if (appType == null) {
      throw new NullPointerException("appType");
    }

    this.marketplaceId = marketplaceId;
    this.appInstallId = appInstallId;
    this.appType = appType;
  }
}
