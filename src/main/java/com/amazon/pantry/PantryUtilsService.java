package com.amazon.pantry;

import android.content.Context;
import android.content.Intent;

import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.search.resources.query.RetailSearchQuery;

public interface PantryUtilsService {
    /**
     * Path and query that scope a search to Pantry. shouldInflatePantrySubnav in the
     * implementation looks for the same i=pantry parameter.
     */
    String PANTRY_SEARCH_URL_PATH = "/s?i=pantry";
    String PANTRY_STORE_NAME = "pantry";

    /**
     * Builds and returns an instance of {@link ExternalSearchWidget} to be used in Pantry.
     * @param context used for retrieving resources
     * @return instance of {@link ExternalSearchWidget}
     */
    ExternalSearchWidget getPantrySearchWidget(Context context);

    /**
     * Checks if the pantry subnav should be shown.
     * @return True if the pantry subnav should be shown. False otherwise.
     */
    boolean shouldInflatePantrySubnav();

    /**
     * Adds to the scoped page register reachable from pantry.
     * @param alias scope identifier
     * @param category category id
     * @param searchUrl search url for that scope
     * @param pageUrl url that resulted in such scoping
     */
    void addScopedSearchPage(String alias, String category, String searchUrl, String pageUrl);

    /**
     * Adds additional data to handle scoping during search
     * @param intent any intent created
     */
    void addSearchScoping(Intent intent);

    /**
     * Passes previous search info on.
     * @param intent any intent created
     * @param searchQuery search query used by the user
     */
    void sendPreviousSearchInfo(Intent intent, RetailSearchQuery searchQuery);

    /**
     * Reports whether this service is active. The implementation shown always returns true.
     */
    boolean isEnabled();
}
