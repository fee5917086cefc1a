/*
 * A department node in a tree; each node holds its own list of child departments, an optional
 * product count and an optional label format. The copy constructor deep-copies children through
 * each child's copy(), so subclasses keep their type. inflate resolves every child before the node
 * itself.
 */
package com.amazon.windowshop.grid.model;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DepartmentRefinement extends Refinement
{
    private final List<DepartmentRefinement> mChildren;
    /**
     * Null for departments built from a string resource id; the other constructors store the given
     * count, which defaults to 0.
     */
    private final Integer mProducts;
    private boolean mApplyFormat;
    private String mFormat;

    protected DepartmentRefinement(String key, int description)
    {
        super(key, description);
        mChildren = new ArrayList<>();
        mProducts = null;
        mApplyFormat = false;
        mFormat = "";
    }

    public DepartmentRefinement(String key, String description)
    {
        this(key, null, description, 0);
    }

    public DepartmentRefinement(String key, Uri browseNodeUri, String description)
    {
        this(key, browseNodeUri, description, 0);
    }

    public DepartmentRefinement(String key, String description, int products)
    {
        this(key, null, description, products);
    }

    public DepartmentRefinement(String key, Uri browseNodeUri, String description, int products)
    {
        // A null browse-node URI becomes an empty string before it reaches the base class.
        super(key, description, browseNodeUri == null ? ""
                : browseNodeUri.toString());
        mChildren = new ArrayList<>();
        mProducts = products;
        mApplyFormat = false;
        mFormat = "";
    }

    protected DepartmentRefinement(DepartmentRefinement copy)
    {
        super(copy);
        mChildren = new ArrayList<>();
        mProducts = copy.mProducts;
        mApplyFormat = copy.mApplyFormat;
        mFormat = copy.mFormat;

        for (DepartmentRefinement c : copy.mChildren)
        {
            mChildren.add(c.copy());
        }
    }

    public final Integer productCount()
    {
        return mProducts;
    }

    public final List<DepartmentRefinement> getChildren()
    {
        // Callers get a read-only view; changes go through addChild and clearChildren.
        return Collections.unmodifiableList(mChildren);
    }

    public final void addChild(DepartmentRefinement subDept)
    {
        mChildren.add(subDept);
    }

    public final void clearChildren()
    {
        mChildren.clear();
    }

    public DepartmentRefinement copy()
    {
        return new DepartmentRefinement(this);
    }

    @Override
    public final void inflate(Context context)
    {
        // Children are inflated first, recursively down the whole subtree, then this node's own
        // description.
        for (DepartmentRefinement element : mChildren)
        {
            element.inflate(context);
        }

        super.inflate(context);
    }

    @Override
    public String toString()
    {
        // When mApplyFormat is set, mFormat receives the description and then the product count as
        // its arguments; otherwise the plain description is shown.
        return mApplyFormat ? String.format(mFormat, getDescription(), mProducts)
                : getDescription();
    }
}
