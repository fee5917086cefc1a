/*
 * Checks that a transaction message runs its actions in order and answers only after every handler
 * of each action has completed. The helper builds handlers that record each result they receive
 * and, when told to, complete it at once with their own action name as the result; otherwise the
 * test completes the recorded results by hand. The core is a singleton, reset before and after
 * each test so that handlers from one test never serve another. The lists are copy-on-write
 * because handlers are called off the test thread, which is also why awaitSize polls.
 */
package com.amazon.testsupport.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.amazon.testsupport.core.TestSupportActionHandler;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;
import com.amazon.testsupport.core.TestSupportCore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A transaction message runs its actions one after another through the handlers registered on the
 * core, and answers once every action is done.
 */
public class TestSupportCoreTransactionTest {
    /**
     * Two actions, x then y, each with an empty JSON message. Because y comes second, it can only
     * start once x is done.
     */
    private static final String TWO_ACTIONS =
            "{\"TestSupportVersion\":\"1.0\",\"actions\":[{\"name\":\"x\",\"message\":\"{}\"},{\"name\":\"y\",\"message\":\"{}\"}]}";

    private TestSupportCore mCore;

    @Before
    public void setUp() {
        TestSupportCore.reset();
        mCore = TestSupportCore.getInstance();
    }

    @After
    public void tearDown() {
        TestSupportCore.reset();
    }

    /**
     * Every handler made here shares the list it is given, so two handlers for the same action add
     * to one list in call order.
     */
    private static TestSupportActionHandler handler(final String actionName, final List<TestSupportActionHandlerResult> handled,
            final boolean complete) {
        return new TestSupportActionHandler() {
            @Override
            public String getActionName() {
                return actionName;
            }

            @Override
            public void handle(TestSupportActionHandlerResult result) {
                handled.add(result);
                if (complete) {
                    result.setResult(actionName);
                    result.completed();
                }
            }
        };
    }

    /**
     * Waits up to about 500 × 10 ms, roughly 5 s, then asserts the exact size, so a list that
     * grows past the expected size also fails.
     */
    private static void awaitSize(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
        }
        assertEquals(size, list.size());
    }

    @Test
    public void anActionWithTwoHandlersEndsWhenBothHaveCompleted() throws Exception {
        final List<TestSupportActionHandlerResult> pending = new CopyOnWriteArrayList<TestSupportActionHandlerResult>();
        final List<TestSupportActionHandlerResult> handled = new CopyOnWriteArrayList<TestSupportActionHandlerResult>();
        // Two handlers for x that never complete on their own; action x ends only when both
        // recorded results are completed.
        mCore.addTestSupportActionHandler(handler("x", pending, false));
        mCore.addTestSupportActionHandler(handler("x", pending, false));
        mCore.addTestSupportActionHandler(handler("y", handled, true));

        final Future<String> response = mCore.handleTransactionMessage(TWO_ACTIONS);
        awaitSize(pending, 2);
        // Completing just one of the two results: the 500 ms wait must time out, and y's handler
        // must not have run yet.
        pending.get(0).completed();
        try {
            response.get(500, TimeUnit.MILLISECONDS);
            fail("The transaction answered before the second handler of its first action completed");
        } catch (TimeoutException expected) {
            assertEquals(0, handled.size());
        }

        pending.get(1).completed();
        // The x results were completed without setResult, and y's handler set "y", so the
        // responses hold only ["y"].
        assertEquals("{\"responses\":[\"y\"]}", response.get(5, TimeUnit.SECONDS));
        assertEquals(1, handled.size());
    }

    @Test
    public void aFinishedTransactionLeavesNoThreadRunning() throws Exception {
        final List<TestSupportActionHandlerResult> handled = new CopyOnWriteArrayList<TestSupportActionHandlerResult>();
        final List<Thread> threads = new CopyOnWriteArrayList<Thread>();
        mCore.addTestSupportActionHandler(handler("x", handled, true));
        mCore.addTestSupportActionHandler(new TestSupportActionHandler() {
            @Override
            public String getActionName() {
                return "y";
            }

            @Override
            public void handle(TestSupportActionHandlerResult result) {
                threads.add(Thread.currentThread());
                result.completed();
            }
        });

        // The reverse of the test above: x sets result "x" while y completes without one, so the
        // answer is ["x"].
        assertEquals("{\"responses\":[\"x\"]}", mCore.handleTransactionMessage(TWO_ACTIONS).get(5, TimeUnit.SECONDS));
        // Waits up to 5 s for the thread that handled y to end, then checks that it has ended.
        threads.get(0).join(5000);
        assertFalse(threads.get(0).isAlive());
    }
}
