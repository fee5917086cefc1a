package com.amazon.mShop.storemodes.modeNav;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.searchentry.api.display.DynamicSearchEntryProperties;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.storemodes.utils.StoreDrawableUtils;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.service.ShopKitProvider;

import javax.annotation.Nonnull;

/**
 * Used to manage the search bar in Store Modes mode nav.
 */
public class StoreModesSearchBarController {
    /** A reference to the view for the search bar. */
    private View searchBarview;
    private View searchEditFrame;
    private ImageView searchIconView;
    private TextView searchTextView;

    /**
     * The properties used to re-style search entry for the Store Modes navigation stack.
     */
    private DynamicSearchEntryProperties dynamicSearchEntryProperties;

    /**
     * Constructs an object to manage a given search bar view.
     *
     * @param searchBarview the search bar view.
     * @param storeModesOnClickListener OnClickListener for focusing on SearchEntry.
     */
    StoreModesSearchBarController(final View searchBarview,
                                  final StoreModesOnClickListener storeModesOnClickListener) {
        this.searchBarview = searchBarview;
        searchEditFrame = searchBarview.findViewById(R.id.store_search_edit_frame);
        searchIconView = searchBarview.findViewById(R.id.store_modes_search_bar_icon);
        searchTextView = searchBarview.findViewById(R.id.store_search_text_view);

        // Only the text view gets the click listener, so taps on the icon or the edit frame are
        // not handled here.
        searchTextView.setOnClickListener(storeModesOnClickListener);
    }

    /**
     * Styles the search bar/search entry based on the provided configuration.
     *
     * @param config the configuration to apply.
     */
    void styleSearchBar(StoreConfig config) {
        // Kept in a field so styleSearchEntryIfApplicable can reuse it; until this runs the field
        // is null and that null is what would be passed to SearchEntry.
        dynamicSearchEntryProperties = createDynamicSearchEntryStyle(config);

        searchBarview.setBackground(dynamicSearchEntryProperties.getSearchBarBackgroundDrawable());

        searchIconView.setImageDrawable(dynamicSearchEntryProperties.getSearchIconDrawable());
        searchEditFrame.setBackground(dynamicSearchEntryProperties.getEditFrameBackgroundDrawable());
        searchTextView.setHint(dynamicSearchEntryProperties.getHintText());
    }

    /**
     * Hides the search bar.
     */
    void hide() {
        searchBarview.setVisibility(View.GONE);
    }

    /**
     * Shows the search bar and fills in the previous search term if search results are displayed,
     * otherwise clears the text.
     */
    void show() {
        searchBarview.setVisibility(View.VISIBLE);
        // The text is reset every time the bar is shown: the previous term only while search
        // results are displayed, otherwise cleared so an older term does not linger.
        if (ShopKitProvider.getService(SearchService.class).isSearchResultsDisplayed(
                                                                        searchBarview.getContext())) {
            String currSearchTerm = ShopKitProvider.getService(SearchService.class)
                                                                        .getPreviousSearchTerm();
            searchTextView.setText(currSearchTerm);
        }
        else {
            searchTextView.setText(null);
        }
    }

    /**
     * Styles the SearchEntry component to look like the Store Modes search bar, if SearchEntry is
     * present in the provided fragment.
     *
     * @param fragment the fragment to contain a SearchEntry.
     */
    void styleSearchEntryIfApplicable(@Nonnull Fragment fragment) {
        // Styling applies only when search entry is displayed and its view is a SearchEntry; any
        // other case returns without change.
        SearchService searchService = ShopKitProvider.getService(SearchService.class);
        if (!searchService.isSearchEntryDisplayed(fragment.getContext())) {
            return;
        }
        View searchEntryView = searchService.getSearchEntryView(fragment);
        if (!(searchEntryView instanceof SearchEntry)) {
            return;
        }

        ((SearchEntry) searchEntryView).styleSearchEntry(dynamicSearchEntryProperties);
    }

    /**
     * Missing config keys fall back to a black icon, a white background and the default border
     * resource. The hint has no fallback and may be null.
     */
    private DynamicSearchEntryProperties createDynamicSearchEntryStyle(final StoreConfig config) {
        int colorValue = StoreConfigUtils.getColorValueForKey("SearchBarIconColor",
                config, Color.BLACK);
        ColorFilter colorFilter = StoreDrawableUtils.createColorFilter(colorValue);
        // The icon's current drawable is tinted in place and passed on as is, so the bar icon and
        // SearchEntry share it. The layout must give the icon an image before styling.
        Drawable searchIconDrawable = searchIconView.getDrawable();
        searchIconDrawable.setColorFilter(colorFilter);

        return new DynamicSearchEntryProperties(
                StoreDrawableUtils.getDrawableForColor(StoreConfigUtils.getColorValueForKey("SearchBarBackgroundColor", config, Color.WHITE)),
                StoreConfigUtils.getDrawableForKey("SearchBarBorderImage", config, ModeNavConstants.SEARCH_BAR_DEFAULT_TEXT_BACKGROUND_ID),
                searchIconDrawable,
                colorFilter,
                (String) config.getValue("StoreSearchScopeDisplay"));
    }
}
