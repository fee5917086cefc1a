/*
 * Decides whether a menu item condition passes. It asks the injected attribute evaluator service
 * for the boolean value of the attribute named under "versus" and matches that value against an
 * equality predicate. The main constructor sets the service by field injection, and the copy
 * constructor that deepCopy uses shares it rather than injecting it again.
 */
package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.menu.rdc.attributes.AttributeEvaluatorService;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Evaluates the app attribute named by "versus" (see ProdAppAttributeEvaluators); the "predicate"
 * "==" holds when the attribute is true, "!=" when it is false.
 */
public class CompareAppAttributesCondition extends RawItemCondition {
    @Inject
    AttributeEvaluatorService mAttributeEvaluatorService;

    public CompareAppAttributesCondition(RawMap requirement, RawMap override, List<RawItemCondition> conditions) {
        super(requirement, override, conditions);
        // Field injection sets mAttributeEvaluatorService here; if it stays null, evaluate returns
        // false instead of failing.
        ChromeShopkitModule.getSubcomponent().inject(this);
    }

    public CompareAppAttributesCondition(@Nonnull CompareAppAttributesCondition condition) {
        super(condition);
        // The copy reuses the already injected service, so deepCopy needs no component to inject
        // from.
        mAttributeEvaluatorService = condition.mAttributeEvaluatorService;
    }

    @Override
    public boolean evaluate() {
        RawMap requirement = getRequirement();
        if (requirement == null || mAttributeEvaluatorService == null) {
            return false;
        }
        String attribute = requirement.getAsString("versus");
        String predicate = requirement.getAsString("predicate");
        // A missing attribute name fails the condition, and so does any predicate other than
        // exactly "==" or "!=", including null.
        if (attribute == null || !("==".equals(predicate) || "!=".equals(predicate))) {
            return false;
        }
        // The predicate flips the attribute's value: with "==" and a true attribute, false != true
        // gives true; with "!=" and a true attribute, true != true gives false.
        return "!=".equals(predicate) != mAttributeEvaluatorService.evaluate(attribute);
    }

    @Override
    public RawItemCondition deepCopy() {
        return new CompareAppAttributesCondition(this);
    }
}
