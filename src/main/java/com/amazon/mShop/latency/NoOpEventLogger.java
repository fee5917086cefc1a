/*
 * Event logger that records nothing. start returns a single shared event whose end does nothing,
 * and end and mark calls are ignored.
 */
package com.amazon.mShop.latency;

/**
 * NoOpEventLogger is a no-op implementation of {@link EventLogger}
 */
public class NoOpEventLogger implements EventLogger {

    /**
     * One instance is shared by every start call because it holds no state.
     */
    private static final Event NO_OP_EVENT = new NoOpEvent();

    @Override
    public Event start(String operationName) {
        return NO_OP_EVENT;
    }

    @Override
    public void end(String operationName) {
    }

    @Override
    public void mark(String operationName) {

    }

    @Override
    public void mark(String operationName, boolean status) {

    }

    private static class NoOpEvent implements Event {
        @Override
        public void end() {

        }
    }
}
