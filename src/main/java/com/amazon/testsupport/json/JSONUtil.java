package com.amazon.testsupport.json;

import com.amazon.testsupport.core.TestSupportAction;
import com.amazon.testsupport.core.TestSupportCore;
import com.amazon.testsupport.core.TestSupportProvider;
import com.google.gson.Gson;

/**
 * Builds and parses transaction messages.
 */
public final class JSONUtil {
    private JSONUtil() {
    }

    /**
     * @return a transaction message holding the queued actions of every provider, in order
     */
    public static String buildTransactionMessageJson(Iterable<TestSupportProvider> providers) {
        TransactionMessageModel message = new TransactionMessageModel(TestSupportCore.TEST_SUPPORT_VERSION);
        for (TestSupportProvider provider : providers) {
            for (TestSupportAction action : provider.getQueuedActionsToExecute()) {
                message.addActionMessage(new ActionMessageModel(action.getName(), action.toJson()));
            }
        }
        return new Gson().toJson(message);
    }

    /**
     * @throws IllegalArgumentException if the message is empty or not a transaction message
     */
    public static TransactionMessageModel parseTransactionMessageJson(String json) {
        TransactionMessageModel message = new Gson().fromJson(json, TransactionMessageModel.class);
        if (message == null) {
            throw new IllegalArgumentException("Empty transaction message");
        }
        return message;
    }
}
