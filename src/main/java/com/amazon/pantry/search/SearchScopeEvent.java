/*
 * Value holder for one page's search scope: the scope alias, the category name to display, the url
 * used for scoped searches, and the page url it was registered under. The setters store values as
 * given, including null. Each getter turns null into "", so PantryScopeSearchController can put
 * the values into intents or compare them without null checks.
 */
package com.amazon.pantry.search;

public class SearchScopeEvent {
    private String scope;
    private String categoryName;
    private String searchUrl;
    private String url;
    
    public SearchScopeEvent(String scope, String categoryName, String searchUrl, String url) {
        setScope(scope);
        setCategoryName(categoryName);
        setSearchUrl(searchUrl);
        setUrl(url);
    }

    public String getUrl() {
        if (null == url) {
            return "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScope() {
        if (null == scope) {
            return "";
        }
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getCategoryName() {
        if (null == categoryName) {
            return "";
        }
        return categoryName;
    }

    public void setCategoryName(String name) {
        this.categoryName = name;
    }

    public String getSearchUrl() {
        if (null == searchUrl) {
            return "";
        }
        return searchUrl;
    }

    public void setSearchUrl(String url) {
        this.searchUrl = url;
    }
    
    /**
     * Goes through the getters, so null fields print as empty text.
     */
    @Override
    public String toString() {
        return "URL: " + getUrl() + " Scope: " + getScope() + " Category Name: " + getCategoryName()
             + " Search URL: " + getSearchUrl();
    }
}
