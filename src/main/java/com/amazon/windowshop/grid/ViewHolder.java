package com.amazon.windowshop.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.android.Stars;
import com.amazon.windowshop.R;

/**
 * Tracks the elements of a single item and looks them up by id once.
 */
public final class ViewHolder
{
    /** The root view. */
    private final ItemView mRoot;

    /** The product image. */
    public final ImageView productImage;

    /** Item description. */
    public final TextView byline;

    /** If present, fasttrack badge. */
    public final TextView fasttrack;

    /** If present, scarcity badge. */
    public final TextView scarcity;

    /** If present, preorder badge. */
    public final TextView preorder;

    /** Item price. */
    public final TextView price;

    /** Map Price Text */
    public final TextView priceMapText;

    /** If present, image badge. */
    public final ImageView badge;

    /** If present, item points. */
    public final TextView points;

    /** Item title. */
    public final TextView title;

    /** If present, buying options text. */
    public final TextView buyingOptions;

    /** If present, the star rating. */
    public final Stars stars;

    /** If present, number of reviews. */
    public final TextView reviewCount;

    /** If present, recommendations fix text. */
    public final View recsFixText;

    /**
     * Sets up the view holder.
     *
     * @param view
     *            The root item view.
     */
    public ViewHolder(final ItemView view)
    {
        // Each view is looked up once. Fields for ids absent from the item layout stay null, which
        // is why the optional ones are null-checked before use.
        mRoot = view;
        productImage = (ImageView) findView(R.id.grid_item_image);
        title = (TextView) findView(R.id.grid_item_title);
        byline = (TextView) findView(R.id.grid_item_byline);
        fasttrack = (TextView) findView(R.id.grid_item_fasttrack);
        scarcity = (TextView) findView(R.id.grid_item_scarcity);
        preorder = (TextView) findView(R.id.grid_item_preorder);
        price = (TextView) findView(R.id.grid_item_price);
        priceMapText = (TextView) findView(R.id.grid_item_price_map_text);
        badge = (ImageView) findView(R.id.grid_item_badge);
        points = (TextView) findView(R.id.grid_item_points);
        buyingOptions = (TextView) findView(R.id.grid_item_buying_options);
        stars = (Stars) findView(R.id.grid_item_stars);
        reviewCount = (TextView) findView(R.id.grid_item_review_count);
        recsFixText = findView(R.id.grid_item_recs_fix_text);
    }

    /**
     * Sets the visibility of items that are tied to the description of the item.
     *
     * @param visibility
     *            A {@code View.VISIBILITY} value.
     */
    public final void setDescriptionVisibility(final int visibility)
    {
        // Toggles every description element together. productImage is excluded, so the image keeps
        // its visibility.
        setVisibility(title, visibility);
        setVisibility(byline, visibility);
        setVisibility(fasttrack, visibility);
        setVisibility(scarcity, visibility);
        setVisibility(preorder, visibility);
        setVisibility(price, visibility);
        setVisibility(priceMapText, visibility);
        setVisibility(badge, visibility);
        setVisibility(points, visibility);
        setVisibility(buyingOptions, visibility);
        setVisibility(stars, visibility);
        setVisibility(reviewCount, visibility);
        setVisibility(recsFixText, visibility);
    }

    /**
     * Skips null views, so layouts lacking optional badges or ratings are handled without checks
     * at each call site.
     */
    private static void setVisibility(final View view, final int visibility)
    {
        if (view != null)
        {
            view.setVisibility(visibility);
        }
    }

    /**
     * The lookup is limited to this item's root view, so ids repeated across grid items resolve to
     * this item's own views.
     */
    private View findView(final int id)
    {
        return mRoot.findViewById(id);
    }
}
