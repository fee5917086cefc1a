package com.amazon.windowshop.wishlist;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.TypefaceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A backing adapter which is responsible for showing a master list of all of the user's known lists.
 * <p>
 * Contains logic such that whenever a user selects a listId within this adapter,
 * that adapter can fire off listener calls to any classes that have subscribed to our notification
 */
public final class WishListListAdapter extends BaseAdapter {

    /**
     * Listeners are told about a selection change before the adapter notifies its observers.
     */
    interface OnSelectionChangeListener {
        /**
         * Notify the holder that the selection has changed
         * @param newListSelection The ListList that has been selected
         * @param newSelectionIndex The index of the new ListList selected
         */
        void onSelectionChange(ListList newListSelection, int newSelectionIndex);
    }

    private static final class ViewHolder {
        public CheckedTextView name;
        public TextView attributes;
    }

    private final List<ListList> mItems = new ArrayList<ListList>();

    private final Context mContext;

    /**
     * A parallel list to mItems with the same size, where -1 means the count is unknown. It is
     * rebuilt on every setLists.
     */
    private List<Integer> mItemCount;

    /**
     * -1 means no list is selected.
     */
    private int mSelectionIndex = -1;

    /**
     * Held in a set: a listener added twice is notified once, and the notification order is not
     * defined.
     */
    private final Set<OnSelectionChangeListener> mListeners
            = new HashSet<OnSelectionChangeListener>();

    public WishListListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the corresponding ListList associated with the given listId within
     * this adapter, or null if not present
     *
     * @param listId the id of the list to look up, compared ignoring case
     * @return the matching ListList, or null
     */
    public final ListList getListById(final String listId) {
        // A null or empty id returns null. This lookup ignores case, while setSelectedList and
        // updateList use exact equals.
        if (!TextUtils.isEmpty(listId)) {
            for (int i = 0; i < getCount(); i++) {
                if (listId.equalsIgnoreCase(getItem(i).getListId())) {
                    return getItem(i);
                }
            }
        }

        return null;
    }

    /**
     * Called publicly to reset the list with a totally new list of item.
     *
     * @param items The list of items
     */
    public final void setLists(final List<ListList> items) {
        this.mItems.clear();
        this.mItems.addAll(items);
        // For example, three lists give [-1, -1, -1]. The counts are kept index-aligned with
        // mItems.
        this.mItemCount = new ArrayList<Integer>(Collections.nCopies(items.size(), -1));
        // Replacing the lists always clears the selection. Listeners fire only if something was
        // selected before.
        setSelectedList(null);
    }

    /**
     * Update the known WishList information which is held locally in this adapter.
     *
     * WARNING, this function will throw an {@link IllegalArgumentException}
     * IF the supplied <code>ListList</code> is not already contained within
     * the adapter
     *
     * @param update - Updated {@link ListList} information we have obtained from the server
     * @throws IllegalArgumentException if the passed in listId isn't present within our list
     *         of known lists
     */
    public final void updateList(final ListList update) {
        for (int i = 0; i < this.mItems.size(); i++) {
            final ListList list = this.mItems.get(i);
            // update.getListId() must be non-null, or this throws NullPointerException.
            if (update.getListId().equals(list.getListId())) {
                this.mItems.set(i, update);
                this.notifyDataSetChanged();
                return;
            }
        }
        throw new IllegalArgumentException("list with the same listId doesn't exist");
    }

    public final ListList getSelectedList() {
        return this.mSelectionIndex < 0 ? null : this.getItem(this.mSelectionIndex);
    }

    private int getSelectedListItemCount() {
        return this.mSelectionIndex < 0 ? -1 :
            this.mItemCount.get(this.mSelectionIndex);
    }

    public final void setSelectedListItemCount(int itemCount) {
        // Requires a selection. With mSelectionIndex at -1, this throws IndexOutOfBoundsException.
        this.mItemCount.set(this.mSelectionIndex, itemCount);
        this.notifyDataSetChanged();
    }

