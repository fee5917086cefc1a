package com.amazon.mShop.searchsuggestions.templates.cards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.amazon.ansel.fetch.ResourceListener;
import com.amazon.mShop.cardselection.api.models.ImageModel;
import com.amazon.mShop.cardselection.impl.image.ImageWrapper;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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

    @Test
    public void aRecycledCardImageKeepsNoLateImageOfItsEarlierCard() {
        final ImageWrapper image = new ImageWrapper(RuntimeEnvironment.getApplication());
        image.load(new ImageModel("http://127.0.0.1:9/images/I/first.jpg"), null);
        final ResourceListener<Bitmap> earlierFetch = ReflectionHelpers.getField(image, "imageListener");
        // The view is rebound to a card without an image before the first card's fetch answers.
        image.load(new ImageModel(""), null);
        earlierFetch.result(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertNull(image.getDrawable());
    }
}
