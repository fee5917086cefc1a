/*
 * Turns the extra product info held by a ProductController into views appended, in order, to a
 * caller-supplied ViewGroup. Warning rows come first, then one TextView per description, then a
 * single TextView holding every detail pair under a section title. Descriptions and details are
 * built as HTML strings and rendered with Html.fromHtml, with newlines turned into breaks and the
 * body font size applied in pixels. Nothing is appended when the controller has no extra product
 * info.
 */
package com.amazon.windowshop.details;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.ExtraProductInfo;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.ProductWarning;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.WebViewActivity;

import java.util.Vector;

/**
 * Builds the product description, details and warning views.
 */
public class ProductDescription {

    /**
     * Append descriptions and details.
     *
     * @param productController From which we'll draw descriptions and details.
     * @param productDescriptionLayout The layout in which to put descriptions and details.
     */
    public static void appendDescriptions(final ProductController productController, final ViewGroup productDescriptionLayout) {
        // A null result skips the whole method, so no warnings, descriptions or details are
        // appended at all.
        final ExtraProductInfo extraProductInfo = productController.getExtraProduct();

        if (extraProductInfo != null) {

            // Warnings go in before everything else because addView appends children in call
            // order, which puts them at the top of the layout.
            appendWarnings(productController, productDescriptionLayout);

            // =============== Product Descriptions ===========================
            // There may be several product description views.
            final float textSize = productDescriptionLayout.getResources().getDimension(R.dimen.body_font_size);
            final Vector<KeyValuePair> descriptions = extraProductInfo.getDescs();
            // A null vector and an empty vector both skip this section.
            if (descriptions != null && !descriptions.isEmpty()) {
                for (final KeyValuePair kvp : descriptions) {
                    // gather description text and append to string
                    final StringBuilder descriptionTextBuilder = new StringBuilder();

                    // With an empty key only the value is shown, with no orange heading; for
                    // example, key "Notes" and value "a\nb" give "<br/><font
                    // ...>Notes:</font><br/><br/>a<br/>b".
                    if (!Util.isEmpty(kvp.getKey())) {
                        descriptionTextBuilder.append("<br/><font color=\"#CC6600\">");
                        descriptionTextBuilder.append(kvp.getKey());
                        descriptionTextBuilder.append(":</font><br/><br/>");
                    }

                    // Html.fromHtml treats raw newlines as plain whitespace, so they are swapped
                    // for <br/> to keep line breaks. The value must be non-null, or replaceAll is
                    // called on null.
                    descriptionTextBuilder.append(kvp.getValue().replaceAll("\n", "<br/>"));
                    final TextView descriptionTextView = new TextView(productDescriptionLayout.getContext());
                    descriptionTextView.setText(Html.fromHtml(descriptionTextBuilder.toString()));
                    descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    productDescriptionLayout.addView(descriptionTextView);
                }
            }

            // ================ Product Details ================================
            final Vector<KeyValuePair> details = extraProductInfo.getDetails();
            if (details != null && !details.isEmpty()) {
                // Unlike descriptions, every detail pair shares this one builder and one TextView,
                // each pair ending in its own line break.
                final StringBuilder detailStringBuilder = new StringBuilder();
                detailStringBuilder.append("<br/><h3>");
                detailStringBuilder.append(productDescriptionLayout.getContext().getResources().getString(R.string.product_details_section_title));
                detailStringBuilder.append("</h3>");

                for (final KeyValuePair kvp : details) {

                    detailStringBuilder.append("<b>");
                    // Detail keys are not checked for emptiness, so an empty key still renders a
                    // bold ":" before its value.
                    detailStringBuilder.append(kvp.getKey());
                    detailStringBuilder.append(":</b> ");
                    detailStringBuilder.append(kvp.getValue().replaceAll("\n", "<br/>"));
                    detailStringBuilder.append("<br>");
                }
                final TextView detailTextView = new TextView(productDescriptionLayout.getContext());
                detailTextView.setText(Html.fromHtml(detailStringBuilder.toString()));
                detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                productDescriptionLayout.addView(detailTextView);
            }
        }
    }
    
    
    /**
     * Reads the extra product info again instead of taking it from the caller, and appends one
     * inflated warning row per warning in vector order.
     */
    private static void appendWarnings(final ProductController productController, final ViewGroup productDescriptionLayout) {
        
        final ExtraProductInfo extraProductInfo = productController.getExtraProduct();
        if (extraProductInfo != null) {
            final Vector<ProductWarning> warnings = extraProductInfo.getProductWarnings();
            
            if (warnings != null && !warnings.isEmpty()) {
                final LayoutInflater inflater = LayoutInflater.from(productDescriptionLayout.getContext());
                // The same pixel size is used for the title and message text and, truncated to
                // int, as the size argument to the icon fetch.
                final float textSize = productDescriptionLayout.getResources().getDimension(R.dimen.body_font_size);
                
                for (final ProductWarning warning : warnings) {
                    
                    // Inflated without a parent; the row is attached to the layout only by the
                    // addView at the end of this loop body.
                    final ViewGroup productWarningElement = (ViewGroup) inflater.inflate(R.layout.product_warning, null);
                    final ImageView warningImageView = (ImageView) productWarningElement.findViewById(R.id.product_details_warning_icon);
                    Bitmap bitmap = null;
                    
                    final byte [] icon = warning.getIcon();
                    // Embedded icon bytes take priority. If decodeByteArray cannot decode them it
                    // returns null, and the code falls through to the image URL branch.
                    if (icon != null && icon.length > 0) {
                        bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                    }
                    
                    if (bitmap != null) {
                        warningImageView.setImageBitmap(bitmap);
                        warningImageView.setVisibility(View.VISIBLE);
                    } else if (warning.getImageUrl() != null) {
                        // The row is added to the layout before this fetch answers, so the icon
                        // may appear later; a failed fetch hides the icon view with GONE so it
                        // takes no space.
                        new BitmapFetcher(warning.getImageUrl(), (int) textSize, new HttpFetcher.Subscriber<Bitmap>() {
                            @Override
                            public void onHttpResponseReceived(final Bitmap response, final HttpFetcher.Params<Bitmap> params) {
                                warningImageView.setImageBitmap(response);
                                warningImageView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onHttpRequestFailed(final HttpFetcher.Params<Bitmap> params) {
                                // remove empty image view element
                                warningImageView.setVisibility(View.GONE);
                            }
                        }).fetch();
                    } else {
                        // remove empty image view element
                        warningImageView.setVisibility(View.GONE);
                    }
                    
                    final String header = warning.getHeader();
                    final TextView warningTitleTextView = (TextView) productWarningElement.findViewById(R.id.product_details_warning_title);
                    // A null or empty header hides the title view, while an empty message hides
                    // the message view below, so a row can show only an icon.
                    if (Util.isEmpty(header)) {
                        warningTitleTextView.setVisibility(View.GONE);
                    } else {
                        warningTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        warningTitleTextView.setText(header);
                        warningTitleTextView.setVisibility(View.VISIBLE);
                    }
                    
                    // The header color is applied whether or not the title is visible.
                    if (warning.getHeaderColor() != null) { // there's a color as well
                        warningTitleTextView.setTextColor(warning.getHeaderColor());
                    }
                    
                    final String message = warning.getMessage();
                    final TextView warningMessageTextView = (TextView) productWarningElement.findViewById(R.id.product_details_warning_message);
                    if (Util.isEmpty(message)) {
                        warningMessageTextView.setVisibility(View.GONE);
                    } else {
                        warningMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        warningMessageTextView.setText(message);
                        warningMessageTextView.setVisibility(View.VISIBLE);
                    }
                    
                    final View warningContentView = productWarningElement.findViewById(R.id.product_details_warning_content);
                    // Only warnings with a URL get a selector background and become focusable and
                    // clickable. The else branch resets all four properties explicitly, where
                    // setBackgroundResource(0) clears the background.
                    if (warning.getUrl() != null) { // there's a URL as well; we should handle clicks
                        warningContentView.setBackgroundResource(R.color.common_arrow_selector);
                        warningContentView.setFocusable(true);
                        warningContentView.setClickable(true);
                        warningContentView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The captured final loop variable supplies the URL, read again at
                                // click time, so each row opens its own warning's page.
                                WebViewActivity.start(v.getContext(), warning.getUrl());
                            }
                        });
                    } else {
                        warningContentView.setBackgroundResource(0);
                        warningContentView.setFocusable(false);
                        warningContentView.setClickable(false);
                        warningContentView.setOnClickListener(null);
                    }

                    // Appended only after icon, title, message and click handling are set up, so
                    // the warning rows keep the order of the warnings vector.
                    productDescriptionLayout.addView(productWarningElement);
                }
            }
        }
    }
}
