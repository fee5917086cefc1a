/*
 * Fills the mAttributeEvaluatorService field of an already constructed
 * CompareAppAttributesCondition from a provider captured at construction. create only wraps the
 * constructor.
 */
package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.menu.rdc.attributes.AttributeEvaluatorService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompareAppAttributesCondition_MembersInjector
    implements MembersInjector<CompareAppAttributesCondition> {
  private final Provider<AttributeEvaluatorService> mAttributeEvaluatorServiceProvider;

  public CompareAppAttributesCondition_MembersInjector(
      Provider<AttributeEvaluatorService> mAttributeEvaluatorServiceProvider) {
    assert mAttributeEvaluatorServiceProvider != null;
    this.mAttributeEvaluatorServiceProvider = mAttributeEvaluatorServiceProvider;
  }

  public static MembersInjector<CompareAppAttributesCondition> create(
      Provider<AttributeEvaluatorService> mAttributeEvaluatorServiceProvider) {
    return new CompareAppAttributesCondition_MembersInjector(mAttributeEvaluatorServiceProvider);
  }

  @Override
  public void injectMembers(CompareAppAttributesCondition instance) {
    // Rejects null explicitly, so the error message names the cause instead of surfacing as a bare
    // NullPointerException from the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so two injected conditions receive the same
    // service only if its binding makes it so.
    instance.mAttributeEvaluatorService = mAttributeEvaluatorServiceProvider.get();
  }
}
