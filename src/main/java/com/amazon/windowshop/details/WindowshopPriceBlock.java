/*
 * Fills the price section of a product details view. updatePriceBlock uses the controller's
 * hidden-price flag to choose between showing the price and showing a button that reveals it. It
 * then runs the inherited shipping, VAT and points updates on both paths. The button path hides
 * the list price row and the price text. A click records the click on the controller and plays an
 * animation on the button; when the animation ends, the price text replaces the button and
 * updatePrice fills it. Every method is static and finds its views by id under the given root, so
 * that root must contain all of these ids.
 */
package com.amazon.windowshop.details;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.details.PriceBlock;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.PricePerUnit;
import com.amazon.windowshop.R;

/**
 * subclass for handling pricebock for windowshop
 *
 */
public class WindowshopPriceBlock extends PriceBlock {

    /**
     * Shows the price, or a button revealing it if the price is hidden,
     * then updates shipping, VAT and points.
     */
    public static void updatePriceBlock(final ViewGroup root, final ProductController productController) {
        if (!productController.isPriceHidden()) {
            updateWindowshopPrice(root, productController);
        }
        else{
            // This path leaves the price row's own visibility untouched and hides only the list
            // price row and the price text inside it.
            createShowPriceButton(root,productController);
        }

        // These run after either branch, so shipping, VAT and points are filled even while the
        // price is hidden.
        updateShipping(root, productController);
        updateVAT(root);
        setPoints(root, productController);
    }

    /**
     * Only the price text becomes visible again; the list price row stays as hidePrice left it.
     */
    private static void showPrice(final ViewGroup root){
        View showPrice = root.findViewById(R.id.show_price_button);
        showPrice.setVisibility(View.GONE);
        TextView twoLineDetailsTextPrice = (TextView) root.findViewById(R.id.item_price);
        twoLineDetailsTextPrice.setVisibility(View.VISIBLE);
    }

    private static void hidePrice(final ViewGroup root){
        LinearLayout listPriceRow = (LinearLayout) root.findViewById(R.id.product_details_price_block_list_price_row);
        listPriceRow.setVisibility(View.GONE);
        TextView twoLineDetailsTextPrice = (TextView) root.findViewById(R.id.item_price);
        twoLineDetailsTextPrice.setVisibility(View.GONE);
    }

    private static void createShowPriceButton(final ViewGroup root, final ProductController productController) {
        hidePrice(root);
        final Button showPriceButton = (Button) root.findViewById(R.id.show_price_button);
        showPriceButton.setVisibility(View.VISIBLE);
        showPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click is recorded on the controller at click time, before the animation
                // starts.
                productController.setShowPriceClicked(true);
                Animation shrinkToLittle = AnimationUtils.loadAnimation(root.getContext(), R.anim.show_price_clicked);
                shrinkToLittle.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                        //do nothing for now;

                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // Running these in onAnimationEnd means the price text replaces the button
                        // only after the button's animation has finished.
                        showPrice(root);
                        updatePrice(root, productController);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                        //do nothing here;
                    }
                });
                shrinkToLittle.start();
                showPriceButton.startAnimation(shrinkToLittle);
            }
        });
    }


    /**
     * Updates the list price and shows the display price row,
     * or hides the row if there is no price to show
     *
     * @param root
     * @param productController
     */
    protected static void updateWindowshopPrice(final ViewGroup root,
                                                final ProductController productController) {
        // The list price is updated whether or not the price is hidden.
        updateListPrice(root, productController.getListPrice());
        LinearLayout priceRow =
            (LinearLayout) root.findViewById(R.id.product_details_price_block_price_row);
        TextView twoLineDetailsTextPrice = (TextView) root.findViewById(R.id.item_price);

        // Called from updatePriceBlock, this is only reached with the price shown; the check keeps
        // the method right for direct callers.
        if (!productController.isPriceHidden()) {
            String displayPrice = productController.getDisplayPrice();
            if (displayPrice != null) {
                twoLineDetailsTextPrice.setText(displayPrice);
                priceRow.setVisibility(View.VISIBLE);
                // The per-unit line is updated only when there is a display price to go with it.
                updateWindowshopPricePerUnit(root, productController);
            } else {
                priceRow.setVisibility(View.GONE);
            }
        } else {
            priceRow.setVisibility(View.GONE);
        }
    }

    /**
     * If the pricePerUnit dao is non-null, we should display it. Shows that
     * layout.
     */
    protected static void updateWindowshopPricePerUnit(final ViewGroup root, final ProductController productController) {
        // Each level of the offer may be null; any missing level, or any empty price, count or
        // unit, skips the update and leaves the per-unit view as it was.
        BasicOfferListing offer = productController.getBasicOffer();
        if (offer != null) {
            PricePerUnit pricePerUnit = productController.getBasicOffer().getPricePerUnit();
            if (pricePerUnit != null) {
                String price = pricePerUnit.getPrice();
                String count = pricePerUnit.getCount();
                String units = pricePerUnit.getUnits();
                if (!Util.isEmpty(price) && !Util.isEmpty(count) && !Util.isEmpty(units)) {
                    // A count of "1" is passed to the format string as empty, so price "0.50",
                    // count "1" and units "ounce" give the arguments "0.50", "" and "ounce".
                    if ("1".equals(count)) {
                        count = "";
                    }
                    TextView tv = (TextView) root.findViewById(R.id.item_price_per_unit);
                    String formatted = root.getContext().getResources()
                        .getString(R.string.dp_ppu_format_string, price, count, units);
                    tv.setText(formatted);
                    tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
