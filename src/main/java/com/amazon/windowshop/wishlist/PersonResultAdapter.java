/*
 * Binds people from the browser's paged search results to list rows, each showing a name, a block
 * of attribute lines and a pluralized count of that person's registries. The browser comes from
 * the paged-listing base class. getItem and getView both read from it by position, and getView
 * also moves its current index before reading.
 */
package com.amazon.windowshop.wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.android.PagedListingAdapter;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.amazon.windowshop.R;

import java.util.List;

final public class PersonResultAdapter extends PagedListingAdapter {

    private final Context mContext;

    /**
     * Caches a row's three text views so a recycled row skips findViewById; it is stored as the
     * row view's tag and read back when the row is reused.
     */
    private static final class ViewHolder {
        TextView name;
        TextView count;
        TextView attributes;
    }

    public PersonResultAdapter(final Context context) { 
        // getView inflates its own row layout, so no layout is handed to the base class here.
        super(null);
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Object getItem(int position) {
        return getBrowser().getObjectAtIndex(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ws_wishlist_person_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.ws_wish_list_person_name); 
            holder.attributes = (TextView) convertView.findViewById(R.id.ws_wish_list_person_attributes); 
            holder.count = (TextView) convertView.findViewById(R.id.ws_wish_list_person_list_count); 
            convertView.setTag(holder);
		} else {
		    holder = (ViewHolder) convertView.getTag();
        }
        // Tells the browser which row is being shown before the person at that row is read.
        getBrowser().setCurrentIndex(position);
        PersonResult person = (PersonResult) getBrowser().getObjectAtIndex(position);
        holder.name.setText(person.getFullName());
        List<KeyValuePair> attributes = person.getAttributes();
        // Attributes are joined as "key value", one pair per line, with no trailing newline: the
        // pairs (Age, 30) and (City, Paris) give "Age 30\nCity Paris". An empty attribute list
        // gives an empty string.
        StringBuilder builder = new StringBuilder();
        int max = attributes.size();
        for (int i = 0; i < max; i++) {
            KeyValuePair pair = attributes.get(i);
            builder.append(pair.getKey())
                   .append(' ')
                   .append(pair.getValue());
            if (i != max -1) {
                builder.append("\n");
            }
        }
        holder.attributes.setText(builder.toString());
        int listCount = person.getRegistries().size();
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so 1 and 3 can read differently.
        holder.count.setText(mContext.getResources().getQuantityString(R.plurals.wish_list_someone_list_count, listCount, listCount));
        return convertView;
    }

}
