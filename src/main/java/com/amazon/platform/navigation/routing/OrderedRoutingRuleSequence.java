/*
 * Holds the routing rules for one rule type in a fixed order taken from a list of names, and runs
 * them together as a single RoutingRule. The constructor reserves a slot for each listed name, add
 * fills the slots from parsed metadata, and match and handle then walk the slots in order,
 * skipping empty ones. Every call into a rule's match or handle is timed and reported through
 * NavigationMetricsHelper, with the outcome in the metric name. A priority of zero is accepted
 * only for SecureURLRoutingRule, and it moves that rule to the front of the order.
 */
package com.amazon.platform.navigation.routing;

import android.os.SystemClock;

import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.navigation.metrics.NavigationMetricsHelper;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ordered sequence of the routing rules for one specific rule type.
 */
class OrderedRoutingRuleSequence implements RoutingRule {
    /**
     * Keys are rule names in evaluation order, and a null value marks a listed name whose rule has
     * not been added. The field is not final because add can replace it with a reordered map.
     */
    private Map<String, RoutingRule> mRuleMap;
    private final NavigationMetricsHelper mMetricsHelper = new NavigationMetricsHelper();

    OrderedRoutingRuleSequence(String[] orderedRuleNameList) {
        // LinkedHashMap keeps insertion order, which is the order in which rules are tried; a name
        // repeated in the list keeps its first position.
        mRuleMap = Collections.synchronizedMap(new LinkedHashMap<String, RoutingRule>());
        for (String ruleName : orderedRuleNameList) {
            mRuleMap.put(ruleName, null);
        }
    }

    /**
     * Step.1: add to the registry.
     */
    public void add(RoutingRuleMetaData ruleMetaData) {
        Preconditions.checkArgument(ruleMetaData != null);
        String ruleName = ruleMetaData.getRuleName();
        Double priority = ruleMetaData.getPriority();

        // Error check
        if (mRuleMap.get(ruleName) != null) {
            // Only a slot that already holds an instance counts as a duplicate, because names from
            // the order list start out with null values.
            throw new ConfigurationException("The RoutingRule " + ruleName + " is duplicated!");
        }

        if (priority != null) {
            // However we only support "high-priority" rule at this moment
            if (Math.abs(priority) < 1e-6 && "SecureURLRoutingRule".equals(ruleName)) {
                // Priority is compared to zero with a 1e-6 tolerance because it is parsed as a
                // Double. The new map starts with the SecureURLRoutingRule key and then receives
                // the existing entries in their current order.
                Map<String, RoutingRule> tempMap = Collections.synchronizedMap(new LinkedHashMap<String, RoutingRule>());
                tempMap.put("SecureURLRoutingRule", ruleMetaData.getRuleInstance());
                tempMap.putAll(mRuleMap);
                mRuleMap = tempMap;
            } else {
                // Any nonzero priority, or a zero priority on any other rule, rejects the
                // registration.
                throw new ConfigurationException("Error priority: the usage of priority is restricted now!");
            }
        } else {
            // Check if the rule name is well defined
            if (!mRuleMap.containsKey(ruleName)) {
                // A rule whose name is not in the order list is logged and dropped, so it is never
                // tried.
                DebugUtil.Log.w(OrderedRoutingRuleSequence.class.getSimpleName(), "The RoutingRule " + ruleName + " is not registered in the rule order list!");
                return;
            }

            mRuleMap.put(ruleName, ruleMetaData.getRuleInstance());
        }
    }

    /**
     * Step.2: match routing request with configured rules.
     */
    @Override
    public boolean match(RoutingRequest router) {
        // Returns at the first rule that matches. Names with no instance are skipped inside the
        // private match, and every rule actually tried logs a timer.
        for (Map.Entry<String, RoutingRule> entry : mRuleMap.entrySet()) {
            String ruleName = entry.getKey();
            RoutingRule routingRule = entry.getValue();
            if (match(ruleName, routingRule, router)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Times one rule's match and reports it as ROUTING_RULE_match_<ruleType>_<ruleName>_<result>;
     * a matching rule named Foo on a DEEPLINK request logs ROUTING_RULE_match_DEEPLINK_Foo_true
     * with the elapsed milliseconds. An unset slot logs a warning and counts as no match, with no
     * timer.
     */
    private boolean match(final String ruleName, final RoutingRule routingRule, final RoutingRequest router) {
        if (routingRule == null) {
            DebugUtil.Log.w(OrderedRoutingRuleSequence.class.getSimpleName(), "The RoutingRule " + ruleName + " is not registered onto the extension-point!");
            return false;
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not distort the duration.
        long startTime = SystemClock.elapsedRealtime();
        boolean isMatched = routingRule.match(router);
        long durationInMilli = SystemClock.elapsedRealtime() - startTime;
        mMetricsHelper.logTimer("ROUTING_RULE_match_" + router.getRuleType() + "_" + ruleName + "_" + isMatched, durationInMilli, null);
        return isMatched;
    }

    /**
     * Step.3: invoke method "handle(request)" on matched rules one by one until handled.
     */
    @Override
    public boolean handle(RoutingRequest router) {
        // Matches and handles rule by rule instead of calling the public match first, so a matched
        // rule whose handle returns false lets later rules try. The first rule that reports
        // handled ends the walk.
        for (Map.Entry<String, RoutingRule> entry : mRuleMap.entrySet()) {
            final String ruleName = entry.getKey();
            final RoutingRule routingRule = entry.getValue();
            // For accurate measure, we need to exclude the match method spending time
            if (match(ruleName, routingRule, router)) {
                boolean isHandled = false;
                // The start time is taken after match returns, so the handle timer covers handle
                // alone.
                long startTime = SystemClock.elapsedRealtime();
                try {
                    isHandled = routingRule.handle(router);
                } finally {
                    // Runs even when handle throws, logging the duration with isHandled still
                    // false before the exception propagates.
                    long durationInMilli = SystemClock.elapsedRealtime() - startTime;
                    mMetricsHelper.logTimer("ROUTING_RULE_handle_" + router.getRuleType() + "_" + ruleName + "_" + isHandled, durationInMilli, null);
                }
                if (isHandled) {
                    return true;
                }
            }
        }
        return false;
    }
}
