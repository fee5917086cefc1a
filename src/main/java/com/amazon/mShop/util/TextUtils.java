package com.amazon.mShop.util;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.AmazonBrandedWebView;
import com.amazon.mShop.web.MShopModalWebActivity;
import com.amazon.mShop.web.MShopWebActivity;

public class TextUtils {

    /**
     * Replace a URLSpan in an Android Spannable object with a tappable link that opens either
     * a MASH web activity or a branded web view.
     * 
     * @param spannableBuilder
     *            the Spannable object.
     * @param urlSpan
     *            which encapsulates the link.
     * @param isTextMASH
     *            whether the link should open in a MASH web activity.
     */
    private static void makeLinkClickable(SpannableStringBuilder spannableBuilder,
            URLSpan urlSpan, boolean isTextMASH) {
        // Start, end and flags are read before removeSpan, after which getSpanStart and getSpanEnd
        // return -1. linkTextLength holds the end index, not a length.
        int indexOfLinkText = spannableBuilder.getSpanStart(urlSpan);
        int linkTextLength = spannableBuilder.getSpanEnd(urlSpan);
        int flags = spannableBuilder.getSpanFlags(urlSpan);
        // The link text becomes the title of the branded web view.
        final String titleLink = spannableBuilder.subSequence(indexOfLinkText, linkTextLength).toString();
        final String linkUrl = urlSpan.getURL();

        ClickableSpan prepareClickableSpan;
        if (isTextMASH) {
            prepareClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Context context = widget.getContext();
                    Intent intent = ActivityUtils.getStartWebActivityIntent(context,
                            MShopWebActivity.class, linkUrl, -1);
                    context.startActivity(intent);
                }
            };
        } else {
            prepareClickableSpan = new ClickableSpan() {
                public void onClick(View widget) {
                    Context context = widget.getContext();
                    // Taps from any other context type do nothing.
                    if (context instanceof AmazonActivity) {
                        AmazonActivity amazonActivity = (AmazonActivity) context;
                        AmazonBrandedWebView webView = new AmazonBrandedWebView(amazonActivity,
                                linkUrl, titleLink, true);
                        amazonActivity.pushView(webView);
                    }
                }
            };
        }
        // Uses the same range and flags as the URLSpan. Removing the URLSpan leaves only this span
        // to handle the tap.
        spannableBuilder.setSpan(prepareClickableSpan, indexOfLinkText, linkTextLength, flags);
        spannableBuilder.removeSpan(urlSpan);
    }

    /**
     * Create a Spanned object from an HTML text. Use this method instead of Html.fromHtml() if you want
     * clickable links within a text view.
     *
     * @param htmlText
     *          to be displayed in a text view and parsed for links.
     * @param isMASH
     *          specifies whether the link should open in a MASH webview or an embedded browser.
     * @return the spannable text that can be set in the text view.
     */
    public static Spannable fromHtmlToSpannedUsingEmbeddedBrowser(String htmlText, boolean isMASH) {
        // The result is copied into a builder so spans can be added and removed. Taps reach a
        // ClickableSpan only when the TextView uses a movement method such as LinkMovementMethod.
        Spanned spannedHTML = Html.fromHtml(htmlText);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(spannedHTML);
        // getSpans returns an array snapshot, so changing spans inside the loop does not alter the
        // iteration.
        URLSpan[] urlSpanList = spannableBuilder.getSpans(0, spannedHTML.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpanList) {
            makeLinkClickable(spannableBuilder, urlSpan, isMASH);
        }
        return spannableBuilder;
    }

    /**
     * Like {@link #fromHtmlToSpannedUsingEmbeddedBrowser(String, boolean)}, but a tapped link is
     * told to the listener and opens in a modal web screen over the current one.
     */
    public static Spannable fromHtmlToSpannedUsingEmbeddedBrowserAsModal(String htmlText,
            final OnLinkClickListener onLinkClickListener) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(Html.fromHtml(htmlText));
        for (URLSpan urlSpan : spannableBuilder.getSpans(0, spannableBuilder.length(), URLSpan.class)) {
            final String linkUrl = urlSpan.getURL();
            spannableBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onLinkClickListener != null) {
                        onLinkClickListener.onLinkClick(linkUrl);
                    }
                    Context context = widget.getContext();
                    context.startActivity(ActivityUtils.getStartWebActivityIntent(context,
                            MShopModalWebActivity.class, linkUrl, -1));
                }
            }, spannableBuilder.getSpanStart(urlSpan), spannableBuilder.getSpanEnd(urlSpan),
                    spannableBuilder.getSpanFlags(urlSpan));
            spannableBuilder.removeSpan(urlSpan);
        }
        return spannableBuilder;
    }
}
