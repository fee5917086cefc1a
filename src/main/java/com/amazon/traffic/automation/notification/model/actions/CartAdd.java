package com.amazon.traffic.automation.notification.model.actions;

import java.util.List;

/**
 * Attributes of the "CartAdd" push action: the items to add to the cart, and either the url to open or the
 * toast text to show once they are added.
 */
public class CartAdd {

    public static class CartAddAttributes {
        private String redirectUrl;
        private String toastText;
        private List<CartItems> cartItems;

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getToastText() {
            return toastText;
        }

        public void setToastText(String toastText) {
            this.toastText = toastText;
        }

        public List<CartItems> getCartItems() {
            return cartItems;
        }

        public void setCartItems(List<CartItems> cartItems) {
            this.cartItems = cartItems;
        }
    }

    /**
     * One item to add: the asin is required; a missing offer id or quantity takes the defaults of the handler.
     */
    public static class CartItems {
        private String asinId;
        private String offerId;
        private String quantity;

        public String getAsinId() {
            return asinId;
        }

        public void setAsinId(String asinId) {
            this.asinId = asinId;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
