package com.amazon.platform.logging;

import android.util.Log;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.ExtensionException;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.util.Dictionary;

/**
 * A class to manage log events and consumers in general.
 *
 */
public class LogManager {

    private final static String TAG = LogManager.class.getSimpleName();

    private final Dictionary<LogSchema, LogConsumer> mConsumers = new Dictionary<>();

    private final ExecutableFactory<LogConsumer> mFactory;

    /**
     * Creates the dictionary - the package visibility enables testing with mocks.
     * @param factory a factory to create consumer objects.
     */
    LogManager(ExecutableFactory<LogConsumer> factory) {

        mFactory = factory;

        // A consumer that fails to instantiate is logged and skipped. Its schema may then have no
        // consumers, and createEvent rejects that schema.
        for (ConfigurationElement configurationElement : factory.getConfigurationElements(RegistryFactory.getRegistry())) {

            try {
                LogConsumer consumer = mFactory.getExecutable(configurationElement);
                // Several consumers may be registered under one schema; post delivers to all of
                // them.
                mConsumers.add(LogSchema.of(configurationElement.getAttribute("schema")), consumer);
            } catch (ExtensionException err) {
                Log.e(TAG, "Failed to instantiate consumer for extension " + configurationElement.getDeclaringExtension().getId(), err);
            }
        }

    }

    /**
     * Creates the dictionary for a real instance.
     */
    private LogManager() {
        this(new ExecutableFactory<LogConsumer>("com.amazon.platform.core.logging.consumer", "class"));
    }

    public static LogManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Creates an event.
     * @param schema the schema of the event
     * @return a new event
     */
    public LogEvent createEvent(LogSchema schema) {
        // Only schemas with at least one consumer can create events, so events are never built for
        // nobody.
        if (!mConsumers.contains(schema)) {
            throw new IllegalArgumentException("The schema " + schema + " has no consumers");
        }

        return new LogEvent(schema);
    }

    /**
     * Posts an event.
     */
    public void post(LogEvent event) {
        // Consumers run in turn on the caller's thread. An exception from one stops delivery to
        // the rest.
        for (LogConsumer consumer : mConsumers.get(event.getSchema())) {
            consumer.consume(event);
        }
    }

    // an initialization on demand holder
    private static class Holder {
        /**
         * Created on the first getInstance() call. Class initialization ensures a single instance
         * even when first calls happen concurrently.
         */
        private static final LogManager INSTANCE = new LogManager();
    }
}
