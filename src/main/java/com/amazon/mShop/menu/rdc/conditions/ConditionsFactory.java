package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.menu.rdc.model.VersionNumber;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Factory class, responsible for creating, initializing, and
 * configuring various types of item conditions.
 *
 */
public class ConditionsFactory {

    /**
     * Creates a list of conditions from the "conditions" child of rawData.
     *
     * @param rawData The RawData to parse, may have a "conditions" child.
     * @param requestContext Utilized to access "previous" result sets.
     * @return List of conditions, or null if there are no "conditions" children
     */
    @Nullable
    public List<RawItemCondition> generateConditions(
            @Nonnull RawData rawData,
            @Nonnull DataRequestContext requestContext) {

        // Returns null, not an empty list, when "conditions" is absent or empty.
        List<RawProperty> childNode = rawData.getAsArray("conditions");
        List<RawItemCondition> conditions = parseConditionsNode(childNode, requestContext);

        return conditions;
    }

    /**
     * Builds a list of conditions from the raw node "conditions".
     *
     * @param node The "conditions" node to parse.
     * @param requestContext
     * @return A list of conditions, or null if node is null or empty.
     */
    @Nullable
    private List<RawItemCondition> parseConditionsNode(@Nullable List<RawProperty> node,
            @Nonnull DataRequestContext requestContext) {
        // Leaf entries therefore get null child conditions, so callers and condition classes must
        // accept null.
        if( node == null || node.size() == 0 ) {
            return null;
        }

        // Can end up empty but non-null when every entry is skipped.
        List<RawItemCondition> conditions = new ArrayList<RawItemCondition>();

        for( RawProperty item : node )	{
            // Entries that are not maps are skipped silently.
            if (item.getAsMap() == null)
                continue;
            RawMap raw = item.getAsMap();
            if(raw == null)
                continue;

            RawMap override = raw.getAsMap( "override" );
            // Children are parsed before the type is checked. Children of an entry that is later
            // skipped are still built, then discarded. Recursion depth follows the nesting in the
            // data.
            List<RawItemCondition> childConditions = parseConditionsNode( raw.getAsArray( "conditions" ), requestContext );
            // override and child conditions are read from raw before these keys are removed from
            // requirement. What remains, such as type, setting, predicate and versus, is what the
            // condition classes read.
            RawMap requirement = new RawMap(raw);
            requirement.remove("override");
            requirement.remove("conditions");
            String type = raw.getAsString("type");

            // We will require 'type', if it is not present, we will blow past.
            if( StringUtils.isEmpty(type) )
            {
                continue;
            }

            RawItemCondition condition = createCondition( type, requirement, override, childConditions, requestContext );
            // Unknown types produce null and are dropped, so one bad entry does not discard its
            // siblings.
            if( condition != null ) conditions.add( condition );
        }

        return conditions;
    }

    /**
     * Helper function to create operators and conditions.
     *
     * @param type the kind of condition: "and", "any" or "compare"
     * @param requirement
     * @param override
     * @param childConditions
     * @param requestContext
     * @return the condition that is created, or null for an unknown type.
     */
    @Nullable
    private RawItemCondition createCondition(
            String type,
            RawMap requirement,
            RawMap override,
            List<RawItemCondition> childConditions,
            DataRequestContext requestContext) {
        // type is non-empty here. Matching is exact and case-sensitive.
        switch( type ) {
        case "and":
            return new OperatorAndCondition(requirement, override, childConditions);
        case "any":
            return new OperatorAnyCondition(requirement, override, childConditions);
        case "compare":
            return createCompareCondition(requirement, override, childConditions, requestContext);
        }

        return null;
    }

    /**
     * Function that creates a comparison condition.
     *
     * @param requirement
     * @param override
     * @param childConditions list of all the children conditions of the node.
     * @param requestContext used by the marketplace comparison.
     * @return the condition, or null for an unknown setting.
     */
    @Nullable
    private RawItemCondition createCompareCondition(
            RawMap requirement,
            RawMap override,
            List<RawItemCondition> childConditions,
            DataRequestContext requestContext) {
        // "setting" must be present. Switching on a null String throws NullPointerException, which
        // propagates out of generateConditions.
        String setting = requirement.getAsString("setting");
        // We must be a string
        switch( setting ) {
        case "appVersion":
            return new CompareVersionCondition(VersionNumber.createWithAppVersion(), requirement, override, childConditions);
        case "sysVersion":
            return new CompareVersionCondition(VersionNumber.createWithSystemVersion(), requirement, override, childConditions);
        case "ssnapVersion":
            return new CompareSsnapVersionCondition(requirement, override, childConditions);
        case "marketplaceType":
            // Only the marketplace comparison receives the request context.
            return new CompareMarketplaceCondition(requestContext, requirement, override, childConditions);
        case "appAttributes":
            return new CompareAppAttributesCondition(requirement, override, childConditions);
        case "deviceType":
            return new CompareDeviceTypeCondition(requirement, override, childConditions);
        case "weblab":
            return new CompareWeblabCondition(requirement, override, childConditions);
        }

        // An unknown setting returns null, and parseConditionsNode drops that entry.
        return null;
    }
}
