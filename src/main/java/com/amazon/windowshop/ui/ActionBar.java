/*
 * Declares the action-bar operations for search, layout, opening the GNO panel and, through
 * Backable, going back; NullActionBar implements each as a no-op.
 */
package com.amazon.windowshop.ui;

import com.amazon.windowshop.gno.GNOFragment;

public interface ActionBar extends Backable {
    void setSearchQuery(String query);

    void setSearchUri(String uri);

    void dismissSearch();

    boolean expandSearch();

    boolean isGnoVisible();

    void updateActionBarLayout(long layout);

    void setSearchHint(String aHint);

    void openGno(GNOFragment.GNOState aInitialState);

    boolean searchBoxHasFocus();
}
