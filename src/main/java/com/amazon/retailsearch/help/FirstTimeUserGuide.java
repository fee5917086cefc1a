/*
 * Plays a one-time hint that slides a product's swipeable image strip to reveal its next image, so
 * users discover alternate images. Callers pass page-render and scroll-state events to the single
 * shared instance. Only a scroll that settles to idle runs the check. The check needs three
 * things: the hint is not marked shown in memory, it is not marked shown in the persisted data
 * store, and the swipeable alternate images feature's treatment is not the C locked state. The
 * first eligible grid item on screen gets the animation, and featureHelpShown then records the
 * flag and a timestamp so later events skip it.
 */
package com.amazon.retailsearch.help;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.amazon.retailsearch.R;
import com.amazon.retailsearch.android.ui.results.GridProduct;
import com.amazon.retailsearch.android.ui.results.ResultLayoutType;
import com.amazon.retailsearch.android.ui.results.layout.StackView;
import com.amazon.retailsearch.android.ui.results.layout.view.ContentRow;
import com.amazon.retailsearch.android.ui.results.views.image.SwipeableImageWrapper;
import com.amazon.retailsearch.data.SearchDataStoreKey;
import com.amazon.retailsearch.experiment.SearchFeature;

public class FirstTimeUserGuide {
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static FirstTimeUserGuide instance = null;
    /**
     * In-memory copy of the shown state, checked before the stored flag; once it is true, the `&&`
     * chain stops before reading the data store.
     */
    private boolean moreImagesAnimationShown = false;
    private ResultLayoutType resultLayout;
    
    enum Event {
        PAGE_RENDERED,
        SCROLLED_TO_IDLE
    }

    public enum Feature {
        SWIPE_ALT_IMAGES
    }

    /**
     * Passed to animateToRevealNext as its start and end delays.
     */
    private static final int ALT_IMAGES_ANIMATION_START_DELAY = 200;
    private static final int ALT_IMAGES_ANIMATION_END_DELAY = 1000;
    /**
     * A value of 1.0 scrolls by the item's full width, so a 300 px item reveals 300 px of the next
     * image.
     */
    private static final float ALT_IMAGES_ANIMATION_SCROLL_PERCENT = 1.0f;

    private FirstTimeUserGuide() {
    }

    public static FirstTimeUserGuide getInstance() {
        if (instance == null) {
            instance = new FirstTimeUserGuide();
        }
        return instance;
    }

    public void onSearchResultsRendered(Context context, StackView stackView) {
        showFirstTimeHelp(context, stackView, Event.PAGE_RENDERED);
    }

    public void onScrollStateChanged(Context context, int scrollState, StackView stackView) {
        // Fling and touch-scroll states are ignored, so the hint only plays once scrolling has
        // stopped.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            showFirstTimeHelp(context, stackView, Event.SCROLLED_TO_IDLE);
        }
    }

    /**
     * Clears the memory flag and the stored flag, and zeroes the stored timestamp, so the next
     * idle scroll can show the hint again.
     */
    public void featureNeedsHelp(Context context, Feature feature) {
        if (feature == Feature.SWIPE_ALT_IMAGES) {
            moreImagesAnimationShown = false;
            SearchDataStoreKey.ALT_IMAGES_DISCOVERY_CHECKED.putBoolean(context, false);
            SearchDataStoreKey.ALT_IMAGES_DISCOVERY_TIMESTAMP.putLong(context, 0L);
        }
    }
    
    public void featureHelpShown(Context context, Feature feature) {
        if (feature == Feature.SWIPE_ALT_IMAGES) {
            moreImagesAnimationShown = true;
            SearchDataStoreKey.ALT_IMAGES_DISCOVERY_CHECKED.putBoolean(context, true);
            SearchDataStoreKey.ALT_IMAGES_DISCOVERY_TIMESTAMP.putLong(context, System.currentTimeMillis());
        }
    }

    private void showFirstTimeHelp(final Context context, final StackView stackView, Event event) {
        
    	// Conditions run from cheapest to costliest: the event type, then the in-memory flag, then
    	// the stored flag, and last the experiment treatment.
    	if (event == Event.SCROLLED_TO_IDLE && !moreImagesAnimationShown
    			&& !SearchDataStoreKey.ALT_IMAGES_DISCOVERY_CHECKED.getBoolean(context)
    			&& !SearchFeature.LockedState.C.name().equals(SearchFeature.SX_SWIPEABLE_ALTERNATE_IMAGES.getTreatmentAndTrigger())) {
            showMoreImagesAnimation(context, stackView);
        }
    }

    private void showMoreImagesAnimation(Context context, StackView stackView) {
        // Counts rows from the first to the last visible adapter position, so positions 5 to 8
        // give 4 rows. getChildAt indexes those same rows from 0.
        int numVisibleRows = stackView.getLastVisiblePosition() - stackView.getFirstVisiblePosition() + 1;
        
        for (int rowIdx = 0; rowIdx < numVisibleRows; rowIdx++) {
            View resultRow = stackView.getChildAt(rowIdx);
            // A row qualifies when its top is not above the list and half its bottom coordinate
            // fits in the list height. With height 1000, a bottom of 1800 passes (900 <= 1000) and
            // a bottom of 2100 fails.
            if (resultRow != null && resultRow.getTop() >= 0
                    && resultRow.getBottom() / 2 <= stackView.getHeight()
                    && resultRow instanceof ContentRow) {
                ContentRow contentRow = (ContentRow) resultRow;
                for (int itemIdx = 0; itemIdx < contentRow.getChildCount(); itemIdx++) {
                    // Stops at the first item that animates, so each call animates at most one
                    // item and records the hint as shown.
                    if (showMoreImagesAnimationOnItem(contentRow.getChildAt(itemIdx))) {
                    	featureHelpShown(context, Feature.SWIPE_ALT_IMAGES);
                        return;
                    }
                }
            }
        }
    }

    private boolean showMoreImagesAnimationOnItem(final View resultItem) {
        if (resultItem != null && resultItem instanceof GridProduct) {
            SwipeableImageWrapper swipeableImageWrapper = (SwipeableImageWrapper) resultItem.findViewById(R.id.rs_results_swipeable_image_wrapper);
            // A single image leaves nothing to reveal, so such items are skipped and the search
            // moves on.
            if (swipeableImageWrapper != null && swipeableImageWrapper.getImageCount() > 1) {
                swipeableImageWrapper.animateToRevealNext(
                        (int) (resultItem.getWidth() * ALT_IMAGES_ANIMATION_SCROLL_PERCENT),
                        ALT_IMAGES_ANIMATION_START_DELAY, ALT_IMAGES_ANIMATION_END_DELAY);
                return true;
            }
        }
        return false;
    }
}
