/*
 * Copies a DynamicManifestProvider into the manifestProvider field of a PermissionStartupListener.
 * The instance method rejects a null target with a NullPointerException first, while the static
 * helper does the same assignment with no check of its own. Both call get() on the provider at
 * each injection rather than caching a value.
 */
package com.amazon.mShop.permission.v2.startup;

import com.amazon.mShop.permission.v2.manifest.DynamicManifestProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionStartupListener_MembersInjector implements MembersInjector<PermissionStartupListener> {
  private final Provider<DynamicManifestProvider> manifestProvider;

  public PermissionStartupListener_MembersInjector(
      Provider<DynamicManifestProvider> manifestProvider) {
    this.manifestProvider = manifestProvider;
  }

  public static MembersInjector<PermissionStartupListener> create(
      Provider<DynamicManifestProvider> manifestProvider) {
    return new PermissionStartupListener_MembersInjector(manifestProvider);
  }

  @Override
  public void injectMembers(PermissionStartupListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.manifestProvider = manifestProvider.get();
  }

  public static void injectManifestProvider(
      PermissionStartupListener instance,
      Provider<DynamicManifestProvider> manifestProvider) {
    instance.manifestProvider = manifestProvider.get();
  }
}
