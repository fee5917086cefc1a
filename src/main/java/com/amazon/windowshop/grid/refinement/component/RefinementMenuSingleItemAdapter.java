/*
 * Shows exactly one RefinementMenuItem, replacing any previous item each time setMenuItem is
 * called. Binding goes through RefinementMenuItemListAdapter's static updateView, so rows look the
 * same as in that list. A click yields the item's key.
 */
package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.windowshop.R;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;

public class RefinementMenuSingleItemAdapter
    extends BasicListAdapter
{

    public static final AdapterRegistration REGISTRATION = new AdapterRegistration(RefinementMenuSingleItemAdapter.class,
            1);
    private final LayoutInflater mInflater;

    public RefinementMenuSingleItemAdapter(Context context)
    {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    protected final View createView(ViewGroup parent)
    {
        // The layout's root must be a RefinementMenuItemFrameLayout, because the shared updateView
        // casts the view to that type.
        return mInflater.inflate(R.layout.refinement_menu_single_item, parent, false);
    }

    protected final Object getItemClickData(Object data)
    {
        return ((RefinementMenuItem)data).getKey();
    }

    /**
     * Clears the items first, so the adapter never holds more than this one item.
     */
    public final void setMenuItem(RefinementMenuItem item)
    {
        clearItems();
        addItem(item);
    }

    protected final void updateView(View view, Object data)
    {
        RefinementMenuItemListAdapter.updateView(mContext, (RefinementMenuItemFrameLayout)view, (RefinementMenuItem)data);
    }
}
