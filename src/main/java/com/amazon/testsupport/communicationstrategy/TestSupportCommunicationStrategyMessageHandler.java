package com.amazon.testsupport.communicationstrategy;

import java.util.concurrent.Future;

/**
 * Runs the transaction messages that a communication strategy receives.
 */
public interface TestSupportCommunicationStrategyMessageHandler {
    /**
     * @return the response message, once the transaction has run
     */
    Future<String> handleTransactionMessage(String transactionJSON);
}
