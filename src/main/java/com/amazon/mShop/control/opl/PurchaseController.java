/*
 * Runs a checkout session against the remote shop service. The public actions build requests from
 * the session's cart id and the user's choices and start them through serviceCallStarted; the
 * completed callbacks apply each reply only if it belongs to the running call. Every purchase
 * reply passes through internalCompleted. It stores the reply, rebuilds the per-order selections
 * and gift settings, maps server status keys onto a status code, cleared fields and a derived
 * message, and then notifies the PurchaseSubscriber. The edit-status getters read that derived
 * state to decide what is hidden, read-only or editable, and a countdown timer built from the
 * reply's milliseconds-to-checkout sets status 5 when it runs out.
 */
package com.amazon.mShop.control.opl;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.platform.Resources;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddAddressRequest;
import com.amazon.rio.j2me.client.services.mShop.AddNewBillingAddressResponseListener;
import com.amazon.rio.j2me.client.services.mShop.AddNewShippingAddressResponseListener;
import com.amazon.rio.j2me.client.services.mShop.AddPaymentMethodRequest;
import com.amazon.rio.j2me.client.services.mShop.AddPaymentMethodResponseListener;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.ApplyClaimCodeRequest;
import com.amazon.rio.j2me.client.services.mShop.ApplyClaimCodeResponseListener;
import com.amazon.rio.j2me.client.services.mShop.BuyAsinRequest;
import com.amazon.rio.j2me.client.services.mShop.BuyAsinResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ChangeStoreRecipientNameRequest;
import com.amazon.rio.j2me.client.services.mShop.ChangeStoreRecipientNameResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseRequest;
import com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseResponse;
import com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetProvinceCityDistrictListRequest;
import com.amazon.rio.j2me.client.services.mShop.GetProvinceCityDistrictListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GiftOptionSummary;
import com.amazon.rio.j2me.client.services.mShop.InitiatePurchaseFromCartResponseListener;
import com.amazon.rio.j2me.client.services.mShop.InvoiceCategory;
import com.amazon.rio.j2me.client.services.mShop.InvoiceInfoRequest;
import com.amazon.rio.j2me.client.services.mShop.Item;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.OrderDeliveryOptionsRequest;
import com.amazon.rio.j2me.client.services.mShop.OrderShippingSpeedRequest;
import com.amazon.rio.j2me.client.services.mShop.OrderSummary;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.rio.j2me.client.services.mShop.PurchaseOrderResponse;
import com.amazon.rio.j2me.client.services.mShop.SetAddressRequest;
import com.amazon.rio.j2me.client.services.mShop.SetGiftOptionsRequest;
import com.amazon.rio.j2me.client.services.mShop.SetGiftOptionsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SetOrderShippingSpeedResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SetPaymentRequest;
import com.amazon.rio.j2me.client.services.mShop.SetPurchaseBillingAddressResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SetPurchasePaymentMethodResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SetPurchaseShippingAddressResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ShippingOption;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

/**
 * One instance is the listener for every request it starts. Purchase-order replies arrive in
 * completed(PurchaseOrderResponse, ...), confirmations arrive in the ConfirmPurchaseResponse
 * overload, and province lists arrive in the List overload.
 */
public final class PurchaseController extends BaseController implements AddNewBillingAddressResponseListener, AddNewShippingAddressResponseListener, AddPaymentMethodResponseListener, ApplyClaimCodeResponseListener, BuyAsinResponseListener, ChangeStoreRecipientNameResponseListener, ConfirmPurchaseResponseListener, GetProvinceCityDistrictListResponseListener, InitiatePurchaseFromCartResponseListener, SetGiftOptionsResponseListener, SetOrderShippingSpeedResponseListener, SetPurchaseBillingAddressResponseListener, SetPurchasePaymentMethodResponseListener, SetPurchaseShippingAddressResponseListener {
    /**
     * Countdown timer created by internalCompleted. It is null when no countdown runs, and the
     * timer task checks for that before touching any state.
     */
    Timer mTimer;
    /**
     * Chosen billing address. clearElementStatuses copies it from the reply, status keys or
     * address errors can null it, and it is then swapped for the entry in the reply's address list
     * that has the same id.
     */
    private Address billingAddress;
    /**
     * Session id placed in nearly every request. It is set once from the reply's buy-now session
     * id while still null, and confirmPurchase sends an empty string in its place when it is still
     * null.
     */
    private String cartId;
    /**
     * Client-side message that getErrorMessage appends after the server errors. It is reset to
     * null at the start of each internalCompleted.
     */
    public String derivedErrorString;
    /**
     * Replaced only when a reply carries a non-empty list, so an empty or missing list keeps the
     * earlier categories.
     */
    public List invoiceCategories;
    public InvoiceCategory invoiceCategory;
    public String invoiceTitle;
    /**
     * Set to false by initiateBuyNowPurchase and to true by initiateCartPurchase. When a
     * confirmation places an order, it decides whether CartController is told that a cart purchase
     * completed.
     */
    public boolean isCartPurchase;
    /**
     * The completed callbacks set this to true before calling internalCompleted. Only when it is
     * true does internalCompleted drop the old expiry and start a new countdown.
     */
    public boolean isResponseFromServiceCall;
    /**
     * Address type of the last addNewAddress call. internalCompleted turns server errors in the
     * reply into a message for this type, then resets it to null.
     */
    private AddressType lastSubmittedAddressType;
    /**
     * Absolute end of the checkout countdown, computed as the current time plus the reply's
     * milliseconds-to-checkout.
     */
    private Date mCheckoutTimeExpires;
    /**
     * Whole seconds left before mCheckoutTimeExpires; updateCheckoutTime never lets it go below 0.
     */
    public int mTimeRemainingToCheckout;
    /**
     * True when the reply already has a billing address or reports billingAddress::0.
     * getAddressEditStatus shows the billing row only while this is true.
     */
    private boolean needBillingAddress;
    /**
     * Payment plan chosen in the reply; payment status keys null it. While it is null,
     * getNextOPLStep sends steps 1 and 2 on to the payment steps instead of finishing.
     */
    public PaymentPlan paymentPlan;
    /**
     * Receives the list fetched by getProvinceCityDistrictList; each call of that method
     * overwrites it.
     */
    ProvinceCityDistrictSubscriber provinceCityDistrictSubscriber;
    /**
     * Latest purchase reply. Several getters read it directly, so internalCompleted must have run
     * at least once before they are used.
     */
    public PurchaseOrderResponse purchase;
    /**
     * True only while the running call is confirmPurchase; every other call resets it through
     * serviceCallStarted.
     */
    public boolean purchaseConfirmationServiceCall;
    private Address shippingAddress;
    public final PurchaseSubscriber subscriber;
    /**
     * Stored payment methods from the latest reply, keeping only those with a non-null issuer.
     * getNextOPLStep checks whether it is empty.
     */
    public final Vector paymentMethods = new Vector();
    /**
     * Maps order id to OrderStatus. It is rebuilt as a new table for each reply so that the old
     * table can still be read to carry delivery choices over.
     */
    public Hashtable orderStatuses = new Hashtable();
    /**
     * Maps order id to gift settings. It is cleared and refilled from the reply's gift option
     * summaries.
     */
    private final Hashtable giftOptionSettings = new Hashtable();
    /**
     * Suppresses the 2 that getStatus reports while the reply carries an acknowledgement.
     */
    public boolean acknowledgementCheckStatus = false;
    /**
     * confirmPurchase sends invoice info only when this is true and both invoiceTitle and
     * invoiceCategory are set.
     */
    public boolean isInvoiceNeeded = false;
    /**
     * Purchase state code. internalCompleted sets 1, 3 or 4, the countdown sets 5, and getStatus
     * can report 2 in place of 1.
     */
    public int status = 0;

