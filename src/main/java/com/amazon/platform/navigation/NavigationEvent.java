package com.amazon.platform.navigation;

import java.util.HashMap;
import java.util.Map;

/**
 * An event indicating that navigation is about to happen from source to target.
 * You can modify the event in order to:
 * <ul>
 *     <li>hand over a data source to the target</li>
 *     <li>add metadata to the event</li>
 * </ul>
 */
public final class NavigationEvent
{
    private final NavigationHost mSource;
    private final NavigationHost mTarget;
    private String mDataSource;
    /**
     * Keyed by the raw path string. A repeated path replaces the earlier value, and a stored null
     * reads back the same as a missing item.
     */
    private Map<String, Object> mMetadata = new HashMap<String, Object>();

    /**
     * Creates an event. The source is most of the time the current page and the target is
     * the page you are about to navigate to.
     * @param source the current page, not null
     * @param target the page you try to navigate to, not null
     */
    public NavigationEvent(NavigationHost source, NavigationHost target)
    {
        mSource = source;
        mTarget = target;
        // Null means no data source, so hasDataSource() returns false.
        mDataSource = null;
    }

    /**
     * Creates an event whose target is the source itself, with a data source.
     *
     * @param source the current page, also used as target
     * @param dataSource the data source for the target
     */
    public NavigationEvent(NavigationHost source, String dataSource)
    {
        // Source and target are the same host, as in the one-argument constructor, but a data
        // source is preset.
        mSource = source;
        mTarget = source;
        mDataSource = dataSource;
    }

    /**
     * Creates an event whose target is the source itself.
     * @param source   the host that is source and target simultaneously
     */
    public NavigationEvent(NavigationHost source)
    {
        // Delegates to the two-host constructor, so no data source is set.
        this(source, source);
    }

    public NavigationHost getTarget()
    {
        return mTarget;
    }

    /**
     * Checks whether a data source has been set.
     *
     * @return whether a data source is present
     */
    public boolean hasDataSource()
    {
        return mDataSource != null;
    }

    /**
     * Gets the data source for the target.
     *
     * @return the data source
     */
    public String getDataSource()
    {
        return mDataSource;
    }


    /**
     * Sets the data source for the target.
     *
     * @param dataSource the data source
     */
    public void setDataSource(String dataSource)
    {
        // Passing null clears the data source, after which hasDataSource() returns false.
        mDataSource = dataSource;
    }

    /**
     * Adds a metadata item to the event.
     * @param path the path of the value to set
     * @param item the metadata value to set
     */
    public void addToMetadata(String path, Object item)
    {
        // no syntax check on the path
        mMetadata.put(path, item);
    }

    /**
     * Gets a metadata item
     * @param path the path to the item
     * @return the value at the path, or null
     */
    public Object getMetadata(String path)
    {
        return mMetadata.get(path);
    }
}
