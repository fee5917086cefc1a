/*
 * Debug service that exposes no variables, ignores commands and answers every value lookup with
 * the caller's default.
 */
package com.amazon.mShop.core.features.debug;

import com.amazon.core.services.debug.DebugService;
import com.amazon.core.services.debug.Variable;

import java.util.Collections;
import java.util.List;

public class DebugServiceProdImpl implements DebugService {
    public List<Variable> getVariables() {
        return (List<Variable>) Collections.EMPTY_LIST;
    }

    public void execute(String... args) {
        // no-op
    }

    @Override
    public <T> T getValue(Class<T> type, String name, T defaultValue) {
        return defaultValue;
    }

    @Override
    public <T> Variable<T> getVariable(Class<T> type, String name) {
        // Lookups by name find nothing, so callers must handle a null variable.
        return null;
    }
}
