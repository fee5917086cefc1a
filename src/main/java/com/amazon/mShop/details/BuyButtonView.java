/*
 * A Button subclass that gets its label text from a friend-app proxy chosen for the product its
 * controller holds.
 */
package com.amazon.mShop.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.mShop.control.item.ProductController;

public class BuyButtonView extends Button {
    /**
     * Not set by this class; it must be assigned before getFriendAppText runs, or that call throws
     * NullPointerException.
     */
    protected BuyButtonController buyButtonController;

    public BuyButtonController getBuyButtonController() {
        return this.buyButtonController;
    }

    public BuyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected String getFriendAppText() {
        Context context = getContext();

        ProductController productController = this.buyButtonController.getProductController();

        // The proxy is picked from the product controller, and its label is resolved with this
        // view's context.
        FriendAppProxy proxy = FriendAppProxy.Factory.getProxy(productController);
        String buttonLabel = proxy.getButtonLabel(context);

        return buttonLabel;
    }
}
