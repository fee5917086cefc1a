/*
 * A LinearLayout built from XML that, once inflation finishes, looks up its two GridProduct
 * children and gives each a reference back to this row along with its column index. Callers then
 * reach the products through getProducts.
 */
package com.amazon.retailsearch.android.ui.results;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.retailsearch.R;

import java.util.ArrayList;

/**
 * Contains multiple grid product views.
 */
public class GridRow extends LinearLayout
{
    /**
     * Products in this row.
     */
    private ArrayList<GridProduct> products = new ArrayList<GridProduct>(2);

    private LinearLayout expansionView;
    private LinearLayout imageGroupContainer;
    private LinearLayout imageGroup;
    private LinearLayout buttonGroup;

    public GridRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The order of these two adds sets the columns: grid_product_1 gets column 0 and
        // grid_product_2 gets column 1.
        products.add((GridProduct)findViewById(R.id.grid_product_1));
        products.add((GridProduct)findViewById(R.id.grid_product_2));

        // The counter starts at zero and increases once per product, so each product's column
        // matches its position in the list.
        int column = 0;
        for (GridProduct product: products)
        {
            product.setGridRow(this);
            product.setColumn(column++);
        }
    }

    /**
     * Returns the row's own list, not a copy.
     */
    public ArrayList<GridProduct> getProducts()
    {
        return products;
    }

    public LinearLayout getExpansionView()
    {
        return expansionView;
    }

    public LinearLayout getImageGroupContainer()
    {
        return imageGroupContainer;
    }

    public LinearLayout getImageGroup()
    {
        return imageGroup;
    }

    public LinearLayout getButtonGroup()
    {
        return buttonGroup;
    }

}
