/*
 * A scrolling screen in the purchase flow lets the user enter a gift card or promo claim code,
 * redeem it through the activity's shared purchase controller, and see the outcome. Redeem clicks
 * start the controller's claim call, and the activity later calls onPurchaseUpdated. That method
 * shows either the controller's error message or a confirmation with the new balance. Cancel and
 * continue both close the soft keyboard and hand control back to the activity's next step.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.PurchaseStatus;
import com.amazon.windowshop.R;

/*
 * A view to redeem Gift Card Promotional Codes
 */
@SuppressLint("ViewConstructor")
public final class GiftCardPromoCodeView extends ScrollView implements View.OnClickListener, TitleProvider, OPLView {
    /**
     * Owning activity, which supplies the purchase controller for balance, claim and error state
     * and moves the flow forward.
     */
    private final PurchaseActivity purchaseActivity;

    private final TextView codeText, redeemedText, balanceText;
    private final Button redeemButton, continueButton, cancelButton;

    /**
     * True only while onPurchaseUpdated is running; a nested call made while it is set returns
     * false without touching any view.
     */
    private boolean inOnPurchaseUpdated;

    public GiftCardPromoCodeView(final PurchaseActivity purchaseActivity) {
        super(purchaseActivity);
        this.purchaseActivity = purchaseActivity;

        // Passing this as the root attaches the inflated layout straight to the ScrollView, so
        // content is its child layout.
        final ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.opl_gift_card_promo_code, this);

        redeemedText = (TextView) content.findViewById(R.id.opl_promo_redeemed);
        balanceText = (TextView) content.findViewById(R.id.opl_promo_balance);
        codeText = (TextView) content.findViewById(R.id.opl_promo_code);
        codeText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        redeemButton = (Button) content.findViewById(R.id.opl_promo_redeem_button);
        redeemButton.setOnClickListener(this);
        cancelButton = (Button) content.findViewById(R.id.opl_promo_cancel_button);
        cancelButton.setOnClickListener(this);
        continueButton = (Button) content.findViewById(R.id.opl_promo_continue_button);
        continueButton.setOnClickListener(this);

        // The balance is shown from the start and refreshed again after every non-nested purchase
        // update.
        updateBalance();
    }

    private void updateBalance() {
        balanceText.setText(purchaseActivity.getPurchaseController().getGiftCardPromoCodeBalance());
    }

    @Override
    public final void onClick(final View clickee) {
        // Every click, cancel and continue included, is dropped while a service call is running,
        // so the user cannot leave mid-claim.
        if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
            if (clickee == redeemButton) {
                final String code = codeText.getText().toString();
                // An empty code is never sent; the text is not trimmed, so a code of only spaces
                // is still sent.
                if (code.length() > 0) {
                    purchaseActivity.getPurchaseController().applyGiftCardPromoClaimCode(code, purchaseActivity);
                }
            }
            else if (clickee == cancelButton || clickee == continueButton) {
                UIUtils.closeSoftKeyboard(GiftCardPromoCodeView.this);
                purchaseActivity.goToNextStep(this);
            }
        }
    }

    public final String getTitle() {
        return getContext().getString(R.string.opl_gift_card_promo_code_title);
    }

    public final boolean onPurchaseUpdated(final boolean inTransition) {
        // guard against re-entrant updates
        if (!inOnPurchaseUpdated) {
            inOnPurchaseUpdated = true;

            // Messages change only during a transition; otherwise only the balance is refreshed.
            if (inTransition) {
                final PurchaseController purchaseController = purchaseActivity.getPurchaseController();
                final String error = purchaseController.getErrorMessage();

                if (error != null) {
                    redeemedText.setText(error);
                    // non-fatal error: clear it and notify the subscriber
                    if (!purchaseActivity.hasFatalError()) {
                        // The purchase's error is cleared before the subscriber is notified, and
                        // only when the activity reports no fatal error.
                        purchaseController.purchase.setError(null);
                        final PurchaseStatus purchaseStatus = purchaseController.purchase.getPurchaseStatus();
                        // A null purchase status is compared as an empty string, so it never
                        // matches and leaves status unchanged.
                        if (Util.isEqual(purchaseStatus != null ? purchaseStatus.getNextStep() : "", "OrderConfirmation")
                                && TextUtils.isEmpty(purchaseController.derivedErrorString)) {
                            purchaseController.status = 1;
                        }
                        purchaseController.subscriber.onPurchaseUpdated();
                    }
                }
                else {
                    final String balance = purchaseController.getGiftCardPromoCodeBalance();
                    // The code is read into the message before the field is cleared on the next
                    // line, so this order must be kept.
                    redeemedText.setText(getContext().getString(R.string.opl_gift_card_promo_code_redeemed, codeText.getText(), balance));
                    codeText.setText("");
                    continueButton.setVisibility(View.VISIBLE);
                    UIUtils.closeSoftKeyboard(this);
                }
                redeemedText.setVisibility(View.VISIBLE);
                // Scrolls back to the top of the view after the result text is made visible.
                fullScroll(View.FOCUS_UP);
            }

            updateBalance();
            inOnPurchaseUpdated = false;
        }

        // Always returns false, whether or not the call was nested.
        return false;
    }
}
