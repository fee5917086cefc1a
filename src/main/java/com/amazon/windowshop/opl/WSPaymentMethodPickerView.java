/*
 * Shows the list of payment choices for a purchase and acts on taps in that list. The adapter
 * reads the list as bands in a fixed order: payment types for entering a new method come first,
 * then single payment methods, then grouped payment method infos, then methods that come from
 * payment types. onItemClick subtracts the sizes of the earlier bands to get an index within one
 * band. Choosing a method checks and bolds its row, clears every other row, and passes the method
 * to the purchase controller. Tapping the method that is already selected instead pops the screen
 * or opens its details.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.amazon.mShop.android.opl.NewDirectDebitView;
import com.amazon.mShop.android.opl.PaymentMethodInfoDetailsView;
import com.amazon.mShop.android.opl.PaymentMethodInfoPickerView;
import com.amazon.mShop.android.opl.PaymentMethodPickerView;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethodInfo;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.rio.j2me.client.services.mShop.PaymentType;
import com.amazon.windowshop.ui.ViewWrapper;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class WSPaymentMethodPickerView extends PaymentMethodPickerView
{
    /**
     * The constructor takes the concrete WSPurchaseActivity type, so only that activity can host
     * this picker.
     */
    public WSPaymentMethodPickerView(final WSPurchaseActivity purchaseActivity)
    {
        super(purchaseActivity);
    }

    @Override
    public final boolean onPurchaseUpdated(boolean selected)
    {
        // This runs only for the displayed view (selected is true) and only when the inherited
        // shouldJumpToDetailScreen check allows it. The plan's payment method id is looked up as a
        // method info. A match pushes its details view.
        if (selected && shouldJumpToDetailScreen())
        {
            PaymentPlan paymentPlan = purchaseActivity.getPurchaseController().paymentPlan;
            PaymentMethodInfo methodInfo =
                    isMethodInfoPaymentMethod(paymentPlan.getPaymentMethodId());
            if (methodInfo != null)
            {
                PaymentMethodInfoDetailsView view =
                        new PaymentMethodInfoDetailsView(purchaseActivity, methodInfo);
                purchaseActivity.pushView(view);
                // Returning false means the view did not accept the update.
                // WSPurchaseActivity.onPurchaseUpdated then skips goToNextStep, so the details
                // view just pushed stays on top.
                return false;
            }
        }
        // Views that are not displayed, and updates with no matching method info, accept the
        // update as it is.
        return true;
    }

    @Override
    protected final MyListViewAdapter getListViewAdapter()
    {
        // Supplies the subclass adapter, so the tap handling below replaces the inherited
        // handling.
        return new WSMyListViewAdapter(getContext());
    }

    /**
     * This is static so WSPurchaseActivity.goToNextStep can read the purchase's payment types
     * without a picker instance.
     */
    public static List<PaymentType> getPaymentTypes(PurchaseController controller)
    {
        return controller.purchase.getPaymentType();
    }

    public final class WSMyListViewAdapter extends MyListViewAdapter
    {
        public WSMyListViewAdapter(Context context)
        {
            super(context);
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // When the old-style flag is set, the inherited click handling runs unchanged and none
            // of the band logic below applies.
            if (useOldStyle)
            {
                super.onItemClick(parent, view, position, id);
            }
            else
            {
                final PurchaseController purchaseController =
                        purchaseActivity.getPurchaseController();
                // Taps are ignored while a service call is running, so a second selection cannot
                // start on top of one still in progress.
                if (!purchaseController.hasServiceCallRunning())
                {
                    List<PaymentType> paymentTypes = getPaymentTypes();
                    // Positions below the payment type count are rows for adding a new method. For
                    // example, with 2 types, position 1 is the second type.
                    if (paymentTypes != null && paymentTypes.size() > 0
                            && position < paymentTypes.size())
                    {
                        String typeKey = paymentTypes.get(position).getTypeKey();
                        // Each recognised key opens its entry form inside a ViewWrapper. The
                        // form's type is fetched again by key through getPaymentType. A type key
                        // matching none of the three branches falls through, and the tap does
                        // nothing.
                        if (typeKey.equals("creditCard"))
                        {
                            purchaseActivity.pushView(new ViewWrapper(
                                    new WSNewCreditCardView(purchaseActivity,
                                            getPaymentType("creditCard")),
                                    purchaseActivity));
                        }
                        else if (typeKey.equals("directDebitDE"))
                        {
                            purchaseActivity.pushView(new ViewWrapper(
                                    new NewDirectDebitView(purchaseActivity,
                                            getPaymentType("directDebitDE")),
                                    purchaseActivity));
                        }
                        else if (typeKey.equals("directDebitAT"))
                        {
                            purchaseActivity.pushView(new ViewWrapper(
                                    new NewDirectDebitView(purchaseActivity,
                                            getPaymentType("directDebitAT")),
                                    purchaseActivity));
                        }
                    }
                    else
                    {
                        // Moves position past the type rows so the rest indexes the method bands.
                        // For example, with 2 types and tapped position 4, position becomes 2,
                        // which is the third single payment method.
                        if (paymentTypes != null && paymentTypes.size() > 0)
                        {
                            position -= paymentTypes.size();
                        }
                        // First method band: single payment methods. The size check keeps an empty
                        // band from being indexed.
                        if (position < singlePaymentMethodsSize && singlePaymentMethodsSize > 0)
                        {
                            PaymentMethod paymentMethod =
                                    getSinglePaymentMethods().get(position);
                            // Tapping the method that is already selected closes the picker
                            // instead of setting it again.
                            if (isSelectedOne(paymentMethod, true))
                            {
                                purchaseActivity.popView();
                            }
                            else
                            {
                                // Redraws the selection by hand on the rows now attached to the
                                // parent. The tapped row is checked and bolded. Every other
                                // CheckedTextView is unchecked and set back to normal weight. Rows
                                // of other view types are left as they are.
                                for (int i = 0; i < parent.getChildCount(); i++)
                                {
                                    View childView = parent.getChildAt(i);
                                    if (childView instanceof CheckedTextView)
                                    {
                                        CheckedTextView checkTextView = (CheckedTextView)childView;
                                        if (childView == view)
                                        {
                                            checkTextView.setChecked(true);
                                            checkTextView.setTypeface(checkTextView.getTypeface(),
                                                    Typeface.BOLD);
                                        }
                                        else
                                        {
                                            checkTextView.setChecked(false);
                                            checkTextView.setTypeface(Typeface.create(
                                                    checkTextView.getTypeface(), Typeface.NORMAL));
                                        }
                                    }
                                }
                                // The chosen method goes to the controller only after the rows
                                // show it as selected.
                                purchaseController.setPaymentMethod(paymentMethod, purchaseActivity);
                            }
                        }
                        else if (position < (paymentMethodInfosSize + singlePaymentMethodsSize)
                                && paymentMethodInfosSize > 0)
                        {
                            // Second band: payment method infos, indexed after the single methods.
                            // For example, with 3 single methods, position 4 gives location 1.
                            int location = position - singlePaymentMethodsSize;
                            final PaymentMethodInfo paymentMethodInfo =
                                    getPaymentMethodInfos().get(location);
                            // An info backed by exactly one payment method is selected in place.
                            // Any other count opens a picker for that info.
                            if (getPaymentMethodsSizeByPaymentMethodInfo(paymentMethodInfo) == 1)
                            {
                                // If this info is already selected, a second tap opens its details
                                // screen.
                                if (isSelectedOne(paymentMethodInfo))
                                {
                                    purchaseActivity
                                            .pushView(new PaymentMethodInfoDetailsView(
                                                    purchaseActivity, paymentMethodInfo));
                                }
                                else
                                {
                                    for (int i = 0; i < parent.getChildCount(); i++)
                                    {
                                        View childView = parent.getChildAt(i);
                                        if (childView instanceof CheckedTextView)
                                        {
                                            CheckedTextView checkTextView =
                                                    (CheckedTextView)childView;
                                            if (childView == view)
                                            {
                                                checkTextView.setChecked(true);
                                                checkTextView.setTypeface(
                                                        checkTextView.getTypeface(),
                                                        Typeface.BOLD);
                                            }
                                            else
                                            {
                                                checkTextView.setChecked(false);
                                                checkTextView.setTypeface(Typeface.create(
                                                        checkTextView.getTypeface(), Typeface.NORMAL));
                                            }
                                        }
                                    }
                                    // The info's one method is fetched by its payment method id.
                                    // get(0) relies on the count of one checked above.
                                    PaymentMethod p =
                                            getPaymentMethodsByType(
                                                    paymentMethodInfo.getPaymentMethodId()).get(0);
                                    purchaseController.setPaymentMethod(p, purchaseActivity);
                                }
                            }
                            else
                            {
                                // For any count other than one, a wrapped picker lists that info's
                                // methods so the user chooses among them.
                                purchaseActivity
                                        .pushView(new ViewWrapper(new PaymentMethodInfoPickerView(
                                                purchaseActivity, paymentMethodInfo),
                                                purchaseActivity));
                            }
                        }
                        else if (position < (singlePaymentMethodsSize + paymentMethodInfosSize + paymentTypePaymentMethodsSize)
                                && paymentTypePaymentMethodsSize > 0)
                        {
                            // Third band: methods from payment types, offset by both earlier
                            // bands. For example, with 3 single methods, 2 infos and position 6,
                            // location is 1. A position past all three bands matches no branch and
                            // the tap is ignored.
                            int location = position - singlePaymentMethodsSize - paymentMethodInfosSize;
                            PaymentMethod paymentMethod =
                                    getPaymentTypePaymentMethods().get(location);
                            // Unlike the single-method band, this check passes false as the second
                            // argument.
                            if (isSelectedOne(paymentMethod, false))
                            {
                                purchaseActivity.popView();
                            }
                            else
                            {
                                for (int i = 0; i < parent.getChildCount(); i++)
                                {
                                    View childView = parent.getChildAt(i);
                                    if (childView instanceof CheckedTextView)
                                    {
                                        CheckedTextView checkTextView = (CheckedTextView)childView;
                                        if (childView == view)
                                        {
                                            checkTextView.setChecked(true);
                                            checkTextView.setTypeface(checkTextView.getTypeface(),
                                                    Typeface.BOLD);
                                        }
                                        else
                                        {
                                            checkTextView.setChecked(false);
                                            checkTextView.setTypeface(Typeface.create(
                                                    checkTextView.getTypeface(), Typeface.NORMAL));
                                        }
                                    }
                                }
                                // As in the first band, the controller is updated only after the
                                // rows are redrawn.
                                purchaseController.setPaymentMethod(paymentMethod, purchaseActivity);
                            }
                        }
                    }
                }
            }
        }
    }
}
