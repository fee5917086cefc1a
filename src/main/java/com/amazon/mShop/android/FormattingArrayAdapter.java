package com.amazon.mShop.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An adapter of a spinner or list whose rows show the text that {@link #format} makes of each
 * item, in its closed and its drop-down form.
 */
public abstract class FormattingArrayAdapter<T> extends ArrayAdapter<T> {

    public FormattingArrayAdapter(final Context context, final List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * @return the text that a row shows for the item
     */
    public abstract CharSequence format(Object item);

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return formatted((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return formatted((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private TextView formatted(final TextView view, final int position) {
        view.setText(format(getItem(position)));
        return view;
    }
}