    /**
     * The subscriber is fixed here and receives every update, confirmation and countdown event.
     */
    public PurchaseController(PurchaseSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public final int getStatus() {
        // Reports 2 instead of 1 while the reply has a non-empty acknowledgement and
        // acknowledgementCheckStatus is still false. Example: status 1, acknowledgement text
        // present and flag false give 2; every other status passes through unchanged.
        if (this.status == 1 && !TextUtils.isEmpty(this.purchase.getAcknowledgement()) && !this.acknowledgementCheckStatus) {
            return 2;
        }
        return this.status;
    }

    public final OrderSummary getOrderSummary() {
        // Returns null while status is 3; otherwise it returns the reply's summary, which can
        // itself be null.
        return this.status == 3 ? null : this.purchase.getOrderSummary();
    }

    public final Address getAddress(AddressType type) {
        // Any type other than the two constants, including null, gives null.
        return type == AddressType.SHIPPING ? this.shippingAddress : type == AddressType.BILLING ? this.billingAddress : null;
    }

    public final EditStatus getAddressEditStatus(AddressType type) {
        // Shipping is always editable. Billing shows only after a shipping address and a payment
        // plan exist and a billing address is needed. Example: shipping set but payment plan null
        // gives HIDDEN.
        return type == AddressType.SHIPPING ? EditStatus.EDITABLE : type == AddressType.BILLING ? (this.shippingAddress == null || this.paymentPlan == null || !this.needBillingAddress) ? EditStatus.HIDDEN : EditStatus.EDITABLE : EditStatus.HIDDEN;
    }

    public final EditStatus getPaymentEditStatus() {
        // Payment choices open only once a shipping address is chosen.
        return this.shippingAddress != null ? EditStatus.EDITABLE : EditStatus.HIDDEN;
    }

    public final EditStatus getRecipientNameEditStatus() {
        // Shown only when the reply carries a recipient name and a shipping address is chosen.
        return (TextUtils.isEmpty(this.purchase.getRecipientName()) || this.shippingAddress == null) ? EditStatus.HIDDEN : EditStatus.EDITABLE;
    }

    public final String getErrorMessage() {
        // Returns null only when there is no derived message and the server error list is null or
        // empty. Otherwise server errors come first, one per line, followed by the derived
        // message. Example: errors A and B with derived message C give A, B and C on three lines.
        if (this.derivedErrorString == null && (this.purchase.getError() == null || this.purchase.getError().size() == 0)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        if (this.purchase.getError() != null) {
            for (int i = 0; i < this.purchase.getError().size(); i++) {
                if (buffer.length() > 0) {
                    buffer.append('\n');
                }
                buffer.append((String) this.purchase.getError().get(i));
            }
        }
        if (this.derivedErrorString != null) {
            if (buffer.length() > 0) {
                buffer.append('\n');
            }
            buffer.append(this.derivedErrorString);
        }
        return buffer.toString();
    }

    public final ShippingSpeed getOrderShippingSpeed(Order order) {
        // Looks the selection up by order id, so the order must belong to the current reply, which
        // is where every key of orderStatuses comes from.
        return ((OrderStatus) this.orderStatuses.get(order.getOrderId())).shippingSpeed;
    }

    public final EditStatus getOrderShippingSpeedEditStatus(Order order) {
        // Hidden until a shipping address is chosen or when the order offers no speeds. It is
        // editable with two or more speeds, or with one speed not yet selected. A single speed
        // that is already selected stays read-only.
        EditStatus editStatus = EditStatus.READ_ONLY;
        if (this.shippingAddress == null) {
            return EditStatus.HIDDEN;
        }
        int shippingSpeedsSize = order.getShippingSpeed().size();
        if (shippingSpeedsSize == 0) {
            return EditStatus.HIDDEN;
        }
        OrderStatus orderStatus = (OrderStatus) this.orderStatuses.get(order.getOrderId());
        if (shippingSpeedsSize > 1 || (shippingSpeedsSize == 1 && orderStatus.shippingSpeed == null)) {
            return EditStatus.EDITABLE;
        }
        return editStatus;
    }

    public final KeyValuePair getOrderDeliveryTime(Order order) {
        return ((OrderStatus) this.orderStatuses.get(order.getOrderId())).deliveryTime;
    }

    public final EditStatus getOrderDeliveryTimeEditStatus(Order order) {
        EditStatus editStatus = EditStatus.READ_ONLY;
        if (this.shippingAddress == null) {
            return EditStatus.HIDDEN;
        }
        // Depends on the selected speed: hidden when there is no speed or when the speed lists no
        // delivery time preferences. Editable with two or more preferences, or with one that is
        // not chosen yet; otherwise read-only.
        ShippingSpeed shippingSpeed = getOrderShippingSpeed(order);
        if (shippingSpeed == null) {
            return EditStatus.HIDDEN;
        }
        List timePreferences = shippingSpeed.getDeliveryTimePreference();
        if (timePreferences == null) {
            return EditStatus.HIDDEN;
        }
        if (timePreferences.size() == 0) {
            return EditStatus.HIDDEN;
        }
        OrderStatus orderStatus = (OrderStatus) this.orderStatuses.get(order.getOrderId());
        // Example: one listed time with no time kept in the OrderStatus gives EDITABLE; once
        // setOrderDeliveryTime stores it, the same order gives READ_ONLY.
        if (timePreferences.size() > 1 || (timePreferences.size() == 1 && orderStatus.deliveryTime == null)) {
            return EditStatus.EDITABLE;
        }
        return editStatus;
    }

    public final String getOrderDeliveryInstruction(Order order) {
        return ((OrderStatus) this.orderStatuses.get(order.getOrderId())).deliveryInstruction;
    }

    /**
     * Keeps the instruction that confirmPurchase sends with the order.
     */
    public final void setOrderDeliveryInstruction(Order order, String instruction) {
        ((OrderStatus) this.orderStatuses.get(order.getOrderId())).deliveryInstruction = instruction;
    }

    /**
     * Keeps the delivery time that confirmPurchase sends with the order, and shows it.
     */
    public final void setOrderDeliveryTime(Order order, KeyValuePair deliveryTime) {
        ((OrderStatus) this.orderStatuses.get(order.getOrderId())).deliveryTime = deliveryTime;
        // Of the setters here, only this one notifies the subscriber; the instruction and invoice
        // setters change state without an update.
        this.subscriber.onPurchaseUpdated();
    }

    public final String getRecipientName() {
        return this.purchase.getRecipientName();
    }

    public final List getInvoiceCategories() {
        return this.invoiceCategories;
    }

    public final InvoiceCategory getInvoiceCategory() {
        return this.invoiceCategory;
    }

    /**
     * Keeps the invoice category that confirmPurchase sends.
     */
    public final void setInvoiceCategory(InvoiceCategory invoiceCategory) {
        this.invoiceCategory = invoiceCategory;
    }

    /**
     * @return whether the running (or last) service call is the purchase's confirmation
     */
    public final boolean isPurchaseConfirmationServiceCall() {
        return this.purchaseConfirmationServiceCall;
    }

    public final EditStatus getOrderDeliveryInstructionEditStatus(Order order) {
        // Editable only when a shipping address is chosen and the selected speed reports remark
        // support as TRUE. A null support flag counts as unsupported.
        if (this.shippingAddress == null) {
            return EditStatus.HIDDEN;
        }
        ShippingSpeed shippingSpeed = getOrderShippingSpeed(order);
        if (shippingSpeed == null) {
            return EditStatus.HIDDEN;
        }
        Boolean instructionSupported = shippingSpeed.getDeliveryInstructionRemarkSupported();
        if (instructionSupported == null) {
            return EditStatus.HIDDEN;
        }
        if (true != instructionSupported.booleanValue()) {
            return EditStatus.HIDDEN;
        }
        return EditStatus.EDITABLE;
    }

    public final ShippingOption getOrderShippingOption(Order order) {
        return ((OrderStatus) this.orderStatuses.get(order.getOrderId())).shippingOption;
    }

    public final EditStatus getOrderShippingOptionEditStatus(Order order) {
        // Hidden without a shipping address, when the order lists no options, or when no speed is
        // selected.
        if (this.shippingAddress == null) {
            return EditStatus.HIDDEN;
        }
        int shippingOptionsSize = order.getShippingOption().size();
        if (shippingOptionsSize == 0) {
            return EditStatus.HIDDEN;
        }
        OrderStatus status = (OrderStatus) this.orderStatuses.get(order.getOrderId());
        // Once an option is selected, it is also hidden when there is only one option or the order
        // holds only one item. Example: two options, one item and an option chosen give HIDDEN;
        // two options and three items give EDITABLE.
        if (status.shippingSpeed == null || (status.shippingOption != null && (shippingOptionsSize <= 1 || order.getItem().size() <= 1))) {
            return EditStatus.HIDDEN;
        }
        return (shippingOptionsSize > 1 || (shippingOptionsSize == 1 && status.shippingOption == null)) ? EditStatus.EDITABLE : EditStatus.READ_ONLY;
    }

    public final GiftSettings.OrderSettings getGiftOptions(Order order) {
        // Null when the reply had no gift option summary for this order id.
        return (GiftSettings.OrderSettings) this.giftOptionSettings.get(order.getOrderId());
    }

    public final GiftSettings.LineItemSettings getGiftOptions(Order order, Item item) {
        GiftSettings.OrderSettings orderSettings = getGiftOptions(order);
        // Null when the order has no gift settings; otherwise it returns the line item's entry by
        // line item id, which may also be absent.
        return orderSettings == null ? null : (GiftSettings.LineItemSettings) orderSettings.lineItemSettings.get(item.getLineItemId());
    }

    // Picks the next checkout step from the last completed one; 9 means nothing left to fill in.
    public final int getNextOPLStep(int previousStep, boolean isPreReviewOrderWizard) {
        boolean hasAddresses;
        // Addresses count only when the reply lists at least one; stored payment methods count
        // when paymentMethods is non-empty.
        if (this.purchase.getAddress() == null || this.purchase.getAddress().size() <= 0) {
            hasAddresses = false;
        } else {
            hasAddresses = true;
        }
        boolean hasPaymentMethods;
        if (this.paymentMethods.size() > 0) {
            hasPaymentMethods = true;
        } else {
            hasPaymentMethods = false;
        }
        // Example: after step 2 with no payment plan and no stored methods, the next step is 3,
        // then 5. After 5 it is 9 when a billing address is set, else 6 when addresses exist or 7
        // when none do. Any step outside 1 to 5 gives 9.
        switch (previousStep) {
            case 1:
                if (this.paymentPlan != null) {
                    return 9;
                }
                return hasPaymentMethods ? 4 : 5;
            case 2:
                if (this.paymentPlan != null) {
                    return 9;
                }
                return hasPaymentMethods ? 4 : 3;
            case 3:
                return 5;
            case 4:
            case 5:
                return this.billingAddress != null ? 9 : hasAddresses ? 6 : 7;
            default:
                return 9;
        }
    }

    public final void serviceCallStarted(ServiceCall serviceCall, TaskCallback callback) {
        // Clears the confirmation flag before delegating, so the reply to any call except
        // confirmPurchase is handled as a plain update. confirmPurchase calls the superclass
        // directly so that its flag stays set.
        this.purchaseConfirmationServiceCall = false;
        super.serviceCallStarted(serviceCall, callback);
    }

    /** Starts the purchase of the one offer (buy now, or 1-Click with a shipping speed). */
    public final void initiateBuyNowPurchase(BuyAsinRequest request, TaskCallback callback) {
        // The flag is read only when a later confirmation reply shows a placed order.
        serviceCallStarted(ServiceController.getMShopService().buyAsin(request, this), callback);
        this.isCartPurchase = false;
    }

    public final void initiateCartPurchase(TaskCallback callback) {
        // The request carries only a Null instance; cartId is left unchanged here and is set from
        // a reply's buy-now session id only while still null.
        serviceCallStarted(ServiceController.getMShopService().initiatePurchaseFromCart(new Null(), this), callback);
        this.isCartPurchase = true;
    }

    public final void setPaymentMethod(PaymentMethod paymentMethod, TaskCallback callback) {
        // cartId must already be known from an earlier reply. The method key and the card id both
        // come from the chosen PaymentMethod.
        SetPaymentRequest request = new SetPaymentRequest();
        request.setCartId(this.cartId);
        request.setPaymentMethod(paymentMethod.getMethod());
        request.setPaymentId(paymentMethod.getCardId());
        serviceCallStarted(ServiceController.getMShopService().setPurchasePaymentMethod(request, this), callback);
    }

    public final void setAddress(Address address, AddressType type, TaskCallback callback) {
        // Only the address id is sent. A null type starts no call, and so no callback runs.
        SetAddressRequest request = new SetAddressRequest();
        request.setCartId(this.cartId);
        request.setAddressId(address.getAddressId());
        if (type == AddressType.SHIPPING) {
            serviceCallStarted(ServiceController.getMShopService().setPurchaseShippingAddress(request, this), callback);
        } else if (type == AddressType.BILLING) {
            serviceCallStarted(ServiceController.getMShopService().setPurchaseBillingAddress(request, this), callback);
        }
    }

    public final void addNewAddress(Address address, AddressType type, TaskCallback callback) {
        // Recorded before the call so that internalCompleted can turn server errors in the reply
        // into a message for this address type.
        this.lastSubmittedAddressType = type;
        AddAddressRequest request = new AddAddressRequest();
        request.setCartId(this.cartId);
        request.setAddress(address);
        if (type == AddressType.SHIPPING) {
            serviceCallStarted(ServiceController.getMShopService().addNewShippingAddress(request, this), callback);
        } else if (type == AddressType.BILLING) {
            serviceCallStarted(ServiceController.getMShopService().addNewBillingAddress(request, this), callback);
        }
    }

    public final void addNewCreditCard(String cardTypeKey, String name, String number, int month, int year, TaskCallback callback) {
        Vector fields;
        // Four fields without a card type key and five with one, in which case the type key comes
        // first. Month and year are sent as decimal strings, so month 7 goes as "7".
        if (TextUtils.isEmpty(cardTypeKey)) {
            fields = new Vector(4);
        } else {
            fields = new Vector(5);
            fields.add(keyValuePair("key_type", cardTypeKey));
        }
        fields.add(keyValuePair("full_name", name));
        fields.add(keyValuePair("newCreditCardNumber", number));
        fields.add(keyValuePair("expiration_month", Integer.toString(month)));
        fields.add(keyValuePair("expiration_year", Integer.toString(year)));
        AddPaymentMethodRequest request = new AddPaymentMethodRequest();
        request.setCartId(this.cartId);
        request.setTypeKey("creditCard");
        request.setPaymentMethod(fields);
        serviceCallStarted(ServiceController.getMShopService().addPaymentMethod(request, this), callback);
    }

    public final void addNewDirectDebit(String debitPaymentType, String bankName, String accountNumber, String accountHolderName, TaskCallback callback) {
        // Three fields. The caller's debit type becomes the request's type key, where
        // addNewCreditCard uses creditCard.
        Vector fields = new Vector(3);
        fields.add(keyValuePair("bank_code", bankName));
        fields.add(keyValuePair("account_number", accountNumber));
        fields.add(keyValuePair("account_name", accountHolderName));
        AddPaymentMethodRequest request = new AddPaymentMethodRequest();
        request.setCartId(this.cartId);
        request.setTypeKey(debitPaymentType);
        request.setPaymentMethod(fields);
        serviceCallStarted(ServiceController.getMShopService().addPaymentMethod(request, this), callback);
    }

    public final void setShippingSpeedAndOption(Order order, ShippingSpeed shippingSpeed, ShippingOption shippingOption, TaskCallback callback) {
        // Either choice may be null; only the keys of non-null choices are added to the request.
        OrderShippingSpeedRequest request = new OrderShippingSpeedRequest();
        request.setCartId(this.cartId);
        request.setOrderId(order.getOrderId());
        if (shippingSpeed != null) {
            request.setShippingSpeedKey(shippingSpeed.getShipSpeedKey());
        }
        if (shippingOption != null) {
            request.setShippingOptionKey(shippingOption.getShipSplitPreferenceKey());
        }
        serviceCallStarted(ServiceController.getMShopService().setOrderShippingSpeed(request, this), callback);
    }

    public final void setRecipientName(String recipientName, TaskCallback callback) {
        ChangeStoreRecipientNameRequest request = new ChangeStoreRecipientNameRequest();
        // Unlike the other purchase requests, this one carries no cart id.
        request.setName(recipientName);
        serviceCallStarted(ServiceController.getMShopService().changeStoreRecipientName(request, this), callback);
    }

    public final void setGiftOptions(Order order, TaskCallback callback) {
        // Needs gift settings for this order from the latest reply, because orderSettings is read
        // without a check.
        GiftSettings.OrderSettings orderSettings = getGiftOptions(order);
        SetGiftOptionsRequest request = new SetGiftOptionsRequest();
        request.setOrderId(orderSettings.orderId);
        request.setPrintPrice(orderSettings.printPrice);
        // The three vectors stay parallel: each gets one entry per item unit across all line
        // items, so index i in each refers to the same unit.
        Vector giftOptionKeys = new Vector();
        Vector giftMessages = new Vector();
        Vector giftWrapOptions = new Vector();
        request.setGiftOptionKeys(giftOptionKeys);
        request.setGiftMessages(giftMessages);
        request.setGiftWrapOptions(giftWrapOptions);
        Enumeration lines = orderSettings.lineItemSettings.elements();
        while (lines.hasMoreElements()) {
            GiftSettings.LineItemSettings lineSettings = (GiftSettings.LineItemSettings) lines.nextElement();
            for (int i = 0; i < lineSettings.itemSettings.size(); i++) {
                GiftSettings.ItemSettings itemSettings = lineSettings.getItemSettings(i);
                // A wrapped unit sends its chosen option key and "1", an unwrapped one sends its
                // surrogate key and "0". A null gift message goes as an empty string to keep the
                // vectors aligned.
                if (itemSettings.isWrappingSelected()) {
                    giftOptionKeys.addElement(itemSettings.getSelection().optionKey);
                    giftMessages.addElement(itemSettings.giftMessage == null ? "" : itemSettings.giftMessage);
                    giftWrapOptions.addElement("1");
                } else {
                    giftOptionKeys.addElement(itemSettings.surrogateKey);
                    giftMessages.addElement(itemSettings.giftMessage == null ? "" : itemSettings.giftMessage);
                    giftWrapOptions.addElement("0");
                }
            }
        }
        request.setCartId(this.cartId);
        serviceCallStarted(ServiceController.getMShopService().setGiftOptions(request, this), callback);
    }

    public final void confirmPurchase(TaskCallback callback) {
        ConfirmPurchaseRequest request = new ConfirmPurchaseRequest();
        if (this.cartId != null) {
            request.setCartId(this.cartId);
        } else {
            request.setCartId("");
        }
        // Invoice info is attached only when an invoice is needed and both a title and a category
        // are set; otherwise the request has none.
        if (this.isInvoiceNeeded && this.invoiceTitle != null && this.invoiceCategory != null) {
            InvoiceInfoRequest invoiceInfoRequest = new InvoiceInfoRequest();
            invoiceInfoRequest.setCategoryId(this.invoiceCategory.getCategoryId());
            invoiceInfoRequest.setTitle(this.invoiceTitle);
            request.setInvoiceInfoRequest(invoiceInfoRequest);
        }
        List orderList = this.purchase.getOrder();
        Vector deliveryOptions = new Vector();
        for (int i = 0; i < orderList.size(); i++) {
            Order order = (Order) orderList.get(i);
            // An order contributes when its instruction or its delivery time is not hidden. It
            // sends the key of the chosen time and the instruction, which may be null.
            if (!(getOrderDeliveryInstructionEditStatus(order) == EditStatus.HIDDEN && getOrderDeliveryTimeEditStatus(order) == EditStatus.HIDDEN)) {
                OrderDeliveryOptionsRequest deliveryOption = new OrderDeliveryOptionsRequest();
                deliveryOption.setOrderId(order.getOrderId());
                deliveryOption.setDeliveryTimePreferenceKey(getOrderDeliveryTime(order).getKey());
                deliveryOption.setDeliveryInstructionRemark(getOrderDeliveryInstruction(order));
                deliveryOptions.add(deliveryOption);
            }
        }
        // Delivery options are set only when at least one order qualifies; otherwise the field is
        // left unset.
        if (deliveryOptions.size() > 0) {
            request.setDeliveryOptions(deliveryOptions);
        }
        // Adds the default device name when OneClickController asks for auto-activation on
        // confirmation.
        if (OneClickController.shouldAttempAutoActivationOnConfirmPurchase()) {
            request.setOneClickDeviceName(OneClickController.getDefaultDeviceName());
        }
        ServiceCall serviceCall = ServiceController.getMShopService().confirmPurchase(request, this);
        // The flag is set after the call object is made and before registration. Registering
        // through the superclass skips this class's serviceCallStarted, which would clear the flag
        // again.
        this.purchaseConfirmationServiceCall = true;
        super.serviceCallStarted(serviceCall, callback);
    }

    public final void getProvinceCityDistrictList(String provinceName, String cityName, ProvinceCityDistrictSubscriber subscriber, TaskCallback callback) {
        // Stored before the call; completed(List, ...) later hands the fetched list to this
        // subscriber.
        this.provinceCityDistrictSubscriber = subscriber;
        GetProvinceCityDistrictListRequest request = new GetProvinceCityDistrictListRequest();
        request.setProvince(provinceName);
        request.setCity(cityName);
        serviceCallStarted(ServiceController.getMShopService().getProvinceCityDistrictList(request, this), callback);
    }

    public final void applyGiftCardPromoClaimCode(String claimCode, TaskCallback callback) {
        ApplyClaimCodeRequest request = new ApplyClaimCodeRequest();
        request.setCartId(this.cartId);
        request.setClaimCode(claimCode);
        serviceCallStarted(ServiceController.getMShopService().applyClaimCode(request, this), callback);
    }

    public final String getGiftCardPromoCodeBalance() {
        // Null when the reply has no order summary.
        return this.purchase.getOrderSummary() != null ? this.purchase.getOrderSummary().getGiftCardPromoSubtotal() : null;
    }

    private void clearElementStatuses() {
        // Resets the selections to what the reply itself reports, discarding any nulling done
        // earlier by status keys.
        this.shippingAddress = this.purchase.getShippingAddress();
        this.paymentPlan = this.purchase.getPaymentPlan();
        this.billingAddress = this.purchase.getBillingAddress();
        // The previous table is kept aside so that recoverOrderDeliveryPreference can copy
        // delivery choices for orders that appear again.
        Hashtable oldOrderStatuses = this.orderStatuses;
        this.orderStatuses = new Hashtable();
        this.giftOptionSettings.clear();
        List orderList = this.purchase.getOrder();
        int i = 0;
        while (i < orderList.size()) {
            Order order = (Order) orderList.get(i);
            OrderStatus orderStatus = new OrderStatus();
            this.orderStatuses.put(order.getOrderId(), orderStatus);
            List shippingSpeeds = order.getShippingSpeed();
            int j = 0;
            // Takes the first speed whose selected flag is non-null and non-zero; when none is
            // selected, the order's speed stays null.
            while (true) {
                if (j >= shippingSpeeds.size()) {
                    break;
                }
                ShippingSpeed shippingSpeed = (ShippingSpeed) shippingSpeeds.get(j);
                Integer selected = shippingSpeed.getSelected();
                if (selected != null && selected.intValue() != 0) {
                    orderStatus.shippingSpeed = shippingSpeed;
                    // Delivery preferences are restored only for the selected speed, because they
                    // are matched against that speed's own time list.
                    recoverOrderDeliveryPreference(oldOrderStatuses, order, orderStatus, shippingSpeed);
                    break;
                }
                j++;
            }
            List shippingOptions = order.getShippingOption();
            int optionIndex = 0;
            // Picks the first option flagged as selected, in the same way; when none is flagged,
            // the option stays null.
            while (true) {
                if (optionIndex >= shippingOptions.size()) {
                    break;
                }
                ShippingOption shippingOption = (ShippingOption) shippingOptions.get(optionIndex);
                Integer optionSelected = shippingOption.getSelected();
                if (optionSelected != null && optionSelected.intValue() != 0) {
                    orderStatus.shippingOption = shippingOption;
                    break;
                }
                optionIndex++;
            }
            i++;
        }
        List giftOptionSummaries = this.purchase.getGiftOptionSummary();
        // Each summary becomes one OrderSettings, stored under its own order id.
        for (int summaryIndex = 0; summaryIndex < giftOptionSummaries.size(); summaryIndex++) {
            GiftSettings.OrderSettings orderSettings = new GiftSettings.OrderSettings((GiftOptionSummary) giftOptionSummaries.get(summaryIndex));
            this.giftOptionSettings.put(orderSettings.orderId, orderSettings);
        }
    }

    // Keeps the delivery time and instruction chosen before the purchase was refreshed.
    private static void recoverOrderDeliveryPreference(Hashtable oldStatuses, Order order, OrderStatus orderStatus, ShippingSpeed shippingSpeed) {
        // Only an order id found in the previous table counts. The old time is matched by key
        // against the new speed's preferences and the new pair is stored; an old key the speed no
        // longer lists leaves the time null.
        OrderStatus oldOrderStatus = (OrderStatus) oldStatuses.get(order.getOrderId());
        if (oldOrderStatus != null) {
            List preferences = shippingSpeed.getDeliveryTimePreference();
            if (preferences != null && oldOrderStatus.deliveryTime != null) {
                int k = 0;
                while (k < preferences.size()) {
                    KeyValuePair preference = (KeyValuePair) preferences.get(k);
                    if (preference.getKey().equals(oldOrderStatus.deliveryTime.getKey())) {
                        orderStatus.deliveryTime = preference;
                        break;
                    }
                    k++;
                }
            }
            // The instruction carries over only when the new speed reports remark support as TRUE.
            if (oldOrderStatus.deliveryInstruction != null && Boolean.TRUE.equals(shippingSpeed.getDeliveryInstructionRemarkSupported())) {
                orderStatus.deliveryInstruction = oldOrderStatus.deliveryInstruction;
            }
        }
    }

    private Address getAddressFromAvailableAddresses(Address address) {
        // Returns the entry in the reply's address list with the same id. It returns the given
        // address when no id matches or the list is null, and null stays null.
        if (address == null) {
            return null;
        }
        List addresses = this.purchase.getAddress();
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                Address availableAddress = (Address) addresses.get(i);
                if (availableAddress.getAddressId().equals(address.getAddressId())) {
                    address = availableAddress;
                    break;
                }
            }
        }
        return address;
    }

