/*
 * Fills the mEventsUploader field of an EventUploadService with an EventsUploader taken from a
 * provider. create wraps the constructor, and injectMembers rejects a null target with a
 * NullPointerException. The static injectMEventsUploader makes the same assignment from a provider
 * the caller passes in, without the null check.
 */
package com.amazon.client.metrics.nexus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventUploadService_MembersInjector
    implements MembersInjector<EventUploadService> {
  private final Provider<EventsUploader> mEventsUploaderProvider;

  public EventUploadService_MembersInjector(Provider<EventsUploader> mEventsUploaderProvider) {
    // This check only runs when Java assertions are enabled.
    assert mEventsUploaderProvider != null;
    this.mEventsUploaderProvider = mEventsUploaderProvider;
  }

  public static MembersInjector<EventUploadService> create(
      Provider<EventsUploader> mEventsUploaderProvider) {
    return new EventUploadService_MembersInjector(mEventsUploaderProvider);
  }

  @Override
  public void injectMembers(EventUploadService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so whether services share one uploader depends on the
    // provider.
    instance.mEventsUploader = mEventsUploaderProvider.get();
  }

  public static void injectMEventsUploader(
      EventUploadService instance, Provider<EventsUploader> mEventsUploaderProvider) {
    instance.mEventsUploader = mEventsUploaderProvider.get();
  }
}
