/*
 * Stand-in for the device's widget kit (amazon.widget), which no registry serves: a search box whose suggestions come
 * from a provider; submitting it (the keyboard's search key or a chosen suggestion) goes to the query listeners.
 */
package amazon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteSearchView extends LinearLayout {

    public interface QueryListener {
        /** @param selectedSuggestion the chosen suggestion, or null when the typed text is searched */
        void onQuerySubmit(String query, String selectedSuggestion, int position);

        void onQueryClear();
    }

    public interface SuggestionProvider {
        List<String> getSuggestions(String search);

        void getSuggestedSearchIntent(Context context, String typedText, String selectedSuggestion, int position);
    }

    private final AutoCompleteTextView mQuery;
    private final List<QueryListener> mListeners = new ArrayList<QueryListener>();
    private SuggestionProvider mProvider;

    public AutoCompleteSearchView(Context context) {
        this(context, null);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mQuery = new AutoCompleteTextView(context);
        mQuery.setSingleLine(true);
        mQuery.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit(null, -1);
                return true;
            }
        });
        mQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                submit((String) parent.getItemAtPosition(position), position);
            }
        });
        addView(mQuery, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void submit(String selectedSuggestion, int position) {
        final String query = mQuery.getText().toString();
        for (QueryListener listener : new ArrayList<QueryListener>(mListeners)) {
            listener.onQuerySubmit(query, selectedSuggestion, position);
        }
    }

    public void addQueryListener(QueryListener listener) {
        mListeners.add(listener);
    }

    /** Fills the box's suggestions from the provider as the user types. */
    public void setSearchSuggestionProvider(SuggestionProvider provider) {
        mProvider = provider;
    }

    /** Asks the provider for suggestions for the text, and shows them. */
    public void refreshSuggestions() {
        if (mProvider != null) {
            mQuery.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line,
                    mProvider.getSuggestions(mQuery.getText().toString())));
        }
    }

    public void setQueryHint(CharSequence hint) {
        mQuery.setHint(hint);
    }

    public void setQueryText(CharSequence text) {
        mQuery.setText(text);
        if (text == null || text.length() == 0) {
            for (QueryListener listener : new ArrayList<QueryListener>(mListeners)) {
                listener.onQueryClear();
            }
        }
    }

    public CharSequence getQueryText() {
        return mQuery.getText();
    }
}
