/*
 * Sends events and streamed speech-recognize requests to the Alexa Service over one shared
 * AlexaHttpClient. Each request gets client contexts attached and a RequestMetricRecorder named by
 * its type. The HTTP client exists only between initializeAlexaConnection, which creates it and
 * starts the downchannel, and closeAlexaConnection, which shuts it down and drops it. While the
 * client is null, sends report an UnknownHostException to the callback instead of going out. Every
 * method that reads or replaces the client is synchronized or delegates to one that is, and access
 * tokens are read from the settings service on each send.
 */
package com.amazon.alexa.sdk.primitives.alexaclient;

import com.amazon.alexa.sdk.metrics.AlexaMetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.MetricTimer;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistry;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistryService;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventDecorator;
import com.amazon.alexa.sdk.primitives.alexaclient.events.dynamic.DynamicEvent;
import com.amazon.alexa.sdk.primitives.alexaclient.events.playerinfo.GetPlayerInfoEvent;
import com.amazon.alexa.sdk.primitives.alexaclient.events.settings.SettingsUpdatedEvent;
import com.amazon.alexa.sdk.primitives.alexaclient.events.speechrecognizer.RecognizeEvent;
import com.amazon.alexa.sdk.primitives.alexaclient.events.speechrecognizer.RecognizeEventHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.events.system.SynchronizeStateEvent;
import com.amazon.alexa.sdk.primitives.streamingclient.AlexaHttpClient;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartRequestFactory;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartRequestFactoryService;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartResponseParser;
import com.amazon.alexa.sdk.primitives.streamingclient.MultipartStreamingClient;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.bluefront.api.v2.WakewordIndices;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Request;

/**
 * Sends events and recognize requests to the Alexa Service, recording request metrics for each.
 */
public class AlexaClient implements AlexaClientService {
  /**
   * Process-wide instance wired to the metric timer, metrics registry, settings and action handler
   * registry singletons.
   */
  public static final AlexaClient INSTANCE = new AlexaClient(
      MetricTimer.instance(),
      AlexaMetricsRecorderRegistry.INSTANCE,
      AlexaSettings.INSTANCE,
      ActionHandlerRegistry.INSTANCE);

  private final MetricTimerService mMetricTimerService;
  private final MetricsRecorderRegistry mMetricsRecorderRegistry;
  private final MultipartRequestFactoryService mMultipartRequestFactoryService;
  private final AlexaSettingsService mAlexaSettingsService;
  /**
   * This is not final because initializeAlexaConnection sets it and closeAlexaConnection clears
   * it; a null value means there is no connection.
   */
  private AlexaHttpClient mAlexaHttpClient;
  private final ActionHandlerRegistryService mActionHandlerRegistryService;

  /**
   * Package-private so that other collaborators can be passed in. Each argument must be non-null,
   * or a NullPointerException is thrown.
   */
  AlexaClient(
      MetricTimerService metricTimerService,
      MetricsRecorderRegistry metricsRecorderRegistry,
      AlexaSettingsService alexaSettingsService,
      ActionHandlerRegistryService actionHandlerRegistryService) {

    Preconditions.checkNotNull(alexaSettingsService);
    mMetricTimerService = Preconditions.checkNotNull(metricTimerService);
    mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
    mActionHandlerRegistryService = Preconditions.checkNotNull(actionHandlerRegistryService);
    // The request factory is built from the same settings service that later supplies tokens and
    // context.
    mMultipartRequestFactoryService = new MultipartRequestFactory(alexaSettingsService);

    mAlexaSettingsService = alexaSettingsService;
  }

  @Override
  public synchronized void initializeAlexaConnection() {
      // If a client is already set, it is reused, and startDownchannel is called on it again
      // instead of on a newly built client.
      mAlexaHttpClient = obtainHttpClient();
      mAlexaHttpClient.startDownchannel(mAlexaSettingsService.getContext());
  }

  @Override
  public synchronized void closeAlexaConnection() {
    if (mAlexaHttpClient != null) {
        mAlexaHttpClient.shutdown();
        // Clearing the field makes later sends fail at once with UnknownHostException until
        // initializeAlexaConnection runs again.
        mAlexaHttpClient = null;
    }
  }

  @Override
  public void sendSynchronizeStateEvent(CompletionCallback callback) {
    Event event = new SynchronizeStateEvent();
    // The action handler registry's client contexts go with this event; the two-argument sendEvent
    // passes none.
    List<ClientContext> clientContext = mActionHandlerRegistryService.getClientContexts();
    sendEvent(event, clientContext, callback);
  }

