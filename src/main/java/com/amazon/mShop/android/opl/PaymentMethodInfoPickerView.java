/*
 * Shows, as a single-choice list, the payment methods whose method id matches one chosen payment
 * method info entry, optionally preceded by a header-details text row and an instruction text row.
 * The constructor reads both text flags and filters the purchase controller's payment methods
 * once, then installs one inner adapter as both the list adapter and the click listener. Each
 * adapter method maps a list position onto that fixed row order by subtracting the leading text
 * rows present. A click on an option either pops two views, when its card already matches the
 * purchase plan's credit card, or hands the method to the purchase controller.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethodInfo;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.windowshop.R;

import java.util.List;
import java.util.Vector;

/**
 * Lists the payment methods that belong to one {@link PaymentMethodInfo}, much like the {@link PickerView}.
 */
@SuppressLint("ViewConstructor")
final public class PaymentMethodInfoPickerView extends ListView implements TitleProvider, OPLView {
    
    /**
     * Header of the chosen info entry, read once in the constructor and returned as the screen
     * title.
     */
    private final String title;
    
    /**
     * True when the header details text is non-empty; that row then takes position 0 and shifts
     * every later row down by one.
     */
    private final boolean hasHeaderDetails;
    /**
     * True when the instructions text is non-empty; that row then sits right after the header
     * details row, or at position 0 when there are no details.
     */
    private final boolean hasInstruction;
    
    private final PaymentMethodInfo selectedPaymentMethodInfo;
    
    /**
     * Filtered once in the constructor; option rows index into this list after the leading text
     * rows are subtracted from the list position.
     */
    private final List<PaymentMethod> paymentMethodOptions;
    /**
     * Lets onItemClick skip indexing when no payment method matched.
     */
    private final boolean hasPaymentMethodOptions;
    
    private final PurchaseActivity purchaseActivity;
    
    
    public PaymentMethodInfoPickerView(PurchaseActivity purchaseActivity, PaymentMethodInfo selectedPaymentMethodInfo) {
        super(purchaseActivity);
        this.purchaseActivity = purchaseActivity;
        this.selectedPaymentMethodInfo = selectedPaymentMethodInfo;
        
        title = selectedPaymentMethodInfo.getHeader();
        hasHeaderDetails = !TextUtils.isEmpty(this.selectedPaymentMethodInfo.getHeaderDetails());
        hasInstruction = !TextUtils.isEmpty(this.selectedPaymentMethodInfo.getInstructions());
        // Must run after selectedPaymentMethodInfo is assigned, because the filter compares each
        // method against that entry's payment method id.
        paymentMethodOptions = getOptionPaymentMethodsByPaymentMethodInfo();
        hasPaymentMethodOptions = paymentMethodOptions.size() > 0;
        
        // The same adapter instance handles clicks, so the click position arithmetic matches the
        // rows that getView lays out.
        final MyListViewAdapter adapter = new MyListViewAdapter(getContext());
        setAdapter(adapter);
        setOnItemClickListener(adapter);
    }
    
    
    /**
     * Does no work on a purchase update and returns true; the flags and option list stay as the
     * constructor built them.
     */
    @Override
    public boolean onPurchaseUpdated(final boolean isActiveScreen) {
        return true;
    }
    
    
    /**
     * Keeps each payment method from the purchase controller whose method equals the info entry's
     * payment method id, in the controller's order; when nothing matches the result is empty. The
     * cast assumes the controller's paymentMethods holds a Vector of PaymentMethod.
     */
    private final List<PaymentMethod> getOptionPaymentMethodsByPaymentMethodInfo() {
        final List<PaymentMethod> results = new Vector<PaymentMethod>();
        
        for (final PaymentMethod p : (Vector<PaymentMethod>) purchaseActivity.getPurchaseController().paymentMethods) {
            if (p.getMethod().equals(selectedPaymentMethodInfo.getPaymentMethodId())) {
                results.add(p);
            }
        }
        
        return results;
    }
    
