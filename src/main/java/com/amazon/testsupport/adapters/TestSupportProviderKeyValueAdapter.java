/*
 * Base for test-support providers that keep component state as a map of keys to values, parsed
 * from and written back to JSON with Gson. The map starts from the core's stored state for the
 * component key, or from a transaction's current state for that key, and callers edit it with put,
 * remove and clear. A queued action sends the map serialized as JSON under a name built from the
 * inner action class name plus the component key. The handler registered under that name replaces
 * the map with the incoming action's JSON and records that JSON as the transaction's state.
 */
package com.amazon.testsupport.adapters;

import com.amazon.testsupport.core.TestSupportAction;
import com.amazon.testsupport.core.TestSupportActionHandler;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;
import com.amazon.testsupport.core.TestSupportCore;
import com.amazon.testsupport.core.TestSupportProvider;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class TestSupportProviderKeyValueAdapter implements TestSupportProvider {

    private Map<String, Object> mKeyValue;
    private String mComponentKey;
    private TestSupportActionHandler mActionHandler;

    public TestSupportProviderKeyValueAdapter(final String componentKey) {
        mComponentKey = componentKey;
        mKeyValue = parseJSON(TestSupportCore.getInstance().getComponentState(componentKey));
        mActionHandler = new KeyValueTestSupportActionHandler();
    }

    public TestSupportProviderKeyValueAdapter(final String componentKey, final TestSupportActionHandlerResult result) {
        mComponentKey = componentKey;
        mKeyValue = parseJSON(result.getCurrentTransactionState(componentKey));
        mActionHandler = new KeyValueTestSupportActionHandler();
    }

    public void put(final String key, final Object value) {
        mKeyValue.put(key, value);
    }

    public String getAsString(final String key) {
        final Object tmpVal = mKeyValue.get(key);
        return tmpVal == null ? null : tmpVal.toString();
    }

    /**
     * Returns null for an absent key and throws ClassCastException if the stored value is not a
     * Boolean.
     */
    public Boolean getAsBoolean(final String key) {
        return (Boolean) mKeyValue.get(key);
    }

    public void remove(final String key) {
        mKeyValue.remove(key);
    }

    public void clear() {
        mKeyValue.clear();
    }

    @Override
    public String getComponentKey() {
        return mComponentKey;
    }

    @Override
    public List<TestSupportAction> getQueuedActionsToExecute() {
        return Arrays.<TestSupportAction>asList(new KeyValueTestSupportAction());
    }

    @Override
    public List<TestSupportActionHandler> getActionHandlers() {
        return Arrays.asList(mActionHandler);
    }

    /**
     * No stored state yields an empty mutable map; otherwise Gson parses into an untyped Map, so
     * numbers come back as Double and nested objects as maps.
     */
    private Map<String, Object> parseJSON(final String json) {
        if (json == null) {
            return new HashMap<String, Object>();
        }
        return (new Gson()).fromJson(json, Map.class);
    }

    /**
     * Returns the map's key set view, so removing keys through it changes the state.
     */
    public Set<String> getAllKeys() {
        return mKeyValue.keySet();
    }

    public String getActionName() {
        return KeyValueTestSupportAction.class.getCanonicalName() + "." + getComponentKey();
    }

    @Override
    public String getVersion() {
        return TestSupportCore.TEST_SUPPORT_VERSION;
    }


    private class KeyValueTestSupportActionHandler implements TestSupportActionHandler {
        @Override
        public String getActionName() {
            return TestSupportProviderKeyValueAdapter.this.getActionName();
        }

        @Override
        public void handle(final TestSupportActionHandlerResult result) {
            // The transaction records the raw action JSON, not a reserialization of the parsed
            // map.
            mKeyValue = parseJSON(result.getActionJSON());
            result.updateTransactionState(getComponentKey(), result.getActionJSON());
            result.completed();
        }
    }

    private class KeyValueTestSupportAction implements TestSupportAction {
        @Override
        public String toJson() {
            return (new Gson()).toJson(mKeyValue);
        }

        @Override
        public String getName() {
            return getActionName();
        }
    }
}
