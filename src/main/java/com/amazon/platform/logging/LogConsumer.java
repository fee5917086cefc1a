package com.amazon.platform.logging;

/**
 * Definition of an event handler.
 */
public interface LogConsumer {

    /**
     * Called on the posting thread, once for each post with a matching schema.
     */
    public void consume(LogEvent event);
}
