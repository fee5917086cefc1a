/*
 * Produces SimpleSearchStateHandler instances from the interaction id state provider through the
 * module's provider method, and throws if that method yields null.
 */
package com.amazon.mShop.alexa.simplesearch;

import com.amazon.mShop.alexa.nexus.AlexaInteractionIdState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaSimpleSearchModule_ProvidesSimpleSearchStateHandlerFactory implements Factory<SimpleSearchStateHandler>
{
  private final AlexaSimpleSearchModule module;

  private final Provider<AlexaInteractionIdState> alexaInteractionIdStateProvider;

  public AlexaSimpleSearchModule_ProvidesSimpleSearchStateHandlerFactory(AlexaSimpleSearchModule module, Provider<AlexaInteractionIdState> alexaInteractionIdStateProvider) {
    this.module = module;
    this.alexaInteractionIdStateProvider = alexaInteractionIdStateProvider;
  }

  @Override
  public SimpleSearchStateHandler get()
  {  
    // Every get call fetches the state again and runs the module method, which builds a new
    // handler each time.
    return Preconditions.checkNotNull(module.providesSimpleSearchStateHandler(alexaInteractionIdStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimpleSearchStateHandler> create(AlexaSimpleSearchModule module, Provider<AlexaInteractionIdState> alexaInteractionIdStateProvider) {  
    return new AlexaSimpleSearchModule_ProvidesSimpleSearchStateHandlerFactory(module, alexaInteractionIdStateProvider);
  }
}
