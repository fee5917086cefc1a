package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Compares the device type of the device and evaluates to true if it matches.
 */
public class CompareDeviceTypeCondition extends RawItemCondition {

    /**
     * Constructor
     *
     * @param requirement
     * @param override
     * @param conditions
     */
    public CompareDeviceTypeCondition(RawMap requirement, RawMap override, List<RawItemCondition> conditions) {
        super(requirement, override, conditions);
    }

    /**
     * Copy Constructor
     *
     * @param condition
     */
    public CompareDeviceTypeCondition(@Nonnull CompareDeviceTypeCondition condition) {
        super(condition);
    }

    /**
     * @see RawItemCondition#evaluate()
     */
    @Override
    public boolean evaluate() {
        RawMap requirement = getRequirement();
        // A null requirement leaves device null, so it fails the check below.
        String device = requirement != null ? requirement.getAsString( "versus" ) : null;

        // If no device is specified, we can't do the comparison. Return false.
        if (device == null) {
            return false;
        }

        // requirement is non-null here, because a non-null device can only come from a non-null
        // requirement.
        String predicate = requirement.getAsString( "predicate" );

        // For now, we only support these predicates. Return false if predicate is invalid.
        if (predicate == null)
        {
            return false;
        }
        else if (!predicate.equals("!=") && !predicate.equals("==") )
        {
            return false;
        }

        boolean checkNotEquals = predicate.equals("!=");
        boolean deviceMatches = false;

        switch( device )
        {
            case "phone":
            {
                // Any device that is not a tablet counts as a phone.
                deviceMatches = !GNOUtils.isTablet();
                break;
            }
            case "tablet":
            {
                deviceMatches = GNOUtils.isTablet();
                break;
            }
            default:
            {
                // Unknown device names give false for both predicates, so "!=" with an unknown
                // value never turns true.
                return false;
            }
        }

        // Inverts for "!=". For example, "==" with "phone" on a phone gives false != true, which
        // is true. "!=" with "tablet" on a phone gives true != false, which is also true.
        return checkNotEquals != deviceMatches;
    }

    /**
     * @see RawItemCondition#deepCopy()
     */
    @Override
    public RawItemCondition deepCopy() {
        return new CompareDeviceTypeCondition(this);
    }
}
