/*
 * Shows a single warning row in the refinement menu, inflated from a fixed layout with no per-item
 * binding. The caller can give a background drawable, which is copied onto each row as it is
 * created. show replaces the list's contents with the one object it is given. A click on the row
 * yields that same object.
 */
package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;

public class DepartmentWarningAdapter
    extends BasicListAdapter
{
    /**
     * Registration for this adapter class with the value 1.
     */
    public static final AdapterRegistration REGISTRATION = new AdapterRegistration(DepartmentWarningAdapter.class,
            1);
    /**
     * Template for row backgrounds. It is applied only in createView, so it should be set before
     * rows are created.
     */
    private Drawable mBackgroundDrawable;
    private final LayoutInflater mInflater;

    public DepartmentWarningAdapter(final Context context)
    {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public final void setBackgroundDrawable(final Drawable drawable)
    {
        mBackgroundDrawable = drawable;
        notifyDataSetChanged();
    }

    /**
     * Clears the items, then adds the given object, so the list ends up holding just this one
     * entry.
     */
    public final void show(final Object data)
    {
        clearItems();
        addItem(data);
    }

    protected final View createView(final ViewGroup parent)
    {
        final View v = mInflater.inflate(R.layout.refinement_menu_department_warning_item, parent, false);
        if (mBackgroundDrawable != null)
        {
            // Builds a new drawable from the constant state so that each row gets its own instance
            // rather than all rows sharing one Drawable object.
            ViewUtil.setBackgroundAndKeepPadding(v, mBackgroundDrawable.getConstantState().newDrawable());
        }
        return v;
    }

    /**
     * The click payload is the item object itself, unchanged.
     */
    protected final Object getItemClickData(final Object data)
    {
        return data;
    }

    protected final void updateView(final View view, final Object item)
    {
    }
}