    public final void setSelectedList(final String listId) {
        final int previousSelection = this.mSelectionIndex;

        int newSelection = -1;
        if (listId != null) {
            assert listId != null;
            for (int i = 0; i < this.getCount(); i++) {
                if (this.getItem(i).getListId().equals(listId)) {
                    newSelection = i;
                    break;
                }
            }
            // An unknown non-null id throws before the assignment, so the previous selection is
            // kept.
            if (newSelection == -1) {
                throw new IllegalArgumentException();
            }
        }
        this.mSelectionIndex = newSelection;

        // Selecting the already-selected list, or clearing an empty selection, fires nothing.
        if (previousSelection != this.mSelectionIndex) {
            this.fireOnSelectionChange();
            this.notifyDataSetChanged();
        }
    }

    /*
     * Implementation of the abstract methods contained within our ListAdapter
     */
    @Override
    public final int getCount() {
        return mItems.size();
    }

    @Override
    public final ListList getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the hash of the list id, so it stays stable across setLists for the same list,
        // but two lists can share an id.
        return getItem(position).getListId().hashCode();
    }

    public final void addSelectionChangeListener(OnSelectionChangeListener listener) {
        mListeners.add(listener);
    }

    private void fireOnSelectionChange() {
        for (final OnSelectionChangeListener listener : mListeners) {
            // On a cleared selection, listeners receive null and -1.
            listener.onSelectionChange(getSelectedList(), this.mSelectionIndex);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            final int wishlistItemRowId = R.layout.ws_wishlist_listlist_item;
            convertView = LayoutInflater.from(mContext).inflate(wishlistItemRowId , null, false);
            holder = new ViewHolder();
            holder.name = (CheckedTextView) convertView.findViewById(R.id.ws_wish_list_list_name);
            holder.attributes = (TextView) convertView.findViewById(R.id.ws_wish_list_list_attributes);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ListList listList = getItem(position);
        holder.name.setText(listList.getListTitle());
        final String listInfoStr = createListInfoString(listList);
        holder.attributes.setText(listInfoStr);

        final TypefaceFactory tf = ImplementationFactory.getFactory(mContext).getInstance(TypefaceFactory.class);
        // Compared by reference against the stored object, so a list swapped in by updateList
        // counts as selected only if it sits at the selected index.
        if (this.getSelectedList() == listList) {
            holder.name.setTypeface(tf.getLtBoldTypeface());
        } else {
            holder.name.setTypeface(tf.getNeLightTypeface());
        }
        return convertView;
    }

    public final String createListInfoString(ListList listList) {
        final Resources res = mContext.getResources();

        final StringBuilder listAttributesSb = new StringBuilder();
        final String delimiter = res.getString(R.string.wish_list_attribute_delimiter);
        if (listList.getIsPrivate() != null) {
            String privacyStr;
            if (listList.getIsPrivate()) {
                privacyStr = res.getString(R.string.wish_list_list_privacy_private);
            } else {
                privacyStr = res.getString(R.string.wish_list_list_privacy_public);
            }
            listAttributesSb.append(privacyStr);
        }
        if (listList.getIsDefault() != null && listList.getIsDefault()) {
            listAttributesSb.append(delimiter).
                    append(res.getString(R.string.wish_list_list_default));
        }
        // The count appears only for the selected list and only when positive. Unknown (-1) and
        // zero counts are omitted.
        if (this.getSelectedList() == listList && this.getSelectedListItemCount() > 0) {
            String listSizeStr = res.getQuantityString(R.plurals.wish_list_item_count,
                    this.getSelectedListItemCount(), this.getSelectedListItemCount());
            listAttributesSb.append(delimiter).append(listSizeStr);
        }
        String listInfoStr = listAttributesSb.toString();
        // When privacy is null, the text would otherwise start with the delimiter, for example
        // delimiter + "Default". That leading delimiter is stripped.
        if (listInfoStr.startsWith(delimiter)) {
            listInfoStr = listInfoStr.substring(delimiter.length());
        }
        return listInfoStr;
    }
}
