package com.amazon.sics;

import com.amazon.sics.sau.IObjectPool;
import com.amazon.sics.sau.UnboundedObjectPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manages execution lists for runnables keyed by a string. Ensures that a runnable started with a key that is
 * already executing is only run after the current execution for that key has ended. This flow does not block, so the
 * class can be used even in single threaded situations.
 */
class SicsRunnableSynchronizer {

    /**
     * Runnables waiting behind one running key. head is the runnable that started the execution
     * and is never in items.
     */
    static class ExecutionList {

        private final List<Runnable> items = new ArrayList<Runnable>();

        private Runnable head;


        void executeItems() {
            // Runs without the synchronizer lock, in the order the runnables were queued.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).run();
            }
        }


        void add(final Runnable next) {
            // Rejects re-queuing the running head (compared by ==) or a runnable already queued
            // (compared by equals).
            if (head == next) {
                throw new IllegalStateException("Attempted to attach a Runnable that is same as the head runnable");
            } else if (items.contains(next)) {
                throw new IllegalStateException("Attempted to start a runnable that is already executing");
            } else {
                items.add(next);
            }
        }


        /**
         * Clearing here stops a pooled list from carrying runnables over from its previous key.
         */
        void reset(final Runnable head) {
            items.clear();
            this.head = head;
        }
    }

    /**
     * Object lock to be used in synchronization.
     */
    private final Object lock = new Object();

    /**
     * Execution lists of the keys that are currently executing.
     */
    private final Map<String, ExecutionList> currentExecution = new HashMap<String, ExecutionList>(1);

    /**
     * {@link ExecutionList} object pool for the {@link #currentExecution} instance.
     */
    private final IObjectPool<ExecutionList> executionListPool = new UnboundedObjectPool<ExecutionList>(
            new ReentrantLock(), new IObjectPool.IFactory<ExecutionList>() {
                @Override
                public ExecutionList create() {
                    return new ExecutionList();
                }


                @Override
                public ExecutionList[] createArray(final int size) {
                    return new ExecutionList[size];
                }


                @Override
                public void destroy(final ExecutionList object) {}
            }, 1, UnboundedObjectPool.GrowthMethod.QUADRATIC_GROWTH);


    /**
     * Tries to start executing the given runnable. The execution is only started if there is no other runnable with
     * the same key currently executing.<br/>
     * <br/>
     * If the key is already executing, the given <code>runnable</code> is queued and will be run when
     * {@link #endExecution(String)} is called for that key. When <code>true</code> is returned, the caller shall
     * execute the given <code>runnable</code> and then call {@link #endExecution(String)}.
     *
     * @param key
     *            Key of the object which wants to start an execution
     * @param runnable
     *            Runnable to execute
     * @return <code>true</code> if execution can be started immediately, <code>false</code> if the runnable was
     *         queued for later execution.
     */
    public boolean startExecution(final String key, final Runnable runnable) {

        final boolean isNew;

        synchronized (lock) {
            // No list means the key is idle: the caller runs the runnable itself and must later
            // call endExecution.
            ExecutionList list = currentExecution.get(key);

            if (list == null) {
                list = executionListPool.obtain();
                list.reset(runnable);
                currentExecution.put(key, list);
                isNew = true;
            } else {
                list.add(runnable);
                isNew = false;
            }
        }

        return isNew;
    }


    /**
     * Called when a key stops executing. Runs the runnables that were queued for that key.
     *
     * @param key
     *            The string key of the object which was passed to {@link #startExecution(String, Runnable)}
     */
    public void endExecution(final String key) {
        ExecutionList list;
        synchronized (lock) {
            // The key is removed before queued runnables run. A queued runnable that calls
            // startExecution with the same key therefore starts a fresh execution. Ending an idle
            // key does nothing.
            list = currentExecution.remove(key);
        }
        if (list != null) {
            list.executeItems();
            // The list returns to the pool only after all its runnables have run.
            executionListPool.release(list);
        }
    }

}
