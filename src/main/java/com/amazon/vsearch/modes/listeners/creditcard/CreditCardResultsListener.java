package com.amazon.vsearch.modes.listeners.creditcard;

/**
 * Told about the outcome of a credit card scan.
 */
public interface CreditCardResultsListener {
}
