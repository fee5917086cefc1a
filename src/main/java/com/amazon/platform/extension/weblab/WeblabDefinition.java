package com.amazon.platform.extension.weblab;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.core.ExpressionParser;
import com.amazon.platform.extension.core.Properties;
import com.amazon.platform.util.ResourceIdParser;

import java.util.Map;

/**
 * Definition of a weblab as read from the configuration.
 */
class WeblabDefinition
{
    private final String mAlias;
    private final String mName;
    private final String mDefaultTreatment;
    /**
     * Not final because the key is resolved lazily on the first getKey() call and then cached.
     */
    private Object mKey;
    private final String mCondition;
    private final Boolean mShouldInclude;

    /**
     * Creates a new definition for an unconditional weblab.
     */
    WeblabDefinition(ConfigurationElement element)
    {
        // Conditions belong only on nested if elements, so the outer weblab is always included.
        if(element.getAttribute("condition") != null)
        {
            throw new ConfigurationException("Unconditional weblabs must not have conditions (remove the condition attribute)");
        }

        mCondition = null;
        mShouldInclude = Boolean.TRUE;

        mName = element.getAttribute("name");
        mDefaultTreatment = element.getAttribute("default");
        mAlias = element.getAttribute("alias");
    }

    /**
     * Creates a new weblab from a base weblab and configuration. The condition is evaluated. The
     * base weblab can also be a conditional weblab.
     */
    WeblabDefinition(WeblabDefinition weblab, ConfigurationElement element)
    {
        String defaultTreatment = element.getAttribute("default");
        // A conditional entry inherits the base default treatment and name unless it sets its own.
        mDefaultTreatment = defaultTreatment == null ? weblab.getDefaultTreatment() : defaultTreatment;

        if(element.getAttribute("alias") != null)
        {
            throw new ConfigurationException("Conditional weblabs must not overwrite the alias (remove the alias attribute)");
        }

        // The alias is always inherited. With an alias the lookup key stays the same whichever
        // branch wins; without one the key follows the possibly overridden name.
        mAlias = weblab.getAlias();

        String name = element.getAttribute("name");
        mName = name == null ? weblab.getName() : name;
        mCondition = element.getAttribute("condition");

        if(mCondition == null)
        {
            throw new ConfigurationException("Conditional weblabs must have a condition (add a condition attribute)");
        }

        // The condition is evaluated once, here, so later changes to the evaluated properties do
        // not affect this definition.
        mShouldInclude = ExpressionParser.isTruthy(Properties.evaluate(mCondition));
    }

    public boolean shouldInclude()
    {
        return mShouldInclude;
    }

    /**
     * Returns the alias of this weblab or the name if no alias is present.
     */
    public String getAliasOrName()
    {
        return mAlias == null ? getName() : mAlias;
    }

    /**
     * Returns the alias without accounting for a missing alias.
     */
    private String getAlias()
    {
        return mAlias;
    }

    /**
     * Returns the name of the weblab
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Returns the default treatment of this weblab
     */
    public String getDefaultTreatment()
    {
        return mDefaultTreatment;
    }

    /**
     * Returns the key of this weblab definition. This is the key used to store the weblab in the
     * map of weblabs.
     */
    public Object getKey()
    {
        if(mKey == null)
        {
            // The key is resolved by ResourceIdParser from the alias, or from the name when there
            // is no alias.
            mKey = ResourceIdParser.resolve(getAliasOrName());
        }

        return mKey;
    }

    /**
     * Adds this definition to a map of weblabs.
     */
    public void addTo(Map<Object, Weblab> map, WeblabFactory factory)
    {
        // Throws IllegalArgumentException if another weblab already uses the same resolved key.
        Weblabs.addToWeblabs(map, factory, getName(), getAliasOrName(), getKey(), getDefaultTreatment());
    }

    /**
     * Returns a description of this weblab for use in debug messages.
     */
    public String getDescription()
    {
        // A missing alias prints as "null", for example "X (null)".
        return "" + getName() + " (" + getAlias() + ")";
    }
    
    /**
     * Calls {@link #getDescription()} on this object.
     */
    @Override
    public String toString()
    {
        return getDescription();
    }
}
