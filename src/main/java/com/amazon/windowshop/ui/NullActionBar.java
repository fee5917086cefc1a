/*
 * Implements ActionBar with no behavior: each void method returns at once and each boolean query
 * returns false.
 */
package com.amazon.windowshop.ui;

import com.amazon.windowshop.gno.GNOFragment;

public class NullActionBar implements ActionBar {
    @Override
    public void updateActionBarLayout(long layout) {
    }

    @Override
    public boolean isGnoVisible() {
        return false;
    }

    @Override
    public void setSearchQuery(String query) {
    }

    @Override
    public void dismissSearch() {
    }

    @Override
    public boolean expandSearch() {
        // Returns false, so a caller learns that no search box was expanded.
        return false;
    }

    @Override
    public void setSearchHint(String aHint) {
    }

    @Override
    public void setSearchUri(String uri) {
    }

    @Override
    public void openGno(GNOFragment.GNOState aInitialState) {
    }

    @Override
    public boolean canGoBack() {
        // Reports false, so Backable callers find no back step on this bar.
        return false;
    }

    @Override
    public void goBack() {
    }

    @Override
    public boolean searchBoxHasFocus() {
        return false;
    }
}
