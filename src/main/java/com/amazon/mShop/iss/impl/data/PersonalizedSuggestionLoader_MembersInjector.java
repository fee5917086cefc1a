/*
 * Gives a PersonalizedSuggestionLoader its Logger: create wraps the supplied provider, and each
 * injectMembers call writes the provider's current value into the instance's package-visible
 * logger field.
 */
package com.amazon.mShop.iss.impl.data;

import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalizedSuggestionLoader_MembersInjector implements MembersInjector<PersonalizedSuggestionLoader> {
  private final Provider<Logger> loggerProvider;

  public PersonalizedSuggestionLoader_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<PersonalizedSuggestionLoader> create(Provider<Logger> loggerProvider) {
    return new PersonalizedSuggestionLoader_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(PersonalizedSuggestionLoader instance) {
    // A null target fails right away with a NullPointerException, before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
  }
}
