/*
 * Binds a list of disambiguation choices to rows inflated from one layout, setting only each row's
 * text view to the choice's text and reusing the rows that the list hands back instead of
 * inflating new ones.
 */
package com.amazon.mShop.voice.assistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.mShop.voice.assistant.R;
import com.amazon.shopapp.voice.common.DisambiguationItem;

import java.util.List;

/**
 * Shows the choices of a disambiguation, one row each with a chevron and a hidden progress spinner.
 */
public class DisambiguationListViewAdapter extends ArrayAdapter<DisambiguationItem> {

    public DisambiguationListViewAdapter(final Context context, final List<DisambiguationItem> choices) {
        super(context, R.layout.va_disambiguation_list_item, choices);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled row already holds the layout, so only its text needs setting; inflating with
        // attachToRoot false leaves it to the list to add the row.
        final View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.va_disambiguation_list_item, parent, false);
        ((TextView) row.findViewById(R.id.disambig_list_item_text)).setText(getItem(position).getText());
        return row;
    }
}
