package com.amazon.mShop.control.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.amazon.mShop.android.R;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.control.Cancellable;
import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.android.details.BuyButtonView;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CartItem;

/**
 * Adds an offer to the cart: the one of the buy button that was clicked, or the one given to
 * addItem. A progress dialog shows while the cart call runs; the subclass hears the cart that the
 * call returns (onCartReceived) and the buttons of the dialog it shows then.
 */
public abstract class AddToCartAction implements View.OnClickListener, DialogInterface.OnClickListener,
        CartSubscriber, Cancellable {

    /** The screen the item is added from. */
    protected Context context;

    @Override
    public void onClick(final View v) {
        if (v instanceof BuyButtonView) {
            final BuyButtonController button = ((BuyButtonView) v).getBuyButtonController();
            final ProductController product = button.getProductController();
            addItem(v.getContext(), product.getAsin(), button.getOfferId(), product.getListId(),
                    product.getListItemId(), button.getDealId(), product.getClickStreamTag().getTag());
        }
    }

    /**
     * Adds one of the offer to the cart, unless a cart call is running already.
     */
    public void addItem(final Context context, final String asin, final String offerId, final String listId,
            final String listItemId, final String dealId, final String clickStreamOrigin) {
        this.context = context;
        final CartController controller = CartController.getInstance();
        if (!controller.hasServiceCallRunning()) {
            controller.addCartSubscriber(this);
            controller.addToCart(asin, offerId, listId, listItemId, dealId, clickStreamOrigin,
                    new TaskCallbackFactory(context).getTaskCallback(this, R.string.cart_adding_to_cart));
        }
    }

    /** Backing out of the progress dialog cancels the cart call; no dialog follows. */
    @Override
    public void cancel() {
        CartController.getInstance().removeCartSubscriber(this);
        CartController.getInstance().cancel();
    }

    @Override
    public void onCartDidUpdateCheckOutTimerForItem(final CartItem cartItem) {
    }

    @Override
    public void onError(final Exception e, final ServiceCall serviceCall) {
        CartController.getInstance().removeCartSubscriber(this);
        UIUtils.alert(context, e);
    }
}
