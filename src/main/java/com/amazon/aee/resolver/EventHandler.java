package com.amazon.aee.resolver;

import java.util.Locale;

/**
 * Handles one kind of export-experience event. T is the receiver or listener that the handler
 * registers so that the events reach it.
 */
public interface EventHandler<T> {
    void handle(String... args);

    void handle(Locale locale, String... args);

    void registerHandler(T handler);
}
