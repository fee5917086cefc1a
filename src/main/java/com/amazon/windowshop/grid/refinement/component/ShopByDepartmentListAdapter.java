/*
 * Lists departments as text rows, each paired with a key object. The addItem(String, Object)
 * overload wraps each pair in a private Data. updateView shows the display text. A row click
 * yields the key, so callers act on keys rather than labels.
 */
package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;

public class ShopByDepartmentListAdapter
    extends BasicListAdapter
{
    /**
     * Pairs the label shown on screen with the key returned when the row is clicked. Both are
     * fixed at construction.
     */
    private final class Data
    {

        final String mDisplay;
        final Object mKey;

        public Data(String display, Object key)
        {
            mDisplay = display;
            mKey = key;
        }
    }


    public static final AdapterRegistration REGISTRATION = new AdapterRegistration(ShopByDepartmentListAdapter.class,
            1);
    private final LayoutInflater mInflater;

    public ShopByDepartmentListAdapter(Context context)
    {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends a new row. Nothing here checks for duplicate labels or keys, and either may be null.
     */
    public final void addItem(String display, Object key)
    {
        addItem(new Data(display, key));
    }

    protected final View createView(ViewGroup parent)
    {
        // The layout's root must be a TextView, because updateView casts the view to that type.
        return mInflater.inflate(R.layout.refinement_menu_sbd_item, parent, false);
    }

    protected final Object getItemClickData(Object data)
    {
        // Callers get the key, never the display label.
        return ((Data)data).mKey;
    }

    protected final void updateView(View view, Object data)
    {
        ((TextView)view).setText(((Data)data).mDisplay);
    }
}
