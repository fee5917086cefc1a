/*
 * Before each test, the SDK is initialized and a results display is inflated from a ViewStub into
 * an activity. Every keyword the display reports is recorded, and a search for "tv" is run so the
 * display has a current search. The tests build link widgets on the same activity and check that
 * acting on them makes the display report a new keyword. The keyword list therefore starts with
 * the setup's "tv", and each widget action adds exactly one entry.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.retailsearch.R;
import com.amazon.retailsearch.android.api.display.RetailSearchDisplayComponentProvider;
import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.retailsearch.android.ui.results.RetailSearchResultStyles;
import com.amazon.retailsearch.android.ui.results.layout.model.FederatedStripModel;
import com.amazon.retailsearch.android.ui.results.layout.model.PeekabooFilterModel;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.model.PeekabooFilter;
import com.amazon.searchapp.retailsearch.model.StyledText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The results' link widgets run their link's search on the results display that shows the current
 * search: the federated strip when it is tapped, the peekaboo filter when its switch is turned on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultsLinkWidgetsTest {

    private Activity host;
    /**
     * Keywords in the order the display reported them; index 0 is always the "tv" from the setup
     * search.
     */
    private final List<String> keywords = new ArrayList<String>();

    @Before
    public void showResults() {
        RetailSearchInitializer.getInstance().initialize(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the display is inflated, so views inflated afterwards use the
        // AppCompat theme.
        host.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        final FrameLayout root = new FrameLayout(host);
        final ViewStub stub = new ViewStub(host);
        root.addView(stub);
        host.setContentView(root);
        final ResultsDisplay display = RetailSearchDisplayComponentProvider.inflateResultsDisplay(stub);
        display.addListener(new SearchChangedListener() {
            @Override
            public void onKeywordChanged(final String keyword) {
                keywords.add(keyword);
            }
        });
        // Gives the display a current search and adds the first "tv" to keywords.
        display.search(new RetailSearchQuery("tv"));
    }

    @After
    public void resetSearchSdk() {
        RetailSearchInitializer.getInstance().reset();
    }

    @Test
    public void federatedStripShowsItsTextAndRunsItsSearch() {
        final FederatedStripWidget strip = new FederatedStripWidget(host, null);
        // The widget gets two text pieces, and only the second has a style, plus the URL its tap
        // searches.
        strip.build(new FederatedStripModel(Arrays.asList(text("See results in ", null),
                text("Prime Video", RetailSearchResultStyles.STYLE_HIGHLIGHT)), "/s?k=tv&i=instant-video"));

        final Spanned shown = (Spanned) ((TextView) strip.findViewById(R.id.rs_widget_federated_strip_text)).getText();
        assertEquals("See results in Prime Video", shown.toString());
        // Only the styled piece gets a TextAppearanceSpan. It starts at the length of the first
        // piece: "See results in " is 15 characters.
        final TextAppearanceSpan[] bold = shown.getSpans(0, shown.length(), TextAppearanceSpan.class);
        assertEquals(1, bold.length);
        assertEquals("See results in ".length(), shown.getSpanStart(bold[0]));

        // The tap runs the search for /s?k=tv&i=instant-video. Its keyword "tv" follows the "tv"
        // from setup.
        strip.performClick();
        assertEquals(Arrays.asList("tv", "tv"), keywords);

        // A model with no text pieces hides the widget, even one that was built before.
        strip.build(new FederatedStripModel(new ArrayList<StyledText>(), "/s?k=tv"));
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void peekabooFilterSwitchRunsTheFilterSearch() {
        final PeekabooFilterWidget filter = new PeekabooFilterWidget(host, null);
        filter.build(new PeekabooFilterModel.Builder(peekaboo("/s?k=tv+prime&i=aps")).build());
        assertEquals(View.VISIBLE, filter.getVisibility());
        // The switch label comes from the filter text, not the description text.
        assertEquals("Prime only", ((TextView) filter.findViewById(R.id.rs_widget_peekaboo_filter_switch)).getText().toString());

        ((android.widget.CompoundButton) filter.findViewById(R.id.rs_widget_peekaboo_filter_switch)).setChecked(true);
        // Turning the switch on runs the filter URL's search, and "+" in k=tv+prime reads as a
        // space. A size of 2 (the setup search plus this one) shows that one check runs exactly
        // one search.
        assertEquals("tv prime", keywords.get(keywords.size() - 1));
        assertTrue(keywords.size() == 2);
    }

    /**
     * A style of null marks an unstyled piece, which gets no span.
     */
    private static StyledText text(final String text, final String style) {
        return new StyledText() {
            public String getText() {
                return text;
            }

            public String getStyle() {
                return style;
            }
        };
    }

    /**
     * Only the filter URL varies; the colours, border and texts are fixed.
     */
    private static PeekabooFilter peekaboo(final String url) {
        return new PeekabooFilter() {
            public boolean getAnimated() {
                return false;
            }

            public String getBorderColor() {
                return "#CCCCCC";
            }

            public int getBorderSize() {
                return 2;
            }

            public String getBackgroundColor() {
                return "#FFFFFF";
            }

            public List<StyledText> getDescriptionText() {
                return Arrays.asList(text("Show Prime items", null));
            }

            public String getDividerColor() {
                return "#DDDDDD";
            }

            public List<StyledText> getFilterText() {
                return Arrays.asList(text("Prime only", null));
            }

            public String getFilterUrl() {
                return url;
            }
        };
    }
}
