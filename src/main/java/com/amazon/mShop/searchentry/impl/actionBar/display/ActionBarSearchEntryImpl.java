/*
 * Action bar search box: an autocomplete field with a magnifier at its start, a clear button at
 * its end, and a suggestion drop-down fed by an adapter from SearchSuggestionsService. The
 * constructor loads shared objects. onFinishInflate finds the child views and wires a handler, a
 * filter listener, the adapter and an editor-action listener around one ISSContext.
 * onAttachedToWindow gives the adapter to the field. Typed text goes through the watcher to the
 * adapter and toggles the clear button. setListener passes one outside listener to the key,
 * editor-action and suggestion paths, so it needs inflation to have finished.
 */
package com.amazon.mShop.searchentry.impl.actionBar.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.SearchSuggestionsService;
import com.amazon.mShop.iss.api.display.ISSListViewAdapter;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchBoxInfo;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mShop.searchentry.api.actionBar.listeners.ActionBarSearchEntryListener;
import com.amazon.mShop.searchentry.impl.R;
import com.amazon.mShop.searchentry.impl.actionBar.iss.ActionBarISSFilterListener;
import com.amazon.mShop.searchentry.impl.actionBar.iss.ActionBarISSHandler;
import com.amazon.mShop.searchentry.impl.actionBar.listener.ActionBarSearchBoxActionListener;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryAutocompleteTextView;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Custom XML view for displaying a search box in the header. The search entry allows for the user
 * to enter their keywords, and displays an iss widget beneath the search entry.
 */
public class ActionBarSearchEntryImpl extends ActionBarSearchEntry implements View.OnFocusChangeListener {
    /**
     * The same drawable is the field's start compound drawable and is also handed to the filter
     * listener.
     */
    private final Drawable searchMagnifier;

    private final InputMethodManager inputManager;
    private ImageView clearTextButton;
    /**
     * Handles editor actions on the search box to submit queries.
     */
    private ActionBarSearchBoxActionListener searchBoxActionListener;
    /**
     * Created once per view and shared with the adapter and the editor-action listener;
     * setKeywords flags it to refresh past searches.
     */
    private final ISSContext issContext;
    private SearchEntryAutocompleteTextView autocompleteTextView;
    private ISSListViewAdapter adapter;
    private ActionBarSearchEntryListener searchEntryListener;
    /**
     * Handler for managing the state for the iss widget.
     */
    private ActionBarISSHandler issHandler;

    /**
     * Set after the first global layout so the clear button's width is added to the end padding
     * only once.
     */
    private boolean paddingInitialized;
    private ActionBarISSFilterListener issFilterListener;

    private OnFocusChangeListener onFocusChangeListener;

    public ActionBarSearchEntryImpl(Context context) {
        this(context, null);
    }

    public ActionBarSearchEntryImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves only the objects that need no child views; views and listeners are wired later in
     * onFinishInflate.
     */
    public ActionBarSearchEntryImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchMagnifier = context.getResources().getDrawable(R.drawable.search_entry_bar_aui_mag_glass);
        issContext = new ISSContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor nothing is wired, so the view fields stay null; onAttachedToWindow
        // guards against that.
        if (isInEditMode()) {
            return;
        }
        autocompleteTextView = (SearchEntryAutocompleteTextView) findViewById(R.id.query_entry_autocomplete_text_view);
        clearTextButton = (ImageView) findViewById(R.id.query_entry_clear_button);
        autocompleteTextView.setOnFocusChangeListener(this);
        autocompleteTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(searchMagnifier, null, null, null);
        // The handler and filter listener are created before the adapter because the service needs
        // both to build it. Each then gets the adapter back through setAdapter, since it did not
        // exist when they were constructed.
        issHandler = new ActionBarISSHandler(autocompleteTextView);
        issFilterListener = new ActionBarISSFilterListener(getContext(), searchMagnifier, autocompleteTextView);
        adapter = ShopKitProvider.getService(SearchSuggestionsService.class)
                .getSearchSuggestionsListAdapter(getContext(), issContext, issHandler, issFilterListener);
        issHandler.setAdapter(adapter);
        issFilterListener.setAdapter(adapter);
        searchBoxActionListener = new ActionBarSearchBoxActionListener(issContext, adapter, autocompleteTextView);
        autocompleteTextView.setOnEditorActionListener(searchBoxActionListener);
        autocompleteTextView.setOnItemClickListener(new SearchBoxItemClickListener());
        autocompleteTextView.addTextChangedListener(new SearchBoxTextWatcher());
        clearTextButton.setOnClickListener(new ClearButtonOnClickListener());
        // OnLayoutChangeListener exists only from HONEYCOMB on, so older devices skip the
        // drop-down border styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            autocompleteTextView.addOnLayoutChangeListener(new SearchBoxLayoutChangeListener());
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The clear button's width is only known after layout. Without the flag, every
                // later layout pass would widen the end padding again; for example, a 40-pixel
                // button would add 40, then 80, and so on. The listener stays registered but does
                // nothing after the first pass.
                if (!paddingInitialized) {
                    // Reserve room at the end of the text for the clear button.
                    autocompleteTextView
                            .setPaddingRelative(autocompleteTextView.getPaddingStart(), autocompleteTextView.getPaddingTop(),
                                    autocompleteTextView.getPaddingEnd() + clearTextButton.getWidth(),
                                    autocompleteTextView.getPaddingBottom());
                    // Hides the button if the field is still empty at first layout; after that,
                    // the text watcher keeps its visibility in step with the text.
                    if (TextUtils.isEmpty(autocompleteTextView.getText())) {
                        clearTextButton.setVisibility(View.GONE);
                    }
                    paddingInitialized = true;
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null when inflation stopped early in edit mode.
        if (autocompleteTextView != null) {
            autocompleteTextView.setAdapter(adapter);
        }
    }

