/*
 * Shows the tray's empty state: a placeholder chip image, a title and a subtitle. show fills the
 * text either from a generic empty-state string or from a wish list's title and its private and
 * default flags. init inflates the layout and caches the child views and the context.
 * onDetachedFromWindow clears those references, so show may only run while they are set.
 */
package com.amazon.mShop.fling.tray;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.fling.tray.item.TrayItemPlaceholder;
import com.amazon.rio.j2me.client.services.mShop.ListList;

@SuppressWarnings("unused")
public class TrayZeroItemView extends RelativeLayout {

    private ImageView mTrayItemPlaceHolder;
    private TextView mTitle;
    private TextView mPrivacy;
    private Context mContext;

    public TrayZeroItemView(Context context) {
        super(context);
        init(context);
    }

    public TrayZeroItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TrayZeroItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.fling_tray_zero_item_view, this);

        mTrayItemPlaceHolder = findViewById(R.id.fling_drag_here_chip);
        final TrayItemPlaceholder  itemPlaceholder = new TrayItemPlaceholder();
        mTrayItemPlaceHolder.setImageDrawable(itemPlaceholder.getBiscuitizedFlingTarget(mContext));

        mTitle = findViewById(R.id.fling_zero_items_title);
        mPrivacy = findViewById(R.id.fling_zero_items_subtitle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext = null;
        mTrayItemPlaceHolder = null;
        mTitle = null;
        mPrivacy = null;
    }

    public void show(ListList wishList) {
        final String titleText, privacyText;
        // With no wish list, the title and subtitle both show the same empty-state string.
        if (wishList == null) {
            titleText = privacyText = mContext.getString(R.string.fling_tray_zero_item_empty_text);
        } else {
            Resources r = mContext.getResources();
            titleText = wishList.getListTitle();

            String isPrivate;
            final Boolean privateFlag = wishList.getIsPrivate();
            // getIsPrivate returns a Boolean that may be null, and null counts as public, so only
            // an explicit true picks the private subtitle. That string is looked up through the
            // marketplace resources by its full resource name rather than through the local R id.
            if (privateFlag != null && privateFlag) {
                isPrivate = FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString(
                        "com.amazon.mShop:string/wp_cell_subtitle_private_wishlist");
            } else {
                isPrivate = r.getString(R.string.wp_cell_subtitle_public_wishlist);
            }

            // getIsDefault can be null, so it is checked before unboxing.
            Boolean isDefaultWishList = wishList.getIsDefault();
            String isDefault = "";
            if (isDefaultWishList != null && isDefaultWishList) {
                isDefault = ", " + r.getString(R.string.wp_cell_subtitle_default_wishlist);
            }

            // Example: a private default list gives the private subtitle, then ", ", then the
            // default subtitle; a public non-default list gives only the public subtitle.
            privacyText = isPrivate + isDefault;
        }
        mTitle.setText(titleText);
        mPrivacy.setText(privacyText);

        setVisibility(VISIBLE);
        // The view is made visible first, then its alpha starts just under 1 and animates to fully
        // opaque over 50 ms.
        setAlpha(0.99f);
        animate().alpha(1f).setDuration(50L);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }
}
