package com.amazon.mShop.menu.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.menu.rdc.model.Item;
import com.google.common.base.Strings;

/**
 * Provides a list item view based on the type of menu item
 */
public class MenuItemViewProvider {

    /**
     * Returns the appropriate view by menu item type
     * @param convertView the view to recycle
     * @param root the root view
     * @param obj the menu item
     * @return the new view
     */
    public static View getView(View convertView, ViewGroup root, Object obj) {
        // Throws ClassCastException unless obj is an Item, so callers must pass menu Item objects
        // only.
        Item item = (Item)obj;
        View view;
        ItemViewHolder viewHolder;

        if(convertView == null){
            // inflate
            LayoutInflater inflater = LayoutInflater.from(root.getContext());
            // Root is passed so the layout params resolve against the list, but attachToRoot is
            // false because the list view adds the returned row itself.
            view = inflater.inflate(R.layout.anp_menu_item, root, false);

            // set viewholder
            viewHolder = new ItemViewHolder();
            viewHolder.text = (TextView)view.findViewById(R.id.drawer_item_title);
            viewHolder.subText = (TextView)view.findViewById(R.id.drawer_item_sub_text);
            viewHolder.arrow = (ImageView)view.findViewById(R.id.drawer_arrow);
            viewHolder.icon = (ImageView)view.findViewById(R.id.drawer_icon);
            // The holder is stored in the tag so recycled rows skip the findViewById lookups; the
            // cast at the recycle branch relies on this.
            view.setTag(viewHolder);
        }
        else {
            view = convertView;
            viewHolder = (ItemViewHolder)convertView.getTag();
        }

        viewHolder.text.setText(item.getText());
        String subText = item.getSubText();
        if(Strings.isNullOrEmpty(subText)) {
            // Every branch sets visibility explicitly because a recycled row still carries the
            // state of the item it showed before.
            viewHolder.subText.setVisibility(View.GONE);
        } else {
            viewHolder.subText.setText(item.getSubText());
            viewHolder.subText.setVisibility(View.VISIBLE);
        }

        if(Strings.isNullOrEmpty(item.getUri())) {
            // if the item has no specified uri, an arrow icon needs to be shown to the right of
            // the item
            viewHolder.arrow.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.arrow.setVisibility(View.GONE);
        }

        String iconImageName = item.getIconImageName();
        Integer iconImageId = item.getIconImageId();

        // An icon name takes precedence over an icon id when an item has both.
        if (!Strings.isNullOrEmpty(iconImageName)) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageDrawable(ChromeShopkitModule.getSubcomponent().getMarketplaceResources()
                    .getDrawable(iconImageName, null));
        } else if (iconImageId != null) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageDrawable(root.getContext().getResources().getDrawable(iconImageId));
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        // check if there's accessibility
        String a11yLabel = item.getA11yLabel();
        if (!Strings.isNullOrEmpty(a11yLabel)){
            viewHolder.text.setContentDescription(a11yLabel);
        } else {
            viewHolder.text.setContentDescription(null);
        }
        return view;
    }

    /**
     * Used in list views to track menu items
     */
    private static class ItemViewHolder {
        TextView text;
        TextView subText;
        ImageView arrow;
        ImageView icon;
    }
}
