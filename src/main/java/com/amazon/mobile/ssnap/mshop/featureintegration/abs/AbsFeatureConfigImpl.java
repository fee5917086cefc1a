/*
 * Describes one ABS feature by id, weblab name and segment table, and answers whether it is on and
 * which segment applies to the current device. isEnabled reads two weblabs through the
 * WeblabDelegate, and getSegmentId hands the segment table to an AbsSegmentResolver, which throws
 * when the device matches no entry. Both collaborators come either from component injection in the
 * public constructor or as arguments to the package-private one.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration.abs;

import com.amazon.mobile.ssnap.clientstore.abs.AbsFeatureConfig;
import com.amazon.mobile.ssnap.clientstore.abs.exceptions.CannotFindSegmentException;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.weblab.SsnapWeblab;
import com.google.common.base.Objects;

import javax.inject.Inject;

/**
 * Feature Configuration for Abs
 */
public class AbsFeatureConfigImpl implements AbsFeatureConfig {
  private final String mFeatureId;
  private final String mWeblabName;
  private final AbsSegmentsInfo mAbsSegments;

  @Inject
  WeblabDelegate mWeblabDelegate;

  @Inject
  AbsSegmentResolver mAbsSegmentResolver;

  public AbsFeatureConfigImpl(
      String featureId, String weblabName, AbsSegmentsInfo absSegments
  ) {
    this.mFeatureId = featureId;
    this.mWeblabName = weblabName;
    this.mAbsSegments = absSegments;
    // Runs after the final fields are set; until it returns, mWeblabDelegate and
    // mAbsSegmentResolver are null and isEnabled or getSegmentId would fail.
    SsnapComponentProvider.create().getComponent().inject(this);
  }

  /**
   * Takes both collaborators as arguments and never touches SsnapComponentProvider, so an instance
   * can be built without a component.
   */
  AbsFeatureConfigImpl(
      String featureId,
      String weblabName,
      AbsSegmentsInfo absSegments,
      WeblabDelegate weblabDelegate,
      AbsSegmentResolver absSegmentResolver
  ) {
    this.mFeatureId = featureId;
    this.mWeblabName = weblabName;
    this.mAbsSegments = absSegments;
    this.mWeblabDelegate = weblabDelegate;
    this.mAbsSegmentResolver = absSegmentResolver;
  }

  @Override
  public String getFeatureId() {
    return this.mFeatureId;
  }

  @Override
  public boolean isEnabled() {

    // The global ABS weblab gates the feature's own weblab
    boolean isEnabled = "T1".equals(mWeblabDelegate.getSnapshot(
        SsnapWeblab.SSNAP_ABS_GLOBAL_WEBLAB.getName(),
        SsnapWeblab.SSNAP_ABS_GLOBAL_WEBLAB.getDefaultTreatment()
    ).getTreatment());

    if (isEnabled) {
      // Reached only when the global treatment is T1, so the trigger on the feature weblab is
      // recorded only for devices in the global rollout. Example: global T1 with feature T1 gives
      // true, while global C returns false without reading the feature weblab.
      return "T1".equals(mWeblabDelegate.getSnapshot(mWeblabName, "C").getTreatmentAndRecordTrigger());
    }
    return false;
  }

  @Override
  public String getSegmentId() throws CannotFindSegmentException {
    return this.mAbsSegmentResolver.getCurrentSegmentId(mAbsSegments);
  }

  public String getWeblabName() {
    return mWeblabName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AbsFeatureConfigImpl)) {
      return false;
    }
    AbsFeatureConfigImpl that = (AbsFeatureConfigImpl) o;
    // The injected delegates are left out, so configs built through either constructor with the
    // same id, weblab and segments compare equal and hash alike.
    return Objects.equal(mFeatureId, that.mFeatureId)
        && Objects.equal(mWeblabName, that.mWeblabName)
        && Objects.equal(mAbsSegments, that.mAbsSegments);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(mFeatureId, mWeblabName, mAbsSegments);
  }
}
