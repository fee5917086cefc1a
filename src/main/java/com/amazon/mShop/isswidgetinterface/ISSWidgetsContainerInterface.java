package com.amazon.mShop.isswidgetinterface;

/**
 * Every callback carries the widgetId of the calling widget. The two onSearchPageRequested
 * overloads take only Strings and are chosen by argument count alone, so passing a url where a
 * categoryId belongs, or the reverse, still compiles.
 */
public interface ISSWidgetsContainerInterface {
    /**
     * Called from widgets hosted inside an ISSWidgetsContainer, when they want to notify that
     * they have changed their availability.
     */
    public void onStateChanged(String widgetId);

    /**
     * @info Called from on of the widgets hosted in the ISSWidgetsContainer to request the opening
     * of a search page, based on the keyword and category id (search dept).
     * @param keyword: keyword on which to perform the search.
     * @param categoryId: search department id. This id can be extracted from the search page url
     * grabbed during a click on a ISS entry. If the id is not present, or we have a partial url,
     * the categoryId will be empty.
     * @param refTag: navigation refTag, used to link between subsequent searches and get metrics
     * involving the widget and the search.
     */
    public void onSearchPageRequested(String keyword, String categoryId, String refTag, String widgetId);

    /**
     * @info Called from one of the widgets hosted in the ISSWidgetsContainer to request the opening
     * of a search page, based on the keyword and url passed.
     * @param keyword: keyword on which to perform the search.
     * @param url: the url of the search result page url to load in the android app.
     */
    public void onSearchPageRequested(String keyword, String url, String widgetId);

    /**
     * @info Called from one of the widgets hosted in the ISSWidgetsContainer to request the
     * opening of a detail page, based on the asin and refTag passed.
     * @param asin: the asin of the product whose detail page has to be loaded in the android app.
     * @param refTag: navigation refTag, used to link between subsequent searches and atf events.
     */
    public void onDetailPageRequested(final String asin, final String refTag, String widgetId);
}
