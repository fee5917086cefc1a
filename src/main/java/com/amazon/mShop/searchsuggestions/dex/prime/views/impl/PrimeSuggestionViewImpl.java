/*
 * Shared base for the inner suggestion views. It shows the suggestion text, bolds the part after
 * the search term, and forwards a click on the container to whichever handler was registered.
 * Subclasses choose the TextView and container through their own layout ids and call the
 * three-argument populateView.
 */
package com.amazon.mShop.searchsuggestions.dex.prime.views.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.searchsuggestions.dex.prime.handler.PrimeSuggestionHandler;
import com.amazon.mShop.searchsuggestions.dex.prime.model.PrimeSuggestionModel;
import com.amazon.mShop.searchsuggestions.dex.prime.utils.MetricUtils;
import com.amazon.mShop.searchsuggestions.dex.prime.views.PrimeSuggestionView;
import com.amazon.search.resources.log.AppLog;
import com.amazon.search.resources.log.MessageLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PrimeSuggestionViewImpl extends RelativeLayout
        implements PrimeSuggestionHandler, PrimeSuggestionView {
    private static final MessageLogger LOG = AppLog.getLog(PrimeSuggestionViewImpl.class);
    private static final StyleSpan BOLD_STYLE_SPAN = new StyleSpan(Typeface.BOLD);
    /**
     * Set through setSuggestionHandler; until then, clicks are dropped.
     */
    private PrimeSuggestionHandler selectionHandler;

    public PrimeSuggestionViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void populateView(final PrimeSuggestionModel model, final TextView suggestionText,
                             final LinearLayout suggestionViewContainer) {
        suggestionText.setText(model.getText());
        setSuggestionBold(suggestionText, model.getSearchTerm());

        // The widget id is passed on as the metrics id.
        suggestionViewContainer.setOnClickListener(v -> onStartSearch(model.getText(), model.getLinkUrl(),
                model.getWidgetId()));
    }

    @Override
    public void setSuggestionHandler(final PrimeSuggestionHandler selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    @Override
    public void onStartSearch(String text, String linkUrl, String metricsId) {
        if (selectionHandler != null) {
            selectionHandler.onStartSearch(text, linkUrl, metricsId);
        }
    }

    /**
     * Bolds a certain part of the suggestion.
     * @param suggestion Entire suggestion string.
     * @param startSuggestionTerm This is used to determine the start position of where to bold text.
     *                            Bolding starts right after the first occurrence of this term at the start
     *                            of a word and runs to the end of the suggestion.
     */
    private void setSuggestionBold(final TextView suggestion,
                                   final String startSuggestionTerm) {
        if (!TextUtils.isEmpty(startSuggestionTerm)) {
            // Matching runs on a lowercased copy, and the indices it finds are applied to the
            // original-case text.
            final String originalSuggestion = suggestion.getText().toString().toLowerCase();
            // The term must start the string or follow a whitespace character, and Pattern.quote
            // makes any regex characters in it literal. For the text "prime video deals" and the
            // term "video", the match begins at the space at index 5. Group 1 ends at 6, so
            // bolding starts at 6 + 5 = 11 and covers " deals".
            final Pattern searchTermPattern = Pattern.compile("(^|(?:\\s))" + Pattern.quote(startSuggestionTerm.toLowerCase()));
            final Matcher match = searchTermPattern.matcher(originalSuggestion);

            int termStart = -1;

            if (match != null && match.find()) {
                termStart = match.end(1);
            }
            // Without a match termStart stays -1, and the check below skips bolding.
            final int startBoldingAt = termStart + startSuggestionTerm.length();

            if (termStart > -1 && startBoldingAt <= originalSuggestion.length()) {
                final SpannableString spannableSuggestion = new SpannableString(suggestion.getText().toString());
                // SPAN_EXCLUSIVE_INCLUSIVE also bolds text later inserted at the end of the span.
                spannableSuggestion.setSpan(BOLD_STYLE_SPAN, startBoldingAt, originalSuggestion.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                suggestion.setText(spannableSuggestion);
            }
        } else {
            // A null or empty term only counts a metric and leaves the text unbolded.
            MetricUtils.addMetricCounter(PrimeSuggestionViewImpl.class, MetricUtils.DexPrimeMetric.SEARCH_TERM_NULL);
            LOG.error("SearchTerm cannot be null");
        }
    }
}
