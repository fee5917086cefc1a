/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.bluefront.api.common;

/**
 * The kind of customer id that a speech request carries, for the service to translate.
 */
public enum TranslateToObfuscatedCustomerIdFrom {
    DIRECTED_ID
}
