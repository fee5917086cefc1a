/*
 * Holds a category's title, search URL and search alias in public mutable fields, and the public
 * constructor stores all three as given.
 */
package com.amazon.mShop.categoryBrowse;

public class CategoryMetadata {
    public String title;
    public String searchUrl;
    public String searchAlias;

    private CategoryMetadata(){
        title = null;
        searchUrl = null;
        searchAlias = null;
    }

    public CategoryMetadata(String title, String searchUrl, String searchAlias){
        this.title = title;
        this.searchUrl = searchUrl;
        this.searchAlias = searchAlias;
    }
}
