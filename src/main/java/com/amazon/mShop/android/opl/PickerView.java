/*
 * Builds one scrolling list out of several picker sections stacked one after another, each with
 * optional error, header and add-link rows around its items. The merged adapter is the list's only
 * adapter and click listener, and it finds a section for each global position by subtracting
 * section counts in order before forwarding the call with a local position. Each section adapter
 * walks its own fixed row order the same way for counts, types, views and clicks. Sections start
 * empty and get their items, selection and error only through update, which then notifies
 * observers so the list redraws. Subclasses supply the item text and the response to a pick, and
 * may handle add-link clicks.
 */
package com.amazon.mShop.android.opl;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PickerView<T> extends ListView {
    
    // Merged Adapter: shows the picker adapters one after another in a single list
    
    final class MergedAdapter implements OnItemClickListener, ListAdapter {
        /**
         * The list view registers here when it takes this adapter; update notifies these after
         * each section change.
         */
        private final ArrayList<DataSetObserver> observers = new ArrayList<DataSetObserver>(1);
        /**
         * Sections in display order; a global position belongs to the first section where the
         * running total of counts exceeds it.
         */
        private final ArrayList<PickerViewAdapter> pieces = new ArrayList<PickerViewAdapter>();
        
        
        /**
         * Call order fixes display order; sections are only ever appended.
         */
        public final void addAdapter(final PickerViewAdapter adapter) {
            pieces.add(adapter);
        }
        
        
        /**
         * With at least one section this returns false, because every section reports false; with
         * no sections it returns true.
         */
        public final boolean areAllItemsEnabled() {
            final Iterator<PickerViewAdapter> iterator = pieces.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().areAllItemsEnabled()) {
                    return false;
                }
            }
            return true;
        }
        
        
        /**
         * Subtracts each section's count until the position fits inside one. Example: counts 3 and
         * 4 put position 5 at local 2 of the second section. A position past the end returns
         * false.
         */
        public final boolean isEnabled(int position) {
            final Iterator<PickerViewAdapter> iterator = pieces.iterator();
            while (iterator.hasNext()) {
                final PickerViewAdapter piece = iterator.next();
                int size = piece.getCount();
                if (position < size) {
                    return piece.isEnabled(position);
                }
                position -= size;
            }
            return false;
        }
        
        
        /**
         * Summed live from the sections, so a count change made by update shows on the next call.
         */
        public final int getCount() {
            int total = 0;
            final Iterator<PickerViewAdapter> iterator = pieces.iterator();
            while (iterator.hasNext()) {
                final PickerViewAdapter piece = iterator.next();
                total += piece.getCount();
            }
            return total;
        }
        
        
        public final Object getItem(int position) {
            final Iterator<PickerViewAdapter> iterator = pieces.iterator();
            while (iterator.hasNext()) {
                final PickerViewAdapter piece = iterator.next();
                int size = piece.getCount();
                if (position < size) {
                    return piece.getItem(position);
                }
                position -= size;
            }
            return null;
        }
        
        
        /**
         * The id stays the global position while clicks forward a local position, which lets a
         * section work out where it starts as id minus position.
         */
        public final long getItemId(final int position) {
            return position;
        }
        
        
        /**
         * Sections share one type space from 0 to 3, so a recycled view of a given type fits that
         * type in any section.
         */
        public final int getItemViewType(int position) {
            final Iterator<PickerViewAdapter> iterator = pieces.iterator();
            while (iterator.hasNext()) {
                final PickerViewAdapter piece = iterator.next();
                int size = piece.getCount();
                if (position < size) {
                    return piece.getItemViewType(position);
                }
                position -= size;
            }
            return 0;
        }
        
        
        /**
         * When the position lies past every section, convertView is returned unchanged.
         */
        public final View getView(int position, View convertView, final ViewGroup parent) {
            final Iterator<PickerViewAdapter> iterator = pieces.iterator();
            while (iterator.hasNext()) {
                final PickerViewAdapter piece = iterator.next();
                int size = piece.getCount();
                if (position < size) {
                    convertView = piece.getView(position, convertView, parent);
                    break;
                }
                position -= size;
            }
            return convertView;
        }
        
        /**
         * Reports the largest section value, which is 4 whenever any section exists and 0 when
         * there are none.
         */
        public final int getViewTypeCount() {
            int maxcount = 0;
            final Iterator<PickerViewAdapter> iterator = pieces.iterator();
            while (iterator.hasNext()) {
                final int pieceTypeCount = iterator.next().getViewTypeCount();
                if (maxcount < pieceTypeCount) {
                    maxcount = pieceTypeCount;
                }
            }
            return maxcount;
        }
        
        
        public final boolean hasStableIds() {
            return false;
        }
        
        public final boolean isEmpty() {
            return getCount() == 0;
        }
        
        
        public final void registerDataSetObserver(final DataSetObserver obs) {
            observers.add(obs);
        }
        
        
        public final void unregisterDataSetObserver(final DataSetObserver obs) {
            observers.remove(obs);
        }
        
        
        /**
         * The section receives the local position but the unchanged global id; PickerViewAdapter
         * needs both to find its own rows on screen.
         */
        public final void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
            final Iterator<PickerViewAdapter> iterator = pieces.iterator();
            
            while (iterator.hasNext()) {
                final PickerViewAdapter piece = iterator.next();
                int size = piece.getCount();
                if (position < size) {
                    piece.onItemClick(parent, view, position, id);
                    break;
                }
                position -= size;
            }
        }
        
        /**
         * Replaces a section's fields in place, then notifies that section's observers followed by
         * the merged ones so the list re-reads counts and views. An index outside the section list
         * throws from ArrayList.get.
         */
        public final void update(final List<T> items, final T selectedItem, final String error, final int pieceIndex) {
            final PickerViewAdapter pickerViewAdapter = pieces.get(pieceIndex);
            pickerViewAdapter.items = items;
            pickerViewAdapter.selectedItem = selectedItem;
            pickerViewAdapter.error = error;
            // A null or empty item list also hides the header, so an empty section shows at most
            // its error and add-link rows.
            pickerViewAdapter.hasHeader = items != null && items.size() > 0 && pickerViewAdapter.headerTextResId > 0;  // the headerTextResId > 0 check ensures that we do not show a header on pickers that have no designated header
            
            for (final DataSetObserver o : pickerViewAdapter.observers) {
                o.onChanged();
            }
            
            for (final DataSetObserver o : observers) {
                o.onChanged();
            }
        }
    }
    
    /**
     * One picker section. Its rows run in this order: an optional error row, an optional header
     * row, a leading add link in new style, the items, then a trailing add link in old style. Each
     * method walks that order, decrementing the position past each row that is present.
     */
    private final class PickerViewAdapter implements OnItemClickListener, ListAdapter {
        private final LayoutInflater layoutInflater;
        /**
         * Package-private so MergedAdapter.update can notify them directly.
         */
        final ArrayList<DataSetObserver> observers = new ArrayList<DataSetObserver>(1);
        private final String addLinkString;
        /**
         * Read once at construction; it decides whether the add link comes before or after the
         * items and whether the selected item is drawn bold.
         */
        private final boolean useOldStyle;
        final int headerTextResId;
        
        /**
         * These four fields are written only by MergedAdapter.update; until then the section shows
         * at most its add link.
         */
        boolean hasHeader = false;
        String error;
        List<T> items;
        T selectedItem;
        
        
        public PickerViewAdapter(final Context context, final int headerTextResId, final String addLinkString) {
            this.headerTextResId = headerTextResId;
            layoutInflater = LayoutInflater.from(context);
            this.addLinkString = addLinkString;
            // Reads the outer purchaseActivity field, so PickerView's constructor must assign it
            // before creating any section.
            this.useOldStyle = purchaseActivity.useOldStyleAdapter();
        }
        
        
        public final boolean areAllItemsEnabled() {
            return false;
        }
        
        
        /**
         * The error row at 0 and the header row (position 0 without an error, 1 with one) are
         * disabled; item and add-link rows are enabled. Example: with error and header, positions
         * 0 and 1 return false.
         */
        public final boolean isEnabled(final int position) {
            if (error != null && position == 0) {
                // Disabled error text header
                return false;
            } else if (error == null ? position == 0 : position - 1 == 0) {
                if (hasHeader) {
                    // Disabled picker name header
                    return false;
                }
            }
            
            return true;
        }
        
        
        /**
         * The add link counts once in either style, since it appears first in new style and last
         * in old style.
         */
        public final int getCount() {
            int result = 0;
            if (error != null) {
                result++;
            }
            if (hasHeader) {
                result++;
            }
            if (items != null) {
                result += items.size();
            }
            if (addLinkString != null) {
                result++;
            }
            return result;
        }
        
        
        /**
         * Example: error, header and a new-style link put items[0] at position 3, while positions
         * 1 and 2 return null.
         */
        public final Object getItem(int position) {
            if (error != null) {
                if (position == 0) {
                    return error;
                }
                position--;
            }
            
            if (hasHeader) {
                if (position == 0) {
                    return null;
                }
                position--;
            }
            
            if (!useOldStyle && addLinkString != null) {
                if (position == 0) {
                    return null;
                }
                position--;
            }
            
            if (items != null && items.size() > position && position >= 0) {
                return items.get(position);
            }
            
            return null;
        }
        
        public final long getItemId(final int position) {
            return position;
        }
        
        
        /**
         * 0 is the error, 1 the header, 2 an item and 3 an add link; a position past the items
         * falls to 3, which is the old-style trailing link.
         */
        public final int getItemViewType(int position) {
            if (error != null) {
                if (position == 0) {
                    return 0;
                }
                position--;
            }
            
            if (hasHeader) {
                if (position == 0) {
                    return 1;
                }
                position--;
            }
            
            if (!useOldStyle && addLinkString != null) {
                if (position == 0) {
                    return 3;
                }
                position--;
            }
            
            if (items != null && items.size() > position && position >= 0) {
                return 2;
            }
            
            return 3;
        }
        
        
        public final View getView(int position, View convertView, final ViewGroup parent) {
            if (error != null) {
                if (position == 0) {
                    final TextView errorView;
                    if (convertView == null) {
                        errorView = (TextView)layoutInflater.inflate(R.layout.picker_error_text, null);
                    } else {
                        errorView = (TextView)convertView;
                    }
                    errorView.setText(error);
                    return errorView;
                }
                position--;
            }
            
            if (hasHeader) {
                if (position == 0) {
                    final TextView headerView;
                    if (convertView == null) {
                        headerView = (TextView)layoutInflater.inflate(R.layout.picker_view_header, null);
                    } else {
                        headerView = (TextView)convertView;
                    }
                    // setText with a resource id loads the section's header string.
                    headerView.setText(headerTextResId);
                    return headerView;
                }
                position--;
            }
            
            if (!useOldStyle && addLinkString != null) {
                if (position == 0) {
                    final TextView linkView;
                    if (convertView == null) {
                        linkView = (TextView)layoutInflater.inflate(R.layout.picker_add_link, null);
                    } else {
                        linkView = (TextView)convertView;
                    }
                    linkView.setText(addLinkString);
                    return linkView;
                }
                position--;
            }
            
            if (items != null && items.size() > position && position >= 0) {
                final CheckedTextView pickerItemView;
                if (convertView == null) {
                    pickerItemView = (CheckedTextView)layoutInflater.inflate(R.layout.picker_item, null);
                } else {
                    pickerItemView = (CheckedTextView)convertView;
                }
                final T item = items.get(position);
                pickerItemView.setText(formatItem(item));
                // Selection is compared with equals on the item, so every item must be non-null.
                pickerItemView.setChecked(item.equals(selectedItem));
                
                // Checked style for selected item
                if (!useOldStyle) {
                    // New style also fixes the text size, in pixels, from the body font dimension.
                    pickerItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body_font_size));
                    Typeface tf;
                    if (item.equals(selectedItem)) {
                        tf = Typeface.defaultFromStyle(Typeface.BOLD);
                    } else {
                        tf = Typeface.defaultFromStyle(Typeface.NORMAL);
                    }
                    pickerItemView.setTypeface(tf);
                }
                return pickerItemView;
            } else if (addLinkString != null) {
                final TextView linkView;
                if (convertView == null) {
                    linkView = (TextView)layoutInflater.inflate(R.layout.picker_add_link, null);
                } else {
                    linkView = (TextView)convertView;
                }
                linkView.setText(addLinkString);
                return linkView;
            }
            
            return convertView;
        }
        
        
        public final int getViewTypeCount() {
            return 4;
        }
        
        
        public final boolean hasStableIds() {
            return false;
        }
        
        
        public final boolean isEmpty() {
            return getCount() == 0;
        }
        
        
        public final void registerDataSetObserver(final DataSetObserver obs) {
            observers.add(obs);
        }
        
        
        public final void unregisterDataSetObserver(final DataSetObserver obs) {
            observers.remove(obs);
        }
        
        
        public final void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
            // Example: a section starting at global row 3 clicked at global 5 arrives with
            // position 2 and id 5, giving pieceStart 3.
            final int pieceStart = (int)id - position;
            if (error != null) {
                if (position == 0) {
                    return;
                }
                position--;
            }
            
            if (hasHeader) {
                if (position == 0) {
                    return;
                }
                position--;
            }
            
            // After the add-link click the position becomes -1, so neither the item branch nor the
            // old-style link branch below runs.
            if (!useOldStyle && addLinkString != null) {
                if (position == 0) {
                    onAddLinkClick(addLinkString);
                }
                position--;
            }
            
            if (items != null && items.size() > position && position >= 0) {
                int i = 0;
                // Only visible children whose global row falls inside this section are rechecked,
                // so other sections keep their checked rows.
                for (View pickerItemView = parent.getChildAt(i); i < parent.getChildCount(); pickerItemView = parent.getChildAt(++i)) {
                    final int rowPosition = parent.getFirstVisiblePosition() + i;
                    if (pickerItemView instanceof CheckedTextView && rowPosition >= pieceStart && rowPosition < pieceStart + getCount()) {
                        final CheckedTextView checkedTextView = (CheckedTextView)pickerItemView;
                        checkedTextView.setChecked(pickerItemView == view);
                        
                        if (!useOldStyle) {
                            // Checked style for selected item
                            checkedTextView.setTypeface(Typeface.defaultFromStyle(pickerItemView == view ? Typeface.BOLD : Typeface.NORMAL));
                        }
                    }
                }
                
                // The reselected flag is true when the picked item equals the previous selection;
                // with no previous selection it is false.
                final T oldSelectedItem = this.selectedItem;
                selectedItem = items.get(position);
                PickerView.this.onItemClick(selectedItem, selectedItem.equals(oldSelectedItem));
            } else if (useOldStyle) {
                // Old Add link style
                onAddLinkClick(addLinkString);
            }
        }
    }  
    
        
    protected final PurchaseActivity purchaseActivity;
    
    /**
     * Assigned once in the constructor and used as both the list's adapter and its click listener.
     */
    protected PickerView<T>.MergedAdapter adapter;
    
    
    /**
     * Creates one section per add string; headerResIds needs at least as many entries, and a null
     * add string gives that section no link row. purchaseActivity must be set before addAdapters,
     * because each section reads it.
     */
    public PickerView(final PurchaseActivity purchaseActivity, int[] headerResIds, String[] addStrings) {
        super(purchaseActivity);
        
        this.purchaseActivity = purchaseActivity;
        
        this.adapter = new MergedAdapter();
        addAdapters(addStrings, headerResIds);
        setOnItemClickListener(this.adapter);
        setAdapter(this.adapter);
    }
    
    
    private void addAdapters(String[] addStrings, int[] headerResIds) {
        for (int i = 0; i < addStrings.length; i++) {
            adapter.addAdapter(new PickerViewAdapter(getContext(), headerResIds[i], addStrings[i]));
        }
    }

    /**
     * Called after a section updates its own selection; reselected is true when the same item was
     * picked again.
     */
    protected abstract void onItemClick(T selectedItem, boolean reselected);
    
    /**
     * Text shown on an item row.
     */
    protected abstract CharSequence formatItem(T item);
    
    /**
     * Does nothing by default; receives the add string of the clicked section.
     */
    protected void onAddLinkClick(String addString) {}
    
    /**
     * Refreshes section 0 with a null error, so no error row is shown and the list is not
     * scrolled.
     */
    public final void update(final List<T> items, final T selectedItem, final String error) {
        if (adapter instanceof PickerView<?>.MergedAdapter) {
            // Update default merged picker view adapter
            adapter.update(items, selectedItem, null, 0);
        }
    }
    
    /**
     * A non-null error adds a disabled error row at the start of that section, and the list is
     * then scrolled to its first row.
     */
    public final void update(final List<T> items, final T selectedItem, final String error, final int pieceIndex) {
        if (adapter instanceof PickerView<?>.MergedAdapter) {
            adapter.update(items, selectedItem, error, pieceIndex);
        }
        if (error != null) {
            // Scroll back to top so the error is visible
            setSelection(0);
        }
    }
}
