package com.amazon.mShop.sunsetting.model;

import java.util.Date;
import java.util.List;

/**
 * Class to parse flavor independent sunsetting data from config
 */
public class FlavorIndependentConfig {

  /**
   * List of dates when app should not show any experiences to customers
   */
  private final List<Date> mBlackDays;

  /**
   * Target version of the app.
   */
  private final SunsetAppVersion mTargetVersion;

  /**
   * Both values are stored as given, with no null checks or copying. The black day list is held by
   * reference, so later changes to the caller's list show through getBlackDays.
   */
  public FlavorIndependentConfig(SunsetAppVersion targetVersion, final List<Date> blackDays) {
    this.mTargetVersion = targetVersion;
    this.mBlackDays = blackDays;
  }

  public List<Date> getBlackDays() {
    return mBlackDays;
  }

  public SunsetAppVersion getTargetVersion() {
    return mTargetVersion;
  }

  @Override

  public String toString() {
    return "FlavorIndependentConfig {" +
            "Target Version Number=" + mTargetVersion +
            ", Black Days=" + mBlackDays +
            '}';
  }
}