    public final void internalCompleted(PurchaseOrderResponse value, Notification notification) {
        boolean nextStepOrderConfirmation;
        List confirmedOrderIds;
        String fallbackErrorString;
        // The reply replaces the previous one before any state is derived from it.
        this.purchase = value;
        // Only a fresh service reply drops the old expiry and timer; when the flag is false, the
        // running countdown is kept.
        if (this.isResponseFromServiceCall) {
            this.mCheckoutTimeExpires = null;
            clearTimer();
        }
        // Starts at 1; the status keys and errors below may move it to 3 or 4.
        this.status = 1;
        clearElementStatuses();
        this.derivedErrorString = null;
        String shippingAddressesDerivedErrorString = null;
        String billingAddressDerivedErrorString = null;
        String itemsDerivedErrorString = null;
        String genericDerivedErrorString = null;
        Resources res = Platform.Factory.getInstance().getResources();
        // needBillingAddress starts true exactly when the reply already has a billing address.
        this.needBillingAddress = false;
        if (this.billingAddress != null) {
            this.needBillingAddress = true;
        }
        // The buy-now session id is adopted only while no cart id is known, so an earlier id is
        // never replaced.
        if (this.cartId == null && value.getBuyNowSessionId() != null) {
            this.cartId = value.getBuyNowSessionId();
        }
        if (!Util.isEmpty(value.getInvoiceCategories())) {
            this.invoiceCategories = value.getInvoiceCategories();
        }
        // Map the server's order and item status keys onto the elements that need the user's attention.
        if (!(value.getPurchaseStatus() == null || value.getPurchaseStatus().getStatus() == null || value.getPurchaseStatus().getStatus().size() <= 0)) {
            // Any entry in the purchase status list moves status to 3 before the keys are read.
            this.status = 3;
            List<Order> orders = this.purchase.getOrder();
            int srci = 0;
            while (srci < orders.size()) {
                Order order = orders.get(srci);
                OrderStatus orderStatus = (OrderStatus) this.orderStatuses.get(order.getOrderId());
                boolean hasChildren = false;
                List oStatus = order.getStatus();
                if (oStatus != null) {
                    int sti = 0;
                    while (sti < oStatus.size()) {
                        String statusKey = (String) oStatus.get(sti);
                        if (Util.isEqual(statusKey, "shipAddress::0")) {
                            this.shippingAddress = null;
                        } else if (Util.isEqual(statusKey, "payment::0") || Util.isEqual(statusKey, "payment:paymentMethodsDontCoverAmount:1") || statusKey.startsWith("ordercc_cc_nb_not_match_")) {
                            this.paymentPlan = null;
                        } else if ("payment:paymentPlanNotValidForOrder:1".equals(statusKey)) {
                            this.paymentPlan = null;
                            // This key drops the plan and also sets the generic message.
                            genericDerivedErrorString = res.getString(8);
                        } else if (Util.isEqual(statusKey, "billingAddress::0")) {
                            this.billingAddress = null;
                            // A missing billing address is also marked as needed, which shows the
                            // billing row once shipping and a plan exist.
                            this.needBillingAddress = true;
                        } else if (Util.isEqual(statusKey, "shipOption::0")) {
                            orderStatus.shippingSpeed = null;
                        } else if (Util.isEqual(statusKey, "shipPreference::0")) {
                            orderStatus.shippingOption = null;
                        } else if (Util.isEqual(statusKey, "payment:creditCardBillingAddressDoesNotMatchOrderBillingAddress:1")) {
                            this.billingAddress = null;
                            billingAddressDerivedErrorString = res.getString(3);
                        } else if (Util.isEqual(statusKey, "shipAddress:shipAddressRestricted:1") || Util.isEqual(statusKey, "shipAddress:noValidDeliveryOptions:1")) {
                            this.shippingAddress = null;
                            shippingAddressesDerivedErrorString = res.getString(4);
                        } else if (Util.isEqual(statusKey, "childrenNeedAttention::1")) {
                            // This key only records that the item statuses must be read below.
                            hasChildren = true;
                        } else {
                            // An unknown order key sets status 4 and resets the selections through
                            // clearElementStatuses, undoing earlier nulling; later keys in the
                            // loop still apply.
                            genericDerivedErrorString = res.getString(5);
                            this.status = 4;
                            clearElementStatuses();
                        }
                        sti++;
                    }
                }
                // Quantity, inventory and unknown item keys set status 4 just as an unknown order
                // key does. Restricted or PO-box shipping keys clear the shipping address.
                // giftOption::0 marks every unit of that line item as needing a gift setting.
                if (hasChildren) {
                    List<Item> items = order.getItem();
                    for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                        Item item = items.get(itemIndex);
                        List iStatus = item.getStatus();
                        if (iStatus != null) {
                            for (int itemStatusIndex = 0; itemStatusIndex < iStatus.size(); itemStatusIndex++) {
                                String itemStatusKey = (String) iStatus.get(itemStatusIndex);
                                if (Util.isEqual(itemStatusKey, "quantityRestriction:perOfferingRestrictionViolated:1") || Util.isEqual(itemStatusKey, "inventory:quantityUnavailable:1")) {
                                    itemsDerivedErrorString = res.getString(6);
                                    this.status = 4;
                                    clearElementStatuses();
                                } else if (Util.isEqual(itemStatusKey, "shipAddress:shipAddressRestricted:1") || Util.isEqual(itemStatusKey, "shipAddress:shipAddressPoBoxNotSupported")) {
                                    this.shippingAddress = null;
                                    shippingAddressesDerivedErrorString = res.getString(4);
                                } else if (Util.isEqual(itemStatusKey, "giftOption::0")) {
                                    GiftSettings.LineItemSettings lineItemSettings = getGiftOptions(order, item);
                                    for (int i = 0; i < lineItemSettings.itemSettings.size(); i++) {
                                        lineItemSettings.itemSettings.elementAt(i).needsSetting = true;
                                    }
                                } else {
                                    genericDerivedErrorString = res.getString(5);
                                    this.status = 4;
                                    clearElementStatuses();
                                }
                            }
                        }
                    }
                }
                srci++;
            }
        }
        // Server errors move status 1 to 3. After addNewAddress, the submitted address is dropped
        // and the errors are replaced by a message for that address type.
        if (this.purchase.getError() != null && this.purchase.getError().size() > 0) {
            if (this.status == 1) {
                this.status = 3;
            }
            if (this.lastSubmittedAddressType == AddressType.SHIPPING) {
                this.shippingAddress = null;
                // With the list cleared, getErrorMessage shows only the derived message.
                this.purchase.getError().clear();
                if (shippingAddressesDerivedErrorString != null) {
                    this.derivedErrorString = shippingAddressesDerivedErrorString;
                } else {
                    this.derivedErrorString = res.getString(7);
                }
            } else if (this.lastSubmittedAddressType == AddressType.BILLING) {
                this.billingAddress = null;
                this.purchase.getError().clear();
                if (billingAddressDerivedErrorString != null) {
                    this.derivedErrorString = billingAddressDerivedErrorString;
                } else {
                    this.derivedErrorString = res.getString(7);
                }
            }
        }
        // A derived message set above is replaced by the first non-null of the shipping, billing,
        // item and generic messages, in that order. Example: a billing error whose key set the
        // billing message ends with that billing message.
        if (this.derivedErrorString != null) {
            if (shippingAddressesDerivedErrorString == null) {
                if (billingAddressDerivedErrorString != null) {
                    fallbackErrorString = billingAddressDerivedErrorString;
                } else if (itemsDerivedErrorString != null) {
                    fallbackErrorString = itemsDerivedErrorString;
                } else {
                    fallbackErrorString = genericDerivedErrorString != null ? genericDerivedErrorString : null;
                }
                shippingAddressesDerivedErrorString = fallbackErrorString;
            }
            this.derivedErrorString = shippingAddressesDerivedErrorString;
        }
        if (this.status == 1) {
            // An order with editable delivery options still needs a delivery time.
            List<Order> orders = this.purchase.getOrder();
            boolean needDeliveryPreference = false;
            for (int ordi = 0; ordi < orders.size(); ordi++) {
                Order order = orders.get(ordi);
                // Example: an order whose selected speed lists two delivery times, none chosen,
                // sets status 3 and the delivery message.
                if (!(getOrderDeliveryInstructionEditStatus(order) == EditStatus.HIDDEN && getOrderDeliveryTimeEditStatus(order) == EditStatus.HIDDEN) && getOrderDeliveryTime(order) == null) {
                    needDeliveryPreference = true;
                    break;
                }
            }
            if (needDeliveryPreference) {
                this.status = 3;
                this.derivedErrorString = res.getString(9);
            }
        }
        // Refilled on every reply with only the methods that name an issuer.
        this.paymentMethods.removeAllElements();
        List<PaymentMethod> paymentMethodsFromPurchase = this.purchase.getPaymentMethod();
        if (paymentMethodsFromPurchase != null) {
            for (int i = 0; i < paymentMethodsFromPurchase.size(); i++) {
                PaymentMethod paymentMethod = paymentMethodsFromPurchase.get(i);
                if (paymentMethod.getIssuer() != null) {
                    this.paymentMethods.addElement(paymentMethod);
                }
            }
        }
        // Done after the status keys are read, so that addresses nulled above stay null and the
        // rest point to the reply's address list entries.
        this.shippingAddress = getAddressFromAvailableAddresses(this.shippingAddress);
        this.billingAddress = getAddressFromAvailableAddresses(this.billingAddress);
        // Outside a confirmation, or when the confirmation left a status other than 1, the
        // subscriber only gets an update.
        if (!this.purchaseConfirmationServiceCall || this.status != 1) {
            this.subscriber.onPurchaseUpdated();
        } else {
            // A confirmation counts as placed only when the next step is OrderConfirmation and at
            // least one confirmed order id came back. A cart purchase then also tells
            // CartController that the cart purchase completed.
            if (!Util.isEqual(value.getPurchaseStatus().getNextStep(), "OrderConfirmation") || this.purchase.getConfirmedOrderId() == null || this.purchase.getConfirmedOrderId().size() <= 0) {
                nextStepOrderConfirmation = false;
            } else {
                nextStepOrderConfirmation = true;
            }
            if (nextStepOrderConfirmation) {
                confirmedOrderIds = this.purchase.getConfirmedOrderId();
                if (this.isCartPurchase) {
                    CartController.getInstance().onCartPurchaseCompleted();
                }
            } else {
                confirmedOrderIds = null;
            }
            // onPurchaseConfirmed gets null ids unless the order was placed. Only the case of next
            // step OrderConfirmation with no confirmed ids falls back to an update.
            if (!Util.isEmpty(value.getConfirmedOrderId()) || value.getPurchaseStatus() == null || !Util.isEqual(value.getPurchaseStatus().getNextStep(), "OrderConfirmation")) {
                this.subscriber.onPurchaseConfirmed(nextStepOrderConfirmation, confirmedOrderIds, notification);
            } else {
                this.subscriber.onPurchaseUpdated();
            }
        }
        // Example: 120000 ms to checkout puts the expiry 120 s ahead and sets the remaining time
        // to 120 at once. The task then refreshes it and reports expiry once status reaches 5.
        if (value.getMsToCheckout() != null && this.isResponseFromServiceCall) {
            Date currentTime = new Date();
            this.mCheckoutTimeExpires = new Date(currentTime.getTime() + value.getMsToCheckout().longValue());
            this.mTimer = Util.createTimer(new Runnable() {
                public final void run() {
                    // The null check makes a task that fires after clearTimer do nothing.
                    if (PurchaseController.this.mTimer != null) {
                        PurchaseController.this.updateCheckoutTime();
                        if (PurchaseController.this.status == 5) {
                            PurchaseController.this.subscriber.onCheckoutExpired();
                        } else {
                            PurchaseController.this.subscriber.onCheckoutExpirationTimeUpdated();
                        }
                    }
                }
            }, 0, 1000);
            updateCheckoutTime();
        }
        // Reset so that errors in later replies are not taken as address errors.
        this.lastSubmittedAddressType = null;
    }

    public final void clearTimer() {
        // Does nothing when no timer is set; otherwise it cancels the timer and nulls the field
        // that the timer task checks.
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }

    final void updateCheckoutTime() {
        Date now = new Date();
        // Needs mCheckoutTimeExpires to be set. Integer division floors to whole seconds, so 1999
        // ms left gives 1. At 0 or below, the remaining time becomes 0, status becomes 5 and the
        // timer is cancelled.
        int remainingTime = (int) ((this.mCheckoutTimeExpires.getTime() - now.getTime()) / 1000);
        if (remainingTime <= 0) {
            this.mTimeRemainingToCheckout = 0;
            this.status = 5;
            clearTimer();
            return;
        }
        this.mTimeRemainingToCheckout = remainingTime;
    }

    protected final GenericSubscriber getSubscriber() {
        // Returns the same subscriber the constructor stored, for the base class to notify.
        return this.subscriber;
    }

    public final void completed(final PurchaseOrderResponse value, final ServiceCall sc) {
        // The reply is applied through the platform's invokeLater, and only while sc is still the
        // running call, so a reply to a superseded call is dropped.
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            public final void run() {
                if (PurchaseController.this.isRunningServiceCall(sc)) {
                    PurchaseController.this.serviceCallCompleted();
                    PurchaseController.this.isResponseFromServiceCall = true;
                    PurchaseController.this.internalCompleted(value, null);
                }
            }
        });
    }

    public final void completed(final ConfirmPurchaseResponse response, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            public final void run() {
                if (PurchaseController.this.isRunningServiceCall(sc)) {
                    PurchaseController.this.serviceCallCompleted();
                    // A one-click notification records that confirmPurchase auto-activated
                    // one-click. The notification also travels through internalCompleted to
                    // onPurchaseConfirmed.
                    Notification notification = response.getNotification();
                    if (notification != null && OneClickController.isOneClickNotification(notification)) {
                        OneClickController.setDidAutoActivateOnConfirmPurchase();
                    }
                    PurchaseController.this.isResponseFromServiceCall = true;
                    PurchaseController.this.internalCompleted(response.getPurchaseOrderResponse(), notification);
                }
            }
        });
    }

    public final void completed(final List value, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            public final void run() {
                // The list goes only to the stored subscriber; internalCompleted is not run, so
                // the purchase state stays unchanged.
                if (PurchaseController.this.isRunningServiceCall(sc)) {
                    PurchaseController.this.serviceCallCompleted();
                    PurchaseController.this.provinceCityDistrictSubscriber.onProvinceCityDistrictReceived(value);
                }
            }
        });
    }

    private static KeyValuePair keyValuePair(String name, String value) {
        // Builds one form field as a key and value pair for the add-payment requests.
        KeyValuePair pair = new KeyValuePair();
        pair.setKey(name);
        pair.setValue(value);
        return pair;
    }

    public static void addShopAnywhereParameters(Uri.Builder b) {
        // Appends three fixed query parameters to the caller's builder and builds nothing itself.
        b.appendQueryParameter("shopAnywhereTYPContinueCaption", "mshop-typ-button-aiv");
        b.appendQueryParameter("shopAnywhereTYPSuppressOutboundLinks", "1");
        b.appendQueryParameter("shopAnywhereTYPContinueIntentURL", "com.amazon.avod.playbackclient.BasicPlaybackActivity");
    }

    /**
     * Two singleton values behind a private constructor; they are compared by identity, as this
     * class does with ==.
     */
    public static final class AddressType {
        public static final AddressType BILLING = new AddressType();
        public static final AddressType SHIPPING = new AddressType();

        private AddressType() {
        }
    }

    /**
     * Three singleton values behind a private constructor; callers compare them with ==.
     */
    public static final class EditStatus {
        public static final EditStatus EDITABLE = new EditStatus();
        public static final EditStatus HIDDEN = new EditStatus();
        public static final EditStatus READ_ONLY = new EditStatus();

        private EditStatus() {
        }
    }

    /**
     * Client-side selections for one order. Only clearElementStatuses creates them, and the
     * delivery time and instruction live only here, carried across replies by
     * recoverOrderDeliveryPreference.
     */
    public final class OrderStatus {
        public String deliveryInstruction;
        public KeyValuePair deliveryTime;
        public ShippingOption shippingOption;
        public ShippingSpeed shippingSpeed;

        private OrderStatus() {
        }
    }
}
