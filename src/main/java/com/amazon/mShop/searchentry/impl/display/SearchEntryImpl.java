/*
 * A search entry view that pairs a text field with a suggestions list and sends submitted queries
 * to a listener. onFinishInflate finds the child views, wires the submit and clear actions, and
 * inflates the suggestions view. The setters only store configuration. updateEntryView then reads
 * that configuration to build an ISSContext once, hook the suggestions view and text watcher to
 * the field, restore text, pick a hint and show the keyboard. doSearch reads the listener and the
 * ISSContext, so setListener and updateEntryView are expected to run before any query is
 * submitted.
 */
package com.amazon.mShop.searchentry.impl.display;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.mShop.DelayedInitView;
import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.SearchSuggestionsService;
import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.display.ISSListView;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.searchentry.api.listeners.SearchEntryListener;
import com.amazon.mShop.searchentry.impl.R;
import com.amazon.mShop.searchentry.impl.display.ui.SearchBoxTextWatcher;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryBar;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryEditText;
import com.amazon.mShop.skin.SkinConfigManager;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.retailsearch.android.ui.UIUtils;
import com.amazon.retailsearch.ssnap.SsnapPrefetchingManager;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.lang.reflect.Field;

/**
 * The search entry bar view.
 */
public class SearchEntryImpl extends SearchEntry implements DelayedInitView {
    /**
     * Tag for the debug and error logs written when the department hint phrase falls back.
     */
    private static final String TAG = SearchEntryImpl.class.getSimpleName();
    private SearchEntryBar searchBar;
    private ViewGroup searchPlate;
    private SearchEntryEditText searchBox;
    private ISSListView searchSuggestionsView;
    private SearchEntryListener listener;
    /**
     * These flags, and the session and directed ids below, are copied into the ISSContext only
     * when updateEntryView first creates it, so changing them afterwards does not reach the
     * suggestions view.
     */
    private boolean showBarcodeEntry = false;
    private boolean hasSnapIt = false;
    private boolean isFlowEnabled = false;
    private boolean showBarcodeIconForFlow;
    /**
     * Null means unset: updateEntryView then fills it from whatever the search box currently
     * holds.
     */
    private String keywords;
    private String previousSearchTerm;
    private String searchUrl;
    private String searchAlias;
    private String currentDepartmentName;
    private String sessionId;
    private String directedId;
    /**
     * Created lazily on the first updateEntryView call; its presence also marks that the
     * suggestions view and the text watcher have been set up.
     */
    private ISSContext issContext;
    /**
     * When true, the custom hint text takes precedence over both the department hint and the
     * generic hint.
     */
    private boolean hint = false;
    /**
     * Created with the ISSContext; SearchISSHandler switches it off around programmatic text
     * changes.
     */
    private SearchBoxTextWatcher textWatcher;
    private boolean voiceEnabled;

