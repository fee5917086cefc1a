package com.amazon.testsupport.core;

import com.amazon.testsupport.transaction.TestSupportCoreTransaction;

/**
 * What a handler gets for one action: the action's message and the state of the transaction it
 * runs in. A handler may set a result, which goes into the transaction's response.
 */
public class TestSupportActionHandlerResult {
    private final String mActionJSON;
    private final TestSupportCoreTransaction mTransaction;
    private volatile String mResult;

    public TestSupportActionHandlerResult(final String actionJSON, final TestSupportCoreTransaction transaction) {
        mActionJSON = actionJSON;
        mTransaction = transaction;
    }

    public String getActionJSON() {
        return mActionJSON;
    }

    public String getCurrentTransactionState(final String componentKey) {
        return mTransaction.getComponentState(componentKey);
    }

    /**
     * Sets a component's state in the transaction; null removes it.
     */
    public void updateTransactionState(final String componentKey, final String state) {
        mTransaction.updateComponentState(componentKey, state);
    }

    public void setResult(final String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }

    /**
     * Ends the handling of the action, so the transaction runs its next action.
     */
    public void completed() {
        mTransaction.actionCompleted();
    }
}
