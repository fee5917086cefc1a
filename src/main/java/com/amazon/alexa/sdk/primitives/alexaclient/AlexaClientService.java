package com.amazon.alexa.sdk.primitives.alexaclient;

import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.bluefront.api.v2.WakewordIndices;
import com.google.common.base.Optional;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Handles sending requests to AlexaService. This interface provides methods to send events
 * to AlexaService.
 */
public interface AlexaClientService {

  /**
   * Creates an Alexa HTTP Connection.
   */
  void initializeAlexaConnection();

  /**
   * Shuts down the Alexa HTTP Connection.
   */
  void closeAlexaConnection();

  /**
   * Sends a SynchronizeState request to the Alexa Service.
   *
   * @param callback callback
   * @throws IOException
   */
  void sendSynchronizeStateEvent(CompletionCallback callback) throws IOException;

  /**
   * Streams a recognize event to the AVS endpoint.
   *
   * @param inputStream Input stream that will contain the user's utterance audio. Should contain
   *                    audio that is pointed at the start of the utterance.
   * @param audioData Audio Data representing the wake word audio
   * @param wakewordIndices WakeWordIndices object containing data point indices of wake word
   * @param completionCallback callback
   * @return dialog request id of the recognize event
   * @throws IOException
   */
  String sendRecognizeEvent(InputStream inputStream,
                            Optional<byte[]> audioData,
                            Optional<WakewordIndices> wakewordIndices,
                            CompletionCallback completionCallback) throws IOException;

  /**
   * Cancels all stream recognize requests.
   */
  void cancelRecognizingEvents();

  /**
   * Send generic AVS event request to the Alexa Service.
   *
   * @param completionCallback callback
   */
  void sendEvent(final Event event, CompletionCallback completionCallback);

  /**
   * Send generic AVS event request to the Alexa Service.
   *
   * @param completionCallback callback
   */
  void sendEvent(final Event event, List<ClientContext> clientContexts, CompletionCallback completionCallback);

  /**
   * Resets the {@link AlexaHttpClient} to allow making API requests again.
   *
   */
  void reset();

  /**
   * Sends a SettingsUpdated event
   *
   * @param event
   * @param completionCallback
   */
  void sendSettingsUpdatedEvent(final Event event, final CompletionCallback completionCallback);
}
