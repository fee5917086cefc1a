package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.storepicker.events.AppEvents;
import com.amazon.windowshop.util.CORPFMUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Top-level layout for the store cell selection area.
 * <p>
 * Since the available store cells depend on the marketplace,
 * we find and populate the store cells dynamically rather than using
 * a static layout resource.
 */
public class StoreList extends LinearLayout {
    
    /** Marketplace Id for CN marketplace. */
    private static final String CN_MARKETPLACE_ID = "AAHKV2X7AFYLW";
    
    /**
     * Maps each store cell's view id to the store code used in the suppressed-store list. A child
     * whose id is not here is never removed by the suppression pass.
     */
    private final SparseArray<String> mStoreCodes = new SparseArray<String>();
    private EventBus mBus = EventBus.getDefault();
    
    public StoreList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Codes are filled once per instance, before any refresh can read them.
        populateStoreCodes();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Orientation changes rebuild the list only while attached. This registration must stay
        // paired with the unregister in onDetachedFromWindow.
        mBus.register(this, AppEvents.AppOrientationChanged.class);
        refreshStoreListForLocale();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBus.unregister(this, AppEvents.AppOrientationChanged.class);
    }
    
    private void populateStoreCodes() {
        mStoreCodes.put(R.id.storepicker_amazonshop, "SHOP");
        mStoreCodes.put(R.id.storepicker_accessories, "ACCESSORIES");
        mStoreCodes.put(R.id.storepicker_newsstand, "NEWSSTAND");
        mStoreCodes.put(R.id.storepicker_books, "BOOKS");
        mStoreCodes.put(R.id.storepicker_music, "MP3");
        mStoreCodes.put(R.id.storepicker_videos, "VIDEO");
        mStoreCodes.put(R.id.storepicker_apps, "APPS");
        mStoreCodes.put(R.id.storepicker_games, "GAMES");
        mStoreCodes.put(R.id.storepicker_audiobooks, "AUDIOBOOKS");
        mStoreCodes.put(R.id.storepicker_prime, "PRIME");
    }

    public void onEvent(AppEvents.AppOrientationChanged event) {
        refreshStoreListForLocale();
    }
    
    public void refreshStoreListForLocale() {
        // Inflate into this layout instead of directly over the passed in
        // layout so that we stay pointing at the outermost layout.
        removeAllViews();
        // Re-inflating discards earlier removals, so the suppression pass below always starts from
        // the full layout.
        inflate(getContext(), R.layout.storepicker_store_list, this);
        
        LinearLayout storeList =
                (LinearLayout) findViewById(R.id.storepicker_store_list_interior_layout);
        // Removals are collected first and applied after the loop. Removing while indexing up to
        // getChildCount would shift later children down and skip one.
        Set<View> viewsToRemove = new HashSet<View>();
        List<String> suppressedButtons = Utils.getSuppressedStores(getContext());
        for (int index = 0; index < storeList.getChildCount(); index++) {
            final View child = storeList.getChildAt(index);
            String storeCode = mStoreCodes.get(child.getId());
            // A null code means the child is not a store cell, such as a header, so it stays.
            if (storeCode != null && suppressedButtons.contains(storeCode)) {
                viewsToRemove.add(child);
            }
        }
        for (final View view : viewsToRemove) {
            storeList.removeView(view);
        }

        // Remove the product headers and the accessories cell if there is no physical store cell.
        if (suppressedButtons.contains("SHOP")) {
            View physicalProductsHeader = findViewById(R.id.storepicker_physical_products_header);
            storeList.removeView(physicalProductsHeader);
            View kindleAccessoriesButton = findViewById(R.id.storepicker_accessories);
            storeList.removeView(kindleAccessoriesButton);

            View digitalProductsHeader = findViewById(R.id.storepicker_digital_products_header);
            storeList.removeView(digitalProductsHeader);
        }
        else {
            // The CN marketplace shows the beta title for digital products.
            final int stringId =
                    CORPFMUtils.getObfuscatedPfm(getContext()).equals(CN_MARKETPLACE_ID)
                            ? R.string.storepicker_digital_products_beta_title
                            : R.string.storepicker_digital_products_title;
            TextView digitalProductHeader =
                    (TextView) findViewById(R.id.storepicker_digital_products_header);
            digitalProductHeader.setText(getResources().getString(stringId));
        }

        // Force a redraw.
        invalidate();
    }
}
