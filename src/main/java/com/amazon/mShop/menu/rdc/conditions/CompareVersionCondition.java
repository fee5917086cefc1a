/*
 * Decides whether a menu item condition passes by comparing a version given at construction with
 * the "versus" version under the "predicate" operator. The version comes from the caller rather
 * than from injection, and copies made by deepCopy share it, so the same class works for whatever
 * version the caller supplies.
 */
package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.VersionNumber;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Compares a version (of the app or of the system) with the "versus" version using the
 * "predicate" operator (==, !=, <, >, <=, >=).
 */
public class CompareVersionCondition extends RawItemCondition {
    @Nullable private final VersionNumber mCurrentVersion;

    public CompareVersionCondition(@Nullable VersionNumber currentVersion, RawMap requirement, RawMap override,
                                   List<RawItemCondition> conditions) {
        super(requirement, override, conditions);
        mCurrentVersion = currentVersion;
    }

    public CompareVersionCondition(@Nonnull CompareVersionCondition condition) {
        super(condition);
        mCurrentVersion = condition.mCurrentVersion;
    }

    @Override
    public boolean evaluate() {
        RawMap requirement = getRequirement();
        // A null current version makes the condition false under every predicate, "!=" included.
        if (mCurrentVersion == null || requirement == null) {
            return false;
        }
        String versus = requirement.getAsString("versus");
        if (versus == null) {
            return false;
        }
        // The "versus" string is parsed again on each evaluate; a null predicate or an unparsable
        // versus is left for compareTo to handle.
        return mCurrentVersion.compareTo(VersionNumber.createVersionNumber(versus),
                requirement.getAsString("predicate"));
    }

    @Override
    public RawItemCondition deepCopy() {
        return new CompareVersionCondition(this);
    }
}
