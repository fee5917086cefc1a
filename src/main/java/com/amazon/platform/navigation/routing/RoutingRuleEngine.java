/*
 * Singleton that builds one OrderedRoutingRuleSequence per RuleType when the enum constant is
 * initialized, and hands the sequences out by type. Each sequence gets its rule order from a
 * string-array resource. Every rule registered under the routing extension point is then parsed
 * and added to the sequence of each rule type it declares. The construction is timed as a startup
 * latency event, and a ConfigurationException thrown during it surfaces through enum
 * initialization, so the first access to INSTANCE fails.
 */
package com.amazon.platform.navigation.routing;

import android.content.res.Resources;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.navigation.R;
import com.amazon.platform.navigation.api.routing.RoutingRequest.RuleType;
import com.amazon.platform.service.ShopKitProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Routing rule engine, covering order list validation and ordered-rule registration.
 * According to the defined order list, each type of routing rule sequence manages the rule items.
 */
public enum RoutingRuleEngine {
    INSTANCE;

    /** Mapping between RuleType and OrderedRoutingRuleSequence. */
    private Map<RuleType, OrderedRoutingRuleSequence> mRuleSequenceMap;

    RoutingRuleEngine() {
        // The event is ended only when initialize returns normally; if initialize throws, end is
        // never called.
        EventLogger.Event event = ShopKitProvider.getService(StartupLatencyLogger.class).start("RoutingRuleEngine.new");
        initialize();
        event.end();
    }

    /**
     * To initialize mRuleSequenceMap.
     */
    void initialize() {
        // Every RuleType gets a sequence before any rule is added, because
        // putRulesIntoRuleSequences calls add on the looked-up sequence and a missing one would be
        // null.
        mRuleSequenceMap = new HashMap<>();
        for (RuleType ruleType : RuleType.values()) {
            mRuleSequenceMap.put(ruleType, new OrderedRoutingRuleSequence(getRoutingRuleOrderList(ruleType)));
        }
        putRulesIntoRuleSequences();
    }

    /**
     * Only URL_INTERCEPTION and DEEPLINK have order lists. Any other RuleType value makes
     * initialization throw, so a new type needs a case here and a matching resource array.
     */
    private String[] getRoutingRuleOrderList(RuleType ruleType) {
        String[] orderList;
        final Resources routingRes = ShopKitProvider.getService(ContextService.class).getAppContext().getResources();
        switch (ruleType) {
            case URL_INTERCEPTION:
                orderList = routingRes.getStringArray(R.array.url_interception_rule_order_list);
                break;
            case DEEPLINK:
                orderList = routingRes.getStringArray(R.array.deeplink_rule_order_list);
                break;
            default:
                throw new ConfigurationException("No matching order list for the ruleType: '" + ruleType + "'!");
        }
        return orderList;
    }

    /**
     * For each valid rule-item in ConfigurationRegistry, to put it into OrderedRoutingRuleSequence.
     */
    private void putRulesIntoRuleSequences() {
        // Each element contributed to this extension id must parse as a routing-rule element, or
        // initialization fails.
        ConfigurationElement[] elements = RegistryFactory.getRegistry()
                .getConfigurationElementsFor("com.amazon.platform.routing.rule.registration");
        for (ConfigurationElement element : elements) {
            RoutingRuleMetaData ruleMetaData = RoutingRuleParser.parse(element);
            // A rule listing several types is added to each of those sequences as the same
            // instance.
            for (RuleType ruleType : ruleMetaData.getRuleTypeList()) {
                mRuleSequenceMap.get(ruleType).add(ruleMetaData);
            }
        }
    }

    /**
     * A type with no sequence is reported as ConfigurationException rather than
     * NullPointerException. Since initialize fills every RuleType, this is the path a null
     * ruleType takes.
     */
    public OrderedRoutingRuleSequence getRuleSequence(RuleType ruleType) {
        try {
            return Objects.requireNonNull(mRuleSequenceMap.get(ruleType));
        } catch (NullPointerException npe) {
            throw new ConfigurationException("Invalid rule type: '" + ruleType + "'.", npe);
        }
    }
}
