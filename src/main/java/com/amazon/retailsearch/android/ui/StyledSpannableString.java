package com.amazon.retailsearch.android.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.searchapp.retailsearch.model.StyledText;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A result text built piece by piece, each piece plain or in a text appearance style.
 */
public class StyledSpannableString extends SpannableStringBuilder {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    IRetailSearchDataProvider dataProvider;

    private final Context context;

    public StyledSpannableString(final Context context) {
        this.context = context;
    }

    /**
     * Appends a plain piece; a null piece appends nothing.
     */
    public StyledSpannableString append(final String text) {
        if (text != null) {
            super.append(text);
        }
        return this;
    }

    /**
     * Appends a piece shown in the given text appearance style resource.
     */
    public StyledSpannableString append(final String text, final int styleResId) {
        if (text != null) {
            super.append(text, new TextAppearanceSpan(context, styleResId), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Appends the pieces in order: a piece whose style name the map holds shows in that map's text
     * appearance style, any other piece (or every piece, with no map) is plain.
     */
    public StyledSpannableString append(final List<StyledText> texts, final Map<String, Integer> styles) {
        if (texts == null) {
            return this;
        }
        for (final StyledText piece : texts) {
            final Integer style = styles == null || piece.getStyle() == null ? null : styles.get(piece.getStyle());
            if (style == null) {
                append(piece.getText());
            } else {
                append(piece.getText(), style);
            }
        }
        return this;
    }
}
