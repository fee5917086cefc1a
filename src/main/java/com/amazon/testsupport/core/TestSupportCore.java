package com.amazon.testsupport.core;

import com.amazon.testsupport.communicationstrategy.TestSupportCommunicationStrategy;
import com.amazon.testsupport.communicationstrategy.TestSupportCommunicationStrategyMessageHandler;
import com.amazon.testsupport.communicationstrategy.impl.DefaultCommunicationStrategy;
import com.amazon.testsupport.json.JSONUtil;
import com.amazon.testsupport.transaction.TestSupportCoreTransaction;
import com.amazon.testsupport.transaction.TestSupportCoreTransactionProcessor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

/**
 * Test Support Core component is responsible to maintain
 * 1. state of different components which can be tested
 * 2. Holds instance to Communication Component
 * 3. Maintains Transaction between Client and Test Framework
 */
public final class TestSupportCore implements TestSupportCommunicationStrategyMessageHandler {

    public static final String TEST_SUPPORT_VERSION = "1.0";
    private static TestSupportCore mSingletonInstance = null;
    private TestSupportCommunicationStrategy mCommunicationStrategy;
    private Map<String, Queue<TestSupportChangeListener>> mListenerMap;
    /**
     * Component key to the JSON state from the last completed transaction that updated it.
     */
    private Map<String, String> mCoreState;
    private Map<String, Queue<TestSupportActionHandler>> mActionHandlersMap;
    private TestSupportCoreTransactionProcessor mTestSupportCoreTransactionProcessor;

    private TestSupportCore() {
        mListenerMap = new ConcurrentHashMap<String, Queue<TestSupportChangeListener>>();
        mCoreState = new ConcurrentHashMap<String, String>();
        mActionHandlersMap = new ConcurrentHashMap<String, Queue<TestSupportActionHandler>>();
        mTestSupportCoreTransactionProcessor = new TestSupportCoreTransactionProcessor(this);
    }

    /**
     *
     * @return Instance of Test Support Core
     */
    public synchronized static TestSupportCore getInstance() {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (mSingletonInstance == null){
            mSingletonInstance = new TestSupportCore();
        }
        return mSingletonInstance;
    }

    /**
     * Resets the Test Support Core State
     */
    public synchronized static void reset() {
        // Later calls to getInstance build a fresh core with empty maps, while callers holding the
        // old instance keep using it.
        mSingletonInstance = null;
    }

    /**
     * Returns state of component associated with Component Key
     */
    public String getComponentState(final String componentKey) {
        return mCoreState.get(componentKey);
    }

    /**
     * Returns state of components as map implementation
     */
    public Map<String, String> getComponentState() {
        // Returns the live map, not a copy, so writes to it change the core state.
        return mCoreState;
    }

    /**
     * Sets state of components using map
     */
    public void setComponentState(final Map<String, String> state) {
        // The state is copied, so later changes to the caller's map do not affect the core.
        // ConcurrentHashMap rejects null keys and values.
        mCoreState = new ConcurrentHashMap<String, String>(state);
    }

    /**
     * Sets the Communication Strategy into Core
     */
    public synchronized void setCommunicationStrategy(final TestSupportCommunicationStrategy strategy) {
        this.mCommunicationStrategy = strategy;
        // Registers this core with the strategy so incoming messages can be passed back to it.
        strategy.addMessageReceivedHandler(this);
    }

    private synchronized TestSupportCommunicationStrategy getCommunicationStrategy() {
        if (mCommunicationStrategy == null) {
            // The default strategy is created only on the first send, when none has been set.
            setCommunicationStrategy(new DefaultCommunicationStrategy());
        }
        return mCommunicationStrategy;
    }

    /**
     * Registers the change listener for a component key
     */
    public void addChangeListener(final String componentKey, final TestSupportChangeListener listener) {
        // A queue is created on a key's first listener; listeners are then called in registration
        // order.
        Queue<TestSupportChangeListener> componentListeners = mListenerMap.get(componentKey);
        if (componentListeners == null) {
            componentListeners = new ConcurrentLinkedQueue<TestSupportChangeListener>();
        }
        componentListeners.add(listener);
        mListenerMap.put(componentKey, componentListeners);
    }

    /**
     * Registers the action handlers of a test support provider
     */
    public void addTestSupportProvider(final TestSupportProvider provider) {
        final List<TestSupportActionHandler> testSupportActionHandlers = provider.getActionHandlers();
        for (TestSupportActionHandler actionHandler: testSupportActionHandlers) {
            addTestSupportActionHandler(actionHandler);
        }
    }

    /**
     * Adds list of TestSupportProvider
     */
    public void addTestSupportProviders(final Iterable<TestSupportProvider> testSupportProviders) {
        for (TestSupportProvider testProvider: testSupportProviders) {
            addTestSupportProvider(testProvider);
        }
    }

    /**
     * Registers an action handler under its action name
     */
    public void addTestSupportActionHandler(final TestSupportActionHandler actionHandler) {
        final String actionName = actionHandler.getActionName();
        // Handlers with the same name accumulate, so registering a provider twice adds its
        // handlers twice.
        if (!mActionHandlersMap.containsKey(actionName)) {
            mActionHandlersMap.put(actionName, new ConcurrentLinkedQueue<TestSupportActionHandler>());
        }
        mActionHandlersMap.get(actionName).add(actionHandler);
    }

    /**
     * @param testProviders providers whose queued actions make up the transaction
     *
     * Calls TestSupportCommunicationStrategy::sendTransactionMessage to send message
     */
    public String executeTransaction(final Iterable<TestSupportProvider> testProviders) {
        final String transactionJSON = JSONUtil.buildTransactionMessageJson(testProviders);
        return getCommunicationStrategy().sendTransactionMessage(transactionJSON);
    }

    /**
     * @param testProvider provider whose queued actions make up the transaction
     *
     * Calls TestSupportCommunicationStrategy::sendTransactionMessage to send message
     */
    public String executeTransaction(final TestSupportProvider testProvider) {
        return executeTransaction(Arrays.asList(testProvider));
    }

    /**
     * Executes incoming JSON Transaction message and returns a Future for the resultant JSON
     */
    @Override
    public synchronized Future<String> handleTransactionMessage(final String transactionJSON) {
        return mTestSupportCoreTransactionProcessor.processTransaction(transactionJSON);
    }

    /**
     * Get Action handlers registered for given action name
     */
    public Queue<TestSupportActionHandler> getActionHandlers(String actionName) {
        // Null when no handler is registered under this name.
        return mActionHandlersMap.get(actionName);
    }

    /**
     * Stores the updated component states of a completed transaction and notifies listeners
     */
    public void transactionCompleted(final TestSupportCoreTransaction completedTransaction) {
        final Set<String> updatedComponentKeys = completedTransaction.getUpdatedComponentKeys();

        //Update internal map
        for (String key : updatedComponentKeys) {
            String componentState = completedTransaction.getComponentState(key);
            // A null state removes the key's earlier state.
            if (componentState != null) {
                mCoreState.put(key, componentState);
            } else {
                mCoreState.remove(key);
            }
        }

        //Notify Listeners
        if (mListenerMap == null) {
            return;
        }
        // Listeners run only after every updated state is stored, so a listener reading any
        // updated key sees the new state.
        for (String key : updatedComponentKeys) {
            if (!mListenerMap.containsKey(key)) {
                continue;
            }

            for (TestSupportChangeListener listener : mListenerMap.get(key)) {
                // Called on the thread that completes the transaction. Listeners get only the key
                // and read the state through getComponentState.
                listener.componentUpdated(key);
            }
        }
    }
}
