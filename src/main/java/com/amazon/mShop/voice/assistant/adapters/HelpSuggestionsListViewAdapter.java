/*
 * Binds header-and-text messages to rows of a layout that the caller chooses, setting the header
 * and text views of each row and reusing recycled rows.
 */
package com.amazon.mShop.voice.assistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.utils.HeaderTextMessage;

import java.util.List;

/**
 * Shows help suggestions, each a header over its message, in the given row layout.
 */
public class HelpSuggestionsListViewAdapter extends ArrayAdapter<HeaderTextMessage> {
    /**
     * Kept because getView inflates the layout itself; the layout given must contain both the
     * header and the text view IDs, or getView fails on a null view.
     */
    private final int mLayout;

    public HelpSuggestionsListViewAdapter(final Context context, final List<HeaderTextMessage> messages,
            final int layout) {
        super(context, layout, messages);
        mLayout = layout;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
        final HeaderTextMessage message = getItem(position);
        ((TextView) row.findViewById(R.id.va_list_item_header)).setText(message.getHeader());
        ((TextView) row.findViewById(R.id.va_list_item_text)).setText(message.getText());
        return row;
    }
}
