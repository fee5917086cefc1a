package com.amazon.testsupport.communicationstrategy;

/**
 * Carries transaction messages between a test and the app.
 */
public interface TestSupportCommunicationStrategy {
    void addMessageReceivedHandler(TestSupportCommunicationStrategyMessageHandler handler);

    /**
     * Sends a transaction message and waits for its response.
     *
     * @return the response message
     */
    String sendTransactionMessage(String transactionJSON);
}
