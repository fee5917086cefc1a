package com.amazon.mShop.latency;

import java.util.List;

/**
 * EventLogger provides API that client uses to log events
 * @param <E> The Event implementation.
 */
public interface EventLogger<E extends EventLogger.Event> {

	/**
	 * Start an event and get an {@link Event} object. To stop the event log, the client should call
	 * {@link EventLogger#end(String)} to end the event, or call {@link Event#end()} of the {@link Event} object.
	 * @param operationName The operation name of the event
	 * @return the created event object
	 */
	E start(String operationName);

	/**
	 * End an event with the operationName, and log the event
	 * @param operationName The operation name of the event
	 */
    void end(String operationName);

	/**
	 * Mark a operation with the operationName, and log the event
	 * @param operationName The operation name of the event
     */
	void mark(String operationName);

	/**
	 * Mark a operation with the operationName and the status, and log the event
	 * @param operationName The operation name of the event
	 * @param status The status of the operation
     */
	void mark(String operationName, boolean status);

	/**
	 * Handle returned by start. Calling its end is an alternative to ending by operation name.
	 */
	public static interface Event {
		/**
		 * End the event and log it
		 */
        void end();
	}

    /**
     * Receives logged events as a whole list rather than one at a time.
     */
    public static interface Reporter<E> {
		/**
		 * Report the logged event list
		 * @param eventLogs The list of logged events
         */
        void report(List<E> eventLogs);
    }

	/**
	 * Called each time an event ends, with that event.
	 */
	public static interface EventListener {
		/**
		 * This will be called when an event ends.
		 * @param event The event that ends
         */
        void onEventEnds(Event event);
    }
}
