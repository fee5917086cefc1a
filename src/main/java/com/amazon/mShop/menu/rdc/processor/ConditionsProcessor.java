package com.amazon.mShop.menu.rdc.processor;

import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Converts raw items with a Conditions property and evaluates each Condition to determine if an
 * Override Attributes object should be extracted from the RawItem.
 */
public class ConditionsProcessor {
  /**
   * Evaluates Conditions on a RawPage and merges the overrides to the page's RawItems. It collects
   * all of the weblabs that were evaluated on the page through the RawPage and Conditions. These
   * weblabs will be used to record weblab triggers.
   *
   * @param rawPage The RawPage to examine.
   * @return The modified RawPage.
   */
  @Nonnull
  public RawPage process(@Nonnull RawPage rawPage) {
    // A set, so a weblab met by several items or conditions on the page is collected once; the
    // original order is not kept.
    Set<IMobileWeblab> associatedWeblabs = new HashSet<>();
    for (RawItem item : rawPage.getRawItems()) {
      // Items without conditions or data are left untouched and add no weblabs.
      if (item.getConditions() == null || item.getData() == null) {
        continue;
      }

      // Each item gets a fresh root map, so overrides from one item never reach the next.
      ConditionEvaluationArtifact artifact =
          generateEvaluationArtifact(item.getConditions(), new RawMap());
      if (artifact == null) {
        continue;
      }

      // The root map holds the overrides of every passing condition at any depth.
      item.getData().merge(artifact.getOverrideAttributes());
      if (artifact.getAssociatedWeblabs() != null) {
        associatedWeblabs.addAll(artifact.getAssociatedWeblabs());
      }
    }
    // Replaces any earlier snapshot list rather than adding to it.
    rawPage.setClientSideWeblabSnapshots(new ArrayList<>(associatedWeblabs));

    return rawPage;
  }

  /**
   * Recursively iterates through a list of Conditions and evaluates each Condition. If the Condition
   * passes, its overrides are merged into the base overrides. The result is a
   * {@link ConditionEvaluationArtifact} object that provides information about the parent
   * conditions evaluation - OverrideAttributes and AssociatedWeblabs.
   *
   * @param conditions The list of RawItemConditions to evaluate.
   * @param baseOverrides A RawMap representing the base overrides when generating an
   *     output artifact.
   * @return A ConditionEvaluationArtifact object holding the merged overrides and the collected
   *     weblabs.
   */
  @Nullable
  private ConditionEvaluationArtifact generateEvaluationArtifact(
      @Nullable List<RawItemCondition> conditions, @Nullable RawMap baseOverrides) {
    Set<IMobileWeblab> associatedWeblabs = new HashSet<>();

    // Iterate through each Condition.
    if (conditions != null) {
      for (RawItemCondition condition : conditions) {
        // If the condition evaluates to true, generate the ConditionEvaluationArtifact of its child
        // node and merge the overrides into the current overrides object. This behavior enables
        // Override Attribute propagation. Whatever child nodes return will bubble up to the parent
        // node to become the overrides of the parent node and so forth. The top level overrides
        // property will be the root overrides property for the page.
        if (condition.evaluate()) {
          // Recursion goes as deep as the childConditions nesting. A passing condition's own
          // override attributes become the base for its children, so a passing child's overrides
          // are merged into its parent's map.
          ConditionEvaluationArtifact artifact = evaluateCondition(condition);
          // With a null base, as for a condition without override attributes, the children's
          // overrides are dropped at this level.
          if (artifact != null && baseOverrides != null) {
            baseOverrides.merge(artifact.getOverrideAttributes());
          }
        }

        // Add all the associated and evaluated weblabs to be recorded for the current condition
        // object to the list regardless of if the condition passes or not.
        IMobileWeblab associatedWeblab = condition.getAssociatedWeblabForCurrentNode();
        // Weblabs are collected whether or not the condition passed, so triggers are recorded for
        // both branches.
        if (associatedWeblab != null) {
          associatedWeblabs.add(associatedWeblab);
        }

        Set<IMobileWeblab> weblabs = condition.getAllEvaluatedWeblabsUnderCurrentNode();
        if (weblabs != null) {
          associatedWeblabs.addAll(weblabs);
        }
      }
    }

    // The override map may be null. The weblab list is never null.
    return new ConditionEvaluationArtifact(baseOverrides, new ArrayList<>(associatedWeblabs));
  }

  /**
   * Evaluates a RawItemCondition by calling the generateEvaluationArtifact method on the object
   * containing the Condition's ChildConditions.
   *
   * @param condition the condition to evaluate.
   * @return a non-null ConditionEvaluationArtifact from evaluating the condition.
   */
  @Nullable
  private ConditionEvaluationArtifact evaluateCondition(RawItemCondition condition) {
    // The condition's override attributes are the map that passing children merge into.
    return generateEvaluationArtifact(
        condition.getChildConditions(), condition.getOverrideAttributes());
  }

  /**
   * Represents the output of evaluating a RawItemCondition and contains an object that will be used
   * to merge overrides to the RawItem being evaluated and a collection of the associated weblabs of
   * that RawItemCondition.
   */
  private class ConditionEvaluationArtifact {
    @Nullable private RawMap mOverrideAttributes;
    @Nullable private List<IMobileWeblab> mAssociatedWeblabs;

    private ConditionEvaluationArtifact(
        @Nullable RawMap overrideAttributes, @Nullable List<IMobileWeblab> associatedWeblabs) {
      this.mOverrideAttributes = overrideAttributes;
      this.mAssociatedWeblabs = associatedWeblabs;
    }

    @Nullable
    private RawMap getOverrideAttributes() {
      return mOverrideAttributes;
    }

    @Nullable
    private List<IMobileWeblab> getAssociatedWeblabs() {
      return mAssociatedWeblabs;
    }
  }
}
