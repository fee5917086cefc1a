package com.amazon.windowshop.fling.tray;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholder;

/**
 * This represents the View that the user sees when the scratch pad view decreases to zero elements in the scratchpad list. 
 *  The heirarchy tree for this class looks like the following <strong> RelativeLayout ->  ZeroItemView. </strong>
 *  
 */
public class TrayZeroItemView extends RelativeLayout {

	/**
	 * An ImageView used to show the Biscuit Image that this ZeroItemView represents
	 *
	 */
    private ImageView mTrayItemPlaceHolder;
    private Context mContext;
    private TextView mTitle;
    private TextView mPrivacy;

    public TrayZeroItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TrayZeroItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrayZeroItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.fling_scratchpad_zero_item_view, this);
        mTrayItemPlaceHolder = (ImageView) findViewById(R.id.fling_drag_here_chip);
        // The placeholder chip, with the "fling here" text drawn on it, is built once here. It is
        // not rebuilt on later show() calls.
        mTrayItemPlaceHolder.setImageDrawable(new TrayItemPlaceholder(mContext).getBiscuitizedFlingTarget(mContext));
        mTitle = (TextView) findViewById(R.id.fling_zero_items_title);
        mPrivacy = (TextView) findViewById(R.id.fling_zero_items_subtitle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Everything is cleared on detach, and init runs only from the constructors. Calling
        // show() after detach therefore throws NullPointerException.
        mContext = null;
        mTrayItemPlaceHolder = null;
        mTitle = null;
        mPrivacy = null;
    }

    public void show(ListList wishList) {
        // When there is no wish list, the title and the subtitle both get the empty text resource.
        if (wishList == null) {
            mTitle.setText(R.string.fling_tray_zero_item_empty_text);
            mPrivacy.setText(R.string.fling_tray_zero_item_empty_text);
        } else {
            Resources resources = mContext.getResources();
            mTitle.setText(wishList.getListTitle());
            
            String privacy;
            Boolean isPrivate = wishList.getIsPrivate();
            // The flag is a Boolean that may be null. Null counts as public, and checking it first
            // avoids a NullPointerException when it is unboxed.
            if (isPrivate != null && isPrivate) {
                privacy = resources.getString(R.string.wp_cell_subtitle_private_wishlist);
            } else {
                privacy = resources.getString(R.string.wp_cell_subtitle_public_wishlist);
            }

            String defaultness;
            Boolean isDefault = wishList.getIsDefault();
            // A null or false flag leaves the privacy string alone. Otherwise the subtitle becomes
            // the privacy string, then ", ", then the default string.
            if (isDefault != null && isDefault) {
                defaultness = ", " + resources.getString(R.string.wp_cell_subtitle_default_wishlist);
            } else {
                defaultness = "";
            }
            
            String subtitle = privacy + defaultness;
            mPrivacy.setText(subtitle);
        }

        setVisibility(View.VISIBLE);
        
        // The alpha starts at 0.99 and animates to 1.0 over 50 ms.
        setAlpha(0.99f);
        animate().alpha(1.0f).setDuration(50);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }
}
