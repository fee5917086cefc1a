package com.amazon.shopkit.service.localization.referrer;

/**
 * Which event of the localization referral campaign the app has seen first: none yet, the
 * install-referrer broadcast, or a customer-experience load.
 */
public enum ReferrerState {
    EVENT_DEFAULT,
    EVENT_BROADCAST,
    EVENT_CX;

    /**
     * @return the state stored under the name, or EVENT_DEFAULT for an unknown or missing name
     */
    public static ReferrerState fromString(final String name) {
        for (final ReferrerState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return EVENT_DEFAULT;
    }
}
