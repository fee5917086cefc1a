/*
 * A department refinement that also keeps a search URI as a string; the copy constructor carries
 * it, so copies keep both URIs.
 */
package com.amazon.windowshop.grid.model;

import android.net.Uri;

public final class ClpDepartmentRefinement extends DepartmentRefinement
{
    private final String mSearchUri;

    public ClpDepartmentRefinement(String key, Uri browseNodeUri, String description, Uri searchUri)
    {
        super(key, browseNodeUri, description);
        // A null search URI is stored as an empty string, so getSearchUri never returns null.
        this.mSearchUri = searchUri == null ? "" : searchUri.toString();
    }

    private ClpDepartmentRefinement(ClpDepartmentRefinement copy)
    {
        super(copy);
        mSearchUri = copy.mSearchUri;
    }

    public String getSearchUri()
    {
        return mSearchUri;
    }

    @Override
    public ClpDepartmentRefinement copy()
    {
        return new ClpDepartmentRefinement(this);
    }
}
