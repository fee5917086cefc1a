/*
 * Wraps a call to the given Scratchpad's updateItemCounter in a Runnable, so the counter refresh
 * can be handed to anything that runs Runnables.
 */
package com.amazon.windowshop.fling.scratchpad;

public final class ItemCounterUpdater implements Runnable {
    final Scratchpad scratchpad;

    public ItemCounterUpdater(final Scratchpad scratchpad) {
        this.scratchpad = scratchpad;
    }

    @Override
    public void run() {
        this.scratchpad.updateItemCounter();
    }
}
