/*
 * Builds the checkout list where the customer picks a payment method, adds one or opens a payment
 * method info. The constructor reads the purchase controller once. It sorts the controller's saved
 * methods into three groups: those hidden behind a payment method info, those of an offered
 * payment type, and the rest. It then freezes each list's size. The inner adapter maps each row
 * position onto those lists in a fixed order and checks the row that matches the controller's
 * current plan. On a tap it pushes a new view on the activity's stack, pops back when the plan's
 * own method is tapped, or hands the tapped method to the controller.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethodInfo;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.rio.j2me.client.services.mShop.PaymentType;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout step that picks how to pay. Rows, in order: the payment types a new method can be
 * added for, the saved methods of no type or info ("single"), the payment method infos, and the
 * saved methods of an offered payment type. The plan's method is checked.
 */
@SuppressLint("ViewConstructor")
public class PaymentMethodPickerView extends ListView implements TitleProvider, OPLView {

    /**
     * Gives access to the purchase controller, whose plan is read again on every bind and tap, so
     * the checks follow plan changes made after construction.
     */
    protected final PurchaseActivity purchaseActivity;

    private final List<PaymentType> paymentTypes;
    private final List<PaymentMethod> singlePaymentMethods = new ArrayList<PaymentMethod>();
    private final List<PaymentMethodInfo> paymentMethodInfos = new ArrayList<PaymentMethodInfo>();
    private final List<PaymentMethod> paymentTypePaymentMethods = new ArrayList<PaymentMethod>();

    /**
     * These sizes are fixed at construction, so the adapter's row count and section offsets stay
     * the same even if the lists are changed through their getters.
     */
    protected final int singlePaymentMethodsSize;
    protected final int paymentMethodInfosSize;
    protected final int paymentTypePaymentMethodsSize;

    /** The plan shown when the picker opened: a plan that differs was picked here. */
    private final PaymentPlan initialPaymentPlan;

    public PaymentMethodPickerView(final PurchaseActivity purchaseActivity) {
        super(purchaseActivity);
        this.purchaseActivity = purchaseActivity;
        final PurchaseController controller = purchaseActivity.getPurchaseController();
        // May be null; typesSize and getPaymentType treat null as no types.
        paymentTypes = controller.purchase.getPaymentType();
        initialPaymentPlan = controller.paymentPlan;
        // Infos are copied before the loop below because isMethodInfoPaymentMethod scans this list
        // to decide which saved methods to skip.
        if (controller.purchase.paymentMethodInfo != null) {
            paymentMethodInfos.addAll(controller.purchase.paymentMethodInfo);
        }
        for (final Object o : controller.paymentMethods) {
            final PaymentMethod method = (PaymentMethod) o;
            // A method whose id belongs to an info gets no row of its own; only the info's row
            // stands for it.
            if (isMethodInfoPaymentMethod(method.getMethod()) != null) {
                continue;
            }
            // Example: with the type keys "creditCard" and "directDebit", a method whose id is
            // "creditCard" joins the typed list, and one whose id matches no type key joins the
            // single list.
            if (getPaymentType(method.getMethod()) != null) {
                paymentTypePaymentMethods.add(method);
            } else {
                singlePaymentMethods.add(method);
            }
        }
        singlePaymentMethodsSize = singlePaymentMethods.size();
        paymentMethodInfosSize = paymentMethodInfos.size();
        paymentTypePaymentMethodsSize = paymentTypePaymentMethods.size();

        // This runs from the constructor, before a subclass's own fields are set, so an override
        // of getListViewAdapter must not depend on them.
        final MyListViewAdapter adapter = getListViewAdapter();
        setAdapter(adapter);
        setOnItemClickListener(adapter);
    }

    protected MyListViewAdapter getListViewAdapter() {
        return new MyListViewAdapter(getContext());
    }

    @Override
    public CharSequence getTitle() {
        return getResources().getString(R.string.opl_select_add_payment_method);
    }

