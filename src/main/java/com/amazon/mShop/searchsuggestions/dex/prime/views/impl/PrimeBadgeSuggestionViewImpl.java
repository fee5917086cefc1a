/*
 * Badge variant of the suggestion view that finds its text and clickable container by the badge
 * layout's ids and hands them to the shared populate logic.
 */
package com.amazon.mShop.searchsuggestions.dex.prime.views.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.searchsuggestions.dex.R;
import com.amazon.mShop.searchsuggestions.dex.prime.model.PrimeSuggestionModel;

public class PrimeBadgeSuggestionViewImpl extends PrimeSuggestionViewImpl {
    public PrimeBadgeSuggestionViewImpl(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populateView(final PrimeSuggestionModel model) {
        // Both ids must exist in the inflated badge layout, because the base method uses these
        // views without null checks.
        super.populateView(model,
                (TextView) findViewById(R.id.dex_prime_suggestion_with_badge),
                (LinearLayout) findViewById(R.id.dex_prime_badge_suggestion_container));
    }
}
