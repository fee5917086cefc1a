package com.amazon.mShop.sunsetting.model;

import java.util.Date;
import java.util.List;

import org.joda.time.Duration;

/**
 * Class to meta data for sunsetting experience config.
 */
public class MetaData {

  private static final String TAG = MetaData.class.getSimpleName();

  /**
   * Expiry set for this document.
   */
  private Date mExpires;
  /**
   * Boolean value to indicate if experience should be shown on blackdays or not
   */
  private Boolean mShowOnBlackdays = false;
  /**
   * Duration to be used between different interstitial events.
   */
  private Duration mDurationBetweenInterstitials;
  /**
   * Allowed network types for interstitial to show.
   */
  private List<String> mNetworkTypeAllowed;

  /**
   * Throws NullPointerException when the builder never set an expiry, because mExpires starts as
   * null.
   */
  public long getExpires() {
    return mExpires.getTime();
  }

  /**
   * Defaults to false only when the builder's setter is never called. Passing null through
   * showOnBlackdays stores null, which callers unboxing this value would hit.
   */
  public Boolean getShowOnBlackdays() {
    return mShowOnBlackdays;
  }

  public Duration getDurationBetweenInterstitials() {
    return mDurationBetweenInterstitials;
  }

  public List<String> getNetworkTypesAllowed() {
    return mNetworkTypeAllowed;
  }

  @Override
  public String toString() {

    return TAG + ": {"
            + ", mExpires=" + mExpires
            + ", mShowOnBlackdays=" + mShowOnBlackdays
            + ", mDurationBetweenInterstitials=" + mDurationBetweenInterstitials
            + ", mNetworkTypeAllowed=" + mNetworkTypeAllowed
            + '}';
  }

  /**
   * Every setter writes into one MetaData created with the builder. build hands back that same
   * instance, so setters called after build still change it, and repeated builds return one shared
   * object.
   */
  public static class Builder {
    private final MetaData mMetaData = new MetaData();

    public MetaData.Builder expires(Date expires) {
      mMetaData.mExpires = expires;
      return this;
    }

    public MetaData.Builder showOnBlackdays(Boolean showOnBlackdays) {
      mMetaData.mShowOnBlackdays = showOnBlackdays;
      return this;
    }

    public MetaData.Builder durationBetweenInterstitials(Duration durationBetweenInterstitials) {
      mMetaData.mDurationBetweenInterstitials = durationBetweenInterstitials;
      return this;
    }

    public MetaData.Builder networkTypeAllowed(List<String> networkTypeAllowed) {
      mMetaData.mNetworkTypeAllowed = networkTypeAllowed;
      return this;
    }

    public MetaData build() {
      return mMetaData;
    }

  }

}
