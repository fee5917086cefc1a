/*
 * Delivers messages in process. Handlers sit in a copy-on-write list, and a send calls each one in
 * registration order, blocking on its future before calling the next, so the handlers run one
 * after another rather than at once.
 */
package com.amazon.testsupport.communicationstrategy.impl;

import com.amazon.testsupport.communicationstrategy.TestSupportCommunicationStrategy;
import com.amazon.testsupport.communicationstrategy.TestSupportCommunicationStrategyMessageHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Delivers transaction messages inside the process: each handler runs the message in turn, and the
 * last handler's response is returned.
 */
public class DefaultCommunicationStrategy implements TestSupportCommunicationStrategy {
    private final List<TestSupportCommunicationStrategyMessageHandler> mHandlers =
            new CopyOnWriteArrayList<TestSupportCommunicationStrategyMessageHandler>();

    @Override
    public void addMessageReceivedHandler(final TestSupportCommunicationStrategyMessageHandler handler) {
        mHandlers.add(handler);
    }

    /**
     * @throws IllegalStateException if a transaction fails or the wait is interrupted
     */
    @Override
    public String sendTransactionMessage(final String transactionJSON) {
        // With no handlers the loop never runs and null is returned; with several, each response
        // overwrites the one before and only the last survives.
        String response = null;
        for (TestSupportCommunicationStrategyMessageHandler handler : mHandlers) {
            try {
                response = handler.handleTransactionMessage(transactionJSON).get();
            } catch (final ExecutionException e) {
                // Unwraps the cause so the caller sees the handler's own failure, not the
                // executor's wrapper.
                throw new IllegalStateException("Transaction failed", e.getCause());
            } catch (final InterruptedException e) {
                // Catching InterruptedException clears the thread's flag; setting it again lets
                // code further up still see the interruption.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the transaction", e);
            }
        }
        return response;
    }
}
