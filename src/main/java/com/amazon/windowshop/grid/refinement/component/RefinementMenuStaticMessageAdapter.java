/*
 * Shows one fixed message row, inflated from a layout ID the caller supplies, with nothing bound
 * into it. A single private sentinel object is added in the constructor and is also the click
 * payload.
 */
package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;

public class RefinementMenuStaticMessageAdapter
    extends BasicListAdapter
{

    public static final AdapterRegistration REGISTRATION = new AdapterRegistration(RefinementMenuStaticMessageAdapter.class,
            1);
    /**
     * A plain Object that acts only as the identity of the one row; it carries no data.
     */
    private final Object mData = new Object();
    private final LayoutInflater mInflater;
    private final int mLayoutId;

    public RefinementMenuStaticMessageAdapter(Context context, int layoutId)
    {
        super(context);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        // Added once, at construction, so the adapter holds this one item from the start.
        addItem(mData);
    }

    protected final View createView(ViewGroup parent)
    {
        return mInflater.inflate(mLayoutId, parent, false);
    }

    protected final Object getItemClickData(Object data)
    {
        // Returns the sentinel whatever data is passed in.
        return mData;
    }

    protected final void updateView(View view, Object data)
    {
    }
}
