/*
 * Receives the outcome of an authenticity code lookup: a private URL, a public summary, an unknown
 * code, an error or a cancellation.
 */
package com.amazon.vsearch.modes.authenticity;

public interface AuthCodeRecognitionListener {

    void onRecognizedPrivateAuthCode(String privateUrl, String metricsSubPage);

    void onRecognizedPublicAuthCode(String publicSummary, String metricsSubPage);

    void onRecognizedUnknownAuthCode(String metricsSubPage);

    void onError();

    void onCancelled();
}
