/*
 * Builds and refreshes the one-page checkout review screen from the purchase activity's
 * PurchaseController, which is the shared state that most methods read. The constructor inflates
 * the layout, picks where the payment block goes, and finds every subview. It then wires listeners
 * that push picker, invoice and recipient sub-views onto the activity or start the purchase, shows
 * the initial order total and sizes the content column. Each call to onPurchaseUpdated repaints
 * totals, picker groups, per-order rows, acknowledgement and invoice controls, and the error or
 * information banner. updatePickerGroup renders one titled value or a red missing-value error and
 * returns its validity, which onPurchaseUpdated ANDs into allDataValid to choose a generic error
 * message.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.android.opl.ChangeRecipientNameView;
import com.amazon.mShop.android.opl.GiftCardPromoCodeView;
import com.amazon.mShop.android.opl.InvoiceCategoryPickerView;
import com.amazon.mShop.android.opl.InvoiceTitleView;
import com.amazon.mShop.android.opl.OPLView;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.mShop.ui.resources.PaymentFormat;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.InvoiceCategory;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.OrderSummary;
import com.amazon.rio.j2me.client.services.mShop.Subtotal;
import com.amazon.rio.j2me.client.services.mShop.SubtotalSection;
import com.amazon.windowshop.R;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.ui.TypefaceFactory;
import com.amazon.windowshop.ui.ViewWrapper;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.List;

/**
 * The only constructor takes a WSPurchaseActivity rather than the standard (Context, AttributeSet)
 * pair, so the lint check for view constructors is suppressed and the framework cannot build this
 * view from XML.
 */
@SuppressLint("ViewConstructor")
public final class ReviewOrderView extends LinearLayout implements TitleProvider, OPLView {

    /**
     * Owning activity: its controller supplies all purchase data, and its pushView and finish
     * methods drive navigation from every listener here.
     */
    private final WSPurchaseActivity mPurchaseActivity;

    /**
     * Content column whose width onConfigurationChanged derives from the smaller display
     * dimension.
     */
    private final ViewGroup mContentView;

    private final ImageButton mCloseButton;

    /**
     * Filled by updateOrderTotal from the subtotals of the last subtotal section.
     */
    private final TextView mOrderTotalLabel, mOrderTotalValue;
    /**
     * Shares one click listener with the bottom button, and both are enabled only while the
     * controller status is 1.
     */
    private final Button mPlaceOrderButtonTop;
    /**
     * Single banner reused for the invoice validation error, controller errors, the generic
     * invalid-data message and the purchase's info lines.
     */
    private final TextView mErrorOrInformationText;
    private final ViewGroup mOrderSummaryGroup;
    private final WSOrderSummaryView mOrderSummaryView;

    /**
     * Each picker group holds an opl_picker_text view and an opl_picker_change_button, and is
     * rendered by updatePickerGroup.
     */
    private final ViewGroup mPaymentMethodGroup;
    private final ViewGroup mBillingAddressGroup;
    private final ViewGroup mGiftCardPromoCodeGroup;
    private final ViewGroup mShippingAddressGroup;
    /**
     * Recipient group whose picker text, not its change button, opens the recipient editor.
     */
    private final ViewGroup mCvsdRecipientGroup;
    /**
     * Holds one OrderView per order, and onPurchaseUpdated reuses the children by index.
     */
    private final ViewGroup mOrdersList;
    private final ViewGroup mOplExtraLegalRow;
    private final Button mOplExtraLegalButton;
    private final TextView mLegalInfo;
    private final Button mPlaceOrderButtonBottom;
    /**
     * Shown only when the purchase carries acknowledgement text; toggling the box changes whether
     * the place-order buttons are enabled.
     */
    private final ViewGroup mAcknowledgementCheckBoxContainer;
    private final CheckBox mAcknowledgementCheckBox;

