/*
 * Builds the string-keyed map of push action factories by fetching an OpenUrlButtonFactory and a
 * TextInputUrlQueryFactory and passing both to providePushActionFactoryMap. The keys, and which
 * factory goes under each, are chosen by the module, not here. In the view component this factory
 * is not cached, so each get calls the module again. The two button factories are cached, so a
 * fresh map still holds the same factory instances.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.pushaction.creator.OpenUrlButtonFactory;
import com.amazon.traffic.automation.notification.pushaction.creator.PushActionFactory;
import com.amazon.traffic.automation.notification.pushaction.creator.TextInputUrlQueryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class PushActionCreatorModule_ProvidePushActionFactoryMapFactory
    implements Factory<Map<String, PushActionFactory>> {
  private final PushActionCreatorModule module;

  /**
   * Resolved on each get; in the view component it is DoubleCheck-wrapped and returns one
   * instance.
   */
  private final Provider<OpenUrlButtonFactory> openUrlButtonFactoryProvider;

  private final Provider<TextInputUrlQueryFactory> textInputUrlQueryFactoryProvider;

  public PushActionCreatorModule_ProvidePushActionFactoryMapFactory(
      PushActionCreatorModule module,
      Provider<OpenUrlButtonFactory> openUrlButtonFactoryProvider,
      Provider<TextInputUrlQueryFactory> textInputUrlQueryFactoryProvider) {
    this.module = module;
    this.openUrlButtonFactoryProvider = openUrlButtonFactoryProvider;
    this.textInputUrlQueryFactoryProvider = textInputUrlQueryFactoryProvider;
  }

  @Override
  public Map<String, PushActionFactory> get() {
    // Only a null map throws NullPointerException with this message; an empty map passes through.
    return Preconditions.checkNotNull(
        module.providePushActionFactoryMap(
            openUrlButtonFactoryProvider.get(), textInputUrlQueryFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Called from the view component's initialize after both button-factory providers are assigned.
   */
  public static Factory<Map<String, PushActionFactory>> create(
      PushActionCreatorModule module,
      Provider<OpenUrlButtonFactory> openUrlButtonFactoryProvider,
      Provider<TextInputUrlQueryFactory> textInputUrlQueryFactoryProvider) {
    return new PushActionCreatorModule_ProvidePushActionFactoryMapFactory(
        module, openUrlButtonFactoryProvider, textInputUrlQueryFactoryProvider);
  }
}
