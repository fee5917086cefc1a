/*
 * Sets both injected fields of an SRDSAssetsLoader, its ResourceProvider and its Context, from two
 * Providers. injectMembers fills both at once after a null check. The two static setters each fill
 * one field from a Provider passed in, with no null check on the target.
 */
package com.amazon.retailsearch.data.assets;

import android.content.Context;
import com.amazon.ansel.fetch.ResourceProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SRDSAssetsLoader_MembersInjector implements MembersInjector<SRDSAssetsLoader> {
  private final Provider<ResourceProvider> resourceProviderProvider;

  private final Provider<Context> contextProvider;

  public SRDSAssetsLoader_MembersInjector(
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<Context> contextProvider) {
    this.resourceProviderProvider = resourceProviderProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SRDSAssetsLoader> create(
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<Context> contextProvider) {
    return new SRDSAssetsLoader_MembersInjector(resourceProviderProvider, contextProvider);
  }

  @Override
  public void injectMembers(SRDSAssetsLoader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The resource provider is fetched before the context; if that first get throws, neither field
    // is set.
    instance.resourceProvider = resourceProviderProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Sets only the resource provider field; a null instance throws NullPointerException when the
   * field is written.
   */
  public static void injectResourceProvider(SRDSAssetsLoader instance, Provider<ResourceProvider> resourceProviderProvider) {
    instance.resourceProvider = resourceProviderProvider.get();
  }

  public static void injectContext(SRDSAssetsLoader instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
