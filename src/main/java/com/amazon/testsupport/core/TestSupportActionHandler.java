package com.amazon.testsupport.core;

/**
 * Handles the actions of one name. A handler calls completed() on the result when it is done.
 */
public interface TestSupportActionHandler {
    String getActionName();

    void handle(TestSupportActionHandlerResult result);
}
