package com.amazon.testsupport.core;

import java.util.List;

/**
 * A component's test support: the actions that send its state in a transaction, and the handlers
 * that apply the state a transaction brings.
 */
public interface TestSupportProvider {
    String getComponentKey();

    String getVersion();

    List<TestSupportAction> getQueuedActionsToExecute();

    List<TestSupportActionHandler> getActionHandlers();
}
