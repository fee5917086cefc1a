/*
 * Extends the shared shipping and payment method view so that the payment method list opens in a
 * dialog. The swapPaymentMethodView override builds a PaymentMethodView with this view as its
 * parent and wraps it in a YourAccountDialog. setDialog then registers that dialog with the
 * activity and shows it.
 */
package com.amazon.windowshop.youraccount;

import android.annotation.SuppressLint;
import android.view.View;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.youraccount.PaymentMethodView;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.rio.j2me.client.services.mShop.OneClickAddress;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class ShippingPaymentMethodView extends com.amazon.mShop.android.youraccount.ShippingPaymentMethodView {
    public ShippingPaymentMethodView(AmazonActivity amazonActivity,
                                     OneClickAddress selectedOneClickAddress,
                                     List<OneClickAddress> oneClickAddresses,
                                     OneClickController controller) {
        super(amazonActivity, selectedOneClickAddress, oneClickAddresses, controller);
    }

    @Override
    protected final void swapPaymentMethodView(AmazonActivity amazonActivity,
                                         OneClickAddress selectedOneClickAddress,
                                         List<PaymentMethod> paymentMethods,
                                         View previousView,
                                         OneClickController controller) {
        // This view is passed as the new view's parent argument, with the same address, payment
        // methods and controller.
        PaymentMethodView paymentMethodView = new PaymentMethodView(amazonActivity, selectedOneClickAddress,
                paymentMethods, this, controller);
        YourAccountDialog dialog = new YourAccountDialog(paymentMethodView, amazonActivity);
        setDialog(dialog);
    }

    public final void setDialog(YourAccountDialog dialog) {
        // The dialog is registered on the activity before show is called, and the same order holds
        // when setDialog is called from outside.
        mActivity.setDialog(dialog);
        dialog.show();
    }
}
