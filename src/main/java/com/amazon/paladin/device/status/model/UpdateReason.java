package com.amazon.paladin.device.status.model;

/**
 * The {@link UpdateReason} enumerates all the reasons that the app status can be changed
 */
public enum UpdateReason {
  /**
   * The customer is enrolling.
   */
  ENROLL,
  /**
   * The customer is renewing.
   */
  RENEW,
  /**
   * The customer is signing up for smile again after being set into an unregistered state
   */
  RE_SIGN_UP,
  /**
   * The customer is being set into an unregistered state because of being out of compliance
   */
  OUT_OF_COMPLIANCE,
  /**
   * The customer is being set into an unregistered state because the charity is invalid
   */
  CHARITY_INVALID,
  /**
   * The customer is being set into an unregistered state because the period has expired
   */
  PERIOD_EXPIRED,
  /**
   * The customer is being set into an unregistered state because smile was turned off
   */
  TURNED_OFF;
}
