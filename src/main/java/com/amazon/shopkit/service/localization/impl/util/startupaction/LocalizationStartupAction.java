package com.amazon.shopkit.service.localization.impl.util.startupaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action that the localization configuration asks the app to take at start, e.g.
 * {"id":"42","action":"SWITCH_MARKETPLACE","immediate":false,"marketplace":"A1F83G8C2ARO7P","locale":"en_GB"}.
 */
public final class LocalizationStartupAction {
    /**
     * What to do.
     */
    public enum Action {
        /** Make the given marketplace and locale the customer's preference. */
        SWITCH_MARKETPLACE,
        /** Let the customer pick marketplace and language at the next start. */
        SHOW_PICKER
    }

    private final String mId;
    private final Action mAction;
    private final boolean mExecuteImmediately;
    private final JSONObject mJson;

    private LocalizationStartupAction(final String id, final Action action, final boolean executeImmediately,
                                      final JSONObject json) {
        mId = id;
        mAction = action;
        mExecuteImmediately = executeImmediately;
        mJson = json;
    }

    public String getId() {
        return mId;
    }

    public Action getAction() {
        return mAction;
    }

    public boolean shouldExecuteImmediately() {
        return mExecuteImmediately;
    }

    /**
     * @return the action's parameter of the given name
     */
    public String getParameter(final String name) throws JSONException {
        return mJson.getString(name);
    }

    public JSONObject toJSON() {
        return mJson;
    }

    public static class Builder {
        /**
         * @throws JSONException when the id or action is missing
         * @throws IllegalArgumentException when the action is unknown
         */
        public LocalizationStartupAction buildFromJSON(final JSONObject json) throws JSONException {
            if (json == null) {
                throw new JSONException("No startup action");
            }
            return new LocalizationStartupAction(json.getString("id"), Action.valueOf(json.getString("action")),
                    json.optBoolean("immediate", false), json);
        }
    }
}
