/*
 * Hosts a WSOrderConfirmationView in one of two layouts: an embedded one with a success-dependent
 * title, or a popup that dims the window behind it. The width comes from the shorter screen side
 * minus insets, so portrait and landscape give the same width. onConfigurationChanged recomputes
 * it and is also called once from the constructor. isPopup and contentView must be set before that
 * call, because it reads both.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;

import java.util.List;

@SuppressLint({"ViewConstructor"})
public final class OrderConfirmationViewWrapper extends FrameLayout {
    // Holds the inner content_view in the embedded case, or the whole constructed popup view in
    // the popup case.
    final ViewGroup contentView;
    final boolean isPopup;
    final WSOrderConfirmationView orderConfirmationView;

    public OrderConfirmationViewWrapper(AmazonActivity amazonActivity, boolean success, List<String> orderIdList, ResultCodeListener resultCodeListener, boolean isPopup) {
        super(amazonActivity);
        this.orderConfirmationView = new WSOrderConfirmationView(amazonActivity, success, orderIdList, resultCodeListener);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Assigned before onConfigurationChanged runs below, because that method branches on it.
        this.isPopup = isPopup;
        if (!this.isPopup) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ws_opl_order_confirmation_view_wrapper, null);
            // The title reflects the outcome: a thank-you title on success, an order-problem title
            // otherwise.
            String strTitle = getContext().getString(success ? R.string.opl_confirmation_thank_you_title : R.string.opl_confirmation_order_problem_title);
            ((TextView) view.findViewById(R.id.opl_order_confirmation_title)).setText(strTitle);
            this.contentView = (ViewGroup) view.findViewById(R.id.content_view);
            ((LinearLayout) view.findViewById(R.id.opl_order_confirmation_view)).addView(this.orderConfirmationView, lp);
            onConfigurationChanged(getResources().getConfiguration());
            addView(view);
            // Returns early so the popup setup below runs only when isPopup is true.
            return;
        }
        View view = UIUtils.constructContentView(amazonActivity, R.layout.popup_activity_container, R.layout.popup_ws_opl_order_confirmation_view_wrapper);
        this.contentView = (ViewGroup) view;
        // FLAG_DIM_BEHIND together with a dim amount of 1.0 fully darkens whatever lies behind the
        // window.
        amazonActivity.getWindow().getAttributes().dimAmount = 1.0f;
        amazonActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((LinearLayout) view.findViewById(R.id.opl_order_confirmation_view)).addView(this.orderConfirmationView, lp);
        // Web offers hide the popup's close button.
        boolean webOffer = (amazonActivity instanceof WSPurchaseActivity) ? ((WSPurchaseActivity) amazonActivity).isWebOffer() : false;
        if (webOffer) {
            view.findViewById(R.id.close_btn).setVisibility(View.GONE);
        }
        onConfigurationChanged(getResources().getConfiguration());
        addView(view);
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        // Uses the full display size rather than this view's own size, so the result does not
        // depend on whether layout has happened yet.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (!this.isPopup) {
            ViewGroup.LayoutParams layoutParams;
            // Example: a 1280x800 display with an inset of 40 px gives 800 - 80 = 720 px in either
            // orientation.
            int width = Math.min(size.x, size.y) - (getResources().getDimensionPixelSize(R.dimen.modal_product_details_insets) * 2);
            ViewGroup.LayoutParams contentLayoutParams = this.contentView.getLayoutParams();
            // Existing content params are changed in place to full height at this width. Without
            // them, the wrapper itself gets this width and WRAP_CONTENT height.
            if (contentLayoutParams != null) {
                contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentLayoutParams.width = width;
                return;
            } else {
                layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                setLayoutParams(layoutParams);
                return;
            }
        }

        // The popup adds its padding on both sides: with the 720 px above and 16 px of padding,
        // the width is 720 + 32 = 752 px.
        int popupWidth = (Math.min(size.x, size.y) - (getResources().getDimensionPixelSize(R.dimen.modal_product_details_insets) * 2)) + (2 * getResources().getDimensionPixelSize(R.dimen.modal_popup_padding));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered horizontally; the height follows the content.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);
    }
}
