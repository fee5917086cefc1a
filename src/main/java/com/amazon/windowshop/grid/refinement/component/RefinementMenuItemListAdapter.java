/*
 * Lists RefinementMenuItem rows, each with a description, an optional icon and a selection
 * indicator. Its static updateView holds all the binding logic. RefinementMenuSingleItemAdapter
 * reuses it, so changes here affect both adapters. A row click yields the item's key rather than
 * the item itself.
 */
package com.amazon.windowshop.grid.refinement.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;

public class RefinementMenuItemListAdapter
    extends BasicListAdapter
{

    public static final AdapterRegistration REGISTRATION = new AdapterRegistration(RefinementMenuItemListAdapter.class,
            1);
    private final LayoutInflater mInflater;

    public RefinementMenuItemListAdapter(final Context context)
    {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends the item to the end of the list; nothing here checks for duplicates.
     */
    public final void addMenuItem(final RefinementMenuItem menuItem)
    {
        addItem(menuItem);
    }

    protected final View createView(final ViewGroup parent)
    {
        // The inflated layout's root must be a RefinementMenuItemFrameLayout, because updateView
        // casts the view to that type.
        return mInflater.inflate(R.layout.refinement_menu_item, parent, false);
    }

    protected final Object getItemClickData(final Object itemData)
    {
        // The click payload is the item's key, which can be a FilterRefinement or any other
        // object.
        return ((RefinementMenuItem)itemData).getKey();
    }

    protected final void updateView(final View view, final Object itemData)
    {
        updateView(mContext, (RefinementMenuItemFrameLayout)view, (RefinementMenuItem)itemData);
    }

    /**
     * Binds the description text, shows or hides the icon, then picks a selection drawable and
     * builds the accessibility text from the selection state. The switch throws if
     * getSelectionState returns null.
     */
    protected static void updateView(final Context context, final RefinementMenuItemFrameLayout itemView, final RefinementMenuItem menuItem)
    {
        itemView.getTextView().setText(menuItem.getDescription());
        Integer drawableId = null;
        final ImageView iconView = itemView.getIcon();
        // A null icon clears the image as well as hiding the view, so a reused row cannot keep
        // showing a previous item's icon.
        if (menuItem.getIcon() != null)
        {
            iconView.setImageDrawable(menuItem.getIcon());
            iconView.setVisibility(View.VISIBLE);
        } else
        {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        }
        switch (menuItem.getSelectionState())
        {
        case CHECK_BOX_UNSELECTED:
            drawableId = Integer.valueOf(R.drawable.check_box_unselected);
            // The content description is the description, a space, then the localized unchecked
            // string.
            itemView.setContentDescription((new StringBuilder()).append(menuItem.getDescription()).append(" ").append(context.getString(R.string.access_unchecked)).toString());
            break;

        case RADIO_BUTTON_UNSELECTED:
            drawableId = Integer.valueOf(R.drawable.radio_button_unselected);
            // For radio buttons, a FilterRefinement key supplies summary() in place of the
            // description as the spoken text. Any other key falls back to the description.
            if (menuItem.getKey() instanceof FilterRefinement)
            {
                itemView.setContentDescription((new StringBuilder()).append(((FilterRefinement)menuItem.getKey()).summary()).append(" ").append(context.getString(R.string.access_not_selected)).toString());
            } else
            {
                itemView.setContentDescription((new StringBuilder()).append(menuItem.getDescription()).append(" ").append(context.getString(R.string.access_not_selected)).toString());
            }
            break;

        case RADIO_BUTTON_SELECTED:
            drawableId = Integer.valueOf(R.drawable.radio_button_selected);
            if (menuItem.getKey() instanceof FilterRefinement)
            {
                itemView.setContentDescription((new StringBuilder()).append(((FilterRefinement)menuItem.getKey()).summary()).append(" ").append(context.getString(R.string.access_selected_offer_deselect)).toString());
            } else
            {
                itemView.setContentDescription((new StringBuilder()).append(menuItem.getDescription()).append(" ").append(context.getString(R.string.access_selected_offer_deselect)).toString());
            }
            break;

        case CHECK_BOX_SELECTED:
            drawableId = Integer.valueOf(R.drawable.check_box_selected);
            itemView.setContentDescription((new StringBuilder()).append(menuItem.getDescription()).append(" ").append(context.getString(R.string.access_checked)).toString());
            break;

        // A state with no case here leaves drawableId null, so the indicator is hidden and the
        // content description is left as it was.
        default:
            break;
        }
        final ImageView stateIconView = itemView.getSelectionIndicator();
        if (drawableId != null)
        {
            // The drawable is loaded again from resources on every bind.
            stateIconView.setImageDrawable(context.getResources().getDrawable(drawableId.intValue()));
            stateIconView.setVisibility(View.VISIBLE);
        } else
        {
            stateIconView.setVisibility(View.GONE);
        }
    }
}
