package com.amazon.retailsearch.android.ads;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.Set;

/**
 * Stand-in for the ad service's ad view in a search results list (the ad service isn't rebuilt
 * here). It loads no ad: every load reports adFailed to its listener, so the ad slot stays hidden.
 */
public class AdView extends View {

    /** Told when the ad view changes size, loads its ad or fails to. */
    public interface AdViewListener {
        void adResizing(AdView ad);

        void adLoaded(AdView ad);

        void adFailed(AdView ad);
    }

    private final ListView creatingListView;
    private AdViewListener listener;

    public AdView(Context context, ListView creatingListView, Set<String> asins, int slotId) {
        super(context);
        this.creatingListView = creatingListView;
    }

    public ListView getCreatingListView() {
        return creatingListView;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public boolean isAdAlreadyLoaded(int width) {
        return false;
    }

    public void loadAd(int width) {
        if (listener != null) {
            listener.adFailed(this);
        }
    }
}
