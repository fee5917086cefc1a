package com.amazon.mobile.mash.urlrules;

/**
 * Told each time a rule of a {@link NavigationRuleEngine} handles a request.
 */
public interface IRuleHandledListener {
    void onRuleHandled(NavigationRule navigationRule, NavigationRequest navigationRequest);
}
