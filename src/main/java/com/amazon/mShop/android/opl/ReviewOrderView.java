/*
 * Builds and refreshes the checkout review screen, which collects the purchase controller's
 * payment, addresses, recipient, orders, invoice, acknowledgement and footer links into one
 * scrolling page. The constructor inflates the layout, looks up every section and wires clicks
 * that push editing screens onto the purchase activity's view stack. onPurchaseUpdated is then
 * called with new controller state; it redraws each section, enables the place-order buttons, and
 * decides whether an error or information message shows at the top. Either place-order button runs
 * the same listener, which writes the invoice choice into the controller, checks it, and then
 * starts the purchase. updateCheckoutTimer is called separately to show the remaining checkout
 * time.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.AmazonBrandedWebView;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.mShop.control.opl.PurchaseController.AddressType;
import com.amazon.mShop.control.opl.PurchaseController.EditStatus;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.mShop.ui.resources.PaymentFormat;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.InvoiceCategory;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * View for the review order step of the checkout flow.
 */
@SuppressLint("ViewConstructor")
public final class ReviewOrderView extends ScrollView implements TitleProvider, OPLView {

  /**
   * Top and bottom place-order buttons share one click listener, and both are enabled by the same
   * rule (controller status equal to 1).
   */
  private final Button placeOrderButtonTop;
  /**
   * Shared message line at the top of the page: the place-order listener writes the invoice error
   * here, and onPurchaseUpdated overwrites it with the current error and/or information text.
   */
  private final TextView errorOrInformationText;

  private final ViewGroup orderSummaryGroup;
  private final OrderSummaryView orderSummaryView;

  private final ViewGroup paymentMethodGroup;
  private final ViewGroup billingAddressGroup;
  private final ViewGroup giftCardPromoCodeGroup;
  private final ViewGroup shippingAddressGroup;
  private final ViewGroup cvsdRecipientGroup;

  /**
   * Holds one OrderView child per order; onPurchaseUpdated reuses, adds or removes children so the
   * count matches the purchase's orders.
   */
  private final ViewGroup ordersList;

  private final ViewGroup oplExtraLegalRow;
  private final Button oplExtraLegalButton;

  private final Button placeOrderButtonBottom;

  /**
   * Shown only when the purchase carries acknowledgement text; its checkbox state is copied into
   * the controller and re-evaluates both place-order buttons.
   */
  private final ViewGroup acknowledgementCheckBoxContainer;
  private final CheckBox acknowledgementCheckBox;

  /**
   * Visibility is decided once in the constructor from the controller's invoice categories; later
   * updates only change the button texts.
   */
  private final ViewGroup invoiceContainer;
  private final CheckBox invoiceNeededCheckBox;
  private final Button invoiceTitle;
  private final Button invoiceCategory;
  private final Button invoiceLearnMoreLink;

  private final TextView oplFooterText;

  /**
   * Source of the purchase controller and of navigation: every editing screen is opened with
   * pushView on this activity.
   */
  private final PurchaseActivity purchaseActivity;
  // Checkout timer
  private ViewGroup mCheckoutTimerBlock;
  private TextView mCheckoutTimer;

