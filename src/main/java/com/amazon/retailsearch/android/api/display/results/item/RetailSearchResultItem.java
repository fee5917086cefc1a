package com.amazon.retailsearch.android.api.display.results.item;

/**
 * A search result that the user selected: the product it shows and the page that details it.
 */
public class RetailSearchResultItem {

    private final String asin;
    private final String detailPageUrlPath;
    private final String productGroup;
    private final String clickTime;

    private RetailSearchResultItem(final String asin, final String detailPageUrlPath, final String productGroup,
            final String clickTime) {
        this.asin = asin;
        this.detailPageUrlPath = detailPageUrlPath;
        this.productGroup = productGroup;
        this.clickTime = clickTime;
    }

    public String getAsin() {
        return asin;
    }

    public String getDetailPageUrlPath() {
        return detailPageUrlPath;
    }

    /**
     * @return the product group of the item (e.g. "mobile_application"), or null when unknown
     */
    public String getProductGroup() {
        return productGroup;
    }

    /**
     * @return the time of the selection, in milliseconds as text
     */
    public String getClickTime() {
        return clickTime;
    }

    public static class Builder {
        private String clickTime;

        public Builder setClickTime(final String clickTime) {
            this.clickTime = clickTime;
            return this;
        }

        public RetailSearchResultItem build(final String asin, final String detailPageUrlPath, final String productGroup) {
            return new RetailSearchResultItem(asin, detailPageUrlPath, productGroup, clickTime);
        }
    }
}
