package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.windowshop.R;

/**
 * Custom FrameLayout for refinement menu items which allows
 * more easy access to view components which are used in
 * different refinement view components.
 *
 */
public class RefinementMenuItemFrameLayout extends FrameLayout
{
    /**
     * These fields are null until onFinishInflate runs. They also stay null if the layout lacks
     * the matching ids.
     */
    private ImageView mIcon;
    private TextView mTextView;
    private ImageView mSelectionIndicator;

    /**
     * @param context
     *            Standard Android context object
     * @param attrs
     *            Set of attributes passed in to the layout
     */
    public RefinementMenuItemFrameLayout(final Context context, final AttributeSet attrs)
    {
        // Only the XML constructor exists, so this view has to be inflated from a layout.
        super(context, attrs);
    }

    /**
     * Get the icon view for the refinement menu item.
     *
     * @return The icon view for the refinement menu item.
     */
    public ImageView getIcon()
    {
        return mIcon;
    }

    /**
     * Get the text view for the refinement menu item for
     * setting the text.
     *
     * @return The text view for the refinement menu item.
     */
    public TextView getTextView()
    {
        return mTextView;
    }

    /**
     * Get the selection indicator image view for the refinement menu item
     * for setting the selection state.
     *
     * @return The selection indicator image view for the refinement menu item.
     */
    public ImageView getSelectionIndicator()
    {
        return mSelectionIndicator;
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // Children are looked up once here, so adapters can bind recycled views without repeated
        // findViewById calls.
        mIcon = (ImageView) findViewById(R.id.refinement_menu_item_icon);
        mTextView = (TextView) findViewById(R.id.refinement_menu_item_text);
        mSelectionIndicator = (ImageView) findViewById(R.id.refinement_menu_item_selection_indicator);
    }
}
