package com.amazon.vsearch.modes.authenticity;

/**
 * Looks up a scanned authenticity code.
 */
public interface AuthCodeInteractor {

    void recognize(String authenticityId, AuthCodeRecognitionListener listener, String metricsSubPage);
}
