/*
 * Turns two phrases of a legal notice TextView into bold, underlined links, one to the conditions
 * of use and one to the privacy policy. Both URLs are looked up from the current marketplace's
 * resources when the link is clicked. gotoUrl opens the URL in one of two ways: through the
 * navigation service with a help fragment when that service is enabled, or otherwise in a web
 * view. After opening the page, a click closes the dialogs of the stored permission manager and
 * clears the text selection. The manager lives in a static field, so later calls and both spans
 * share it.
 */
package com.amazon.vsearch.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.vsearch.R;
import com.amazon.vsearch.modes.help.ModesHelpFragmentGenerator;
import com.amazon.vsearch.permissions.ModesCameraPermissionInterface;
import com.amazon.vsearch.permissions.ModesPermissionsManager;
import com.amazon.vsearch.util.SpannableStringUtil;

public class ConditionsAndPrivacyLegalMessageHelper
{
    /**
     * Both spans read this field when they are clicked or drawn, not when they are created. A
     * later call that stores a manager therefore also changes the colour and dialog closing of
     * links set up earlier.
     */
    private static ModesCameraPermissionInterface mModesCameraPermissionInterface = null;

    /**
     * The service is fetched on every call, so each click resolves its link for the marketplace
     * that is current at that moment.
     */
    private static MarketplaceResources getMarketplaceResources()
    {
        return ShopKitProvider.getService(MarketplaceResources.class);
    }

    /**
     * Use the ClickableSpan to display the legal notice string with corresponding marketplace
     */
    public static void initLegalNoticeMessage(final Context context, ModesPermissionsManager modesCameraPermissionInterface, TextView legalMessage) {
        // A null argument keeps the manager stored by an earlier call rather than clearing it.
        if (modesCameraPermissionInterface != null) {
            mModesCameraPermissionInterface = modesCameraPermissionInterface;
        }

        // The span at index 0 goes with the first phrase string below and the span at index 1 with
        // the second, since both arrays are passed to addLink in the same order.
        ClickableSpan[] spans = new ClickableSpan[2];

        // Create link for COU
        spans[0] = new ClickableSpan() {
            public void onClick(View view)
            {
                gotoUrl(context, getMarketplaceResources().getString("com.amazon.vsearch:string/modes_tutorial_conditions_of_use_link"));
                if (mModesCameraPermissionInterface != null)
                {
                    mModesCameraPermissionInterface.closeAllDialogs();
                }
                // The cast requires the TextView's text to be a Spannable, which is the case once
                // links have been attached to it.
                Selection.removeSelection((android.text.Spannable) legalMessage.getText());
            }
            public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);

                // Black is applied only while a permission manager is stored. Otherwise this span
                // switches to white, matching the privacy span below.
                if (mModesCameraPermissionInterface != null) {
                    textPaint.setColor(Color.BLACK);
                }else {
                    textPaint.setColor(Color.WHITE);
                }
                textPaint.setFakeBoldText(true);
                textPaint.setUnderlineText(true);
            }
        };

        // Create link for Privacy Policy
        spans[1] = new ClickableSpan() {
            public void onClick(View view)
            {
                gotoUrl(context, getMarketplaceResources().getString("com.amazon.vsearch:string/modes_tutorial_privacy_policy_link"));
                if (mModesCameraPermissionInterface != null)
                {
                    mModesCameraPermissionInterface.closeAllDialogs();
                }
                Selection.removeSelection((android.text.Spannable) legalMessage.getText());
            }

            // The styling matches the conditions span, and the colour depends on whether a manager
            // is stored at draw time.
            public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);

                if (mModesCameraPermissionInterface != null) {
                    textPaint.setColor(Color.BLACK);
                }else {
                    textPaint.setColor(Color.WHITE);
                }
                textPaint.setFakeBoldText(true);
                textPaint.setUnderlineText(true);
            }
        };

        SpannableStringUtil.addLink(legalMessage,
                new String[]{
                        context.getResources().getString(R.string.style_snap_legal_notice_2),
                        context.getResources().getString(R.string.style_snap_legal_notice_3)
                },
                spans);
    }

    /**
     * Both branches cast the context to Activity, so initLegalNoticeMessage must be given an
     * Activity context or a click fails with ClassCastException. Both branches also use request
     * code 1001.
     */
    private static void gotoUrl(final Context context, String url) {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        if (navigationService.isEnabled())
        {
            final Intent intent = new Intent();
            final Bundle args = new Bundle();
            // The help fragment reads the page to show from the "modes_help_url" argument.
            args.putString("modes_help_url", url);
            final ModesHelpFragmentGenerator generator = new ModesHelpFragmentGenerator(args);
            navigationService.navigateForResult((Activity) context, intent, 1001, generator);
        }
        else
        {
            final NavigationParameters params = NavigationParameters.get(url);
            WebUtils.openWebviewForResult((Activity) context, params, 1001);
        }
    }

}
