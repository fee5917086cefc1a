/*
 * Covers three parts of the cards suggestion template. canRenderWidget rejects a whole widget when
 * any card, or the widget's own metadata, is incomplete. A card image view ignores a fetch result
 * that arrives after the view is rebound. A tapped card searches the keywords decoded from its
 * link rather than its text. Private members (the image listener field and the inner selection
 * handler) are reached through Robolectric's ReflectionHelpers.
 */
package com.amazon.mShop.searchsuggestions.templates.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.amazon.ansel.fetch.ResourceListener;
import com.amazon.mShop.cardselection.api.CardSelectionHandler;
import com.amazon.mShop.cardselection.api.models.ImageModel;
import com.amazon.mShop.cardselection.impl.image.ImageWrapper;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A "cards" suggestion widget with an incomplete card is not rendered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchSuggestionsCardsTemplateTest {

    /**
     * A "card" item whose metadata holds its text and link_url.
     */
    private static ISSWidgetItemModel card(final String id, final String text, final String linkUrl) {
        final Map<String, String> metadata = new HashMap<>();
        metadata.put("text", text);
        metadata.put("link_url", linkUrl);
        return new ISSWidgetItemModel(id, "card", metadata);
    }

    /**
     * A "cards" widget whose only metadata is a header; the other constructor values are the same
     * for every widget.
     */
    private static ISSWidgetModel widget(final ISSWidgetItemModel... items) {
        final Map<String, String> metadata = new HashMap<>();
        metadata.put("header", "Popular in shoes");
        return new ISSWidgetModel("discover", "s1", "ref", "cards", "shoes", 0, "sho", metadata, Arrays.asList(items));
    }

    @Test
    public void rendersNoWidgetWithAnIncompleteCard() {
        final SearchSuggestionsCardsTemplateService service = new SearchSuggestionsCardsTemplateService();
        // One card with empty text is enough to reject the widget, even beside a complete card.
        assertFalse(service.canRenderWidget(widget(card("c1", "Running Shoes", "/s?k=shoes"), card("c2", "", "/s?k=x"))));
        // A card with a null id is rejected as well.
        assertFalse(service.canRenderWidget(widget(card(null, "Running Shoes", "/s?k=shoes"))));
        // Null widget metadata with no items at all is also not rendered.
        assertFalse(service.canRenderWidget(new ISSWidgetModel("discover", "s1", "ref", "cards", "shoes", 0, "sho",
                null, Collections.<ISSWidgetItemModel>emptyList())));
    }

    @Test
    public void aRecycledCardImageKeepsNoLateImageOfItsEarlierCard() {
        final ImageWrapper image = new ImageWrapper(RuntimeEnvironment.getApplication());
        image.load(new ImageModel("http://127.0.0.1:9/images/I/first.jpg"), null);
        // Taken right after the first load, so this is the first card's fetch listener.
        final ResourceListener<Bitmap> earlierFetch = ReflectionHelpers.getField(image, "imageListener");
        // The view is rebound to a card without an image before the first card's fetch answers.
        image.load(new ImageModel(""), null);
        // The stale listener answers after the rebind to an empty URL; the drawable must stay null
        // rather than show the first card's bitmap.
        earlierFetch.result(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertNull(image.getDrawable());
    }

    @Test
    public void aTappedCardSearchesTheDecodedKeywords() throws Exception {
        final SearchSuggestionsCardsTemplate template =
                new SearchSuggestionsCardsTemplate(RuntimeEnvironment.getApplication(), null);
        final List<String> searched = new ArrayList<>();
        // The handler records only the keyword; clearing cached suggestions does nothing here.
        template.setHandler(new ISSWidgetHandler() {
            @Override
            public void onStartSearch(final String keyword, final String searchTerm, final String reftag) {
                searched.add(keyword);
            }

            @Override
            public void clearCachedSuggestions(final String searchTerm, final String refTag) {
            }
        });
        // The handler that init gives the card view: a tapped card reports its text, link and data.
        final CardSelectionHandler cards = ReflectionHelpers.callConstructor(
                Class.forName(SearchSuggestionsCardsTemplate.class.getName() + "$ISSCardSelectionHandler")
                        .asSubclass(CardSelectionHandler.class),
                ReflectionHelpers.ClassParameter.from(SearchSuggestionsCardsTemplate.class, template));
        // The keyword comes from the link's k parameter: URL-decoded ('+' to space, %27 to an
        // apostrophe, %C3%A9 as UTF-8 é) and lowercased. The card's own text is not used.
        cards.cardSelected("Men's Shoes", "/s?k=Men%27s+Caf%C3%A9+Shoes&ref=x",
                new HashMap<String, Object>(), 0, "c1");
        // Exactly one search, with the decoded keyword.
        assertEquals(Collections.singletonList("men's caf\u00e9 shoes"), searched);
    }
}
