package com.amazon.mShop.iss.api.listeners;

/**
 * Follows the suggestions filter: when it starts, each component's results as they are published,
 * and when it ends.
 */
public interface ISSFilterListener {

    void startFiltering();

    void publishResults(String constraint, Object results);

    void endFiltering();
}
