/*
 * Decides whether a menu item condition passes by parsing the SSNAP service's reported version
 * into a VersionNumber and comparing it with the "versus" version. The optional service is
 * field-injected by the main constructor and shared with copies. The condition fails when the
 * service is null or not present, when there is no requirement, or when "versus" is missing.
 */
package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Compares the SSNAP platform version with the "versus" version using the "predicate" operator.
 * Fails when SSNAP is not available.
 */
public class CompareSsnapVersionCondition extends RawItemCondition {
    @Inject
    OptionalService<SsnapService> mSsnapService;

    public CompareSsnapVersionCondition(RawMap requirement, RawMap override, List<RawItemCondition> conditions) {
        super(requirement, override, conditions);
        ChromeShopkitModule.getSubcomponent().inject(this);
    }

    public CompareSsnapVersionCondition(@Nonnull CompareSsnapVersionCondition condition) {
        super(condition);
        mSsnapService = condition.mSsnapService;
    }

    @Override
    public boolean evaluate() {
        RawMap requirement = getRequirement();
        // isPresent is checked before get is reached, so an absent optional service yields false.
        if (requirement == null || mSsnapService == null || !mSsnapService.isPresent()) {
            return false;
        }
        String versus = requirement.getAsString("versus");
        if (versus == null) {
            return false;
        }
        // String.valueOf turns the reported version into text, so it goes through the same
        // VersionNumber parser as the "versus" string.
        VersionNumber ssnapVersion = VersionNumber.createVersionNumber(
                String.valueOf(mSsnapService.get().getSsnapVersion()));
        // A reported version that fails to parse gives null and fails the condition.
        // VersionNumber.compareTo decides how an unparsable versus or a missing predicate is
        // treated.
        return ssnapVersion != null
                && ssnapVersion.compareTo(VersionNumber.createVersionNumber(versus), requirement.getAsString("predicate"));
    }

    @Override
    public RawItemCondition deepCopy() {
        return new CompareSsnapVersionCondition(this);
    }
}