    private final class MyListViewAdapter implements OnItemClickListener, ListAdapter {
        private final Context context;
        
        
        public MyListViewAdapter(Context context) {
            this.context = context;
        }
        
        
        public boolean areAllItemsEnabled() {
            return false;
        }
        
        
        /**
         * The header details and instruction rows are disabled so the list does not treat them as
         * selectable; only option rows are enabled. Example: with both text rows, positions 0 and
         * 1 return false and positions from 2 on return true.
         */
        public boolean isEnabled(final int position) {
            boolean result = false;
            
            if (hasHeaderDetails && position == 0) {
            } else {
                final int headerDetailsPosition = hasHeaderDetails ? position - 1 : position;
                
                if (hasInstruction && headerDetailsPosition == 0) {
                    // disabled instruction always at index 0
                } else {
                    result = true;
                }
            }
            
            return result;
        }
        
        
        /**
         * Adds one for each present text row to the number of matching options, re-running the
         * filter on each call. Example: details present, no instructions, three matching options
         * gives 4.
         */
        public int getCount() {
            int result = 0;
            
            if (hasHeaderDetails) {
                result++;
            }
            if (hasInstruction) {
                result++;
            }
            
            result += getOptionPaymentMethodsByPaymentMethodInfo().size();
            
            return result;
        }
        
        
        /**
         * No row object is exposed; clicks resolve their option from the position instead.
         */
        public Object getItem(final int position) {
            return null;
        }
        
        
        public long getItemId(final int position) {
            return position;
        }
        
        
        /**
         * 3 kinds of views.
         * 1. TextView header details
         * 2. TextView instructions
         * 3. CheckedTextView payment method option row
         */
        public int getItemViewType(final int position) {
            // Types 0 to 2 stay below getViewTypeCount, and the list only recycles a view into a
            // row of the same type, which keeps the casts of convertView in getView valid.
            int result;
            
            if (hasHeaderDetails && position == 0) {
                result = 0;
            } else {
                final int headerDetailsPosition = hasHeaderDetails ? position - 1 : position;
                
                if (hasInstruction && headerDetailsPosition == 0) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            
            return result;
        }
        
        
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View result;
            
            if (hasHeaderDetails && position == 0) {
                result = (TextView)convertView;
                
                if (convertView == null) {
                    result = new TextView(context);
                    result.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                    final int padding = (int)context.getResources().getDimension(R.dimen.padding);
                    result.setPadding(padding, padding, padding, padding);
                }
                
                // set details
                ((TextView)result).setText(selectedPaymentMethodInfo.getHeaderDetails());
            } else {
                final int headerDetailsPosition = hasHeaderDetails ? position - 1 : position;
                
                if (hasInstruction && headerDetailsPosition == 0) {
                    result = (TextView)convertView;
                    
                    final boolean firstCreate = convertView == null;
                    
                    if (firstCreate) {
                        result = new TextView(context);
                        result.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                        final int padding = (int)context.getResources().getDimension(R.dimen.padding);
                        result.setPadding(padding, padding, padding, padding);
                    }
                    
                    ((TextView)result).setText(selectedPaymentMethodInfo.getInstructions());
                } else {
                    // Subtracts the number of leading text rows to reach the option index.
                    // Example: instruction but no details maps position 1 to option 0; with both
                    // text rows, position 4 maps to option 2.
                    final int paymentMethodOptionRow = hasInstruction ? (hasHeaderDetails ? position - 2 : position - 1) : hasHeaderDetails ? position - 1 : position;
                    
                    result = (CheckedTextView)convertView;
                    
                    if (convertView == null) {
                        // Inflated without a parent, so the row takes its layout parameters from
                        // the list when it is attached.
                        result = (CheckedTextView)LayoutInflater.from(purchaseActivity).inflate(R.layout.picker_item, null);
                    }
                    
                    ((TextView)result).setText(paymentMethodOptions.get(paymentMethodOptionRow).getIssuer());
                    
                    final PaymentMethod method = paymentMethodOptions.get(paymentMethodOptionRow);
                    // A row is checked only when a payment plan exists and its credit card id
                    // equals this method's card id; with no plan, no row is checked.
                    final PaymentPlan paymentPlan = purchaseActivity.getPurchaseController().paymentPlan;
                    // set selected
                    ((Checkable)result).setChecked(paymentPlan != null && paymentPlan.getCreditCardId().equals(method.getCardId()));
                }
            }
            
            return result;
        }
        
        
        public int getViewTypeCount() {
            return 3;
        }
        
        
        public boolean hasStableIds() {
            return false;
        }
        
        
        public boolean isEmpty() {
            return getCount() == 0;
        }


        public void registerDataSetObserver(final DataSetObserver observer) {
        }


        public void unregisterDataSetObserver(final DataSetObserver observer) {
        }


        public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
            // Clicks are ignored entirely while the purchase controller reports a running service
            // call.
            if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                // TODO: possible clean up of duplicate code (see isEnabled())
                boolean isDisabledOption = false;
                
                // Text rows are filtered out here in the same way as in isEnabled, so a click on
                // them changes nothing.
                if (hasHeaderDetails && position == 0) {
                    isDisabledOption = true;
                } else {
                    final int headerDetailsPosition = hasHeaderDetails ? position - 1 : position;
                    
                    if (hasInstruction && headerDetailsPosition == 0) {
                        isDisabledOption = true;
                    }
                }
                
                if (!isDisabledOption) {
                    final int paymentMethodOptionRow = hasInstruction ? (hasHeaderDetails ? position - 2 : position - 1) : hasHeaderDetails ? position - 1 : position;
                    
                    // Rejects indices outside the option list, such as a negative one, before any
                    // row or selection changes.
                    if (hasPaymentMethodOptions && paymentMethodOptions.size() > paymentMethodOptionRow && paymentMethodOptionRow >= 0) {
                        int i = 0;
                        // Unchecks every visible checkable row except the clicked one; only
                        // on-screen children are touched, and rows scrolled back in get their
                        // state from getView.
                        for (View childView = adapter.getChildAt(i); i < adapter.getChildCount(); childView = adapter.getChildAt(++i)) {
                            if (childView instanceof Checkable) {
                                ((Checkable)childView).setChecked(childView == view);
                            }
                        }
                        
                        // pick it
                        final PaymentMethod selectedPaymentMethod = paymentMethodOptions.get(paymentMethodOptionRow);
                        final PaymentPlan paymentPlan = purchaseActivity.getPurchaseController().paymentPlan;
                        
                        // A matching card id means this method is already chosen, so the screen is
                        // left by popping two views instead of setting the method again.
                        if (paymentPlan != null && selectedPaymentMethod.getCardId().equals(paymentPlan.getCreditCardId())) {
                            // already selected: go back two views
                            purchaseActivity.popView();
                            purchaseActivity.popView();
                        } else {
                            // The controller receives the new method together with the activity
                            // that owns this view.
                            purchaseActivity.getPurchaseController().setPaymentMethod(selectedPaymentMethod, purchaseActivity);
                        }
                    }
                }
            }
        }
    }


    public String getTitle() {
        return title;
    }
}
