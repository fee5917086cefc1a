package com.amazon.mShop.searchentry.api.display;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.searchentry.api.listeners.SearchEntryListener;

/**
 * UI component for user to input a search query. Usually contains a text field, search mode
 * buttons. Has methods for setting search query listener and other extras.
 */
public abstract class SearchEntry extends LinearLayout {
    /**
     * LayoutInflater calls this two-argument form for views declared in XML layouts, which is how
     * the service inflates every subclass. Subclasses used from layouts must keep a matching
     * constructor.
     */
    public SearchEntry(Context context, AttributeSet attrs) {
        // LinearLayout reads its own XML attributes, such as orientation, from attrs. A null attrs
        // gives the LinearLayout defaults.
        super(context, attrs);
    }

    /**
     * Sets the search entry listener.
     *
     * @param searchEntryListener the search entry listener.
     */
    public abstract void setListener(SearchEntryListener searchEntryListener);

    /**
     * @param currentDepartmentName name of the current department user is in.
     */
    public abstract void setCurrentDepartmentName(String currentDepartmentName);

    /**
     * Sets the directed id that will be used for all search requests.
     *
     * @param directedId Directed Id value.
     */
    public abstract void setDirectedId(String directedId);

    /**
     * Sets whether the search entry has Flows.
     */
    public abstract void setFlowEnabled(boolean flowEnabled);

    /**
     * Sets whether the search entry has Snap It.
     */
    public abstract void setHasSnapIt(boolean hasSnapIt);

    /**
     * Sets the previous search term.
     */
    public abstract void setPreviousSearchTerm(String previousSearchTerm);

    /**
     * Sets whether the search bar has voice support.
     */
    public abstract void setVoiceEnabled(boolean voiceEnabled);

    /**
     * Sets whether to show the barcode button for Flow.
     */
    public abstract void setShowBarcodeIconForFlow(boolean showBarcodeIconForFlow);

    /**
     * Sets the hint text (placeholder text) shown in the search entry box before a query is typed.
     */
    public abstract void setHint(boolean hint);

    /**
     * Gets the current keywords displayed in the search entry text box.
     */
    public abstract String getKeywords();

    /**
     * Sets the keywords displayed in the search entry box.
     */
    public abstract void setKeywords(String keywords);

    /**
     * Updates the search entries displayed.
     */
    public abstract void updateEntryView();

    /**
     * Like the other setters here, this imposes no order relative to styleSearchBar or
     * styleSearchEntry. Each implementation decides when the value takes effect.
     */
    public abstract void setSearchAlias(String searchAlias);

    /**
     * Sets the session ID for use on query requests.
     *
     * @param sessionId session id.
     */
    public abstract void setSessionId(String sessionId);

    /**
     * Sets whether the barcode is shown in the search entry box.
     *
     * @param showBarcodeEntry True to show barcode button, false to not show.
     */
    public abstract void setShowBarcodeEntry(boolean showBarcodeEntry);

    /**
     * Hides the currently shown keyboard from the screen.
     */
    public abstract void dismissKeyboard();

    /**
     * Styles the search bar based on the search bar configuration
     * specified in the {@code searchBarStyleProperties} parameter.
     * This method when called, corrects the proportions of all the
     * properties of the search bar.
     *
     * If dynamic properties are changed on the search bar, this
     * method should be called again to redraw the updated search bar.
     *
     * @param context The current context.
     * @param searchBarStyleProperties The configuration to use for dynamic resource inflation.
     */
    public abstract void styleSearchBar(Context context, SearchBarStyleProperties searchBarStyleProperties);

    /**
     * Sets the search url used by the remote search service to get the results which actually
     * appear in the results
     * @param searchUrl The search url to return items for
     */
    public abstract void setSearchUrl(String searchUrl);

    /**
     * Styles the search entry (whole view not just search bar) to whatever properties are specified
     * in the {@code dynamicSearchEntryProperties} parameter. If any of the properties on the
     * {@code dynamicSearchEntryProperties} is null, that particular property will not be styled.
     *
     * If Search Entry style needs to be changed at runtime, this method can change the
     * properties to the new values.
     *
     * @param dynamicSearchEntryProperties The new properties to style the search entry with.
     */
    public void styleSearchEntry(DynamicSearchEntryProperties dynamicSearchEntryProperties) {
        // Not all implementations support this method, so it does nothing by default.
    }
}
