/*
 * Reports client software details as the SpeechState context of the SpeechRecognizer namespace.
 * The constructor turns the name, version and beta flag into a ClientInformation object and hands
 * it to a private payload. Jackson writes that payload under the single key
 * "clientInformationPayload". The platform, OS version and device model shown by toString come
 * from ClientInformation itself, not from the constructor arguments.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts.speechrecognizer;

import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContextHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContextPayload;
import com.amazon.alexa.sdk.settings.primitives.ClientInformation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * The devices need to provide the information about the current state of the device.
 * For SpeechRecognizer, it is provided by the SpeechRecognizerContext.
 */

public class SpeechRecognizerContext extends ClientContext {

    /**
     * Same name as the synthesizer's SpeechState; the namespace is what tells the two contexts
     * apart.
     */
    private static final String SPEECH_STATE_NAME = "SpeechState";
    private static final String SPEECH_STATE_NAMESPACE = "SpeechRecognizer";

    public SpeechRecognizerContext(String softwareName, String softwareVersion, boolean isBeta) {
        mHeader = new ClientContextHeader(
                SPEECH_STATE_NAMESPACE,
                SPEECH_STATE_NAME);

        ClientInformation clientInformation =
                new ClientInformation(
                        softwareName,
                        softwareVersion,
                        isBeta);

        mPayload = new SpeechRecognizerContextPayload(clientInformation);
    }

    private static class SpeechRecognizerContextPayload extends ClientContextPayload {

        @JsonProperty("clientInformationPayload")
        private ClientInformation mClientInformationPayload;

        public SpeechRecognizerContextPayload(ClientInformation clientInformationPayload) {
            // A null argument is rejected here with a NullPointerException, although the outer
            // constructor always passes a freshly built object.
            mClientInformationPayload = Preconditions.checkNotNull(clientInformationPayload);
        }

        @Override
        public String toString() {
            // Logs the client information field by field instead of relying on ClientInformation's
            // own toString.
            return MoreObjects.toStringHelper(this)
                    .add("applicationName", mClientInformationPayload.getApplicationName())
                    .add("applicationVersion", mClientInformationPayload.getApplicationVersion())
                    .add("platform", mClientInformationPayload.getPlatform())
                    .add("osVersion", mClientInformationPayload.getOsVersion())
                    .add("deviceModel", mClientInformationPayload.getDeviceModel())
                    .add("isBeta", mClientInformationPayload.isBeta())
                    .toString();
        }
    }
}
