package com.amazon.testsupport.core;

/**
 * An action of a transaction message: its name and its JSON message.
 */
public interface TestSupportAction {
    String getName();

    String toJson();
}
