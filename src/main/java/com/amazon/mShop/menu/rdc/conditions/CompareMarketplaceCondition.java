/*
 * Decides whether a menu item condition passes by comparing the request's marketplace with the
 * "versus" value, "local" or "intl", under an equality predicate. The request context is fixed at
 * construction and shared with the copies that deepCopy makes. The base copy constructor
 * deep-copies the requirement map.
 */
package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Compares the marketplace type of the request ("local" or "intl") with the "versus" value; the
 * "predicate" is "==" or "!=".
 */
public class CompareMarketplaceCondition extends RawItemCondition {
    @Nonnull private final DataRequestContext mRequestContext;

    public CompareMarketplaceCondition(@Nonnull DataRequestContext requestContext, RawMap requirement,
                                       RawMap override, List<RawItemCondition> conditions) {
        super(requirement, override, conditions);
        mRequestContext = requestContext;
    }

    public CompareMarketplaceCondition(@Nonnull CompareMarketplaceCondition condition) {
        super(condition);
        mRequestContext = condition.mRequestContext;
    }

    @Override
    public boolean evaluate() {
        RawMap requirement = getRequirement();
        if (requirement == null) {
            return false;
        }
        String versus = requirement.getAsString("versus");
        String predicate = requirement.getAsString("predicate");
        // A missing versus fails the condition, and so does a predicate other than "==" or "!=".
        if (versus == null || !("==".equals(predicate) || "!=".equals(predicate))) {
            return false;
        }
        boolean matches;
        switch (versus) {
            case "local":
                matches = !mRequestContext.isInternationalMarketplace();
                break;
            case "intl":
                matches = mRequestContext.isInternationalMarketplace();
                break;
            // The switch is case-sensitive, so any value other than lowercase "local" or "intl"
            // fails the condition under either predicate, including "!=".
            default:
                return false;
        }
        // "!=" inverts the match: with versus "intl" on a local marketplace, matches is false, and
        // true != false gives true.
        return "!=".equals(predicate) != matches;
    }

    @Override
    public RawItemCondition deepCopy() {
        return new CompareMarketplaceCondition(this);
    }
}
