/*
 * Lists payment methods for one-click settings beneath a header row that cannot be selected, with
 * the controller's selected method checked. Each row is a CheckedTextView built once in the
 * constructor, and the adapter hands back these same views rather than recycling them. A click
 * moves the check mark to the tapped row. Then, unless the controller has a service call running,
 * it stores the given address and the tapped method as the selection. Next it starts saving the
 * one-click config, and finally it dismisses the activity's dialog if one is shown, or pops the
 * view otherwise.
 */
package com.amazon.mShop.android.youraccount;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.ui.resources.PaymentFormat;
import com.amazon.rio.j2me.client.services.mShop.OneClickAddress;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public final class PaymentMethodView extends ListView implements TitleProvider {

    /**
     * Read by the click listener to decide whether to clear a dialog or pop the view.
     */
    protected AmazonActivity mActivity;

    public PaymentMethodView(final AmazonActivity amazonActivity, final OneClickAddress address, final List<PaymentMethod> paymentMethods, final View divider, final OneClickController controller) {
        super(amazonActivity);
        this.mActivity = amazonActivity;

        setHeaderDividersEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View headerView = inflater.inflate(R.layout.oneclick_settings_payment_method_header, null);
        // The header is added with isSelectable false. Because it takes list position 0, the click
        // handler subtracts the header count from the position.
        addHeaderView(headerView, null, false);

        PaymentMethod selectedPm = controller.getSelectedPaymentMethod();

        ArrayList<View> views = new ArrayList<View>();
        for (PaymentMethod payment : paymentMethods) {
            CheckedTextView tv = (CheckedTextView) LayoutInflater.from(getContext()).inflate(R.layout.picker_item, null);
            String shippingAndPayment = PaymentFormat.formatPaymentMethod(payment);
            // Matching uses equals, so with no selected method no row starts checked.
            tv.setChecked(payment.equals(selectedPm));
            tv.setText(shippingAndPayment);

            views.add(tv);
        }
        // The array keeps the order of paymentMethods, so a row's index after the header maps
        // directly to the list index.
        final View[] viewsArray = views.toArray(new View[0]);

        ArrayAdapter<View> arrayAdapter = new ArrayAdapter<View>(amazonActivity, R.layout.oneclick_settings_shipping_payment_method, viewsArray) {
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                // Ignoring convertView means each position always gets its own prebuilt row, so a
                // row's check state stays with it while scrolling.
                return viewsArray[position];
            }
        };

        setAdapter(arrayAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with one header, position 1 gives index 0, the first payment method.
                int index = position - getHeaderViewsCount();
                if (index >= 0 && index <= paymentMethods.size()) {
                    // Only child views currently attached to the list are visited; the tapped one
                    // is checked and every other Checkable is unchecked.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);

                        if (child instanceof Checkable) {
                            ((Checkable) child).setChecked(child == view);
                        }
                    }

                    // The check mark has already moved by this point, but the selection is saved
                    // only when no service call is running.
                    if (!controller.hasServiceCallRunning()) {
                        PaymentMethod pm = paymentMethods.get(index);
                        TaskCallbackFactory taskCallbackFactory = new TaskCallbackFactory(
                                amazonActivity);

                        // Set selected address and payment method
                        controller.setSelectedOneClickAddress(address);
                        // The address given to the constructor is stored together with the tapped
                        // method before the save starts.
                        controller.setSelectedPaymentMethod(pm);

                        // The callback comes from getPopViewTaskCallback and is given the
                        // saving-message string.
                        controller.doSetOneClickConfig(taskCallbackFactory
                                .getPopViewTaskCallback(
                                        controller,
                                        amazonActivity,
                                        R.string.one_click_settings_saving_shipping_payment_method));

                        // Dismissal happens right after the save is started, without waiting for
                        // it to finish.
                        if (PaymentMethodView.this.mActivity.getDialog() != null) {
                            PaymentMethodView.this.mActivity.clearDialog();
                        } else {
                            amazonActivity.popView();
                        }
                    }
                }
            }
        });
    }

    @Override
    public final String getTitle() {
        // The title is loaded from resources on each call.
        return getContext().getString(R.string.one_click_settings_payment_method_title);
    }
}
