/*
 * An action-bar search box built on AutoCompleteTextView: typed text submitted from the keyboard
 * and picked suggestions both end in searchFor, which hides the keyboard and starts SearchActivity
 * with the query. Along with the query it sends the suggestion's extra data and the text the user
 * had typed before a suggestion replaced it. When the context is a GlobalTouchEventPublisher,
 * gaining focus subscribes the view to global touches. A touch outside the search field or the
 * back key then unsubscribes it, hides the keyboard and clears focus. The right-hand drawable
 * switches between magnifying glass and clear button by text and focus, and setQuery fills the box
 * without triggering suggestion filtering.
 */
package com.amazon.windowshop.ui.beacon;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.ui.ActionBarSearchComponentInterface;
import com.amazon.windowshop.ui.GlobalTouchEventPublisher;
import com.amazon.windowshop.ui.GlobalTouchEventSubscriber;
import com.amazon.windowshop.ui.WindowshopViewBoundsChecker;

/**
 * Thin wrapper around {@link AutoCompleteTextView} which helps customize its behavior
 */
public class SearchWidgetTextView extends AutoCompleteTextView implements ActionBarSearchComponentInterface, GlobalTouchEventSubscriber {

    /**
     * Searches on an IME search action that arrives without a key event, or on an Enter key event,
     * and only when the text is non-empty; empty text returns false so the action falls through.
     */
    private final TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            if ((event == null && actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                final CharSequence searchQuery = v.getText();
                if (searchQuery.length() > 0) {
                    // A hardware Enter sends DOWN then UP: DOWN launches the search and UP only
                    // returns true, so one press yields exactly one search while both events are
                    // consumed.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        searchFor(searchQuery.toString(), "");
                    }
                    return true;
                }
            }
            return false;
        }
    };

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Items are cursor rows from SearchWidgetCursorAdapter; the row's display text becomes
            // the query and its intent-extra-data column is forwarded as the extra data string.
            final Cursor cursor = (Cursor) getAdapter().getItem(position);

            final int searchSuggestionColumn = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
            final String searchSuggestion = cursor.getString(searchSuggestionColumn);

            final int intentExtraDataCursor = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA);
            final String jsonString = cursor.getString(intentExtraDataCursor);

            searchFor(searchSuggestion, jsonString);
        }
    };
    private final SearchWidgetTextWatcher mTextWatcher = new SearchWidgetTextWatcher(this);

    /**
     * Set by forceFocus and reset to false in onFocusChanged once focus arrives through a
     * publisher context.
     */
    private boolean mForcedFocus = false;
    private InputMethodManager mInputManager;
    /**
     * Text as typed just before a suggestion overwrote it, sent as SearchManager.USER_QUERY; null
     * until the first replacement.
     */
    private String mInputText;
    /**
     * True only while setQuery runs, so isPerformingCompletion reports true and performFiltering
     * skips the suggestion query for programmatic text.
     */
    private boolean mCompletionBlock = false;

    public SearchWidgetTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setListeners();
        // The adapter starts with no cursor, so no suggestions show until one is supplied.
        setAdapter(new SearchWidgetCursorAdapter(context, null, false));
        // May be swapped by setInputMethodManager; keyboard calls check for null before use.
        mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // AutoCompleteTextView calls replaceText when a suggestion is chosen, so getText here
        // still holds the user's own typing.
        mInputText = getText().toString();
        super.replaceText(text);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final boolean processed;
        // Move events are swallowed on ASUS devices.
        if (Build.MANUFACTURER.equalsIgnoreCase("asus") && event.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true without calling super drops the move entirely.
            processed = true;
        } else {
            // A press inside the right compound padding, widened by the window touch slop, clears
            // non-empty text. Example: width 400, right padding 48, slop 16 gives a clear zone for
            // x > 336. The event still reaches super afterwards.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !TextUtils.isEmpty(getText().toString()) && event.getX() > getWidth() - getCompoundPaddingRight() - ViewConfiguration.get(getContext()).getScaledWindowTouchSlop()) {
                setText("");
                requestFocus();
            }
            processed = super.onTouchEvent(event);
        }

        return processed;
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        if (focused) {
            final Context ctx = getContext();
            if (ctx instanceof GlobalTouchEventPublisher) {
                final GlobalTouchEventPublisher publisher = (GlobalTouchEventPublisher) ctx;
                publisher.addTouchEventSubscriber(this);
                final boolean isPortrait = UIUtils.isPortrait(ctx);
                // Whenever the flag is set, it is consumed here regardless of orientation.
                if (mForcedFocus || !isPortrait) {
                    mForcedFocus = false;
                }
            }
            // Logged on every gain of focus, not only the first.
            RefMarkerObserver.logRefMarker("sr_txt");
        } else {
            // The hint is restored only on losing focus.
            setHint(R.string.search);
        }

        // Runs on both gain and loss so the icon tracks focus as well as text.
        updateDrawable();

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Force the search box to be focused
     */
    public void forceFocus() {
        mForcedFocus = true;
        requestFocus();
    }

    private void setListeners() {
        addTextChangedListener(mTextWatcher);
        setOnItemClickListener(mOnItemClickListener);
        setOnEditorActionListener(mEditorActionListener);
    }

    private void searchFor(final String searchQuery, final String jsonString) {
        // Hiding the keyboard first keeps it from lingering over the new activity.
        dismissKeyboard();
        final Context context = getContext();

        final Intent intent = new Intent(context, SearchActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, searchQuery);
        intent.putExtra(SearchManager.EXTRA_DATA_KEY, jsonString);
        // Holds the text from the last suggestion replacement, or null if no suggestion has been
        // picked.
        intent.putExtra(SearchManager.USER_QUERY, mInputText);
        intent.putExtra("com.amazon.windowshop.searchRefMarkerPrefix", "sw");

        if (context instanceof Activity) {
            final Activity activity = (Activity) getContext();
            // When GNOFragment reports itself open in this activity, the intent is handed to
            // closeThenStartIntent instead of being started directly.
            if (GNOFragment.isOpen(activity)) {
                GNOFragment.closeThenStartIntent(activity, intent);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, final KeyEvent event) {
        final boolean handled;

        // Intercepting back before the IME consumes it, so one press clears focus and dismisses
        // the search without reaching the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            if (getContext() instanceof GlobalTouchEventPublisher) {
                final GlobalTouchEventPublisher publisher = (GlobalTouchEventPublisher) getContext();
                dismissSearch(publisher);
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Casts the context to Activity without a check; the key is consumed either way.
            showSearch((Activity) getContext());
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * update the compound drawable to be the clear button or magnifying glass as appropriate
     */
    public void updateDrawable() {
        final Editable text = getText();
        // Empty text shows the magnifying glass, non-empty focused text shows the clear button
        // that onTouchEvent reacts to, and non-empty unfocused text shows no right icon.
        if (text.length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_bar_search_box_spacing, 0, R.drawable.action_bar_magnifying_glass_layout, 0);
        } else if (hasFocus()) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_bar_search_box_spacing, 0, R.drawable.action_bar_clear_button_layout, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_bar_search_box_spacing, 0, 0, 0);
        }
    }


    @Override
    public boolean onGlobalTouched(GlobalTouchEventPublisher pub, MotionEvent motionEvent) {
        // Bounds are tested against the activity's action_bar_search_field view rather than this
        // view itself.
        final View searchField = pub.getActivity().findViewById(R.id.action_bar_search_field);
        final boolean handled;
        // An outside touch dismisses the search and is reported handled; touches inside fall
        // through.
        if (!WindowshopViewBoundsChecker.isEventInBounds(motionEvent, searchField)) {
            dismissSearch(pub);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Function to set the query
     *
     * @param query Query to set the search box with
     */
    @Override
    public void setQuery(String query) {
        // The flag is raised around setText because the text watcher and filtering run
        // synchronously inside it.
        mCompletionBlock = true;

        setText(query);

        updateDrawable();

        mCompletionBlock = false;
    }

    @Override
    public void dismissSearch(GlobalTouchEventPublisher pub) {
        // Unsubscribing first stops further global touches from calling dismissSearch again.
        pub.removeTouchEventSubscriber(this);
        dismissKeyboard();
        clearFocus();
    }

    public void dismissKeyboard() {
        if (mInputManager != null) {
            mInputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    public void setInputMethodManager(InputMethodManager imm) {
        mInputManager = imm;
    }

    @Override
    public void expandSearch(Activity activity) {
        showSearch(null);
    }

    @Override
    public void setup() {
        /* Not implemented */
    }

    public void showSearch(Activity activity) {
        // forceFocus sets mForcedFocus before requesting focus, so onFocusChanged sees the forced
        // state; the keyboard is then shown implicitly.
        forceFocus();

        if (mInputManager != null) {
            mInputManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void setSearchBoxOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams newSearchParams) {
        super.setLayoutParams(newSearchParams);
    }

    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }

    @Override
    public void requestSearchBoxFocus() {
        super.requestFocus();
    }

    @Override
    public void setHint(String string) {
        /* Not implemented */
    }

    @Override
    public void setSearchUri(String s) {
        /* Not implemented */
    }

    @Override
    public boolean isPerformingCompletion() {
        // Merges the framework's own completion state with the setQuery block.
        return super.isPerformingCompletion() || mCompletionBlock;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Filtering is skipped during either kind of completion, so chosen suggestions and
        // setQuery text do not reopen the dropdown.
        if (!isPerformingCompletion())
            super.performFiltering(text, keyCode);
    }

}
