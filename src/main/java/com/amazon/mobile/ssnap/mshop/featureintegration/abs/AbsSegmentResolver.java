package com.amazon.mobile.ssnap.mshop.featureintegration.abs;

import com.amazon.mobile.ssnap.clientstore.abs.exceptions.CannotFindSegmentException;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import javax.inject.Inject;

/**
 * Resolves the current customer's segment id by matching their configuration to an AbsSegmentDefinition
 * in {@link AbsSegmentsInfo}.
 */
public class AbsSegmentResolver {

  private final MarketplaceDelegate mMarketplaceDelegate;
  private final String mSsnapVersion;

  @Inject
  public AbsSegmentResolver(
      MarketplaceDelegate marketplaceDelegate,
      SsnapPlatform ssnapPlatform
  ) {
    mMarketplaceDelegate = marketplaceDelegate;
    mSsnapVersion = String.valueOf(ssnapPlatform.getSsnapVersion());
  }

  /**
   * Returns the current customer's segment id if the current definition matches an {@link
   * AbsSegmentDefinition} in the provided {@link AbsSegmentsInfo}.
   *
   * @param absSegments maps segment definitions to segment ids
   * @return current device's segment id
   * @throws CannotFindSegmentException - thrown if no segment id is found for the current segment definition.
   */
  public String getCurrentSegmentId(AbsSegmentsInfo absSegments) throws CannotFindSegmentException {
    AbsSegmentDefinition currentSegmentDefinition = getCurrentSegmentDefinition();
    // The lookup matches on marketplace string equality only; ImmutableMap holds no null values,
    // so null here means no entry.
    String currentSegmentId = absSegments.definitionToIdMap.get(currentSegmentDefinition);

    // A missing mapping is reported as a checked exception naming the definition, never as a null
    // segment id.
    if (currentSegmentId == null) {
      throw new CannotFindSegmentException("No segment id found for segment definition: " + currentSegmentDefinition);
    }

    return currentSegmentId;
  }

  /**
   * Get the current customer's segment definition.
   *
   * An absent marketplace is treated as an empty string.
   *
   * @return current ABS segment definition
   */
  private AbsSegmentDefinition getCurrentSegmentDefinition() {
    // Absent is replaced by the empty string so the definition never holds null; lookup then
    // succeeds only if the manifest lists that same marketplace.
    String marketplace = mMarketplaceDelegate.getCurrentMarketplace().or("");
    return new AbsSegmentDefinition(marketplace);
  }
}
