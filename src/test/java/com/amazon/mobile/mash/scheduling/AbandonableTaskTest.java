package com.amazon.mobile.mash.scheduling;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;

/**
 * A task that a new start abandons is cleaned up once, whichever of its finish and its abandonment comes last.
 */
public class AbandonableTaskTest {

    @Test(timeout = 10000)
    public void aTaskFinishingAsANewStartAbandonsItIsCleanedUpAndTheStartReturns() throws Exception {
        final Scheduler<String> scheduler = new Scheduler<>(5);
        final Thread starter = Thread.currentThread();
        final CountDownLatch finishing = new CountDownLatch(1);
        final AtomicInteger cleanups = new AtomicInteger();
        final AbandonableTask<String> first = new AbandonableTask<String>(() -> "first") {
            @Override
            public boolean isAbandoned() {
                // The finished task's cleanup asks this under its lock: hold it there until the start abandons it.
                if (Thread.currentThread() != starter && isDone()) {
                    finishing.countDown();
                    while (!super.isAbandoned()) {
                        LockSupport.parkNanos(1000000);
                    }
                }
                return super.isAbandoned();
            }

            @Override
            protected void onCleanup() {
                cleanups.incrementAndGet();
            }
        };
        scheduler.start(first);
        finishing.await();

        final SchedulerKey second = scheduler.start(new AbandonableTask<String>(() -> "second") {
            @Override
            protected void onCleanup() {
            }
        });

        assertEquals(1, cleanups.get());
        assertEquals("second", scheduler.getResult(second));
    }
}
