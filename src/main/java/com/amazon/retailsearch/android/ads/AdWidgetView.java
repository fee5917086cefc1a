package com.amazon.retailsearch.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amazon.retailsearch.android.ui.listadapter.ModelView;

/**
 *  Implements the ModelView<AdModel> interface.
 *  Allows us to put ads within the list in ListAdapter.
 */
public class AdWidgetView extends LinearLayout implements AdView.AdViewListener, ModelView<AdModel> {
    private AdModel adModel;
    private AdView currentAdView;  // could currently be in ViewHierarchy
    private boolean isAdInView;

    public AdWidgetView(Context context) {
        super(context);
        
        initMembers();
    }

    public AdWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initMembers();
    }
    
    private void initMembers() {
        this.adModel = null;
        this.currentAdView = null;
        this.isAdInView = false;
    }

    /**
     *  Must be run on the parent view prior to returning modelView.
     *  
     *  This function is quick/efficient if adView(s) have already been loaded into the AdModels.
     */
    public void initView(ViewGroup parent) {
        // quick exit, ensure only view-able in ListView context
        if (!(parent instanceof ListView)) {
            // Return before any AdView is made, since its constructor needs the parent as a
            // ListView.
            setVisibility(View.GONE);  // we're not being shown in a ListView
            return;
        }

        // ensure current AdView is created and linked to AdModel
        assert (this.adModel != null);
        AdView newAdView = adModel.getAdView();       
        // An AdView made for a different ListView is detached from its holder and replaced. Its
        // listener is cleared, so its callbacks no longer reach any widget.
        if (newAdView == null || newAdView.getCreatingListView() != parent) {
            unlinkAdView(newAdView);
            // when adModel has no usable adView, make one
            newAdView = new AdView(getContext(), (ListView)parent, adModel.getAsins(), adModel.getSlotId());
            adModel.setAdView(newAdView);
        }
        // ensure listener is attached
        if (this.currentAdView != newAdView) {
            // Only an ad already added to this layout must be removed before switching to the new
            // one.
            if (this.isAdInView) {
                // remove existing
                assert(this.currentAdView != null);
                unlinkAdView(this.currentAdView);
                this.isAdInView = false;
            }
            this.currentAdView = newAdView;
            this.currentAdView.setListener(this);
        }
        // check if already loaded ad or load-it
        int parentWidth = parent.getWidth();
        // Loaded state is checked against the current parent width. Until it reports true the
        // widget stays hidden, and adLoaded shows it later.
        boolean isAlreadyLoaded = newAdView.isAdAlreadyLoaded(parentWidth);
        if (isAlreadyLoaded) {
            // add to view hierarchy
            if (!this.isAdInView) {
                this.addView(newAdView);
                this.isAdInView = true;
            }
            // SHOW
            setVisibility(View.VISIBLE);
        }
        else {
            // make invisible
            setVisibility(View.GONE);
            // load ad
            this.currentAdView.loadAd(parentWidth);
        }
        // preload for adjacent slots, if available
        preloadNeighboringAd(adModel.getPreviousAdModel(), parentWidth);
        // Neighbours are preloaded only if they already own an AdView. None is created for them
        // here.
        preloadNeighboringAd(adModel.getNextAdModel(), parentWidth);
    }
    
    /**
     * helper function to assist preloading of ads into the existing ad models.
     */
    private void preloadNeighboringAd(AdModel neighbor, int parentWidth) {
        if (neighbor != null) {
            AdView neighborView = neighbor.getAdView();
            if (neighborView != null) {
                neighborView.loadAd(parentWidth);
            }
        }
    }
    
    /**
     * Helper function to remove an ad's view from it's parent view and detach the listener
     * @param adView AdView to unlink.
     */
    private void unlinkAdView(AdView adView) {
        if (adView != null) {
            ViewParent currentAdViewParent = adView.getParent();
            // This clears every child of that parent. An AdWidgetView only ever adds its ad view,
            // so nothing else is removed.
            if (currentAdViewParent != null && currentAdViewParent instanceof ViewGroup) {
                ((ViewGroup)currentAdViewParent).removeAllViews();
            }
            adView.setListener(null);
        }            
    }

    /**
     * ListAdapter entry point for binding ad models.
     */
    @Override
    public void build(AdModel item) {
        assert(item != null);
        // Rebinding the same model keeps the attached ad and its visibility unchanged.
        if (this.adModel != item) {
            //make invisible
            setVisibility(View.GONE);
            // unlink any prior adViews
            if (this.currentAdView != null) {
                assert(this.currentAdView != null);
                unlinkAdView(this.currentAdView);
                this.currentAdView = null;
                this.isAdInView = false;
            }
            // The model's AdView may still sit in another recycled widget. A view can have only
            // one parent, so it must be detached before addView here.
            unlinkAdView(item.getAdView());
            // attach new adModel
            this.adModel = item;
        }
    }

    @Override
    public void adResizing(AdView ad) {
        // Callbacks from an AdView that is no longer current are ignored, since this widget may
        // have been rebound to another model.
        if (ad == this.currentAdView) {
            //make invisible
            setVisibility(View.GONE);
        }
    }

    @Override
    public void adLoaded(AdView ad) {
        if (ad == this.currentAdView) {
            // add to view hierarchy
            if (!this.isAdInView) {
                this.addView(ad);
                this.isAdInView = true;
            }
            //make visible only if ad has been loaded
            setVisibility(View.VISIBLE);
            
            // The loaded ad's size may differ from the previous layout.
            requestLayout();
        }
    }

    @Override
    public void adFailed(AdView ad) {
        if (ad == this.currentAdView) {
            //make invisible
            setVisibility(View.GONE);
        }
    }
}