  public ReviewOrderView(final PurchaseActivity purchaseActivity) {
    super(purchaseActivity);
    this.purchaseActivity = purchaseActivity;
    // Inflated without a parent and attached by addView at the end of the constructor, so all
    // lookups below run against the detached tree.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.opl_review_order, null);

    // The payment method block is placed before or after the shipments depending on config
    if (ConfigUtils.isEnabled(purchaseActivity, R.string.config_opl_show_payment_after_shipments)) {
      ((ViewStub) view.findViewById(R.id.opl_payment_method_block_after_shipments_stub)).inflate();
    } else {
      ((ViewStub) view.findViewById(R.id.opl_payment_method_block_before_shipments_stub)).inflate();
    }

    placeOrderButtonTop = (Button) view.findViewById(R.id.opl_place_order_button_top);

    errorOrInformationText = (TextView) view.findViewById(R.id.opl_error_text);

    // Checkout timer
    mCheckoutTimerBlock = (ViewGroup) view.findViewById(R.id.opl_review_order_checkout_timer_block);
    mCheckoutTimer = (TextView) view.findViewById(R.id.opl_checkout_time_remaining);

    orderSummaryGroup = (ViewGroup) view.findViewById(R.id.opl_order_summary_group);
    orderSummaryView = (OrderSummaryView) orderSummaryGroup.findViewById(R.id.opl_order_summary_table);

    // This lookup only finds the group because exactly one of the two payment stubs was inflated
    // above; moving it before the stub inflation would return null.
    paymentMethodGroup = (ViewGroup) view.findViewById(R.id.opl_payment_method_group);
    billingAddressGroup = (ViewGroup) view.findViewById(R.id.opl_billing_address_group);
    giftCardPromoCodeGroup = (ViewGroup) view.findViewById(R.id.opl_gift_card_promo_code_group);
    shippingAddressGroup = (ViewGroup) view.findViewById(R.id.opl_shipping_address_group);

    cvsdRecipientGroup = (ViewGroup) view.findViewById(R.id.opl_shipping_address_cvsd_recipient_group);

    ordersList = (ViewGroup) view.findViewById(R.id.opl_orders_list);

    oplExtraLegalRow = (ViewGroup) view.findViewById(R.id.opl_review_order_extra_legal_row);
    oplExtraLegalButton = (Button) view.findViewById(R.id.opl_review_order_extra_legal_button);

    placeOrderButtonBottom = (Button) view.findViewById(R.id.opl_place_order_button_bottom);

    acknowledgementCheckBoxContainer = (ViewGroup) view
        .findViewById(R.id.opl_review_order_acknowledgement_checkbox_container);
    acknowledgementCheckBox = (CheckBox) view.findViewById(R.id.opl_review_order_acknowledgement_checkbox);

    invoiceContainer = (ViewGroup) view.findViewById(R.id.opl_review_order_invoice_control_container);
    invoiceNeededCheckBox = (CheckBox) view.findViewById(R.id.opl_review_order_invoice_needed_checkbox);
    invoiceTitle = (Button) view.findViewById(R.id.opl_review_order_invoice_title);
    invoiceCategory = (Button) view.findViewById(R.id.opl_review_order_invoice_category);
    invoiceLearnMoreLink = (Button) view.findViewById(R.id.opl_review_order_invoice_learn_more_button);

    oplFooterText = (TextView) view.findViewById(R.id.opl_review_order_footer);

    // Each picker group's text view opens its editing screen; updatePickerGroup later makes the
    // text non-clickable when the group is not EDITABLE, so these listeners only fire for editable
    // groups.
    paymentMethodGroup.findViewById(R.id.opl_picker_text).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        purchaseActivity.pushView(new PaymentMethodPickerView(purchaseActivity));
      }
    });
    billingAddressGroup.findViewById(R.id.opl_picker_text).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        purchaseActivity.pushView(AddressPickerView.createInstance(purchaseActivity, AddressType.BILLING));
      }
    });
    giftCardPromoCodeGroup.findViewById(R.id.opl_picker_text).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        purchaseActivity.pushView(new GiftCardPromoCodeView(purchaseActivity));
      }
    });
    shippingAddressGroup.findViewById(R.id.opl_picker_text).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        purchaseActivity.pushView(AddressPickerView.createInstance(purchaseActivity, AddressType.SHIPPING));
      }
    });

    cvsdRecipientGroup.findViewById(R.id.opl_picker_text).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        purchaseActivity.pushView(new ChangeRecipientNameView(purchaseActivity));
      }
    });

    // Clicks are ignored while the controller has a service call running, so a second tap cannot
    // start another purchase.
    View.OnClickListener placeOrderListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
          boolean invoiceContentFilled = purchaseActivity.getPurchaseController().invoiceCategory != null
              && purchaseActivity.getPurchaseController().invoiceTitle != null;
          // The invoice feature counts as present when the controller has at least one invoice
          // category; without it the invoice flag is forced to false regardless of the checkbox.
          boolean hasInvoiceFeature = !Util.isEmpty(purchaseActivity.getPurchaseController().invoiceCategories);
          if (hasInvoiceFeature) {
            purchaseActivity.getPurchaseController().isInvoiceNeeded = invoiceNeededCheckBox.isChecked();
          } else {
            purchaseActivity.getPurchaseController().isInvoiceNeeded = false;
          }
          // Example: categories present, box checked, title set but category null, so
          // invoiceContentFilled is false; the error text is shown, the page scrolls to the top
          // and confirmPurchase is not called.
          if (hasInvoiceFeature && invoiceNeededCheckBox.isChecked() && !invoiceContentFilled) {
            // Show error since invoice description and category cannot be empty when marketplace
            // support invoice feature and want generate invoice
            ReviewOrderView.this.errorOrInformationText.setVisibility(View.VISIBLE);
            ReviewOrderView.this.errorOrInformationText.setText(purchaseActivity.getResources().getString(
                R.string.opl_invoice_no_description_or_category_error));
            ReviewOrderView.this.scrollTo(0, 0);
          } else {
            // The checkout timer is cleared before the purchase is confirmed, and the place-order
            // metric is started just before the confirm call.
            purchaseActivity.getPurchaseController().clearTimer();
            purchaseActivity.startPlaceOrderMetric();
            purchaseActivity.getPurchaseController().confirmPurchase(purchaseActivity);
          }
        }
      }
    };
    placeOrderButtonTop.setOnClickListener(placeOrderListener);
    placeOrderButtonBottom.setOnClickListener(placeOrderListener);

    // With no invoice categories the whole container is hidden and none of the invoice listeners
    // below are set.
    if (Util.isEmpty(purchaseActivity.getPurchaseController().invoiceCategories)) {
      // Hide the entire invoice container as marketplace doesn't support it
      invoiceContainer.setVisibility(View.GONE);
    } else {
      // Marketplace supports receiving invoice. Show up the feature with default value
      invoiceContainer.setVisibility(View.VISIBLE);

      invoiceTitle.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          purchaseActivity.pushView(new InvoiceTitleView(purchaseActivity));
        }
      });
      invoiceCategory.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          purchaseActivity.pushView(new InvoiceCategoryPickerView(purchaseActivity));
        }
      });
      // Checking the box enables and makes focusable the title and category buttons; unchecking
      // disables both, so they cannot open their pickers.
      invoiceNeededCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
          if (checked) {
            invoiceTitle.setEnabled(true);
            invoiceTitle.setFocusable(true);
            invoiceCategory.setEnabled(true);
            invoiceCategory.setFocusable(true);
          } else {
            invoiceTitle.setEnabled(false);
            invoiceTitle.setFocusable(false);
            invoiceCategory.setEnabled(false);
            invoiceCategory.setFocusable(false);
          }
        }
      });
    }

    // The footer is built only when its resource string is non-empty; otherwise the footer view
    // keeps its layout text.
    final String footerText = view.getContext().getResources().getString(R.string.opl_review_order_footer);
    if (!TextUtils.isEmpty(footerText)) {
      final SpannableString ss = new SpannableString(footerText);

      final String oplConditionsOfUseAndSaleText = view.getResources().getString(
          R.string.opl_review_order_footer_conditions_of_use_text);
      final String oplConditionsOfUseAndSaleUrl = view.getResources().getString(
          R.string.opl_review_order_footer_conditions_of_use_url);
      // The conditions-of-use, optional sales-tax and privacy links are each added into the same
      // SpannableString over the full footer text, so all links end up in one spanned string.
      UIUtils.addEmbeddedLink(purchaseActivity, ss, footerText, oplConditionsOfUseAndSaleText,
          oplConditionsOfUseAndSaleUrl);

      // The sales-tax link is added only when the sales-tax declaration config is enabled.
      if (ConfigUtils.isEnabled(getContext(), R.string.config_hasSalesTaxDeclaration)) {
        final String oplSaleTaxLearnMoreText = view.getResources().getString(
            R.string.opl_review_order_footer_sales_tax_link_title);
        final String oplSaleTaxLearnMoreUrl = view.getResources().getString(
            R.string.opl_review_order_footer_sales_tax_link_url);
        UIUtils.addEmbeddedLink(purchaseActivity, ss, footerText, oplSaleTaxLearnMoreText, oplSaleTaxLearnMoreUrl);
      }

      final String oplPrivacyNoticeText = view.getResources().getString(
          R.string.opl_review_order_footer_privacy_notice_text);
      final String oplPrivacyNoticeUrl = view.getResources().getString(
          R.string.opl_review_order_footer_privacy_notice_url);
      UIUtils.addEmbeddedLink(purchaseActivity, ss, footerText, oplPrivacyNoticeText, oplPrivacyNoticeUrl);

      oplFooterText.setText(ss);
      // LinkMovementMethod lets taps on link spans inside the footer text be handled.
      oplFooterText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Attaching the inflated tree as the ScrollView's only child makes the whole page scroll.
    addView(view);
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.opl_checkout_title);
  }

  /**
   * Update the view with the data from the purchase controller and show any error or information
   * message.
   * 
   * @param isActiveScreen Whether this view is the active screen.
   * @return always false
   */
  @Override
  public boolean onPurchaseUpdated(final boolean isActiveScreen) {
    // Redraws every section in page order, then chooses the message line; tendVerificationSuccess
    // collects whether any section is missing a required choice.
    final PurchaseController purchaseController = purchaseActivity.getPurchaseController();

    // The top button is enabled only when the controller status equals 1; the bottom button gets
    // the same check further down.
    enableButton(placeOrderButtonTop, purchaseController.getStatus() == 1);

    orderSummaryView.update(purchaseController.getOrderSummary());
    // The summary group is hidden when the controller has no order summary.
    orderSummaryGroup.setVisibility(purchaseController.getOrderSummary() == null ? View.GONE : View.VISIBLE);

    // Starts true and is ANDed with each picker group and each OrderView result; it is only used
    // to choose a fallback error when the controller gives none.
    boolean tendVerificationSuccess = true;

    final PaymentPlan paymentPlan = purchaseController.paymentPlan;
    final String paymentPlanText = paymentPlan == null ? null : PaymentFormat.formatPaymentPlan(paymentPlan);
    // The payment group has no label (0) and uses the please-select error, so a null payment plan
    // makes it fail.
    tendVerificationSuccess &= updatePickerGroup(paymentMethodGroup, 0, R.string.opl_please_select, paymentPlanText,
        purchaseController.getPaymentEditStatus());

    final Address billingAddress = purchaseController.getAddress(AddressType.BILLING);
    final String billingAddressText = billingAddress == null ? null : AddressFormat.formatAddress(billingAddress,
        0);
    tendVerificationSuccess &= updatePickerGroup(billingAddressGroup,
        R.string.opl_review_order_billing_address_label, R.string.opl_please_select, billingAddressText,
        purchaseController.getAddressEditStatus(AddressType.BILLING));

    // A null balance shows the "none" string; with no default error resource this group always
    // reports success.
    final String giftCardPromoCodeBalanceText = purchaseController.getGiftCardPromoCodeBalance() == null ? getContext()
        .getString(R.string.opl_gift_card_promo_code_none) : purchaseController.getGiftCardPromoCodeBalance();

    // Reuses the payment edit status, so the gift card group is hidden or locked together with the
    // payment method.
    tendVerificationSuccess &= updatePickerGroup(giftCardPromoCodeGroup,
        R.string.opl_gift_card_promo_code_label, 0, giftCardPromoCodeBalanceText,
        purchaseController.getPaymentEditStatus());

    final Address shippingAddress = purchaseController.getAddress(AddressType.SHIPPING);
    final String shippingAddressText = shippingAddress == null ? null : AddressFormat.formatAddress(shippingAddress,
        1);
    tendVerificationSuccess &= updatePickerGroup(shippingAddressGroup,
        0, R.string.opl_please_select, shippingAddressText,
        purchaseController.getAddressEditStatus(AddressType.SHIPPING));

    // The recipient group has no default error, so a null name shows only the label and still
    // counts as success.
    final String recipientNameText = purchaseController.purchase.getRecipientName();
    tendVerificationSuccess &= updatePickerGroup(cvsdRecipientGroup,
        R.string.opl_recipient_label, 0, recipientNameText,
        purchaseController.getRecipientNameEditStatus());

    // Example: three existing OrderViews and two orders updates children 0 and 1 and removes one
    // view from index 2; one existing and three orders updates child 0 and appends two new views.
    // Each update gets its 1-based position and the total.
    final List<Order> orders = purchaseController.purchase.getOrder();
    final int orderTotalCount = orders.size();
    final int existingOrdersCount = ordersList.getChildCount();
    for (int i = 0; i < orderTotalCount; ++i) {
      if (i < existingOrdersCount) {
        OrderView orderView = (OrderView) ordersList.getChildAt(i);
        tendVerificationSuccess &= orderView.update(orders.get(i), i + 1, orderTotalCount);
      } else {
        OrderView orderView = new OrderView(purchaseActivity);
        tendVerificationSuccess &= orderView.update(orders.get(i), i + 1, orderTotalCount);
        ordersList.addView(orderView);
      }
    }
    if (existingOrdersCount > orderTotalCount) {
      ordersList.removeViews(orderTotalCount, existingOrdersCount - orderTotalCount);
    }

    // The extra legal row is made visible only when its title string is non-empty; otherwise its
    // layout visibility is left unchanged.
    if (!TextUtils.isEmpty(getContext().getResources().getString(R.string.opl_review_order_extra_legal_title))) {
      oplExtraLegalRow.setVisibility(View.VISIBLE);
      oplExtraLegalButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final String extraLegalUrl = purchaseActivity.getResources()
              .getString(R.string.opl_review_order_extra_legal_url);
          final String extraLegalTitle = purchaseActivity.getResources().getString(
              R.string.opl_review_order_extra_legal_title);

          purchaseActivity.pushView(new AmazonBrandedWebView(purchaseActivity, extraLegalUrl, extraLegalTitle));
        }
      });
    }

    enableButton(placeOrderButtonBottom, purchaseController.getStatus() == 1);

    // Only a non-empty acknowledgement shows the checkbox; its listener stores the state in the
    // controller before re-evaluating both buttons, so getStatus is read after the flag changes.
    String acknowledgementText = purchaseController.purchase.getAcknowledgement();
    if (!TextUtils.isEmpty(acknowledgementText)) {
      acknowledgementCheckBoxContainer.setVisibility(View.VISIBLE);
      acknowledgementCheckBox.setText(acknowledgementText);
      acknowledgementCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
          purchaseController.acknowledgementCheckStatus = checked;
          // Revalidate the upper place button
          enableButton(placeOrderButtonTop, purchaseController.getStatus() == 1);
          // Revalidate the bottom place button
          enableButton(placeOrderButtonBottom,
              purchaseController.getStatus() == 1);
        }
      });
    } else {
      acknowledgementCheckBoxContainer.setVisibility(View.GONE);
    }

    // Learn More Link event
    invoiceLearnMoreLink.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        final String url = purchaseActivity.getResources().getString(R.string.opl_invoice_learn_more_url);
        final String title = purchaseActivity.getResources().getString(R.string.opl_invoice_learn_more_title);
        purchaseActivity.pushView(new AmazonBrandedWebView(purchaseActivity, url, title));
      }
    });

    // Invoice Title Text update
    String tmpInvoiceTitle = purchaseController.invoiceTitle;

    // An empty title leaves the button's current text in place instead of clearing it.
    if (!TextUtils.isEmpty(tmpInvoiceTitle)) {
      invoiceTitle.setText(tmpInvoiceTitle);
    }

    // Invoice Category Text update
    InvoiceCategory invoiceCategoryItem = purchaseController.invoiceCategory;
    // The category button shows the selected category's name; with no selection its text is left
    // unchanged.
    if (invoiceCategoryItem != null) {
      invoiceCategory.setText(invoiceCategoryItem.getCategoryName());
    }

    String errorMessage = null;
    // An error is shown only when the status is 3 or 4; the controller's own message wins, and the
    // generic tend error is used only when there is none and a section failed.
    if (purchaseController.getStatus() == 3
        || purchaseController.getStatus() == 4) {
      errorMessage = purchaseController.getErrorMessage();
      if (errorMessage == null && !tendVerificationSuccess) {
        errorMessage = getContext().getString(R.string.opl_review_order_tend_to_errors);
      }
    }
    String infoMessage = getInformationMessage();

    // Four cases: neither hides the line; info only shows it; error only shows it; both join error
    // and info with a newline. Only the error cases scroll back to the top.
    if (errorMessage == null) {
      if (infoMessage == null) {
        errorOrInformationText.setVisibility(View.GONE);
      } else {
        errorOrInformationText.setText(infoMessage);
        errorOrInformationText.setVisibility(View.VISIBLE);
      }
    } else {
      if (infoMessage == null) {
        errorOrInformationText.setText(errorMessage);
      } else {
        errorOrInformationText.setText(errorMessage + "\n" + infoMessage);
      }
      errorOrInformationText.setVisibility(View.VISIBLE);
      scrollTo(0, 0);
    }

    // The return value is always false.
    return false;
  }

  /**
   * Join the purchase's information messages, one per line.
   * 
   * @return the joined messages, or null if there are none
   */
  private String getInformationMessage() {
    // Example: info ["a", "b"] builds "a\nb\n"; cutting at the last newline gives "a\nb". An empty
    // or missing list returns null.
    String infoString = null;
    final List<String> infoList = purchaseActivity.getPurchaseController().purchase.getInfo();
    if (!Util.isEmpty(infoList)) {
      final StringBuilder infoStringBuilder = new StringBuilder();
      for (String info : infoList) {
        infoStringBuilder.append(info).append("\n");
      }
      infoString = infoStringBuilder.toString();
      int lastIndex = infoString.lastIndexOf("\n");
      infoString = infoString.substring(0, lastIndex);
    }
    return infoString;
  }

  /**
   * Update the review order picker group.
   * 
   * @param groupView The group view to update.
   * @param labelResId The label of the group.
   * @param defaultErrorResId The resource id of the default error string.
   * @param optionText The text of the selected option; null if none is selected.
   * @param editStatus The group's edit status.
   * @return false if no option is selected and the group has a default error, true otherwise.
   */
  static final boolean updatePickerGroup(ViewGroup groupView, int labelResId, int defaultErrorResId,
      String optionText, EditStatus editStatus) {
    // A HIDDEN group is hidden and always reports success, so hidden sections never trigger the
    // tend error.
    boolean updateSuccess = true;
    if (editStatus == EditStatus.HIDDEN) {
      groupView.setVisibility(View.GONE);
    } else {
      final Context context = groupView.getContext();
      final SpannableStringBuilder sb = new SpannableStringBuilder();
      if (labelResId != 0) {
        sb.append(context.getString(labelResId));
      }
      final String display;
      final int colorResId;
      // Example: label "Billing address", optionText null, default error "Please select" gives
      // "Billing address Please select" with the error color on the second part, and the method
      // returns false.
      if (optionText == null && defaultErrorResId != 0) {
        display = context.getString(defaultErrorResId);
        colorResId = R.color.error_text;
      } else {
        // Without a default error, a null option becomes an empty string and only the label is
        // shown.
        display = optionText != null ? optionText : "";
        colorResId = R.color.link;
      }
      if (!TextUtils.isEmpty(display)) {
        // A separating space is added only when a label exists and does not already end in a space
        // character.
        if (sb.length() > 0 && !Character.isSpaceChar(sb.charAt(sb.length() - 1))) {
          sb.append(' ');
        }
        int start = sb.length();
        sb.append(display);
        int end = sb.length();
        // The color span covers only the appended option text, so the label keeps the view's
        // default color.
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      TextView tv = (TextView) groupView.findViewById(R.id.opl_picker_text);
      tv.setText(sb);

      // Enabled, focusable and clickable all follow EDITABLE, so a read-only group shows its text
      // but ignores the click listener set in the constructor.
      tv.setEnabled(editStatus == EditStatus.EDITABLE);
      tv.setFocusable(editStatus == EditStatus.EDITABLE);
      tv.setClickable(editStatus == EditStatus.EDITABLE);

      groupView.setVisibility(View.VISIBLE);

      // Success unless no option is selected and the group has a default error to show.
      updateSuccess = optionText != null || defaultErrorResId == 0;
    }

    return updateSuccess;
  }

  /**
   * Sets enabled, focusable and clickable together so a disabled button can neither be tapped nor
   * take focus.
   */
  private static void enableButton(Button button, boolean enabled) {
    button.setEnabled(enabled);
    button.setFocusable(enabled);
    button.setClickable(enabled);
  }

  /**
   * Synchronize the checkout timer view with the purchase controller state.
   */
  public void updateCheckoutTimer() {
    // Reads the controller's remaining seconds, shows the timer block on every call and lets
    // UIUtils format the seconds for display.
    int sessionTimeSeconds = purchaseActivity.getPurchaseController().mTimeRemainingToCheckout;
    mCheckoutTimerBlock.setVisibility(View.VISIBLE);
    String displaySeconds = UIUtils.getFormattedRemainingTime(sessionTimeSeconds);
    mCheckoutTimer.setText(displaySeconds);
  }
}
