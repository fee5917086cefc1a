/*
 * Hosts a card-selection view and turns a selected card into a search request. The constructor
 * inflates a layout holding a ViewStub, and init fills that stub with the card view and its cards.
 * The inner handler forwards each valid selection to the ISSWidgetHandler set through setHandler,
 * and drops taps that arrive before a handler is set.
 */
package com.amazon.mShop.searchsuggestions.templates.cards;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.amazon.mShop.cardselection.api.CardSelectionHandler;
import com.amazon.mShop.cardselection.api.CardSelectionView;
import com.amazon.mShop.cardselection.api.service.CardSelectionService;
import com.amazon.mShop.cardselection.impl.service.CardSelectionServiceImpl;
import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.cardstemplate.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of an ISSWidget to display a dynamically instantiated view for cards.
 */
public class SearchSuggestionsCardsTemplate extends LinearLayout implements ISSWidget {
    private ISSWidgetModel widgetModel;
    private Context context;
    private ISSWidgetHandler handler;
    /**
     * Captures the text after the first "k=" up to the next "&", so "?k=red+Shoes&i=all" yields
     * "red+Shoes".
     */
    private static final Pattern KEYWORDS_PATTERN = Pattern.compile("k=([^&]*)");

    public SearchSuggestionsCardsTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.card_template_view, this);
    }

    /**
     * Must run after the constructor, because the stub it looks up is part of the inflated layout;
     * the view gets its logger and selection handler before it is populated.
     */
    public void init(ISSWidgetModel widgetModel) {
        this.widgetModel = widgetModel;
        ViewStub cardViewStub = (ViewStub) findViewById(R.id.card_template_stub);
        CardSelectionService cardSelectionService = new CardSelectionServiceImpl();
        CardSelectionView cardSelectionView = cardSelectionService.inflateCardSelectionView(cardViewStub);
        cardSelectionView.setLogger(cardSelectionService.getLogger(widgetModel.getId(), "ISSCardsTemplateAndroid", "CardsTemplate"));
        cardSelectionView.setSelectionHandler(new ISSCardSelectionHandler());
        cardSelectionView.populateView(CardsTemplateModelMapper.map(widgetModel));
    }

    @Override
    public void setHandler(ISSWidgetHandler handler) {
        this.handler = handler;
    }

    private class ISSCardSelectionHandler implements CardSelectionHandler {

        // prefers the keyword from the url's "k=" parameter, falling back to the given keyword
        @Override
        public void cardSelected(String keyword, String url, Map<String, Object> metadata, int position, String source) {
            // A selection with null metadata, a null or empty URL, or an empty keyword starts no
            // search.
            if (metadata != null && url != null && !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(url)) {
                if (SearchSuggestionsCardsTemplate.this.handler != null) {
                    Matcher matcher = KEYWORDS_PATTERN.matcher(url);
                    if (matcher.find()) {
                        // Plus signs become spaces before percent-decoding, so an encoded "%2B"
                        // survives as a literal plus: "c%2B%2B+Case" becomes "c%2B%2B Case", then
                        // "c++ Case", then "c++ case".
                        SearchSuggestionsCardsTemplate.this.handler.onStartSearch(Uri.decode(matcher.group(1).replace("+", " ")).toLowerCase(), url, source);
                    } else {
                        // Without a "k=" parameter, the given keyword is lowercased and its plus
                        // signs become spaces, but it is not percent-decoded.
                        SearchSuggestionsCardsTemplate.this.handler.onStartSearch(keyword.toLowerCase().replace("+", " "), url, source);
                    }
                }
            }
        }
    }
}