    public SearchEntryImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The search box is found inside searchBar, so the bar layout must contain it.
        searchBar = (SearchEntryBar) findViewById(R.id.rs_search_entry_bar);
        searchPlate = (ViewGroup) findViewById(R.id.rs_search_plate);
        searchPlate.setBackgroundColor(ContextCompat.getColor(getContext(), SkinConfigManager.getInstance().getSkinConfig().getSearchBackgroundColor()));
        searchBox = (SearchEntryEditText) searchBar.findViewById(R.id.rs_search_src_text);
        searchBox.enableClearTextButton(true);
        searchBox.setHint(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/search"));

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView editText, int actionId, KeyEvent event) {
                boolean handled = false;
                // A GO action searches with the trimmed text, but a blank or asterisk-only entry
                // such as "  ** " just clears the box. GO always returns true so the editor skips
                // its default handling, and any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    final String query = editText.getText().toString().trim();

                    if (isInvalidatedKeywords(query)) {
                        editText.setText("");
                    } else {
                        doSearch(query.trim());
                    }

                    handled = true;
                }
                return handled;
            }
        });
        // The edit text's own search trigger goes straight to doSearch, without the
        // blank-or-asterisk check used for the GO action.
        searchBox.setDoSearchListener(new SearchEntryEditText.DoSearchListener() {
            @Override
            public void doSearch(String query) {
                SearchEntryImpl.this.doSearch(query);
            }
        });

        // Sets the background color of the search plate around the edit text
        searchBar.findViewById(R.id.rs_search_plate).setBackgroundColor(getResources().getColor(R.color.search_entry_action_bar_end_color));

        // The accessibility clear button may be absent from the layout, hence the null check.
        Button accessibilityClearButton = (Button) searchBar.findViewById(R.id.rs_clear_text_button_accessibility);
        if (accessibilityClearButton != null) {
            accessibilityClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchBox.setText("");
                }
            });
        }

        // The suggestions service replaces the stub with its list view here; that view stays
        // uninitialized until updateEntryView supplies a context and handler.
        ViewStub searchSuggestionsStub = (ViewStub)findViewById(R.id.search_suggestions_stub);
        SearchSuggestionsService searchSuggestionsService = PhoneLibShopKitModule.getComponent().getSearchSuggestionsService().get();
        searchSuggestionsView = searchSuggestionsService.inflateSearchSuggestionsView(searchSuggestionsStub);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void updateEntryView() {
        // Keywords already set by the caller are kept; only a null value is taken from the box.
        if (keywords == null) {
            keywords = searchBox.getText() != null ? searchBox.getText().toString() : null;
        }
        // The first call builds the context, initializes suggestions and swaps the text watcher;
        // later calls only refresh the department, which may have changed or been cleared.
        if (issContext == null) {
            issContext = new ISSContext();
            issContext.setCurrentDepartment(currentDepartmentName);
            issContext.setBarcodeEnabled(showBarcodeEntry);
            issContext.setFlowEnabled(isFlowEnabled);
            issContext.setSnapItEnabled(hasSnapIt);
            issContext.setVoiceEnabled(voiceEnabled);
            issContext.setShowBarcodeIconForFlow(showBarcodeIconForFlow);
            issContext.setSessionId(sessionId);
            issContext.setDirectedId(directedId);
            searchSuggestionsView.initialize(getContext(), issContext, new SearchISSHandler());
            textWatcher = new SearchBoxTextWatcher(getContext(), searchSuggestionsView, searchBox, null);
            // The box's current listener is removed first, so the suggestions watcher is not added
            // alongside it.
            searchBox.removeTextChangedListener(searchBox.getTextChangedListener());
            searchBox.addTextChangedListener(textWatcher);
        } else {
            issContext.setCurrentDepartment(currentDepartmentName);
        }

        // Text is written only if the box is empty, so text the user already typed survives
        // repeated calls.
        updateSearchEditText(keywords);

        // Focus and the caret are posted to run later, after the text set above; placing the
        // selection at the text length leaves the caret after the restored keywords.
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                searchBox.requestFocus();
                searchBox.setSelection(searchBox.getText().length());
            }
        });

        // Hint order: the custom flag, then a department hint, then the generic prompt.
        if (hint) {
            searchBox.setHint(getResources().getString(R.string.search_entry_custom_hint_text));
        } else if (!TextUtils.isEmpty(currentDepartmentName)) {
            String treatmentAssignment = Weblab.SEARCH_FSD_L10N_SEARCH_SUGGESTIONS_DEPARTMENT_PHRASE.getWeblab().getTreatmentAssignment();
            // Only treatment "T1" uses the formatted phrase, which takes the department and the
            // search word. Any exception falls back to the plain department hint, and a missing
            // resource is logged at debug level.
            if ("T1".equalsIgnoreCase(treatmentAssignment)) {
                try {
                    String searchString = getResources().getString(R.string.search_entry_menu_item);
                    searchBox.setHint(getRString("search_entry_department_hint_phrase",currentDepartmentName,searchString));
                } catch (Resources.NotFoundException e) {
                    Log.d(TAG, "search_entry_department_hint_phrase could not be found, using search_entry_department_hint_text instead. " + e);
                    setSearchBoxHintAsSearchPlusDepartmentName(currentDepartmentName);
                } catch (Exception e) {
                    Log.e(TAG, "search_entry_department_hint_phrase could not be found, using search_entry_department_hint_text instead. " + e);
                    setSearchBoxHintAsSearchPlusDepartmentName(currentDepartmentName);
                }
            } else {
                setSearchBoxHintAsSearchPlusDepartmentName(currentDepartmentName);
            }
        } else {
            searchBox.setHint(getResources().getString(R.string.search_entry_what_are_you_looking_for));
        }

        showSoftKeyBoard();
    }

    /**
     * Joins the search word and the department hint text with one space.
     */
    private void setSearchBoxHintAsSearchPlusDepartmentName(String currentDepartmentName) {
        searchBox.setHint(getResources().getString(R.string.search_entry_menu_item) +
                " " + getResources().getString(R.string.search_entry_department_hint_text, currentDepartmentName));
    }

    // Looks up a string resource by its field name and formats it with the given arguments
    private String getRString(String key, Object... objects) {
        // Reads the generated static id from R.string by reflection; getInt ignores its argument
        // for a static field. A missing name is rethrown as Resources.NotFoundException, which the
        // first catch in updateEntryView handles.
        try {
            Field field = R.string.class.getDeclaredField(key);
            int resourceId = field.getInt(field);
            return getResources().getString(resourceId, objects);
        } catch (NoSuchFieldException e) {
            throw new Resources.NotFoundException("Missing resource: " + key + ": " + e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getKeywords() {
        return keywords;
    }

    @Override
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Rerunning the check means a department set after an "APS" alias is cleared again
     * immediately.
     */
    @Override
    public void setCurrentDepartmentName(String currentDepartmentName) {
        this.currentDepartmentName = currentDepartmentName;
        checkForSpecialtyAps();
    }

    @Override
    public void setPreviousSearchTerm(String previousSearchTerm) {
        this.previousSearchTerm = previousSearchTerm;
    }

    @Override
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
        // Running the check in each of the three setters means the outcome does not depend on the
        // order they are called in.
        checkForSpecialtyAps();
    }

    @Override
    public void setSearchAlias(String alias) {
        this.searchAlias = alias;
        checkForSpecialtyAps();
    }

    @Override
    public void setListener(SearchEntryListener listener) {
        // The listener is also passed to the bar. doSearch and SearchISSHandler.submitQuery call
        // it directly, so it must be set before any query.
        this.listener = listener;
        searchBar.setListener(listener);
    }

    @Override
    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    @Override
    public void setShowBarcodeEntry(boolean showBarcodeEntry) {
        this.showBarcodeEntry = showBarcodeEntry;
    }

    @Override
    public void setHasSnapIt(boolean hasSnapIt) {
        this.hasSnapIt = hasSnapIt;
    }

    @Override
    public void setHint(boolean hint) {
        this.hint = hint;
    }

    @Override
    public void setShowBarcodeIconForFlow(boolean showVisualScan) {
        showBarcodeIconForFlow = showVisualScan;
    }

    @Override
    public void setFlowEnabled(boolean isFlowEnabled) {
        this.isFlowEnabled = isFlowEnabled;
    }

    @Override
    public void onPushViewCompleted() {
        showSoftKeyBoard();
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void setDirectedId(String directedId) {
        this.directedId = directedId;
    }

    private void showSoftKeyBoard() {
        // Asks the input method to show the keyboard for the search box with no extra flags.
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchBox, 0);
    }

    protected String getCurrentDepartmentName() {
        return currentDepartmentName;
    }

    protected String getPreviousSearchTerm() {
        return previousSearchTerm;
    }

    /**
     * If this query is for an APS, we need to reset the information about the department and the url.
     */
    private void checkForSpecialtyAps() {
        // For example, the alias "aps" matches case-insensitively and nulls both values. doSearch
        // then builds a query without a URL, and updateEntryView falls through to the generic
        // hint.
        if ("APS".equalsIgnoreCase(searchAlias)) {
            searchUrl = null;
            currentDepartmentName = null;
        }
    }

    /**
     * Checks whether the keywords are empty or consist only of asterisks and whitespace.
     *
     * @param keywords
     * the search keywords
     */
    private boolean isInvalidatedKeywords(String keywords) {
        // Accepts any mix of asterisks and whitespace: "* *" or "   " count as invalid, while "a*"
        // does not.
        return TextUtils.isEmpty(keywords) || keywords.matches("^(\\*|\\s)*$");
    }

    /**
     * Update search box text if necessary.
     *
     * @param keywords
     * the search keywords
     */
    protected void updateSearchEditText(String keywords) {
        // Does nothing when the box already has text. Otherwise it posts a prefetch event when
        // prefetching is enabled, then prefers the given keywords. The previous search term is
        // used only when no department is set; with a department and no keywords the box stays
        // empty.
        if (TextUtils.isEmpty(searchBox.getText())) {
            if(SsnapPrefetchingManager.isSsnapPrefetchingEnabled()) {
                SsnapPrefetchingManager.getInstance().postNewSearchEvent();
            }
            if (!TextUtils.isEmpty(keywords)) {
                searchBox.setText(keywords);
            } else if (TextUtils.isEmpty(currentDepartmentName)) {
                String previousSearchTerm = getPreviousSearchTerm();
                searchBox.setText(TextUtils.isEmpty(previousSearchTerm) ? "" : previousSearchTerm);
            }
        }
    }

    protected void doSearch(String searchTerm) {
        RetailSearchQuery query;
        // The search URL, cleared for an "APS" alias, is attached only when non-empty; both
        // branches build the query from the same term.
        if (!TextUtils.isEmpty(searchUrl)) {
            query = new RetailSearchQuery(searchTerm);
            query.setSearchUrl(searchUrl);
        } else {
            query = new RetailSearchQuery(searchTerm);
        }
        // The suggestions view sees the query before the listener does, then the keyboard closes
        // and the context is told to force a past-search update.
        searchSuggestionsView.processQuery(query);
        listener.onQuerySubmit(query);
        dismissKeyboard();
        issContext.setForceUpdatePastSearches(true);
    }

    @Override
    public void dismissKeyboard() {
        UIUtils.closeSoftKeyboard(SearchEntryImpl.this);
    }

    @Override
    public void styleSearchBar(Context context, SearchBarStyleProperties searchBarStyle) {
        final Resources resources = context.getResources();

        // The style's margin dimensions are applied as padding of the plate, and this call
        // replaces the colors set during inflation.
        searchPlate.setBackgroundColor(ContextCompat.getColor(context, searchBarStyle.getContainerBackgroundColorId()));
        searchPlate.setPadding(resources.getDimensionPixelOffset(searchBarStyle.getMarginLeftDimenId()),
                resources.getDimensionPixelOffset(searchBarStyle.getMarginTopDimenId()),
                resources.getDimensionPixelOffset(searchBarStyle.getMarginRightDimenId()),
                resources.getDimensionPixelOffset(searchBarStyle.getMarginBottomDimenId()));

        searchBox.setBackgroundResource(searchBarStyle.getSearchBarTextBackroundDrawableId());
        searchBox.setCompoundDrawablesWithIntrinsicBounds(searchBarStyle.getSearchIconDrawableId(), 0, 0, 0);
        searchBox.setCompoundDrawablePadding(resources.getDimensionPixelOffset(searchBarStyle.getSearchIconPaddingDimenId()));
        if (searchBarStyle.getTypeface() != null) {
            searchBox.setTypeface(searchBarStyle.getTypeface());
        }
        // getDimension returns pixels, so the size is set in pixel units to avoid scaling it
        // twice.
        searchBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(searchBarStyle.getTextSizeDimenId()));
        searchBox.setHintTextColor(ContextCompat.getColor(context, searchBarStyle.getHintTextColorId()));
        searchBox.setClearTextButtonPadding(resources.getDimensionPixelOffset(searchBarStyle.getClearTextButtonPaddingLeftDimenId()), resources.getDimensionPixelOffset(searchBarStyle.getClearTextButtonPaddingRightDimenId()));
        searchBox.setPadding(resources.getDimensionPixelOffset(searchBarStyle.getTextPaddingLeftDimenId()), resources.getDimensionPixelOffset(searchBarStyle.getTextPaddingTopDimenId()),
                resources.getDimensionPixelOffset(searchBarStyle.getTextPaddingRightDimenId()), resources.getDimensionPixelOffset(searchBarStyle.getTextPaddingBottomDimenId()));
    }

    /**
     * Given to the suggestions view in updateEntryView, which calls back through it to read and
     * write the box and to submit queries.
     */
    private class SearchISSHandler implements ISSHandler {
        @Override
        public synchronized void filter() {
            // Filter state is reset before filtering again on the current box text.
            searchSuggestionsView.resetFilterState();
            searchSuggestionsView.filter(searchBox.getText());
        }

        @Override
        public synchronized void setSearchBoxKeywords(String query) {
            // Only a non-empty query that differs from the current text is written. The watcher is
            // off during setText so it does not react to this programmatic change, and the caret
            // then moves to the end.
            if (!TextUtils.isEmpty(query) && searchBox.getText() != null && !query.equals(searchBox.getText().toString())) {
                textWatcher.disableWatcher();
                searchBox.setText(query);
                textWatcher.enableWatcher();
                searchBox.setSelection(query.length());
            }

        }

        @Override
        public String getSearchBoxKeywords() {
            // Returns null instead of throwing when the box has no text object.
            return searchBox.getText() != null ? searchBox.getText().toString() : null;
        }

        @Override
        public void submitQuery(RetailSearchQuery retailSearchOptions) {
            // This path goes straight to the listener, so unlike doSearch it does not call
            // processQuery, close the keyboard or set the past-search flag.
            listener.onQuerySubmit(retailSearchOptions);
        }

        @Override
        public void suggestionSelected() {
            // Choosing a suggestion closes the keyboard but submits nothing by itself.
            dismissKeyboard();
        }
    }

}
