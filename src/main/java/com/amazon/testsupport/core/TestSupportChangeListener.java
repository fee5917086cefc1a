package com.amazon.testsupport.core;

/**
 * Told when a transaction has changed the state of a component.
 */
public interface TestSupportChangeListener {
    void componentUpdated(String componentKey);
}
