package com.amazon.windowshop.ui.beacon;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.amazon.windowshop.net.WindowshopAjax;
import com.amazon.windowshop.search.SearchHint;
import com.amazon.windowshop.search.SearchHintsData;
import com.amazon.windowshop.search.SearchRefinement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The action bar search box's suggestions for what is typed, from the completion service
 * (WindowshopAjax.getSearchSuggestions): one row a hint, then one row for the hint in each of its
 * departments. Rows carry the search manager's suggestion columns that SearchWidgetTextView reads:
 * the hint as text 1, and for a department row its search alias as the intent extra data, in the
 * JSON form that SearchActivity reads ("searchAliasValue", "searchAliasKey").
 */
public class SearchWidgetCursorAdapter extends CursorAdapter {
    private static final String[] COLUMNS = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};

    public SearchWidgetCursorAdapter(final Context context, final Cursor cursor, final boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    /** Runs on the filter's thread; a failed call gives no rows. */
    @Override
    public Cursor runQueryOnBackgroundThread(final CharSequence constraint) {
        final MatrixCursor rows = new MatrixCursor(COLUMNS);
        final SearchHintsData hints = TextUtils.isEmpty(constraint) ? null : WindowshopAjax.getSearchSuggestions(constraint.toString());
        if (hints == null) {
            return rows;
        }
        for (final SearchHint hint : hints.getSuggestions()) {
            rows.addRow(new Object[] {rows.getCount(), hint.getSuggestion(), null, ""});
            for (final SearchRefinement department : hint.getRefinements()) {
                rows.addRow(new Object[] {rows.getCount(), hint.getSuggestion(), department.getName(), toExtraData(department)});
            }
        }
        return rows;
    }

    private static String toExtraData(final SearchRefinement department) {
        try {
            return new JSONObject().put("searchAliasValue", department.getSearchAlias())
                    .put("searchAliasKey", department.getName()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The text that a chosen row puts in the search box: its hint. */
    @Override
    public CharSequence convertToString(final Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(convertToString(cursor));
        ((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
    }
}
