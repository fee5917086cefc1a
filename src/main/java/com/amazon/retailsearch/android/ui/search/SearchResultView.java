package com.amazon.retailsearch.android.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.retailsearch.android.api.display.DetailDisplayInterface;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetSlot;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

/**
 * The search results view (R.id.rs_search_result_view in the results layouts). Besides the results
 * it shows a product's detail page through the host's {@link DetailDisplayInterface}: over the
 * results (detail page view) or beside them (split view).
 */
public class SearchResultView extends FrameLayout {

    private enum PaneState { RESULTS, DETAIL_PAGE, SPLIT_VIEW }

    @Inject
    SearchDataSource searchDataSource;

    @Inject
    UserPreferenceManager preferencesManager;

    @Inject
    ResourceProvider parentResourceProvider;

    @Inject
    IRetailSearchDataProvider dataProvider;

    private final LinearLayout navBarAboveRibSlot;
    private DetailDisplayInterface detailDisplay;
    private PaneState paneState = PaneState.RESULTS;

    public SearchResultView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectSearchResultView(this);
        navBarAboveRibSlot = new LinearLayout(context);
        navBarAboveRibSlot.setOrientation(LinearLayout.VERTICAL);
        addView(navBarAboveRibSlot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @return the view group that holds the external widget of the slot
     */
    public ViewGroup getSlotContainer(final ExternalSearchWidgetSlot slot) {
        return navBarAboveRibSlot;
    }

    public void setDetailDisplayInterface(final DetailDisplayInterface detailDisplayInterface) {
        detailDisplay = detailDisplayInterface;
    }

    /**
     * Shows the detail pane over the results.
     */
    public void openDetailPage() {
        paneState = PaneState.DETAIL_PAGE;
        if (detailDisplay != null) {
            detailDisplay.show();
        }
    }

    /**
     * Shows the detail pane of the product beside the results.
     */
    public void openSplitView(final String asin) {
        paneState = PaneState.SPLIT_VIEW;
        if (detailDisplay != null) {
            detailDisplay.show();
        }
    }

    public void closeDetailPage() {
        paneState = PaneState.RESULTS;
        if (detailDisplay != null) {
            detailDisplay.hide();
        }
    }

    public boolean isInSplitView() {
        return paneState == PaneState.SPLIT_VIEW;
    }

    /**
     * Back goes first through the detail pane's own history, then closes the pane.
     *
     * @return whether the key was handled (false when only the results are shown)
     */
    public boolean backPressed() {
        if (paneState == PaneState.RESULTS) {
            return false;
        }
        if (detailDisplay != null && detailDisplay.canGoBack()) {
            detailDisplay.goBack();
        } else {
            closeDetailPage();
        }
        return true;
    }

    /**
     * Back to the plain results, with an empty detail pane history.
     */
    public void resetViews() {
        if (detailDisplay != null) {
            detailDisplay.clearBackstack();
        }
        closeDetailPage();
    }
}