    @Override
    public boolean onPurchaseUpdated(final boolean isActiveScreen) {
        return true;
    }

    /**
     * @return whether the plan changed since the picker opened, i.e. a method was picked here
     */
    protected boolean shouldJumpToDetailScreen() {
        final PaymentPlan plan = purchaseActivity.getPurchaseController().paymentPlan;
        // Compares references, so a new plan object counts as a change even if its content matches
        // the first one; a null plan never does.
        return plan != null && plan != initialPaymentPlan;
    }

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    /**
     * Linear search by type key. It returns null when paymentTypes is null or no key matches,
     * which is how the constructor tells single methods apart.
     */
    public PaymentType getPaymentType(final String typeKey) {
        if (paymentTypes != null) {
            for (final PaymentType type : paymentTypes) {
                if (Util.isEqual(type.getTypeKey(), typeKey)) {
                    return type;
                }
            }
        }
        return null;
    }

    public List<PaymentMethod> getSinglePaymentMethods() {
        return singlePaymentMethods;
    }

    public List<PaymentMethodInfo> getPaymentMethodInfos() {
        return paymentMethodInfos;
    }

    public List<PaymentMethod> getPaymentTypePaymentMethods() {
        return paymentTypePaymentMethods;
    }

    /**
     * @return the payment method info of the given payment method id, or null if none has it
     */
    public PaymentMethodInfo isMethodInfoPaymentMethod(final String paymentMethodId) {
        for (final PaymentMethodInfo info : paymentMethodInfos) {
            if (Util.isEqual(info.getPaymentMethodId(), paymentMethodId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * @return the saved payment methods of the given payment method id
     */
    public List<PaymentMethod> getPaymentMethodsByType(final String paymentMethodId) {
        final List<PaymentMethod> result = new ArrayList<PaymentMethod>();
        // Scans the controller's full list at call time, so unlike the row lists it includes
        // methods hidden behind an info.
        for (final Object o : purchaseActivity.getPurchaseController().paymentMethods) {
            final PaymentMethod method = (PaymentMethod) o;
            if (Util.isEqual(method.getMethod(), paymentMethodId)) {
                result.add(method);
            }
        }
        return result;
    }

    /**
     * Counts the saved methods whose method id equals the info's id; zero when none match.
     */
    public int getPaymentMethodsSizeByPaymentMethodInfo(final PaymentMethodInfo info) {
        return getPaymentMethodsByType(info.getPaymentMethodId()).size();
    }

    /**
     * @param single a single method is told by its method id alone; a method of a payment type
     *               (a saved card) by its card id too
     */
    public boolean isSelectedOne(final PaymentMethod method, final boolean single) {
        final PaymentPlan plan = purchaseActivity.getPurchaseController().paymentPlan;
        // Example: the plan has method id M and card id C. A single row with id M is checked
        // whatever its card id; a typed row is checked only if its card id is also C.
        return plan != null && Util.isEqual(plan.getPaymentMethodId(), method.getMethod())
                && (single || Util.isEqual(plan.getCreditCardId(), method.getCardId()));
    }

    public boolean isSelectedOne(final PaymentMethodInfo info) {
        final PaymentPlan plan = purchaseActivity.getPurchaseController().paymentPlan;
        // Matches on method id alone, so the info row is checked whenever any method under that
        // info is the plan's.
        return plan != null && Util.isEqual(plan.getPaymentMethodId(), info.getPaymentMethodId());
    }

    public class MyListViewAdapter implements OnItemClickListener, ListAdapter {
        private final Context context;

        /** Whether the checkout uses the phone's older rows (see PurchaseActivity.useOldStyleAdapter). */
        protected final boolean useOldStyle;

        public MyListViewAdapter(final Context context) {
            this.context = context;
            useOldStyle = purchaseActivity.useOldStyleAdapter();
        }

        private int typesSize() {
            return paymentTypes == null ? 0 : paymentTypes.size();
        }

        @Override
        public int getCount() {
            // Example: 2 types, 1 single method, 3 infos and 2 typed methods give 8 rows.
            return typesSize() + singlePaymentMethodsSize + paymentMethodInfosSize + paymentTypePaymentMethodsSize;
        }

        @Override
        public Object getItem(int position) {
            // Subtracts each earlier section's size in turn. With the counts above, position 4
            // becomes 2, then 1, and returns paymentMethodInfos.get(1); position 7 becomes 5, then
            // 4, and returns paymentTypePaymentMethods.get(1).
            if (position < typesSize()) {
                return paymentTypes.get(position);
            }
            position -= typesSize();
            if (position < singlePaymentMethodsSize) {
                return singlePaymentMethods.get(position);
            }
            position -= singlePaymentMethodsSize;
            if (position < paymentMethodInfosSize) {
                return paymentMethodInfos.get(position);
            }
            return paymentTypePaymentMethods.get(position - paymentMethodInfosSize);
        }

        @Override
        public long getItemId(final int position) {
            // The position serves as the id; hasStableIds holds because the row count is fixed at
            // construction.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // There is only one view type, so a recycled view is always a row inflated here and
            // the cast holds.
            final CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
            final Object item = getItem(position);
            final boolean checked;
            if (item instanceof PaymentType) {
                view.setText(((PaymentType) item).getName());
                // A type row starts adding a new method, so it is never checked.
                checked = false;
            } else if (item instanceof PaymentMethodInfo) {
                view.setText(((PaymentMethodInfo) item).getName());
                checked = isSelectedOne((PaymentMethodInfo) item);
            } else {
                final PaymentMethod method = (PaymentMethod) item;
                // The label is the issuer, followed by a space and the number when there is one.
                view.setText(method.getIssuer() + (method.getNumber() == null ? "" : " " + method.getNumber()));
                // Rows before the end of the single section match by method id alone; typed rows
                // match by card id too.
                checked = isSelectedOne(method, position < typesSize() + singlePaymentMethodsSize);
            }
            view.setChecked(checked);
            // The checked row is bold. The normal style is set back explicitly because a recycled
            // view may still be bold from a previous row.
            view.setTypeface(Typeface.create(view.getTypeface(), checked ? Typeface.BOLD : Typeface.NORMAL));
            return view;
        }

        @Override
        public int getItemViewType(final int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(final int position) {
            return true;
        }

        /**
         * No observers are kept because the row count is fixed at construction, so there is no
         * change to report.
         */
        @Override
        public void registerDataSetObserver(final DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(final DataSetObserver observer) {
        }

        /**
         * A payment type opens the form that adds a method of it; an info opens the picker of its
         * methods; a saved method becomes the plan's (the plan's own goes back).
         */
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            final PurchaseController controller = purchaseActivity.getPurchaseController();
            // Taps are ignored while a service call runs, so a tap can't start a second step while
            // one call is in flight.
            if (controller.hasServiceCallRunning()) {
                return;
            }
            final Object item = getItem(position);
            if (item instanceof PaymentType) {
                final PaymentType type = (PaymentType) item;
                // Only the type key "creditCard" opens the card form; any other key opens the
                // direct debit form.
                purchaseActivity.pushView("creditCard".equals(type.getTypeKey())
                        ? new NewCreditCardView(purchaseActivity, type)
                        : new NewDirectDebitView(purchaseActivity, type));
            } else if (item instanceof PaymentMethodInfo) {
                purchaseActivity.pushView(new PaymentMethodInfoPickerView(purchaseActivity, (PaymentMethodInfo) item));
            } else if (isSelectedOne((PaymentMethod) item, position < typesSize() + singlePaymentMethodsSize)) {
                purchaseActivity.popView();
            } else {
                controller.setPaymentMethod((PaymentMethod) item, purchaseActivity);
            }
        }
    }
}
