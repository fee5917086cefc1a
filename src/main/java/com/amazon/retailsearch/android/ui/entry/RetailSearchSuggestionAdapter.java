/*
 * Backs a suggestions dropdown with a list of rows that updateSuggestionContent replaces, while
 * getCount and getItem read the current list. getView binds one row into a recycled or newly
 * inflated layout and forwards its taps to the item listener. The filter is only stored here and
 * handed out through getFilter; replacing the rows does not itself notify the list.
 */
package com.amazon.retailsearch.android.ui.entry;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.amazon.retailsearch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a search entry's suggestions dropdown. A row shows its text and department; a past
 * search row has a delete button, every row an arrow that puts its text into the box. Taps go to
 * the SuggestionsItemListener.
 */
public class RetailSearchSuggestionAdapter extends BaseAdapter implements Filterable {

    private final Context context;

    private final SuggestionsItemListener itemListener;

    private List<RetailSearchSuggestionRow> rows;

    private RetailSearchSuggestionFilter filter;

    public RetailSearchSuggestionAdapter(Context context, SuggestionsItemListener itemListener,
            List<RetailSearchSuggestionRow> rows) {
        this.context = context;
        this.itemListener = itemListener;
        // A null list becomes an empty one, so getCount and getItem never meet null; a non-null
        // list is kept as given, not copied.
        this.rows = rows == null ? new ArrayList<RetailSearchSuggestionRow>() : rows;
    }

    public void setFilter(RetailSearchSuggestionFilter filter) {
        this.filter = filter;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * The rows of the typed text; null clears the list.
     */
    public void updateSuggestionContent(String constraint, List<RetailSearchSuggestionRow> rows) {
        // Unlike the constructor, this copies the list, so later changes to the caller's list do
        // not reach the adapter. The constraint is not used.
        this.rows = rows == null ? new ArrayList<RetailSearchSuggestionRow>() : new ArrayList<RetailSearchSuggestionRow>(rows);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RetailSearchSuggestionRow getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so every visibility and listener below is set again
        // for each row, not only when the view is inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.iss_row_suggestion, parent, false);
        final RetailSearchSuggestionRow row = getItem(position);

        ((TextView) view.findViewById(R.id.iss_search_dropdown_item_text)).setText(row.getText());
        TextView department = (TextView) view.findViewById(R.id.iss_search_dropdown_item_department);
        if (TextUtils.isEmpty(row.getDepartmentName())) {
            department.setVisibility(View.GONE);
        } else {
            department.setText(context.getString(R.string.iss_search_suggestions_department_text, row.getDepartmentName()));
            department.setVisibility(View.VISIBLE);
        }

        View delete = view.findViewById(R.id.iss_search_dropdown_item_clear);
        delete.setVisibility(row.isPastSearch() ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so the captured row is the one now at this
        // position, not the one the recycled view showed last.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onDeletePastSearchesClick(row.getId(), row.getDeleteUrl());
            }
        });
        view.findViewById(R.id.iss_search_dropdown_item_query_builder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onQueryBuilderClick(row.getText());
            }
        });

        // Runs on every bind of a service suggestion, so scrolling or redrawing can report the
        // same row more than once.
        if (!row.isPastSearch()) {
            itemListener.onA9SuggestionShow();
        }
        return view;
    }
}
