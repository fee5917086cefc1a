package com.amazon.retailsearch.android.ui.entry;

import android.net.Uri;

/**
 * One row of the search suggestions (ISS) list: its text, the search alias (department) it belongs
 * to, its position among the rows as fetched (before the host drops any), and, for a past search,
 * the id and the URL that delete it. The intent data URI carries its query parameters (paramText,
 * paramSuggestionDepartmentFilter).
 */
public class RetailSearchSuggestionRow {

    private final String text;

    private final String searchAlias;

    private final String departmentName;

    private final String id;

    private final String deleteUrl;

    private final int position;

    private final String intentData;

    public RetailSearchSuggestionRow(String text, String searchAlias, String departmentName, String id,
            String deleteUrl, int position) {
        this.text = text;
        this.searchAlias = searchAlias;
        this.departmentName = departmentName;
        this.id = id;
        this.deleteUrl = deleteUrl;
        this.position = position;
        this.intentData = new Uri.Builder().appendQueryParameter("paramText", text)
                .appendQueryParameter("paramSuggestionDepartmentFilter", searchAlias).build().toString();
    }

    public String getText() {
        return text;
    }

    public String getSearchAlias() {
        return searchAlias;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getId() {
        return id;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    /** A past search of the customer's, which can be deleted. */
    public boolean isPastSearch() {
        return deleteUrl != null;
    }

    public int getPosition() {
        return position;
    }

    public String getIntentData() {
        return intentData;
    }
}
