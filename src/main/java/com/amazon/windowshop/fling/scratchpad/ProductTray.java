/*
 * Tray of products that opens a product's details page when an item is tapped and sets item
 * padding from dimension resources. Each constructor runs init after the parent constructor.
 */
package com.amazon.windowshop.fling.scratchpad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.R;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.fling.tray.Tray;
import com.amazon.windowshop.fling.tray.TrayAdapter;
import com.amazon.windowshop.fling.tray.TrayItem;

public class ProductTray extends Tray<ProductInfo> {

    /**
     * Prefixed to the item's reference tag to form the click-stream tag, so tag "unk" is sent as
     * "fls_unk".
     */
    private final String REFTAG_PREFIX = "fls_";

    public ProductTray(Context context) {
        super(context);
        init(context);
    }

    public ProductTray(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductTray(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // on click: go to details activity
        mAdapter.setOnItemClickListener(new TrayAdapter.OnItemClickListener<ProductInfo>() {
            @Override
            public void onItemClick(TrayItem<ProductInfo> item) {
                // A tap on an item without a tag does nothing.
                if (item.mTag != null) {
                    ProductInfo info = item.mTag;
                    DetailsActivity.startDetailsActivity(context, info.mAsin,
                      new ClickStreamTag(REFTAG_PREFIX + info.mRefTag), true);

                    // Zero enter and exit animations make the details page appear without a
                    // transition; this applies only when the context is an Activity.
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
            }
        });

        // Dimensions are converted to whole pixels for the screen density, then passed to
        // setItemPadding.
        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_left);
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_top);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_right);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_bottom);
        setItemPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

}
