package com.amazon.core.services.debug;

import java.util.List;

/**
 * Debug settings of the app: named variables that a debug build can set, and debug commands.
 */
public interface DebugService {
    /**
     * @return every variable known to the service
     */
    List<Variable> getVariables();

    /**
     * Runs a debug command with its arguments.
     */
    void execute(String... args);

    /**
     * @return the value of the named variable when it is set, else the given default
     */
    <T> T getValue(Class<T> type, String name, T defaultValue);

    /**
     * @return the named variable, or null when the service has none of that name
     */
    <T> Variable<T> getVariable(Class<T> type, String name);
}
