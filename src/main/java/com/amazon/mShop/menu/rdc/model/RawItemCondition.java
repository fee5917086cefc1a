package com.amazon.mShop.menu.rdc.model;

import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A condition of a raw item. When it evaluates to true, its override attributes (merged with
 * those of its passing child conditions) are merged into the item's data.
 */
public abstract class RawItemCondition {
    @Nullable private final RawMap mRequirement;
    @Nullable private final RawMap mOverrideAttributes;
    @Nullable private final List<RawItemCondition> mChildConditions;

    /**
     * @param requirement what the condition compares (type, setting, predicate, versus, ...)
     * @param override the attributes to override when the condition holds
     * @param conditions the child conditions, or null
     */
    public RawItemCondition(@Nullable RawMap requirement, @Nullable RawMap override,
                            @Nullable List<RawItemCondition> conditions) {
        mRequirement = requirement;
        mOverrideAttributes = override;
        mChildConditions = conditions;
    }

    /**
     * Copy constructor: deep-copies the maps and the child conditions.
     */
    public RawItemCondition(@Nonnull RawItemCondition condition) {
        mRequirement = condition.mRequirement != null ? condition.mRequirement.deepCopy() : null;
        mOverrideAttributes = condition.mOverrideAttributes != null ? condition.mOverrideAttributes.deepCopy() : null;
        if (condition.mChildConditions != null) {
            List<RawItemCondition> children = new ArrayList<>();
            for (RawItemCondition child : condition.mChildConditions) {
                children.add(child.deepCopy());
            }
            mChildConditions = children;
        } else {
            mChildConditions = null;
        }
    }

    /**
     * @return true when the condition holds.
     */
    public abstract boolean evaluate();

    @Nonnull
    public abstract RawItemCondition deepCopy();

    @Nullable
    public RawMap getRequirement() {
        return mRequirement;
    }

    @Nullable
    public RawMap getOverrideAttributes() {
        return mOverrideAttributes;
    }

    @Nullable
    public List<RawItemCondition> getChildConditions() {
        return mChildConditions;
    }

    /**
     * @return the weblab that this condition itself looked at in its last evaluate, or null.
     */
    @Nullable
    public IMobileWeblab getAssociatedWeblabForCurrentNode() {
        return null;
    }

    /**
     * @return the weblabs looked at by the conditions below this one, or null when there are none.
     */
    @Nullable
    public Set<IMobileWeblab> getAllEvaluatedWeblabsUnderCurrentNode() {
        if (mChildConditions == null) {
            return null;
        }
        Set<IMobileWeblab> weblabs = new HashSet<>();
        for (RawItemCondition child : mChildConditions) {
            if (child.getAssociatedWeblabForCurrentNode() != null) {
                weblabs.add(child.getAssociatedWeblabForCurrentNode());
            }
            Set<IMobileWeblab> childWeblabs = child.getAllEvaluatedWeblabsUnderCurrentNode();
            if (childWeblabs != null) {
                weblabs.addAll(childWeblabs);
            }
        }
        return weblabs.isEmpty() ? null : weblabs;
    }
}