    /**
     * Invoice controls are made visible only when the controller has a non-empty invoiceCategories
     * list.
     */
    private final ViewGroup mInvoiceContainer;
    private final CheckBox mInvoiceNeededCheckBox;
    private final Button mInvoiceTitle;
    private final Button mInvoiceCategory;
    private final Button mInvoiceLearnMoreLink;
    private final TextView mOplFooterText;

    /**
     * Update picker group using default invalid symbol icon and without edit button.
     * @return false if the value is missing and an error message is shown, true otherwise
     */
    static boolean updatePickerGroup(ViewGroup group, int titleId, int emptyErrorId, String value, PurchaseController.EditStatus editStatus) {
        // Passes 0 for emptyErrorButton, so an editable non-empty value gets the edit suffix from
        // UIUtils.addEditText and no change button is relabeled or shown.
        return updatePickerGroup(group, titleId, emptyErrorId, 0, value, editStatus);
    }

    /**
     * Update picker group function
     * @return false if the value is missing and an error message is shown, true otherwise
     */
    static boolean updatePickerGroup(ViewGroup group, int titleId, int emptyErrorId, int emptyErrorButton, String value, PurchaseController.EditStatus editStatus) {

        // A hidden group counts as valid, so it never turns allDataValid false in
        // onPurchaseUpdated.
        if (editStatus == PurchaseController.EditStatus.HIDDEN) {
            group.setVisibility(GONE);
            return true;
        } else {
            final Context context = group.getContext();

            SpannableStringBuilder sb = new SpannableStringBuilder();

            // add title
            if (titleId != 0) {
                // Puts the title on its own line above the value; a titleId of 0 leaves only the
                // value.
                sb.append(context.getString(titleId) + "\n");
            }

            // append value
            boolean isEditable = (editStatus == PurchaseController.EditStatus.EDITABLE);
            // addEdit starts equal to isEditable but is cleared for the error text, so a
            // missing-value message never gets an edit suffix.
            boolean addEdit = isEditable;
            String valueString = "";
            int textColor = android.R.color.black;
            Drawable errorImage = null;
            // The error case needs both a null value and a non-zero emptyErrorId. With
            // emptyErrorId 0 and a null value, valueString stays empty and only the title (if any)
            // is shown, and the method still returns true.
            if (value == null && emptyErrorId != 0) {
                // display error that there is no data
                valueString = context.getString(emptyErrorId);
                // Missing values are drawn in red with an alert icon at the start, while real
                // values use black.
                textColor = R.color.red;
                addEdit = false;
                errorImage = context.getResources().getDrawable(R.drawable.icn_red_alert);
            } else {
                // display actual data
                if (value != null) {
                    valueString = value;
                }
            }

            // An empty value adds no color span and no edit suffix, so the group then shows just
            // its title.
            if (!TextUtils.isEmpty(valueString)) {
                int startIndex = sb.length();
                sb.append(valueString);
                sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(textColor)), startIndex, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The inline edit suffix is used only when the group has no dedicated change
                // button; groups with a button rely on that instead.
                if (addEdit && emptyErrorButton == 0) {
                    UIUtils.addEditText(sb, context);
                }
            }

            // apply changes to view
            final TextView tv = (TextView) group.findViewById(R.id.opl_picker_text);
            // Views are reused across updates, so text, icon, padding and enabled state are all
            // reset on every call rather than only on changes.
            tv.setText(sb);
            // Passing a null drawable when there is no error removes an alert icon left by an
            // earlier call.
            tv.setCompoundDrawablesWithIntrinsicBounds(errorImage, null, null, null);
            // Converts 10dp to pixels with rounding; at density 1.5 this gives 10 * 1.5 + 0.5 =
            // 15.5, truncated to 15.
            int drawablePadding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
            tv.setCompoundDrawablePadding(drawablePadding);
            // Non-editable text is also made unclickable, which blocks the recipient group, whose
            // click listener sits on this text view.
            tv.setEnabled(isEditable);
            tv.setFocusable(isEditable);
            tv.setClickable(isEditable);

            //add edit button if needed
            if (emptyErrorButton != 0) {
                Button editView = (Button) group.findViewById(R.id.opl_picker_change_button);
                //change button name
                String button = context.getResources().getString(emptyErrorButton);
                editView.setText(button);
                editView.setVisibility(VISIBLE);
            }

            // Reached only for non-hidden status, so a group hidden by an earlier call reappears
            // once its status changes.
            group.setVisibility(VISIBLE);

            // invalid if value is empty but there is an error message to display
            return !(value == null && emptyErrorId != 0);
        }
    }

    /**
     * Walks the subtotal sections and writes only the subtotals of the last one. Each subtotal
     * there overwrites the previous, so the final entry wins. For example, with sections A (2
     * items) and B (3 items), the label and value come from B's third item. A null or empty
     * subtotal list stops the walk, so an empty earlier section leaves the total unchanged.
     */
    private void updateOrderTotal() {
        OrderSummary orderSummary = mPurchaseActivity.getPurchaseController().getOrderSummary();
        if (orderSummary != null) {
            List<SubtotalSection> sectionList = orderSummary.getSubtotalSection();
            for (int i = 0; i < sectionList.size(); i++) {
                List<Subtotal> subtotalList = sectionList.get(i).getSubtotal();
                // True only for the final section index, e.g. index 1 when there are 2 sections.
                boolean useSubtotalBlack = (i == (sectionList.size() - 1));

                if (subtotalList == null || subtotalList.size() == 0) {
                    break;
                }

                for (Subtotal subtotal : subtotalList) {
                    if (useSubtotalBlack) {
                        // Update the order total from the line items of the last section
                        mOrderTotalLabel.setText(subtotal.getName());
                        mOrderTotalValue.setText(subtotal.getAmount());
                        // The black text color is applied only on that device generation; other
                        // devices keep the layout's color.
                        if (Device.isGen6OrLaterKindle()) {
                            mOrderTotalLabel.setTextColor(getResources().getColor(R.color.amznBlack));
                            mOrderTotalValue.setTextColor(getResources().getColor(R.color.amznBlack));
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up views and listeners once; data is painted later by onPurchaseUpdated, except for the
     * order total and the content width, which are set before this constructor returns.
     */
    public ReviewOrderView(WSPurchaseActivity purchaseActivity) {
        super(purchaseActivity);
        mPurchaseActivity = purchaseActivity;

        // inflate XML
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ws_opl_review_order, this);

        // display the payment method block in a different spot depending on whether it is shown after the shipments.
        if (ConfigUtils.isEnabled(purchaseActivity, R.string.config_opl_show_payment_after_shipments)) {
            ((ViewStub) view.findViewById(R.id.opl_payment_method_block_after_shipments_stub)).inflate();
        } else {
            ((ViewStub) view.findViewById(R.id.opl_payment_method_block_before_shipments_stub)).inflate();
        }

        // find subviews
        mContentView = (ViewGroup) view.findViewById(R.id.content_view);
        mCloseButton = (ImageButton) view.findViewById(R.id.close_btn);
        mOrderTotalLabel = (TextView) view.findViewById(R.id.checkout_subtotal_label);
        mOrderTotalValue = (TextView) view.findViewById(R.id.checkout_subtotal);
        mPlaceOrderButtonTop = (Button) view.findViewById(R.id.opl_place_order_button_top);
        mErrorOrInformationText = (TextView) view.findViewById(R.id.opl_error_text);
        mOrderSummaryGroup = (ViewGroup) view.findViewById(R.id.opl_order_summary_group);
        mOrderSummaryView = (WSOrderSummaryView) mOrderSummaryGroup.findViewById(R.id.opl_order_summary_table);
        mPaymentMethodGroup = (ViewGroup) view.findViewById(R.id.opl_payment_method_group);
        mBillingAddressGroup = (ViewGroup) view.findViewById(R.id.opl_billing_address_group);
        mGiftCardPromoCodeGroup = (ViewGroup) view.findViewById(R.id.opl_gift_card_promo_code_group);
        mShippingAddressGroup = (ViewGroup) view.findViewById(R.id.opl_shipping_address_group);
        mCvsdRecipientGroup = (ViewGroup) view.findViewById(R.id.opl_shipping_address_cvsd_recipient_group);
        mOrdersList = (ViewGroup) view.findViewById(R.id.opl_orders_list);
        mOplExtraLegalRow = (ViewGroup) view.findViewById(R.id.opl_review_order_extra_legal_row);
        mOplExtraLegalButton = (Button) view.findViewById(R.id.opl_review_order_extra_legal_button);
        mLegalInfo = (TextView) view.findViewById(R.id.opl_legal_information_button);
        mPlaceOrderButtonBottom = (Button) view.findViewById(R.id.opl_place_order_button_bottom);
        mAcknowledgementCheckBoxContainer = (ViewGroup) view.findViewById(R.id.opl_review_order_acknowledgement_checkbox_container);
        mAcknowledgementCheckBox = (CheckBox) view.findViewById(R.id.opl_review_order_acknowledgement_checkbox);
        mInvoiceContainer = (ViewGroup) view.findViewById(R.id.opl_review_order_invoice_control_container);
        mInvoiceNeededCheckBox = (CheckBox) view.findViewById(R.id.opl_review_order_invoice_needed_checkbox);
        mInvoiceTitle = (Button) view.findViewById(R.id.opl_review_order_invoice_title);
        mInvoiceCategory = (Button) view.findViewById(R.id.opl_review_order_invoice_category);
        mInvoiceLearnMoreLink = (Button)view.findViewById(R.id.opl_review_order_invoice_learn_more_button);
        mOplFooterText = (TextView) view.findViewById(R.id.opl_review_order_footer);

        // OnClick listeners
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen finishes the whole purchase activity, not just this view.
                mPurchaseActivity.finish();
            }
        });

        // Opens the legal page in a modal web view using the URL from WSAppUtils.
        mLegalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = WSAppUtils.getLegalUrl(getContext());
                ModalWebViewActivity.start(mPurchaseActivity, url);
            }
        });

        // place order onClick listener
        View.OnClickListener placeOrderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // place order unless a service call is already running
                if (!mPurchaseActivity.getPurchaseController().hasServiceCallRunning()) {
                    // Invoice content counts as filled only when both the category and the title
                    // are set on the controller.
                    boolean invoiceContentFilled = (mPurchaseActivity.getPurchaseController().invoiceCategory != null
                                                        && mPurchaseActivity.getPurchaseController().invoiceTitle != null);

                    // The same non-empty invoiceCategories test that the constructor uses to show
                    // the invoice container.
                    boolean hasInvoiceFeature = !Util.isEmpty(mPurchaseActivity.getPurchaseController().invoiceCategories);
                    if (hasInvoiceFeature) {
                        // The checkbox state is copied to the controller before any confirmation;
                        // without the feature the flag is forced false.
                        mPurchaseActivity.getPurchaseController().isInvoiceNeeded = mInvoiceNeededCheckBox.isChecked();
                    } else {
                        mPurchaseActivity.getPurchaseController().isInvoiceNeeded = false;
                    }

                    // Blocks placing the order when an invoice is requested but incomplete,
                    // showing the error and scrolling to the top so the banner is visible.
                    if(hasInvoiceFeature
                            && mInvoiceNeededCheckBox.isChecked()
                            && !invoiceContentFilled) {
                        mErrorOrInformationText.setVisibility(VISIBLE);
                        mErrorOrInformationText.setText(mPurchaseActivity.getString(R.string.opl_invoice_no_description_or_category_error));
                        ReviewOrderView.this.scrollTo(0, 0);
                    } else {
                        // Clears the checkout timer, starts the place-order metric and only then
                        // asks the controller to confirm the purchase.
                        mPurchaseActivity.getPurchaseController().clearTimer();
                        mPurchaseActivity.startPlaceOrderMetric();
                        mPurchaseActivity.getPurchaseController().confirmPurchase(mPurchaseActivity);
                    }
                }
            }
        };
        mPlaceOrderButtonTop.setOnClickListener(placeOrderListener);
        mPlaceOrderButtonBottom.setOnClickListener(placeOrderListener);

        // Shows the total at construction, before the first onPurchaseUpdated call.
        updateOrderTotal();

        // add picker onClick listeners
        mPaymentMethodGroup.findViewById(R.id.opl_picker_change_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPurchaseActivity.pushView(new ViewWrapper(new WSPaymentMethodPickerView(mPurchaseActivity), mPurchaseActivity));
            }
        });

        mBillingAddressGroup.findViewById(R.id.opl_picker_change_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPurchaseActivity.pushView(new ViewWrapper(
                        WSAddressPickerView.createInstance(mPurchaseActivity, PurchaseController.AddressType.BILLING), mPurchaseActivity));
            }
        });

        mGiftCardPromoCodeGroup.findViewById(R.id.opl_picker_change_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               mPurchaseActivity.pushView(new ViewWrapper(new GiftCardPromoCodeView(mPurchaseActivity), mPurchaseActivity));
            }
        });

        mShippingAddressGroup.findViewById(R.id.opl_picker_change_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPurchaseActivity.pushView(new ViewWrapper(
                        WSAddressPickerView.createInstance(mPurchaseActivity, PurchaseController.AddressType.SHIPPING), mPurchaseActivity));
            }
        });

        // This listener is on the picker text; updatePickerGroup disables that text when the
        // recipient name is not editable.
        mCvsdRecipientGroup.findViewById(R.id.opl_picker_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPurchaseActivity.pushView(new ViewWrapper(new ChangeRecipientNameView(mPurchaseActivity), mPurchaseActivity));
            }
        });

        // When invoiceCategories is empty, the invoice container is hidden and its title, category
        // and checkbox listeners are never set.
        if (Util.isEmpty(purchaseActivity.getPurchaseController().invoiceCategories)) {
            mInvoiceContainer.setVisibility(GONE);
        } else {
            // Finish the setup of Invoice feature
            mInvoiceContainer.setVisibility(VISIBLE);
            mInvoiceTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPurchaseActivity.pushView(new ViewWrapper(new InvoiceTitleView(mPurchaseActivity), mPurchaseActivity));
                }
            });

            mInvoiceCategory.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPurchaseActivity.pushView(new ViewWrapper(new InvoiceCategoryPickerView(mPurchaseActivity), mPurchaseActivity));
                }
            });

            // Title and category buttons are enabled and focusable only while the checkbox is
            // checked; before the first toggle, their state comes from the layout.
            mInvoiceNeededCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        mInvoiceTitle.setEnabled(true);
                        mInvoiceTitle.setFocusable(true);
                        mInvoiceCategory.setEnabled(true);
                        mInvoiceCategory.setFocusable(true);
                    } else {
                        mInvoiceTitle.setEnabled(false);
                        mInvoiceTitle.setFocusable(false);
                        mInvoiceCategory.setEnabled(false);
                        mInvoiceCategory.setFocusable(false);
                    }
                }
            });
        }

        // get footer text
        String footerText = view.getContext().getResources().getString(R.string.opl_review_order_footer);

        // An empty footer string skips all link setup, and the footer view keeps its layout
        // content.
        if (!TextUtils.isEmpty(footerText)) {
            SpannableString spannableString = new SpannableString(footerText);
            String oplConditionsOfUseAndSaleText = view.getResources().getString(R.string.opl_review_order_footer_conditions_of_use_text);
            String oplConditionsOfUseAndSaleUrl = view.getResources().getString(R.string.opl_review_order_footer_conditions_of_use_url);
            // Each link is embedded into the same spannable at the position of its text within
            // footerText. The sales tax link is added only when its config flag is enabled.
            WSUIUtils.addEmbeddedLink(purchaseActivity, spannableString, footerText, oplConditionsOfUseAndSaleText, oplConditionsOfUseAndSaleUrl);
            // The sales tax block
            if (ConfigUtils.isEnabled(getContext(), R.string.config_hasSalesTaxDeclaration)) {
                String oplSaleTaxLearnMoreText = view.getResources().getString(R.string.opl_review_order_footer_sales_tax_link_title);
                String oplSaleTaxLearnMoreUrl = view.getResources().getString(R.string.opl_review_order_footer_sales_tax_link_url);
                WSUIUtils.addEmbeddedLink(purchaseActivity, spannableString, footerText, oplSaleTaxLearnMoreText, oplSaleTaxLearnMoreUrl);
            }
            String oplPrivacyNoticeText = view.getResources().getString(R.string.opl_review_order_footer_privacy_notice_text);
            String oplPrivacyNoticeUrl = view.getResources().getString(R.string.opl_review_order_footer_privacy_notice_url);
            WSUIUtils.addEmbeddedLink(purchaseActivity, spannableString, footerText, oplPrivacyNoticeText, oplPrivacyNoticeUrl);

            mOplFooterText.setText(spannableString);
            // LinkMovementMethod is needed for the embedded link spans to respond to taps.
            mOplFooterText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Sizes the content column once at construction; later calls come from the framework on
        // configuration changes.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // set content view width to the smaller screen dimension minus the margins
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int minWidth = Math.min(outSize.x, outSize.y);
        int opl_view_margin = getResources().getDimensionPixelSize(R.dimen.opl_view_margin);
        int width = minWidth - 2 * opl_view_margin;
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();

        // Existing params are changed in place; when mContentView has none, the new params are set
        // on this view instead.
        if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = width;

        } else {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            this.setLayoutParams(params);
        }

    }

    @Override
    public String getTitle() {
        // Title text shown for this screen.
        return getContext().getString(R.string.opl_checkout_title);
    }

    /**
     * Update the purchase view on screen whenever the purchase changes
     * @param isActiveScreen whether this screen is active
     * @return always false
     */
    @Override
    public boolean onPurchaseUpdated(boolean isActiveScreen) {
        // Repaints every section from the controller in a fixed order. allDataValid collects the
        // picker and order validity that is needed later to choose the error text.
        PurchaseController purchaseController = mPurchaseActivity.getPurchaseController();

        // update order total
        updateOrderTotal();

        // update place order button
        enableButton(mPlaceOrderButtonTop, purchaseController.getStatus() == 1);

        // update order summary
        mOrderSummaryView.update(purchaseController.getOrderSummary());
        // The summary group is hidden whenever the controller has no order summary.
        mOrderSummaryGroup.setVisibility((purchaseController.getOrderSummary() == null ? GONE : VISIBLE));

        // update picker blocks
        String paymentPlanText = purchaseController.paymentPlan == null ? null : PaymentFormat.formatPaymentPlan(purchaseController.paymentPlan);
        boolean allDataValid = updatePickerGroup(mPaymentMethodGroup, 0, R.string.opl_please_select_add_payment_method, R.string.opl_select_add_payment_method, paymentPlanText, purchaseController.getPaymentEditStatus());

        Address billingAddress = purchaseController.getAddress(PurchaseController.AddressType.BILLING);
        // A null address becomes null text, which triggers the missing-address error for that
        // group.
        String billingAddressText = billingAddress == null ? null : AddressFormat.formatAddress(billingAddress, 1);
        allDataValid &= updatePickerGroup(mBillingAddressGroup, R.string.opl_review_order_billing_address_label, R.string.opl_please_select_add_billing_address, R.string.opl_select_add_billing_address,
                billingAddressText, purchaseController.getAddressEditStatus(PurchaseController.AddressType.BILLING));

        String giftCardPromoCodeBalance;
        // A null balance is replaced with the "none" string. Together with emptyErrorId 0, the
        // gift card group never reports invalid data.
        if (purchaseController.getGiftCardPromoCodeBalance()== null){
            giftCardPromoCodeBalance =  getContext().getString(R.string.opl_gift_card_promo_code_none);
        }else{
            giftCardPromoCodeBalance = purchaseController.getGiftCardPromoCodeBalance();
        }
        allDataValid &= updatePickerGroup(mGiftCardPromoCodeGroup, R.string.opl_gift_card_promo_code_label,
                0, R.string.opl_add_gift_card_promo_code, giftCardPromoCodeBalance, purchaseController.getPaymentEditStatus());

        Address shippingAddress = purchaseController.getAddress(PurchaseController.AddressType.SHIPPING);
        String shippingAddressText = shippingAddress == null ? null : AddressFormat.formatAddress(shippingAddress, 1);
        allDataValid &= updatePickerGroup(mShippingAddressGroup, 0, R.string.opl_please_select_add_shipping_address, R.string.opl_select_add_shipping_address,
                shippingAddressText, purchaseController.getAddressEditStatus(PurchaseController.AddressType.SHIPPING));

        // Uses the overload without a button, so an editable recipient name gets the inline edit
        // suffix. With emptyErrorId 0, a null name never reports invalid data.
        String recipientName = purchaseController.purchase.getRecipientName();
        allDataValid &= updatePickerGroup(mCvsdRecipientGroup, R.string.opl_recipient_label, 0,
                recipientName, purchaseController.getRecipientNameEditStatus());

        // update orders
        List<Order> orderList = purchaseController.purchase.getOrder();
        // Existing OrderView children are updated in place by index and new ones are appended.
        // Positions are passed 1-based with the total, e.g. the second of three orders gets (2,
        // 3).
        int totalOrders = orderList.size();
        int currentChildCount = mOrdersList.getChildCount();
        for (int i = 0 ; i < totalOrders ; i++) {
            Order order = orderList.get(i);
            if (i < currentChildCount) {
                OrderView oldChild = (OrderView) mOrdersList.getChildAt(i);
                allDataValid &= oldChild.update(order, i + 1, totalOrders);
            } else {
                OrderView newChild = new OrderView(mPurchaseActivity);
                allDataValid &= newChild.update(order, i + 1, totalOrders);
                mOrdersList.addView(newChild);
            }
        }

        // Remove extra views.
        if (currentChildCount > totalOrders) {
            // Drops children beyond the current order count; for example, 4 children and 2 orders
            // removes 2 views starting at index 2.
            mOrdersList.removeViews(totalOrders, currentChildCount - totalOrders);
        }

        // update extra legal row
        if (!TextUtils.isEmpty(getContext().getResources().getString(R.string.opl_review_order_extra_legal_title))) {
            mOplExtraLegalRow.setVisibility(VISIBLE);
            mOplExtraLegalButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = mPurchaseActivity.getResources().getString(R.string.opl_review_order_extra_legal_url);
                    ModalWebViewActivity.start(mPurchaseActivity, url);
                }
            });
        }

        // update bottom place order button
        enableButton(mPlaceOrderButtonBottom, purchaseController.getStatus() == 1);

        // update acknowledgement check box
        String acknowledgement = purchaseController.purchase.getAcknowledgement();
        // Each update registers a new listener, which replaces the previous one on the checkbox.
        if (!TextUtils.isEmpty(acknowledgement)) {
            mAcknowledgementCheckBoxContainer.setVisibility(VISIBLE);
            mAcknowledgementCheckBox.setText(acknowledgement);
            mAcknowledgementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the checkbox state on the controller, then re-evaluates status 1 for
                    // both place-order buttons at once.
                    purchaseController.acknowledgementCheckStatus = isChecked;
                    enableButton(mPlaceOrderButtonTop, purchaseController.getStatus() == 1);
                    enableButton(mPlaceOrderButtonBottom, purchaseController.getStatus() == 1);
                }
            });
        } else {
            mAcknowledgementCheckBoxContainer.setVisibility(GONE);
        }

        // Update the invoice link
        mInvoiceLearnMoreLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = mPurchaseActivity.getResources().getString(R.string.opl_invoice_learn_more_url);
                ModalWebViewActivity.start(mPurchaseActivity, url);
            }
        });

        String title = purchaseController.invoiceTitle;
        // The title and category buttons are overwritten only when the controller has values, so
        // they otherwise keep their earlier or layout text.
        if (!TextUtils.isEmpty(title)) {
            mInvoiceTitle.setText(title);
        }
        InvoiceCategory invoiceCategory = purchaseController.invoiceCategory;
        if (invoiceCategory != null) {
            mInvoiceCategory.setText(invoiceCategory.getCategoryName());
        }

        // update error and information text
        String errorString = null;
        // Error text is taken only for status 3 or 4; for any other status, only the info lines
        // can be shown.
        if (purchaseController.getStatus() == 3 ||
                purchaseController.getStatus() == 4) {
            errorString = purchaseController.getErrorMessage();
            // if there is no error message but some data is invalid, display a generic message
            if (errorString == null && !allDataValid) {
                errorString = getContext().getString(R.string.opl_review_order_tend_to_errors);
            }

        }
        // The error comes first and the info lines follow on a new line when both exist; with
        // neither, the banner is hidden.
        String infoString = getInformationMessage();
        if (errorString == null) {
            if (infoString == null) {
                mErrorOrInformationText.setVisibility(GONE);
            } else {
                mErrorOrInformationText.setText(infoString);
                mErrorOrInformationText.setVisibility(VISIBLE);
            }
        } else {
            if (infoString == null) {
                mErrorOrInformationText.setText(errorString);
            } else {
                mErrorOrInformationText.setText(errorString + "\n" + infoString);
            }
            // The error case switches the banner to the factory's light typeface and scrolls to
            // the top so the message is seen.
            final TypefaceFactory typefaceFactory = ImplementationFactory.getFactory(getContext()).getInstance(TypefaceFactory.class);
            mErrorOrInformationText.setTypeface(typefaceFactory.getNeLightTypeface());
            mErrorOrInformationText.setVisibility(VISIBLE);
            // scroll to top of page
            ReviewOrderView.this.scrollTo(0, 0);
        }
        // Always returns false, whatever was displayed.
        return false;
    }

    /**
     * Joins the purchase's info lines with newlines and then cuts at the last newline, which is
     * always the one appended after the final item. For example, ["a", "b"] becomes "a\nb\n" and
     * then "a\nb". A null or empty list returns null, and that hides the banner when there is no
     * error.
     */
    private String getInformationMessage() {
        List<String> infoList = mPurchaseActivity.getPurchaseController().purchase.getInfo();
        String infoString = null;
        if (!Util.isEmpty(infoList)) {
            StringBuilder infoStringBuilder = new StringBuilder();
            for (String info: infoList) {
                infoStringBuilder.append(info).append("\n");
            }
            infoString = infoStringBuilder.toString();
            int index = infoString.lastIndexOf("\n");
            infoString = infoString.substring(0,index);
        }
        return infoString;
    }

    /**
     * Keeps enabled, focusable and clickable in step so a disabled button cannot take focus or
     * clicks.
     */
    private static void enableButton(Button b, boolean isEnabled) {
        b.setEnabled(isEnabled);
        b.setFocusable(isEnabled);
        b.setClickable(isEnabled);
    }

    /**
     * Update the "time remaining" text in the checkout timer counter.
     */
    public void updateCheckoutTimer() {
        // Update the timer and display it
        TextView checkoutTimer = (TextView)findViewById(R.id.opl_checkout_time_remaining);
        // Formats the controller's mTimeRemainingToCheckout, then makes the timer block visible;
        // nothing here hides it again.
        String formattedTime = UIUtils.getFormattedRemainingTime(mPurchaseActivity.getPurchaseController().mTimeRemainingToCheckout);
        checkoutTimer.setText(formattedTime);
        findViewById(R.id.opl_review_order_checkout_timer_block).setVisibility(VISIBLE);
    }
}
