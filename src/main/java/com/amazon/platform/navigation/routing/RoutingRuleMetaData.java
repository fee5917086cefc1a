/*
 * One registered routing rule, holding the rule instance together with its name, the request types
 * it serves and a priority that may be null. Every field is set once in the constructor. The
 * class, its constructor and its getters are package-private, so only code in this package can
 * build or read it.
 */
package com.amazon.platform.navigation.routing;

import com.amazon.platform.navigation.api.routing.RoutingRequest.RuleType;
import com.amazon.platform.navigation.api.routing.RoutingRule;

import java.util.List;

/**
 * A registered routing rule: its name, its instance, the request types it serves and its optional
 * priority.
 */
final class RoutingRuleMetaData {
    private final String mRuleName;
    private final RoutingRule mRuleInstance;
    /**
     * The list is stored as passed, not copied, so later changes made through the caller's
     * reference show up here.
     */
    private final List<RuleType> mRuleTypeList;
    /**
     * A boxed Double, so a rule without a priority holds null. Unboxing it without a null check
     * throws NullPointerException.
     */
    private final Double mPriority;

    RoutingRuleMetaData(final String ruleName, final RoutingRule ruleInstance, final List<RuleType> ruleTypeList,
                        final Double priority) {
        mRuleName = ruleName;
        mRuleInstance = ruleInstance;
        mRuleTypeList = ruleTypeList;
        mPriority = priority;
    }

    String getRuleName() {
        return mRuleName;
    }

    RoutingRule getRuleInstance() {
        return mRuleInstance;
    }

    List<RuleType> getRuleTypeList() {
        return mRuleTypeList;
    }

    Double getPriority() {
        return mPriority;
    }
}
