/*
 * Base for test-support providers whose component state is a single JSON string held in mJson and
 * converted to and from objects with Gson. The state starts from the core's stored state for the
 * component key, or from a transaction's current state for that key. A queued action sends mJson
 * under a name built from the inner action class name plus the component key. The handler
 * registered under that same name replaces mJson with an incoming action's JSON and records it as
 * the transaction's state.
 */
package com.amazon.testsupport.adapters;

import com.amazon.testsupport.core.TestSupportAction;
import com.amazon.testsupport.core.TestSupportActionHandler;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;
import com.amazon.testsupport.core.TestSupportCore;
import com.amazon.testsupport.core.TestSupportProvider;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public abstract class TestSupportProviderGsonAdapter implements TestSupportProvider {

    private String mComponentKey;
    private String mJson;
    private TestSupportActionHandler mGsonActionHandler;

    public TestSupportProviderGsonAdapter(final String componentKey) {
        mGsonActionHandler = new GsonTestSupportActionHandler();
        mComponentKey = componentKey;
        mJson = TestSupportCore.getInstance().getComponentState(componentKey);
    }

    /**
     * The chained constructor first reads the core's stored state, which is then overwritten by
     * the transaction's state for the same key.
     */
    public TestSupportProviderGsonAdapter(final String componentKey, final TestSupportActionHandlerResult result) {
        this(componentKey);
        mJson = result.getCurrentTransactionState(componentKey);
    }

    @Override
    public List<TestSupportActionHandler> getActionHandlers() {
        return Arrays.asList(mGsonActionHandler);
    }

    @Override
    public List<TestSupportAction> getQueuedActionsToExecute() {
        return Arrays.<TestSupportAction>asList(new GsonTestSupportAction());
    }

    @Override
    public String getComponentKey() {
        return mComponentKey;
    }

    /**
     * A null object serializes to the JSON text null, so clear() leaves that text in mJson rather
     * than no state at all.
     */
    public void setJson(@Nullable final Object obj) {
        mJson = (new Gson()).toJson(obj);
    }

    public <T> T fromJson(Class<T> clazz) {
        return (new Gson()).fromJson(mJson, clazz);
    }

    public void clear() {
        setJson(null);
    }

    public String getActionName() {
        return GsonTestSupportAction.class.getCanonicalName() + "." + getComponentKey();
    }

    @Override
    public String getVersion() {
        return TestSupportCore.TEST_SUPPORT_VERSION;
    }

    private class GsonTestSupportActionHandler implements TestSupportActionHandler {
        @Override
        public String getActionName() {
            return TestSupportProviderGsonAdapter.this.getActionName();
        }

        @Override
        public void handle(final TestSupportActionHandlerResult result) {
            // Because mJson is shared with the outer adapter, queued actions created afterwards
            // send the JSON received here.
            mJson = result.getActionJSON();
            result.updateTransactionState(getComponentKey(), mJson);
            result.completed();
        }
    }

    private class GsonTestSupportAction implements TestSupportAction {
        @Override
        public String toJson() {
            return mJson;
        }

        @Override
        public String getName() {
            return getActionName();
        }
    }
}
