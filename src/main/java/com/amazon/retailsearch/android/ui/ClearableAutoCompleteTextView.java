/*
 * Implements a search box: an auto-complete field that draws a tappable clear ("x") bitmap at its
 * right edge, loads search suggestions as the user types, and sends queries to registered
 * QuerySubmitListener objects. The constructor creates a suggestion data provider and a shared
 * entry context. It then links a suggestion filter, a suggestion adapter and two listeners: the
 * filter reports its progress to FilterListener, which updates the adapter, and
 * SearchSuggestionsItemListener runs the filter again after a row action. A query is submitted
 * from the keyboard search action with the typed text, or from a tapped suggestion row. The clear
 * button works through the right padding, a text watcher that tracks whether any text is present,
 * and touch and draw code that both use that padding.
 */
package com.amazon.retailsearch.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amazon.retailsearch.R;
import com.amazon.retailsearch.android.api.display.input.SearchEntry;
import com.amazon.retailsearch.android.api.display.input.listeners.ISSListener;
import com.amazon.retailsearch.android.api.display.input.listeners.KeyPreImeListener;
import com.amazon.retailsearch.android.api.display.input.listeners.QuerySubmitListener;
import com.amazon.retailsearch.android.api.log.RetailSearchLoggingProvider;
import com.amazon.retailsearch.android.api.log.SearchBoxLogger;
import com.amazon.retailsearch.android.api.query.QuerySource;
import com.amazon.retailsearch.android.api.query.RetailSearchQuery;
import com.amazon.retailsearch.android.ui.entry.RetailSearchEntryContext;
import com.amazon.retailsearch.android.ui.entry.RetailSearchSuggestionAdapter;
import com.amazon.retailsearch.android.ui.entry.RetailSearchSuggestionFilter;
import com.amazon.retailsearch.android.ui.entry.RetailSearchSuggestionFilterListener;
import com.amazon.retailsearch.android.ui.entry.RetailSearchSuggestionRow;
import com.amazon.retailsearch.android.ui.entry.SuggestionsItemListener;
import com.amazon.retailsearch.data.SuggestionDataProvider;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import com.amazon.retailsearch.metrics.IssLogger;
import com.amazon.retailsearch.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class ClearableAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher, SearchEntry
{
    public static final String TAG = ClearableAutoCompleteTextView.class.getName();
   
    private static final int DEFAULT_CLEAR_BUTTON_DRAWABLE = com.amazon.retailsearch.R.drawable.rs_action_bar_clear_button;

    /**
     * Optional hook that gets the first chance to consume key events before the soft keyboard
     * does; null when unset.
     */
    private KeyPreImeListener keyPreImeListener;
    
    /**
     * Notified after a tap on the clear button empties the text; setUpAutoComplete installs one
     * that reopens the search.
     */
    private ClearButtonEventListener clearButtonEventListener;

    /**
     * The clear button image. While the button is enabled, its width is part of the right padding;
     * it is recycled on detach and reloaded on attach.
     */
    private Bitmap mClearTextBitmap;

    /**
     * Space around the clear button that has already been added to the right padding, kept so
     * setClearTextButtonPadding can subtract it before applying new values.
     */
    private int mClearTextButtonPaddingLeft;

    private int mClearTextButtonPaddingRight;

    private Paint mPaint;

    private boolean mIsClearTextButtonEnabled;

    /**
     * True while the field holds text; both drawing and tap handling of the button require it.
     */
    private boolean mIsClearTextButtonVisible;

    /**
     * Set on a finger-down inside the button area, so that only a down followed by an up there
     * clears the text.
     */
    private boolean mIsHandlingAction;

    /**
     * Stored as a set, so a listener added twice still receives each query once.
     */
    private final Set<QuerySubmitListener<RetailSearchQuery>> mQueryListeners = new HashSet<QuerySubmitListener<RetailSearchQuery>>();

    /**
     * Base for a search URL used only by the next keyboard submission, then cleared.
     */
    private String searchUri = null;

    private InputMethodManager mInputManager;

    private Drawable workingSpinner;

    private Drawable searchMagnifier;

    /**
     * State shared with the filter and the item listener, such as whether past searches must be
     * refetched.
     */
    private RetailSearchEntryContext entryContext;

    private RetailSearchSuggestionFilter filter;

    private SuggestionDataProvider suggestionDataProvider;

    private RetailSearchSuggestionAdapter adapter;

    public ClearableAutoCompleteTextView(Context context)
    {
        this(context, null);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet set)
    {
        this(context, set, 0);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // These objects must exist before setUpAutoComplete runs, because it hands them to the
        // filter, adapter and listeners.
        this.suggestionDataProvider = new SuggestionDataProvider(context);
        this.mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.workingSpinner = context.getResources().getDrawable(R.drawable.rs_search_spinner);
        this.searchMagnifier = context.getResources().getDrawable(R.drawable.rs_search_bar_mag_glass);
        this.entryContext = new RetailSearchEntryContext();

        setUpAutoComplete();
    }

    /**
     * Auto complete set up.
     */
    private void setUpAutoComplete()
    {

        // Threshold 0, together with enoughToFilter returning true, lets filtering run even when
        // the text is empty.
        this.setThreshold(0);
        
        // Loads the clear bitmap and adds its width to the right padding before the button padding
        // below is applied.
        enableClearTextButton(true);
        
        setCompoundDrawablesWithIntrinsicBounds(this.searchMagnifier, null, null, null);

        setHint(this.getResources().getString(R.string.rs_search));
        
        setClearTextButtonPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.rs_action_bar_clear_button_padding_left));
        
        FilterListener filterListener = new FilterListener(this, this.workingSpinner, this.searchMagnifier);

        SearchSuggestionsItemListener suggestionsItemListener = new SearchSuggestionsItemListener(this, this.suggestionDataProvider, this.entryContext);

        // The filter calls back into filterListener around each filtering pass and shares the
        // entry context with the item listener.
        this.filter = new RetailSearchSuggestionFilter(this.suggestionDataProvider, "aps", this, this.entryContext, filterListener);

        this.adapter = new RetailSearchSuggestionAdapter(getContext(), suggestionsItemListener, null);

        // Set the adapter to the listener
        filterListener.setAdapter(adapter);

        // Set the filter to the listener
        suggestionsItemListener.setFilter(this.filter);

        // Adapter, filter and both listeners now refer to one another, so the adapter is ready
        // when onAttachedToWindow installs it.
        adapter.setFilter(this.filter);

        // Set the action listener for the IME Action key click
        setOnEditorActionListener(new OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // A hardware Enter key calls this on key down and again on key up; the down already submitted.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    return true;
                }
                boolean actionHandled = false;

                // Submits on the keyboard search action, on a call with no key event, or on Enter;
                // the null check comes before getKeyCode, so a null event never reaches that call.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    if (getText() != null)
                    {
                        String keywords = getText().toString();
                        if (!TextUtils.isEmpty(keywords))
                        {
                            // Input made only of "*" and whitespace is cleared instead of submitted
                            if (keywords.matches("^(\\*|\\s)*$"))
                            {
                                // For example, "* *" is cleared here, while "shoes*" goes on to be
                                // submitted.
                                setText("");
                            }
                            else
                            {
                                String typedQueryText = getText().toString();

                                // Each listener gets its own query object, built from the same
                                // typed text and marked as nav-bar input.
                                for (QuerySubmitListener<RetailSearchQuery> mQueryListener : mQueryListeners)
                                {
                                    RetailSearchQuery query = new RetailSearchQuery(typedQueryText);

                                    if (searchUri != null)
                                    {
                                        try
                                        {
                                            String url = UrlUtils.getSearchUrl(searchUri, typedQueryText);
                                            query.setSearchUrl(url);
                                        }
                                        catch (UnsupportedEncodingException e)
                                        {
                                            // The search URL is left unset
                                        }
                                    }

                                    query.setRawUserInput(typedQueryText);
                                    query.setSource(QuerySource.NAV_BAR_INPUT);

                                    mQueryListener.onQuerySubmit(query);
                                }
                                // The search URI applies to one submission only; later searches
                                // carry no URL until setSearchUri is called again.
                                searchUri = null;
                                actionHandled = true;
                            }
                        }
                    }
                }
                // False for empty or star-only input reports the action as not consumed.
                return actionHandled;
            }
        });

        // Set the item listener when an items is clicked from the list of suggestions
        setOnItemClickListener(new AutoSuggestClickListener());

        // A tap on the clear button empties the text; this listener then refocuses the box and
        // shows the keyboard.
        setClearButtonEventListener(new ClearButtonEventListener()
        {
            @Override
            public void onTextCleared()
            {
                openSearch();
            }
        });

    }

    /**
     * Enables the clear text button if enable is true.
     * 
     * @param enable true to enable, false to disable
     */
    public void enableClearTextButton(boolean enable)
    {
        // Acting only when the state changes keeps the bitmap width from being added to, or
        // removed from, the padding twice.
        if (enable && !mIsClearTextButtonEnabled)
        {
            mPaint = new Paint();
            // The bitmap has to be loaded here because the next line reads its width for the
            // padding.
            loadClearButtonBitmap();
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + mClearTextBitmap.getWidth(), getPaddingBottom());
            // The view watches its own text so that onTextChanged can track whether the button
            // should show.
            addTextChangedListener(this);
        }
        else if (!enable && mIsClearTextButtonEnabled)
        {
            if (mClearTextBitmap != null)
            {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() - mClearTextBitmap.getWidth(), getPaddingBottom());
                
                removeClearButtonBitmap();
            }
            
            mPaint = null;
            
            removeTextChangedListener(this);
        }

        mIsClearTextButtonEnabled = enable;

        // Redraws so the button appears or disappears at once.
        invalidate();
    }

    /**
     * Sets the left and right padding for the clear button separately.
     * 
     * @param left left padding in pixels of the 'x' button
     * @param right right padding in pixels of the 'x' button
     */
    public void setClearTextButtonPadding(int left, int right)
    {
        // Swaps the old button padding for the new one. With right padding 60, old values 0 and
        // 10, and new values 0 and 20, the result is 60 - 0 - 10 + 0 + 20 = 70.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() - mClearTextButtonPaddingLeft
                - mClearTextButtonPaddingRight + left + right, getPaddingBottom());
        mClearTextButtonPaddingLeft = left;
        mClearTextButtonPaddingRight = right;

        invalidate();
    }

    private void loadClearButtonBitmap()
    {
        // Decodes only once; a bitmap kept from an earlier call is reused.
        if (mClearTextBitmap == null)
        {
            mClearTextBitmap = BitmapFactory.decodeResource(getResources(), DEFAULT_CLEAR_BUTTON_DRAWABLE);
        }
    }

    private void removeClearButtonBitmap()
    {
        if (mClearTextBitmap != null)
        {
            // Frees the pixel memory at once; resetting to null lets loadClearButtonBitmap decode
            // a fresh bitmap later.
            mClearTextBitmap.recycle();
            mClearTextBitmap = null;
        }
    }

    /**
     * See {@link android.widget.TextView#onTouchEvent(MotionEvent)}.
     * <p>
     * Handles the taps on the 'x' button only and doesn't perform any other actions other than clearing any text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = true;
        // The button area is everything to the right of the right padding. With width 400 and
        // right padding 60, a touch at any x above 340 counts. Touches there are never passed to
        // the normal text handling.
        if (mIsClearTextButtonEnabled && mIsClearTextButtonVisible && event.getX() > getWidth() - getPaddingRight())
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    mIsHandlingAction = true;
                    break;

                case MotionEvent.ACTION_UP:
                    // The clear fires only when the same gesture started inside the area; an up
                    // whose down landed on the text is ignored.
                    if (mIsHandlingAction)
                    {
                        setText("");

                        if (clearButtonEventListener != null)
                        {
                            clearButtonEventListener.onTextCleared();
                        }
                    }
                    mIsHandlingAction = false;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    mIsHandlingAction = false;
                    break;

                default:
                    break;
            }
        }
        else
        {
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (mIsClearTextButtonEnabled && mIsClearTextButtonVisible && mClearTextBitmap != null)
        {
            // Draws the bitmap at the right edge, inset by the right button padding and shifted by
            // the scroll position so it stays put as text scrolls. It is centred vertically: a
            // height of 100 and a bitmap height of 40 give a top of scrollY + 30.
            canvas.drawBitmap(mClearTextBitmap, getScrollX() + getWidth() - mClearTextBitmap.getWidth() - mClearTextButtonPaddingRight, getScrollY()
                    + (getHeight() - mClearTextBitmap.getHeight()) / 2, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Reloads the bitmap that onDetachedFromWindow recycled, now that the view is back in a
        // window.
        if (mIsClearTextButtonEnabled)
        {
            loadClearButtonBitmap();
        }
        
        // Set the custom adapter for this widget
        setAdapter(this.adapter);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        removeClearButtonBitmap();
    }

    /**
     * See {@link TextWatcher#onTextChanged(CharSequence, int, int, int)}. Sets {@link #mIsClearTextButtonVisible} to
     * true if there is text in the AutoCompleteTextView, false otherwise.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        mIsClearTextButtonVisible = !TextUtils.isEmpty(s);
    }

    /**
     * See {@link TextWatcher#beforeTextChanged(CharSequence, int, int, int)}.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * See {@link TextWatcher#afterTextChanged(Editable)}.
     */
    @Override
    public void afterTextChanged(Editable s)
    {

    }

    /* (non-Javadoc)
     * @see android.view.View#onKeyPreIme(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // The listener may consume the event; normal pre-IME handling runs only when it returns
        // false.
        if (this.keyPreImeListener != null && this.keyPreImeListener.onKeyPreIme(keyCode, event))
        {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
    
    public void setKeyPreImeListener(KeyPreImeListener keyPreImeListener)
    {
        this.keyPreImeListener = keyPreImeListener;
    }
    
    public void setClearButtonEventListener(ClearButtonEventListener clearButtonEventListener)
    {
        this.clearButtonEventListener = clearButtonEventListener;
    }
    
    @Override
    public boolean enoughToFilter()
    {
        // Filtering runs for any text length, including empty text.
        return true;
    }

    public static class SearchSuggestionsItemListener implements SuggestionsItemListener
    {

        /**
         * Fetched when the listener is created; used to record the first time a suggestion is
         * shown.
         */
        SearchBoxLogger searchBoxLogger = RetailSearchLoggingProvider.getInstance().getSearchBoxLogger();
        
        private RetailSearchSuggestionFilter filter;

        private ClearableAutoCompleteTextView autoCompleteTextView;

        private SuggestionDataProvider suggestionDataProvider;

        private RetailSearchEntryContext entryContext;

        public SearchSuggestionsItemListener(ClearableAutoCompleteTextView autoCompleteTextView, SuggestionDataProvider suggestionDataProvider, RetailSearchEntryContext entryContext)
        {
            RetailSearchDaggerGraphController.inject(this);

            this.autoCompleteTextView = autoCompleteTextView;
            this.suggestionDataProvider = suggestionDataProvider;
            this.entryContext = entryContext;
        }

        /**
         * Sets the filter.
         * 
         * @param filter The filter.
         */
        public void setFilter(RetailSearchSuggestionFilter filter)
        {
            this.filter = filter;
        }

        @Override
        public void onQueryBuilderClick(String suggestionText)
        {
            // Does nothing for empty text, or when the box already holds exactly this suggestion.
            if (!TextUtils.isEmpty(suggestionText) && this.autoCompleteTextView.getText() != null
                    && !suggestionText.equals(this.autoCompleteTextView.getText().toString()))
            {
                // Appends a space and places the cursor after it, so "shoes" becomes "shoes " with
                // the cursor at 6, ready for the next word.
                this.autoCompleteTextView.setText(suggestionText + " ");
                this.autoCompleteTextView.setSelection(suggestionText.length() + 1);
            }
        }

        /**
         * When a delete button from the AutoCompleteSuggestion rows is clicked.
         */
        @Override
        public void onDeletePastSearchesClick(final String id, final String deleteURL)
        {
            // The delete request runs on a new thread, so the caller returns before it finishes.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    suggestionDataProvider.deletePastSearches(id, deleteURL);

                    // If no filter has been set yet, only the delete happens and the list is not
                    // refreshed.
                    if (filter != null)
                    {
                        // Force the past searches to be refreshed and filter again
                        entryContext.setForceUpdatePastSearches(true);
                        filter.filter(autoCompleteTextView.getText());
                    }
                }
            }).start();
        }

        @Override
        public void onA9SuggestionShow()
        {
            // Locks the shared context so that the first-display latency is logged once per
            // context, even with concurrent callers.
            synchronized (this.entryContext)
            {
                if (!this.entryContext.isISSLatencyLogged())
                {
                    this.searchBoxLogger.searchSuggestionsFirstEntryShowed();
                    this.entryContext.setISSLatencyLogged(true);
                }
            }

        }

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // When focus arrives and an adapter is installed, a filter pass starts on the current
        // text, even if it is empty, and then the dropdown opens.
        if (focused && getAdapter() != null)
        {
            // Filter right away so the suggestions are retrieved when the dropdown is displayed
            performFiltering(getText(), 0 );

            showDropDown();
        }
        
        if (!focused)
        {
            // Losing focus always closes the soft keyboard.
            UIUtils.closeSoftKeyboard(this);
        }
    }
    
    public void removeKeyPreImeListener()
    {
        this.keyPreImeListener = null;
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bordered dropdown background is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            this.setDropDownBackgroundResource(R.drawable.retail_search_dropdown_border);
        }
        
        // Widen the dropdown by the clear button, less its right padding
        int clearButtonWidth = this.mClearTextBitmap != null ? this.mClearTextBitmap.getWidth() : 0;
        // For example, width 400, bitmap width 48 and right button padding 10 give a dropdown 438
        // pixels wide.
        this.setDropDownWidth(getWidth() + clearButtonWidth - mClearTextButtonPaddingRight);
    }

    private class AutoSuggestClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long product)
        {
            // The row's intent data is a URI whose query parameters carry the suggestion text and
            // its department-filtered form.
            RetailSearchSuggestionRow row = (RetailSearchSuggestionRow) adapterView.getItemAtPosition(position);

            if (mQueryListeners != null)
            {

                Uri uri = Uri.parse(row.getIntentData()).buildUpon().build();

                String suggPrefix = uri.getQueryParameter("paramText");

                String suggFullString = uri.getQueryParameter("paramSuggestionDepartmentFilter");

                // Text typed by the user before the suggestion replaces it
                String typedQueryText = ClearableAutoCompleteTextView.this.getText() == null ? "" : ClearableAutoCompleteTextView.this.getText().toString();
                
                // Set the text to the suggestion selected
                setText(suggPrefix);

                // The engagement data combines the row, the current search alias, both suggestion
                // strings and the text the user had typed.
                Map<String, String> issEngagementData = IssLogger.createLogData(row, entryContext.getSearchAlias(), suggFullString, suggPrefix, typedQueryText);

                // All listeners share this one query object, unlike keyboard submission, which
                // builds a new one for each listener.
                RetailSearchQuery query = new RetailSearchQuery(suggFullString, suggPrefix, typedQueryText, issEngagementData);

                for (QuerySubmitListener<RetailSearchQuery> mQueryListener : mQueryListeners)
                {
                    mQueryListener.onQuerySubmit(query);
                }
            }
        }

    }

    @Override
    public void addListener(QuerySubmitListener<RetailSearchQuery> querySubmitListener)
    {
        mQueryListeners.add(querySubmitListener);
        
    }
    
    @Override
    public void setQuery(String query)
    {
        // Detach the adapter so that setting the text does not pop up the suggestions
        this.setAdapter(null);
        
        setText(query);
        
        // Attach the adapter again so the suggestions come back
        this.setAdapter(this.adapter);
        
        // Force the past searches to be refreshed
        this.entryContext.setForceUpdatePastSearches(true);
    }
    
   /**
    * Open the search
    */
   @Override
   public void openSearch()
   {
       requestFocus();
       // Focuses the box and then asks for the soft keyboard, the same steps as
       // requestSearchBoxFocus.
       mInputManager.showSoftInput(this, 0);
   }
    
    @Override
    public void setSearchUri(String uri)
    {
        // Used only by the next keyboard submission.
        this.searchUri = uri;
    }
    
    /**
     * When the focus on the search box is dismissed this should be called to close the on screen keyboard 
     */
    @Override
    public void dismissSearch()
    {
        // Hides the keyboard for this view's window, then clears focus.
        mInputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        clearFocus();
    }
    
    @Override
    public void setListener(KeyPreImeListener keyPreImeListener)
    {
        setKeyPreImeListener(keyPreImeListener);
    }

    @Override
    public void setListener(ISSListener issListener)
    {
        // Stored on the shared entry context rather than on this view.
        this.entryContext.setIssListener(issListener);
    }

    @Override
    public void removeListener(QuerySubmitListener<RetailSearchQuery> querySubmitListener)
    {
        mQueryListeners.remove(querySubmitListener);
    }

    @Override
    public void removeListener(KeyPreImeListener keyPreImeListener)
    {
        // The argument is ignored; whatever listener is currently set is removed.
        removeKeyPreImeListener();
    }

    @Override
    public void hide()
    {
        // GONE also gives up the view's layout space, unlike INVISIBLE.
        setVisibility(View.GONE);
    }

    @Override
    public void onResume() 
    {
        // Do Nothing
    }

    @Override
    public void onPause()
    {
        // Do nothing
    }

    @Override
    public void onStart()
    {
        // Do nothing
    }

    @Override
    public void onStop()
    {
        // Do nothing
    }

    @Override
    public void onDestroy()
    {
        // Do nothing
    }

    @Override
    public void onBackPressed()
    {
        // Do nothing
    }

    @Override
    public void addListener(OnFocusChangeListener onFocusChangeListener)
    {
    	// Replaces any earlier focus listener, since the view holds only one.
    	setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void show()
    {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void removeListener(OnFocusChangeListener onFocusChangeListener)
    {
    	// Clears the focus listener whatever is passed in.
    	setOnFocusChangeListener(null);    	
    }

    @Override
    public void setViewLayoutParams(ViewGroup.LayoutParams newParams)
    {
        setLayoutParams(newParams);
    }

    @Override
    public ViewGroup.LayoutParams getViewLayoutParams()
    {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        
        return layoutParams;
    }
    
    @Override
    public boolean hasFocus()
    {
        return super.hasFocus();
    }

    @Override
    public void requestSearchBoxFocus()
    {
        requestFocus();
        mInputManager.showSoftInput(this, 0);
    }

    @Override
    public ViewInfo getSearchBoxInfo()
    {
        // Reports the position on screen as [x, y] from getLocationOnScreen, together with the
        // current width and height.
        ViewInfo v = new ViewInfo();
        
        int[] location = new int[2];
        
        this.getLocationOnScreen(location);
        
        v.setCoords(location);
        v.setWidth(getWidth());
        v.setHeight(getHeight());
        
        return v;
    }

    @Override
    public void setListener(OnLongClickListener onLongClickListener)
    {
        setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void removeListener(OnLongClickListener onLongClickListener)
    {
        // Clears the long-click listener whatever is passed in.
        setOnLongClickListener(null);
    }

    @Override
    public void clearInputFocus()
    {
        clearFocus();
    }
    
   /**
    * Sets this search entry's hint.
    *
    * @param hint Hint for this search entry
    */
    @Override
   public void setHint(String hint)
   {
      super.setHint(hint);
      // A hint too long for the field is cut off with an ellipsis at its end.
      setEllipsize(TextUtils.TruncateAt.END);
   }

    public static class FilterListener implements RetailSearchSuggestionFilterListener
    {

        /**
         * Filled by the Dagger call in the constructor; null before that.
         */
        @Inject
        RetailSearchAndroidPlatform platform;
        
        private ClearableAutoCompleteTextView autoCompleteTextView;

        private Drawable workingSpinner;

        private RetailSearchSuggestionAdapter adapter;

        private Drawable searchMagnifier;

        public  FilterListener(ClearableAutoCompleteTextView autoCompleteTextView, Drawable workingSpinner, Drawable searchMagnifier)
        {
            RetailSearchDaggerGraphController.inject(this);

            this.autoCompleteTextView = autoCompleteTextView;
            this.workingSpinner = workingSpinner;
            this.searchMagnifier = searchMagnifier;
        }

        /**
         * Sets the AutoComplete adapter
         *
         * @param adapter The adapter
         */
        public void setAdapter(RetailSearchSuggestionAdapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public void beforePerformFiltering()
        {
            // The drawable change is deferred through platform.invokeLater rather than done here;
            // it shows the spinner at the right edge next to the magnifier.
            platform.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (autoCompleteTextView != null && workingSpinner != null)
                    {
                        autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(searchMagnifier, null, workingSpinner, null);
                        workingSpinner.setVisible(true, false);
                    }
                }
            });
        }

        @Override
        public void beforePublishResults(List<RetailSearchSuggestionRow> suggestionRows, boolean isQueryOnly)
        {
            // The spinner is removed here only when there are no rows or the result is query-only;
            // any other result leaves it in place.
            if ((suggestionRows == null || isQueryOnly) && autoCompleteTextView != null && workingSpinner != null)
            {
                // Remove the spinner
                workingSpinner.setVisible(false, false);
                autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(searchMagnifier, null, null, null);
            }

        }

        @Override
        public void afterPublishResults(String constraint, List<RetailSearchSuggestionRow> suggestionRows)
        {
            if (this.adapter != null)
            {
                // Updates the adapter with the new suggestion rows
                this.adapter.updateSuggestionContent(constraint, suggestionRows);
                // Notifying makes the dropdown redraw with the new rows.
                this.adapter.notifyDataSetChanged();
            }

        }

    }

}
