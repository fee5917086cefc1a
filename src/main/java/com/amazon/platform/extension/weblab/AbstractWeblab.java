/*
 * Base for weblab implementations that keeps a fixed name and default treatment; subclasses
 * implement the rest of the Weblab interface.
 */
package com.amazon.platform.extension.weblab;

public abstract class AbstractWeblab implements Weblab
{
    private final String mName;

    private final String mTreatment;

    /**
     * Both values are stored as passed, with no null checks.
     */
    protected AbstractWeblab(String name, String treatment)
    {
        mName = name;
        mTreatment = treatment;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public String getDefaultTreatment()
    {
        return mTreatment;
    }
}
