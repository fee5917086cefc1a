package com.amazon.mShop.searchsuggestions.templates.cards;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A "cards" suggestion widget with an incomplete card is not rendered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchSuggestionsCardsTemplateTest {

    private static ISSWidgetItemModel card(final String id, final String text, final String linkUrl) {
        final Map<String, String> metadata = new HashMap<>();
        metadata.put("text", text);
        metadata.put("link_url", linkUrl);
        return new ISSWidgetItemModel(id, "card", metadata);
    }

    private static ISSWidgetModel widget(final ISSWidgetItemModel... items) {
        final Map<String, String> metadata = new HashMap<>();
        metadata.put("header", "Popular in shoes");
        return new ISSWidgetModel("discover", "s1", "ref", "cards", "shoes", 0, "sho", metadata, Arrays.asList(items));
    }

    @Test
    public void rendersNoWidgetWithAnIncompleteCard() {
        final SearchSuggestionsCardsTemplateService service = new SearchSuggestionsCardsTemplateService();
        assertFalse(service.canRenderWidget(widget(card("c1", "Running Shoes", "/s?k=shoes"), card("c2", "", "/s?k=x"))));
        assertFalse(service.canRenderWidget(widget(card(null, "Running Shoes", "/s?k=shoes"))));
        assertFalse(service.canRenderWidget(new ISSWidgetModel("discover", "s1", "ref", "cards", "shoes", 0, "sho",
                null, Collections.<ISSWidgetItemModel>emptyList())));
    }
}
