/*
 * Turns one routing-rule configuration element into RoutingRuleMetaData: the rule's name, an
 * instance of its class created by reflection, an optional numeric priority and the rule types it
 * applies to. Any malformed part throws ConfigurationException, which RoutingRuleEngine does not
 * catch, so one bad registration stops the engine from initializing.
 */
package com.amazon.platform.navigation.routing;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.navigation.api.routing.RoutingRequest.RuleType;
import com.amazon.platform.navigation.api.routing.RoutingRule;

import java.util.ArrayList;
import java.util.List;

final class RoutingRuleParser {
    private RoutingRuleParser() {
    }

    /**
     * Xml-configuration templates:
     * <extension id="com.amazon.platform.routing.rule.registration">
     *   <!-- priority is optional; only priority 0 on SecureURLRoutingRule is accepted -->
     *   <routing-rule className="xxx" name="yyy" [priority="0"]>
     *     <!-- each rule can apply to multiple ruleType -->
     *     <rule-type>URL_INTERCEPTION</rule-type>
     *     <rule-type>DEEPLINK</rule-type>
     *   </routing-rule>
     * </extension>
     */
    public static RoutingRuleMetaData parse(ConfigurationElement ruleElem) {
        // Only elements named routing-rule are accepted; any other element under the extension is
        // an error rather than being skipped.
        if (!"routing-rule".equals(ruleElem.getName())) {
            throw new ConfigurationException("Invalid rule registration configuration: '" + ruleElem.getName() + "' was unaccepted");
        }
        // =====Rule object=====
        String ruleClassName = ruleElem.getAttribute("className");
        String ruleName = ruleElem.getAttribute("name");
        // className is checked before name, so an element missing both reports className.
        if (ruleClassName == null) {
            throw new ConfigurationException("Invalid rule registration configuration: miss the attribute 'className'.");
        }
        if (ruleName == null) {
            throw new ConfigurationException("Invalid rule registration configuration: miss the attribute 'name'.");
        }
        // The rule object is created before priority and rule types are validated, so a later
        // error discards an already constructed instance.
        RoutingRule ruleInstance = getRuleByClassName(ruleClassName);

        // =====Priority=====
        Double priority = null;
        // An absent priority stays null, which OrderedRoutingRuleSequence treats as placement by
        // the order list. Any string Double.valueOf accepts, such as 0 or 0.0, passes here, and
        // the sequence applies the range check.
        String priorityValue = ruleElem.getAttribute("priority");
        if (priorityValue != null) {
            try {
                priority = Double.valueOf(priorityValue);
            } catch (NumberFormatException e) {
                throw new ConfigurationException("Invalid rule registration configuration: unavailable value of priority: '" + priorityValue + "'.");
            }
        }

        // =====RuleType sequence=====
        List<RuleType> ruleTypeList = new ArrayList<>();
        // No rule-type children give an empty list, and the engine then adds the rule to no
        // sequence.
        ConfigurationElement[] ruleTypeElements = ruleElem.getConfigurationElements("rule-type");
        for (ConfigurationElement ruleTypeElem : ruleTypeElements) {
            try {
                ruleTypeList.add(RuleType.valueOf(ruleTypeElem.getValue()));
            } catch (NullPointerException | IllegalArgumentException e) {
                throw new ConfigurationException("Invalid rule type: '" + ruleTypeElem.getValue() + "'," +
                        " please register a correct rule type (see RoutingRequest.RuleType).", e);
            }
        }

        // =====All together=====
        return new RoutingRuleMetaData(ruleName, ruleInstance, ruleTypeList, priority);
    }

    /**
     * Requires an accessible no-argument constructor, and the reflective failures are wrapped in
     * ConfigurationException. A class that does not implement RoutingRule fails the cast with a
     * ClassCastException, which is not wrapped.
     */
    private static RoutingRule getRuleByClassName(final String className) {
        RoutingRule ruleInstance;
        try {
            ruleInstance = (RoutingRule) Class.forName(className).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            throw new ConfigurationException("Unable to instantiate routing rule " + className, e);
        }
        return ruleInstance;
    }
}
