/*
 * Data holder for one entry of a list, with public fields for its id, title, price, site domain,
 * product URL, priority, counts, comment, image and nested product and offer records. Most fields
 * have a getter and a setter, but siteDomain has only a getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ListItem {
    public String listItemId;
    public String title;
    public String price;
    public String siteDomain;
    public String productUrl;
    public String priority;
    /**
     * desired and received are boxed Integers, so an unset count is null rather than 0. Like
     * priority, comment and dataAdded, they have no accessors and are reached only through the
     * public fields.
     */
    public Integer desired;
    public Integer received;
    public String comment;
    public String dataAdded;
    public String imageUrl;
    /**
     * The nested product and offer records are stored by reference, so the setters keep the
     * caller's object rather than a copy.
     */
    public BasicProductInfo basicProduct;
    public BasicOfferListing basicOffer;

    public String getSiteDomain() {
        return siteDomain;
    }

    public String getListItemId() {
        return listItemId;
    }

    public void setListItemId(final String value) {
        this.listItemId = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String value) {
        this.title = value;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(final String value) {
        this.price = value;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(final String value) {
        this.productUrl = value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String value) {
        this.imageUrl = value;
    }

    public BasicProductInfo getBasicProduct() {
        return basicProduct;
    }

    public void setBasicProduct(final BasicProductInfo value) {
        this.basicProduct = value;
    }

    public BasicOfferListing getBasicOffer() {
        return basicOffer;
    }

    public void setBasicOffer(final BasicOfferListing value) {
        this.basicOffer = value;
    }
}
