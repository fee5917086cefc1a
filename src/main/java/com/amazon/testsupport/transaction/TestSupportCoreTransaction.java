package com.amazon.testsupport.transaction;

import com.amazon.testsupport.core.TestSupportActionHandler;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;
import com.amazon.testsupport.core.TestSupportCore;
import com.amazon.testsupport.json.ActionMessageModel;
import com.amazon.testsupport.json.JSONUtil;
import com.amazon.testsupport.json.ResponseMessageModel;
import com.amazon.testsupport.json.TransactionMessageModel;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A single TestSupportTransaction from a client. Transaction is built from a
 * JSON message and ends when all of the actions are completed.
 */
public class TestSupportCoreTransaction implements Callable<String> {
    
    private TestSupportCore mCore;
    
    private Map<String, String> mTransactionCoreState;
    
    private TransactionMessageModel mTransactionMessage;
    
    private Queue<TestSupportActionHandlerResult> mActionResults;
    
    private CountDownLatch mLatch;
    
    private volatile Exception mFinalThrowable;
    
    private ExecutorService mTransactionExecutor;
    
    private Set<String> mUpdatedComponentKeys;
    
    private AtomicInteger mPendingHandlers;
    
    /**
     * Constructor that builds the transaction from JSON
     */
    public TestSupportCoreTransaction(String json, TestSupportCore core) {
        mCore = core;
        mTransactionMessage = JSONUtil.parseTransactionMessageJson(json);
        mActionResults = new ConcurrentLinkedQueue<TestSupportActionHandlerResult>();
        // The latch has one count per action in the message. With zero actions, call() returns at
        // once with no responses.
        mLatch = new CountDownLatch(mTransactionMessage.actionCount());
        mTransactionExecutor = new TransactionExecutor();
        mUpdatedComponentKeys = new ConcurrentSkipListSet<String>();
        mPendingHandlers = new AtomicInteger();
    }
    
    /**
     * Method that is called to handles this transaction. This doesn't return
     * until all of the actions are completed or the transaction failed.
     */
    @Override
    public String call() throws Exception {
        // This copies the core state when the transaction starts. Handler updates go to this copy,
        // not to the core.
        mTransactionCoreState = new ConcurrentHashMap<String, String>(mCore.getComponentState());
        
        // Run an action
        runNextAction();
        // Wait for all actions to finish
        mLatch.await();
        // The transaction is over, so its executor thread may end.
        mTransactionExecutor.shutdown();
        
        // setFailed records the exception before draining the latch, so a failure is visible once
        // await returns.
        synchronized (this) {
            if (mFinalThrowable != null) {
                throw mFinalThrowable;
            }
        }

        ResponseMessageModel responseMessage = new ResponseMessageModel();
        
        // Gather all of the action results and put them together into an array of JSON objects
        for (TestSupportActionHandlerResult actionResult : mActionResults) {
            // Results follow the order in which handlers were started. A handler that left no
            // result adds nothing to the response.
            String result = actionResult.getResult();
            if (result != null) {
                responseMessage.addResponse(result);
            }
        }
        
        return new Gson().toJson(responseMessage);
    }
    
    /**
     * Called via the TestSupportActionHandlerResult interface. 
     */
    public void updateComponentState(String key, String value) {
        // The key is recorded even when its value is removed. ConcurrentHashMap rejects null
        // values, so null means delete.
        mUpdatedComponentKeys.add(key);
        if (value != null) {
            mTransactionCoreState.put(key, value);
        } else {
            mTransactionCoreState.remove(key);
        }
    }
    
    /**
     * Returns the live set, which keeps changing while actions run.
     */
    public Set<String> getUpdatedComponentKeys() {
        return mUpdatedComponentKeys;
    }
    
    /**
     * Called via the TestSupportActionHandlerResult interface. 
     */
    public String getComponentState(String key) {
        return mTransactionCoreState.get(key);
    }
    
    /**
     * Called by the TestSupportActionHandlerResult interface. 
     */
    public void actionCompleted() {
        // The action is done only when the last of its handlers completes
        if (mPendingHandlers.decrementAndGet() > 0) {
            return;
        }
        
        // Trigger a decrement to the latch
        mLatch.countDown();
        
        // Run the next action.
        runNextAction();
    }
    
    /**
     * Converts the throwable to an exception and counts the latch down, so
     * tasks can complete.
     * This is used because there is no good way to report failures with actions
     * running in an executor.
     */
    private synchronized void setFailed(Throwable throwable) {
        // Errors are wrapped so call() can rethrow them as an Exception. A later failure replaces
        // an earlier one.
        if (throwable instanceof Exception ) {
            mFinalThrowable = (Exception)throwable;
        } else {
            mFinalThrowable = new Exception(throwable);
        }
        // Draining to zero releases call() even though the remaining actions never completed.
        while(mLatch.getCount() > 0) {
            mLatch.countDown();
        }
    }
    
    /**
     * Runs the next action.
     */
    private synchronized void runNextAction() {
        // Check if we have a next action
        if (mTransactionMessage.hasNextAction()) {
            // Only one action is queued per call, and the next one is started from
            // actionCompleted. Actions therefore run one after another in message order. The
            // action is taken inside the task, on the executor thread.
            mTransactionExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Get the action
                    ActionMessageModel transactionAction = mTransactionMessage.nextAction();
                    
                    String actionName = transactionAction.getName();
                    
                    // Get all of the classes that handle this action and run
                    Queue<TestSupportActionHandler> actionHandlers = mCore.getActionHandlers(actionName);
                    // If action handlers were registered
                    if (actionHandlers != null) {
                        mPendingHandlers.set(actionHandlers.size());
                        // Each handler gets its own result object. It is queued before handle() so
                        // its place in the response order is kept even if the handler finishes
                        // later.
                        for (TestSupportActionHandler m : actionHandlers) {
                            String actionMessage = transactionAction.getActionMessage();
                            TestSupportActionHandlerResult result = new TestSupportActionHandlerResult(actionMessage, TestSupportCoreTransaction.this);
                            
                            mActionResults.add(result);
                            
                            // Run the handler
                            m.handle(result);
                        }
                    } else {
                        // This is thrown on the executor thread, and afterExecute turns it into a
                        // failure of the whole transaction.
                        throw new IllegalStateException("No action handlers registered for action:" + actionName); 
                    }
                }
            });
        }
    }
    
    /**
     * Transaction executor runs on background thread in order to perform the transaction. 
     * Failures of executed actions mark the transaction as failed.
     */
    class TransactionExecutor extends ThreadPoolExecutor {
        public TransactionExecutor() {
            // One thread and an unbounded queue keep tasks serial. The keep-alive has no effect
            // because the only thread is a core thread.
            super(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        }
        
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);

            // submit() wraps each task in a Future that stores the task's exception, so t is null
            // here. The cause must be read back through get().
            if (t == null && r instanceof Future<?>) {
                try {
                    Future<?> future = (Future<?>) r;
                    if (future.isDone()) {
                        future.get();
                    }
                } catch (CancellationException ce) {
                    t = ce;
                } catch (ExecutionException ee) {
                    t = ee.getCause();
                } catch (InterruptedException ie) {
                    // An interrupt is not treated as a failure of the transaction.
                    Thread.currentThread().interrupt(); // reset interrupt flag
                }
            }
            if (t != null) {
               setFailed(t);
            }
        }
    }
}
