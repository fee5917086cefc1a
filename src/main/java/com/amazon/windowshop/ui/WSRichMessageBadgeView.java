/*
 * Shows a rich message as a badge, either as an image or as text built from its first hypertext.
 * Passing a null message, or one with neither an image URL nor text, hides the badge. Links in the
 * text open in the modal web view activity.
 */
package com.amazon.windowshop.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.android.ui.RichMessageBadgeView;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

public class WSRichMessageBadgeView extends RichMessageBadgeView {
    public WSRichMessageBadgeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("boxing")
    @Override
    protected final BitmapFetcher createBitmapFetcher(final String imageURL) {
        // Bitmaps are fetched at the add-on badge height from resources, with 0 passed for the
        // other size argument.
        return new BitmapFetcher(imageURL, 0, getResources().getDimensionPixelSize(R.dimen.addon_badge_height), this);
    }

    public void setRichMessage(final RichMessage message) {
        if (null == message) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
            mRichMessage = message;
            // An image URL takes priority, so text is used only when the image link is missing or
            // its URL is empty.
            if (mRichMessage.getImageLink() != null && !TextUtils.isEmpty(mRichMessage.getImageLink().getUrl())) {
                setImageUrl(mRichMessage.getImageLink().getUrl());
            } else if (Util.hasText(mRichMessage) && getContext() != null) {
                // The text is put in a new TextView. Its links are spans from
                // ModalWebViewActivity, and the message's background color is applied when one is
                // set.
                TextView tv = new TextView(getContext());
                List<HyperText> hypertexts = new ArrayList<HyperText>();
                // Only the first message is shown.
                hypertexts.add(mRichMessage.getMessages().get(0));
                UIUtils.setHyperTexts(tv, ModalWebViewActivity.getWebViewURLSpanFactory(getContext()), hypertexts);
                if (mRichMessage.getBackgroundColor() != null) {
                    tv.setBackgroundColor(mRichMessage.getBackgroundColor());
                }
                addView(tv);
            } else {
                // A message with neither an image nor text hides the badge, the same as a null
                // message does.
                setVisibility(GONE);
            }
        }
    }
}