  /**
   * Streams a recognize event to the Alexa Service.
   * @param inputStream inputStream to make the recognize event
   * @param audioData Audio Data representing the wake word audio
   * @param wakewordIndices WakeWordIndices object containing data point indices of wake word
   * @param callback callback
   * @return dialog request id of the recognize event, or null if there is no connection
   * @throws IOException
   */
  @Override
  public synchronized String sendRecognizeEvent(
      InputStream inputStream,
      Optional<byte[]> audioData,
      Optional<WakewordIndices> wakewordIndices,
      CompletionCallback callback) throws IOException {
    // Unlike sendEvent, the callback is not null-checked here. With no connection, the callback
    // gets an UnknownHostException and the caller gets null instead of a dialog request id.
    if (mAlexaHttpClient == null) {
      callback.onError(new UnknownHostException());
      return null;
    }

    // The boolean only tells the event whether wake word audio is present. The same Optional is
    // then passed on as wakewordMetadata.
    Event recognizeEvent = new RecognizeEvent(audioData.isPresent(), wakewordIndices);
    List<ClientContext> clientContext = mActionHandlerRegistryService.getClientContexts();
    EventDecorator decoratedEvent = new EventDecorator(recognizeEvent, clientContext);

    MultipartStreamingClient.Builder streamingClientBuilder = new MultipartStreamingClient.Builder(mAlexaHttpClient, mMultipartRequestFactoryService);
    String accessToken = mAlexaSettingsService.getAccessToken();
    // stream sends the decorated event JSON, the wake word metadata and the audio input stream.
    // Results and errors reach the caller through the callback, not through the return value.
    streamingClientBuilder.headers(mMultipartRequestFactoryService
        .createAVSRequestHeaders(accessToken))
        .jsonData(decoratedEvent)
        .wakewordMetadata(audioData)
        .inputStream(inputStream)
        .build()
        .stream(new RequestMetricRecorder("AlexaClient_RecognizeEvent", mMetricsRecorderRegistry, mMetricTimerService),
                callback);

    // The dialog request id comes from the header built with the event, so it is known before any
    // response arrives. The cast relies on RecognizeEvent carrying a RecognizeEventHeader.
    RecognizeEventHeader recognizeEventHeader = (RecognizeEventHeader) recognizeEvent.getHeader();
    return recognizeEventHeader.getDialogRequestId();
  }

  /**
   * Cancels all the ongoing recognize requests.
   */
  @Override
  public synchronized void cancelRecognizingEvents() {
    if (mAlexaHttpClient != null) {
        mAlexaHttpClient.cancelRecognizeRequests();
    }
  }

  @Override
  public void sendEvent(final Event event, final CompletionCallback completionCallback) {
    // Delegates with a null contexts list.
    sendEvent(event, null, completionCallback);
  }

  @Override
  public synchronized void sendEvent(
      final Event event,
      List<ClientContext> clientContexts,
      final CompletionCallback completionCallback) {

    Preconditions.checkNotNull(event);
    Preconditions.checkNotNull(completionCallback);
    if (mAlexaHttpClient == null) {
      completionCallback.onError(new UnknownHostException());
      return;
    }

    EventDecorator decoratedEvent = new EventDecorator(event, clientContexts);

    // Pick the request metric name by event type
    String requestMetric = "AlexaClient_Event";
    // The instanceof checks run in order, so an event matching several types gets the first
    // matching name, and any other event falls back to AlexaClient_Event. For example, a
    // DynamicEvent is recorded under AlexaClient_DynamicEvent.
    if (event instanceof GetPlayerInfoEvent) {
      requestMetric = "AlexaClient_PlayerInfoEvent";
    } else if (event instanceof DynamicEvent) {
      requestMetric = "AlexaClient_DynamicEvent";
    } else if (event instanceof SynchronizeStateEvent) {
      requestMetric = "AlexaClient_SynchronizeStateEvent";
    } else if (event instanceof SettingsUpdatedEvent) {
      requestMetric = "AlexaClient_SettingsUpdatedEvent";
    }
    RequestMetricRecorder metricRecorder = new RequestMetricRecorder(requestMetric, mMetricsRecorderRegistry, mMetricTimerService);

    try {
      String accessToken = mAlexaSettingsService.getAccessToken();
      Request request = mMultipartRequestFactoryService.createJsonMultipartRequest(decoratedEvent, accessToken);
      mAlexaHttpClient.sendRequest(request, metricRecorder, completionCallback);
      // The token is recorded as last used only after sendRequest returns without throwing. If
      // building the request throws IOException, the callback receives the error and no token is
      // recorded.
      mAlexaHttpClient.setLastUsedAccessToken(accessToken);
    } catch (IOException e) {
      completionCallback.onError(e);
    }
  }

  /**
   * Resets the {@link AlexaHttpClient} to allow making API requests again.
   */
  @Override
  public synchronized void reset() {
    if (mAlexaHttpClient != null) {
      // Only an existing client is reset; after closeAlexaConnection this call does nothing.
      mAlexaHttpClient.reset(mAlexaSettingsService.getContext());
    }
  }

  @Override
  public synchronized void sendSettingsUpdatedEvent(final Event event, final CompletionCallback completionCallback) {
    // There is no separate path for this event. It goes out without contexts, and its metric name
    // is AlexaClient_SettingsUpdatedEvent only if the event is a SettingsUpdatedEvent.
    sendEvent(event, completionCallback);
  }

  /*
   * Returns the current {@link AlexaHttpClient}, creating a default one if none is set.
   */
  private synchronized AlexaHttpClient obtainHttpClient() {
    // A new client with a fresh response parser is built only when none exists, so repeated calls
    // return the same instance.
    if (mAlexaHttpClient == null) {
      mAlexaHttpClient = new AlexaHttpClient(
          mAlexaSettingsService,
          new MultipartResponseParser(),
          mMetricsRecorderRegistry,
          mMetricTimerService);
    }

    return mAlexaHttpClient;
  }
}
