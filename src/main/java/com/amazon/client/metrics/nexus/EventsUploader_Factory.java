/*
 * Builds EventsUploader instances. It holds one provider per constructor argument, and on each
 * get() it pulls a value from every provider and passes them to the constructor in parameter
 * order. create is a static shorthand for the constructor, and the constructor's non-null checks
 * only run when assertions are enabled.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventsUploader_Factory implements Factory<EventsUploader> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<NexusEventStorageDAL.Factory> eventStorageFactoryProvider;

  private final Provider<RunContext> runContextProvider;

  private final Provider<UploadConfiguration> uploadConfigurationProvider;

  private final Provider<EndpointConfiguration> endpointConfigurationProvider;

  /**
   * Supplies the RecordsCountProvider.Factory that becomes the sixth constructor argument.
   */
  private final Provider<RecordsCountProvider.Factory> recordsCountProvider;
  
  private final Provider<NexusMetricHelper> metricHelperProvider;

  public EventsUploader_Factory(
      Provider<Context> applicationContextProvider,
      Provider<NexusEventStorageDAL.Factory> eventStorageFactoryProvider,
      Provider<RunContext> runContextProvider,
      Provider<UploadConfiguration> uploadConfigurationProvider,
      Provider<EndpointConfiguration> endpointConfigurationProvider,
      Provider<RecordsCountProvider.Factory> recordsCountProvider,
      Provider<NexusMetricHelper> metricHelperProvider) {
    assert  applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert eventStorageFactoryProvider != null;
    this.eventStorageFactoryProvider = eventStorageFactoryProvider;
    assert runContextProvider != null;
    this.runContextProvider = runContextProvider;
    assert uploadConfigurationProvider != null;
    this.uploadConfigurationProvider = uploadConfigurationProvider;
    assert endpointConfigurationProvider != null;
    this.endpointConfigurationProvider = endpointConfigurationProvider;
    assert recordsCountProvider != null;
    this.recordsCountProvider = recordsCountProvider;
    assert metricHelperProvider != null;
    this.metricHelperProvider = metricHelperProvider;
  }

  /**
   * Does not cache, so each call builds a new EventsUploader from fresh provider values.
   */
  @Override
  public EventsUploader get() {
    return new EventsUploader(
        applicationContextProvider.get(),
        eventStorageFactoryProvider.get(),
        runContextProvider.get(),
        uploadConfigurationProvider.get(),
        endpointConfigurationProvider.get(),
        recordsCountProvider.get(),
        metricHelperProvider.get());
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns it typed as a
   * Factory.
   */
  public static Factory<EventsUploader> create(
      Provider<Context> applicationContextProvider,
      Provider<NexusEventStorageDAL.Factory> eventStorageFactoryProvider,
      Provider<RunContext> runContextProvider,
      Provider<UploadConfiguration> uploadConfigurationProvider,
      Provider<EndpointConfiguration> endpointConfigurationProvider,
      Provider<RecordsCountProvider.Factory> recordsCountProvider,
      Provider<NexusMetricHelper> metricHelperProvider) {
    return new EventsUploader_Factory(
        applicationContextProvider,
        eventStorageFactoryProvider,
        runContextProvider,
        uploadConfigurationProvider,
        endpointConfigurationProvider,
        recordsCountProvider,
        metricHelperProvider);
  }
}
