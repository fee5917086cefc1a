/*
 * Builds the display values for a subscribe-and-save price from a PriceInfo: the price text, a
 * label taken from the price's link text, and an optional localized line read from resources. The
 * setters are private, so only the nested Builder can fill a model. The Builder returns null
 * rather than a partly filled model when any required input is missing.
 */
package com.amazon.retailsearch.android.ui.results.views.price;

import android.content.res.Resources;
import android.text.TextUtils;

import com.amazon.retailsearch.R;
import com.amazon.retailsearch.android.ui.results.ViewType;
import com.amazon.searchapp.retailsearch.model.PriceInfo;

public class SubscribeAndSaveModel
{
    /**
     * All three fields stay null until the Builder sets them.
     */
    private String price;
    private String priceLabel;
    private String saveMoreText;

    public String getPrice()
    {
        return price;
    }

    private void setPrice(String price)
    {
        this.price = price;
    }

    public String getPriceLabel()
    {
        return priceLabel;
    }

    private void setPriceLabel(String priceLabel)
    {
        this.priceLabel = priceLabel;
    }

    public String getSaveMoreText()
    {
        return saveMoreText;
    }

    private void setSaveMoreText(String saveMoreText)
    {
        this.saveMoreText = saveMoreText;
    }

    public static class Builder
    {

        /**
         * Returns null if the PriceInfo, view type or resources is null, if the price is null or
         * empty, or if the link or its text is missing or empty. Otherwise it sets the price and
         * label.
         */
        public SubscribeAndSaveModel build(PriceInfo subscribeAndSavePrice, boolean showSaveMoreText, ViewType viewType, Resources res)
        {
            // If the important field is NOT present return null
            if (subscribeAndSavePrice == null || viewType == null || res == null)
            {
                return null;
            }

            SubscribeAndSaveModel m = new SubscribeAndSaveModel();

            if (TextUtils.isEmpty(subscribeAndSavePrice.getPrice()))
            {
                return null;
            } else
            {
                m.setPrice(subscribeAndSavePrice.getPrice());
            }

            if (subscribeAndSavePrice.getLink() == null || TextUtils.isEmpty(subscribeAndSavePrice.getLink().getText()))
            {
                return null;
            } else
            {
                m.setPriceLabel(subscribeAndSavePrice.getLink().getText());

                // When this is false, saveMoreText stays null, so getSaveMoreText can return null
                // even on a model that was built.
                if (showSaveMoreText)
                {
                    m.setSaveMoreText(res.getString(R.string.subscribe_and_save));
                }
            }
            return m;
        }

    }

}