    private class SearchBoxTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, typing "a" shows the button and clearing the text hides it; every
            // change, including an empty one, is passed on to the adapter.
            if (!TextUtils.isEmpty(s)) {
                clearTextButton.setVisibility(View.VISIBLE);
            } else {
                clearTextButton.setVisibility(View.GONE);
            }
            adapter.notifySearchBoxChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class SearchBoxItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The drop-down position is passed to the adapter, which resolves the clicked
            // suggestion itself.
            adapter.clickView(position);
        }

    }

    private class ClearButtonOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Setting empty text fires the watcher, which hides this button and sends an empty
            // query to the adapter before the keyboard is shown again.
            autocompleteTextView.setText("");
            displayKeyboard();
        }

    }

    private class SearchBoxLayoutChangeListener implements OnLayoutChangeListener {

        @SuppressLint("NewApi")
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A layout with all four edges at zero means the field is not laid out yet, so no
            // styling is applied.
            if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                return;
            }
            // The border is applied again on every non-empty layout change, on LOLLIPOP and later
            // only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                autocompleteTextView.setDropDownBackgroundResource(R.drawable.search_entry_dropdown_border);
            }
        }

    }

    /**
     * Gives the search entry listener the first chance to handle a key event before the IME.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (searchEntryListener != null) {
            handled = searchEntryListener.onKeyPreIme(keyCode, event);
        }
        // If the listener returns true, short-circuiting skips the superclass; otherwise the
        // superclass still handles the key, and the result is true if either handled it.
        return handled || super.onKeyPreIme(keyCode, event);
    }

    @Override
    public synchronized void setKeywords(String searchTerm) {
        // Detaching the adapter while the text is set keeps the AutoCompleteTextView from
        // filtering on code-set text. The text watcher still runs and reports the new text to the
        // adapter, and reattaching restores suggestions for later typing.
        autocompleteTextView.setAdapter((ISSListViewAdapter) null);
        autocompleteTextView.setText(searchTerm);
        autocompleteTextView.setAdapter(adapter);
        issContext.setForceUpdatePastSearches(true);
    }

    @Override
    public void displayKeyboard() {
        // Focus is requested first because the input method opens for the focused view.
        autocompleteTextView.requestFocus();
        inputManager.showSoftInput(autocompleteTextView, 0);
    }

    @Override
    public void dismissKeyboard() {
        // Hides the keyboard using this view's window token, then drops focus from the field.
        inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        autocompleteTextView.clearFocus();
    }

    @Override
    public void setListener(ActionBarSearchEntryListener searchEntryListener) {
        // Requires onFinishInflate to have run, because the editor-action listener and the handler
        // are created there; the same listener serves pre-IME keys, submitted queries and
        // suggestion picks.
        this.searchEntryListener = searchEntryListener;
        searchBoxActionListener.setListener(searchEntryListener);
        issHandler.setListener(searchEntryListener);
    }

    @Override
    public void setListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public ActionBarSearchBoxInfo getSearchBoxInfo() {
        ActionBarSearchBoxInfo searchBoxInfo = new ActionBarSearchBoxInfo();
        // getLocationOnScreen fills index 0 with x and index 1 with y. The width and height are
        // those of this whole view, not only the text field.
        int coords[] = new int[2];
        this.getLocationOnScreen(coords);
        searchBoxInfo.setCoords(coords);
        searchBoxInfo.setWidth(this.getWidth());
        searchBoxInfo.setHeight(this.getHeight());
        return searchBoxInfo;
    }

    @Override
    public void setHint(String hintText) {
        autocompleteTextView.setHint(hintText);
        // A hint too long for the field is cut at the end with an ellipsis.
        autocompleteTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setSearchUrl(String searchUrl) {
        searchBoxActionListener.setSearchUrl(searchUrl);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes of the text field, which registered this view in onFinishInflate, are
        // forwarded to the listener stored by setListener.
        onFocusChangeListener.onFocusChange(v, hasFocus);
    }

}
