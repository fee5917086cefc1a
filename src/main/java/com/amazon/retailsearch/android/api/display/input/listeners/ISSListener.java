package com.amazon.retailsearch.android.api.display.input.listeners;

import com.amazon.retailsearch.android.ui.entry.SuggestionRowModifier;

/**
 * Told before a search entry shows its suggestions (ISS), so that the host can change the rows.
 */
public interface ISSListener {

    void preRenderSuggestions(SuggestionRowModifier suggestionRowModifier);
}
