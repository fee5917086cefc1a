/*
 * Lists the result layouts, each tied to a display name, and finds a layout from a name regardless
 * of case.
 */
package com.amazon.retailsearch.android.ui.results;

/**
 * Supported view types.
 */

public enum ViewType
{
    ListView("List"),
    GridView("Grid"),
    GalleryView("Gallery"),
    SplitView("Split");

    private final String name;

    private ViewType(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return this.name;
    }

    /**
     * Checks each value in turn, so findByNameIgnoreCase("grid") returns GridView. Returns null
     * when no name matches, and also when the name is null, because equalsIgnoreCase(null) is
     * false.
     */
    public static ViewType findByNameIgnoreCase(final String name)
    {
        for (ViewType viewType : values())
        {
            if (viewType.getName().equalsIgnoreCase(name))
            {
                return viewType;
            }
        }

        return null;
    }
}
