/*
 * Wraps each message in a transaction and submits it to a single-thread executor, so transactions
 * run one at a time in the order they were submitted. Once a transaction's call returns, the core
 * is told before the response reaches the future.
 */
package com.amazon.testsupport.transaction;

import com.amazon.testsupport.core.TestSupportCore;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs transactions one at a time, and hands each finished one to the core so that its state is
 * kept.
 */
public class TestSupportCoreTransactionProcessor {
    private final TestSupportCore mCore;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public TestSupportCoreTransactionProcessor(TestSupportCore core) {
        mCore = core;
    }

    public Future<String> processTransaction(final String transactionJSON) {
        final TestSupportCoreTransaction transaction = new TestSupportCoreTransaction(transactionJSON, mCore);
        return mExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String response = transaction.call();
                // This is skipped if call() throws: the exception goes into the future, and the
                // core never receives the failed transaction.
                mCore.transactionCompleted(transaction);
                return response;
            }
        });
    }
}
