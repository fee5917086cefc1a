/*
 * Callback contract: run a command from a string-to-string event map.
 */
package com.amazon.mShop.appgrade;

import java.util.Map;

public interface AppgradeBackgroundCommand {
    void execute (Map<String, String> eventMap);
}
