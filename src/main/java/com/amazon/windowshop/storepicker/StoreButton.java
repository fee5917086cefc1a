/*
 * Routes a store picker button click by view id, either to the matching store's home screen or,
 * for accessories, to a browse page built from a configured URL. Every path except accessories
 * then runs the base button's click handling.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.windowshop.R;
import com.amazon.windowshop.browse.BrowseActivity;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.util.CORPFMUtils;

/**
 * When clicked, will launch associated store. The exception is the Accessories Store which is
 * associated with a CLP, not a Store.
 */
public class StoreButton extends ButtonBase {
    public StoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // An id not listed below leaves store null, so only the base click handling runs.
        Store store = null;
        int id = getId();
        switch (id) {
        case R.id.storepicker_amazonshop:
            store = Store.amazonshop;
            break;
        case R.id.storepicker_accessories:
            launchBrowseCLP((BaseActivity) getContext());
            // It returns early, so the base onClick is skipped for accessories.
            return;
        case R.id.storepicker_apps:
            store = Store.apps;
            break;
        case R.id.storepicker_games:
            store = Store.games;
            break;
        case R.id.storepicker_audiobooks:
            store = Store.audiobooks;
            break;
        case R.id.storepicker_books:
            store = Store.books;
            break;
        case R.id.storepicker_newsstand:
            store = Store.newsstand;
            break;
        case R.id.storepicker_music:
            store = Store.musicAlbum;
            break;
        case R.id.storepicker_videos:
            store = Store.videos;
            break;
        case R.id.storepicker_prime:
            store = Store.prime;
            break;
        default:
            // intentional NOP
        }

        if (store != null) {
            // The context must be a ParentalControlsActivity for the launch.
            store.launchHome((ParentalControlsActivity) getContext());
        }

        super.onClick(v);
    }

    private void launchBrowseCLP(BaseActivity activity) {
        Uri dataUri = Uri.parse(getContext().getResources().getString(
                R.string.storepicker_accessories_url));
        // The department key is the URL's "node" query parameter; the same URL becomes the browse
        // URI passed to BrowseActivity.
        String key = dataUri.getQueryParameter("node");
        DepartmentRefinement department = new DepartmentRefinement(key, dataUri, null);
        Intent intent = new Intent(activity, BrowseActivity.class);
        intent.putExtra("com.amazon.windowshop.BrowseUri", department.getUri());
        intent.putExtra("com.amazon.windowshop.BrowseNodeId", department.getKey());
        intent.putExtra("com.amazon.windowshop.BrowseNodeDescription", department.getDescription());
        // The intent is passed through CORPFMUtils.wrapIntentIfNotInPfm before it is started.
        activity.startActivity(CORPFMUtils.wrapIntentIfNotInPfm(activity, intent));
    }
}
