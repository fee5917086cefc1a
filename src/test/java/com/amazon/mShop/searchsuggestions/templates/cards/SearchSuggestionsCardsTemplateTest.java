package com.amazon.mShop.searchsuggestions.templates.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.mShop.cardselection.impl.R;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A "cards" suggestion widget shows one card per item, and a tap on a card starts a search for the
 * keywords of the card's link; widgets with an incomplete card are not rendered.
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
    public void showsTheCardsAndSearchesTheTappedOne() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        final ViewStub stub = new ViewStub(activity);
        parent.addView(stub);
        final List<String> searches = new ArrayList<>();
        final ISSWidgetHandler handler = new ISSWidgetHandler() {
            @Override
            public void onStartSearch(final String keyword, final String url, final String refTag) {
                searches.add(keyword + "|" + url + "|" + refTag);
            }

            @Override
            public void clearCachedSuggestions(final String searchTerm, final String refTag) {
            }
        };

        final View widget = (View) new SearchSuggestionsCardsTemplateService().inflateWidgetView(stub,
                widget(card("c1", "Running Shoes", "/s?k=Running+Shoes&ref=x"), card("c2", "Sandals", "/b?node=1")), handler);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1920);

        assertEquals("Popular in shoes", ((TextView) widget.findViewById(R.id.card_based_selection_android_card_selection_header)).getText().toString());
        final RecyclerView cards = widget.findViewById(R.id.card_list);
        assertEquals(2, cards.getChildCount());
        assertEquals("Sandals", ((TextView) cards.getChildAt(1).findViewById(R.id.sug_card_text)).getText().toString());

        cards.getChildAt(0).findViewById(R.id.sug_card).performClick();
        cards.getChildAt(1).findViewById(R.id.sug_card).performClick();
        assertEquals(Arrays.asList("running shoes|/s?k=Running+Shoes&ref=x|c1", "sandals|/b?node=1|c2"), searches);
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
