/*
 * Pairs the list of sunset rules with their metadata, keeping both references exactly as passed
 * in, with no checks or defaults.
 */
package com.amazon.mShop.sunsetting.model;

import java.util.List;

public class SunsetConfig {
  private final List<SunsetConfigRule> mRules;
  private final MetaData mMetaData;

  public SunsetConfig(List<SunsetConfigRule> sunsetRules, MetaData sunsetMetaData) {
    mRules = sunsetRules;
    mMetaData = sunsetMetaData;
  }

  public List<SunsetConfigRule> getRules() {
    return mRules;
  }

  public MetaData getMetaData() {
    return mMetaData;
  }
}
