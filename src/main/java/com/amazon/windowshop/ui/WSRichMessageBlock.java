/*
 * Renders rich messages as rounded-corner blocks of hyperlinked text, optionally outlined by a
 * border color fixed at construction. These overrides supply the parent RichMessageBlock with its
 * background drawables and with the views for each RichMessage, which addRichMessage appends to
 * the inherited mContent container. When a message carries an image link, its first text line
 * becomes a title beside an icon and the remaining lines become a body. Both title and body pass
 * through setHyperTextsToTextView, so all links share one span factory.
 */
package com.amazon.windowshop.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.ui.RichMessageBlock;
import com.amazon.mShop.android.ui.UniversalLinkImageView;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

public class WSRichMessageBlock extends RichMessageBlock {

    /**
     * Border color as an ARGB int. Zero means no border, so a fully transparent border cannot be
     * requested and the parent's background handling is used instead.
     */
    private int mBorderColor = 0;

    public WSRichMessageBlock(Context context) {
        super(context);
    }

    public WSRichMessageBlock(Context context, int borderColor) {
        super(context);
        mBorderColor = borderColor;
    }

    public WSRichMessageBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void setHyperTextsToTextView(final TextView textView, final Context context, final List<HyperText> hyperTexts) {
        // Link spans come from the factory that ModalWebViewActivity supplies for this context.
        // Both the title and body views built in addRichMessage go through here.
        UIUtils.setHyperTexts(textView, ModalWebViewActivity.getWebViewURLSpanFactory(context), hyperTexts);
    }

    @Override
    protected final Drawable generateBackgroundDrawable(final Integer backgroundColor) {
        // The corner radius is 8 raw pixels, not scaled by density. A null color yields white, so
        // a block with no color still gets an opaque fill.
        final PaintDrawable bg = new PaintDrawable();
        bg.setCornerRadius(8);
        if (backgroundColor != null) {
            bg.getPaint().setColor(backgroundColor);
        } else {
            bg.getPaint().setColor(Color.WHITE);
        }

        return bg;
    }

    @Override
    protected final void updateBackgroundDrawable(final Integer backgroundColor) {
        // A zero border color defers entirely to the parent. Any other value rebuilds the
        // background as a fill with an outline on top.
        if (mBorderColor == 0) {
            super.updateBackgroundDrawable(backgroundColor);
        } else {
            // create a border
            final PaintDrawable border = new PaintDrawable();
            border.getPaint().setColor(mBorderColor);
            border.getPaint().setStyle(Paint.Style.STROKE);
            // Stroke width 0 makes Paint draw a hairline, one device pixel wide at any density.
            border.getPaint().setStrokeWidth(0);
            border.setCornerRadius(8);

            // The fill is kept in the inherited field and also used as the lower layer. The field
            // therefore points at the fill alone, not at the combined layer.
            mBackgroundDrawable = generateBackgroundDrawable(backgroundColor);

            // create a layerlist drawable
            final LayerDrawable layer = new LayerDrawable(new Drawable[]{mBackgroundDrawable, border});
            // Layer index 0 paints first, so the border is drawn over the fill. Its matching
            // 8-pixel radius keeps both outlines aligned.
            UIUtils.setBackground(this, layer);
        }
    }

    @Override
    protected final void addRichMessage(final RichMessage richMessage) {
        // Each HyperText is copied into a new object and a new list, so the remove(0) below leaves
        // the caller's RichMessage untouched.
        final List<HyperText> messages = new ArrayList<>(richMessage.getMessages().size());
        for (final HyperText text : richMessage.getMessages()) {
            final HyperText hyperText = new HyperText();
            hyperText.setAttributes(text.getAttributes());
            hyperText.setLineBreak(text.getLineBreak());
            hyperText.setText(text.getText());
            messages.add(hyperText);
        }
        // An image link requires at least one message, because remove(0) on an empty list throws
        // IndexOutOfBoundsException. Example: three messages give a title from the first and a
        // body from the other two.
        if (richMessage.getImageLink() != null) {
            //if we have an image link, create a layout that has both the image and a title
            final TextView title = new TextView(getContext());
            final List<HyperText> titles = new ArrayList<>();
            titles.add(messages.remove(0)); //first message will be the title
            setHyperTextsToTextView(title, getContext(), titles);
            final UniversalLinkImageView image = new UniversalLinkImageView(getContext());
            final int imageDimension = getResources().getDimensionPixelSize(R.dimen.rich_message_icon_dimension);
            // The icon is a square of the configured dimension, with a right margin of the padding
            // dimension so the title starts after a gap. LinearLayout defaults to horizontal,
            // which places the icon left of the title.
            final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(imageDimension, imageDimension);
            imageLayoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.padding), 0);
            image.setLayoutParams(imageLayoutParams);
            image.setUniversalLink(richMessage.getImageLink());
            image.update();
            final LinearLayout buyboxActionContainer = new LinearLayout(getContext());
            buyboxActionContainer.addView(image);
            buyboxActionContainer.addView(title);
            mContent.addView(buyboxActionContainer);
        }
        //add the rest of the message as a text body
        if (!messages.isEmpty()) {
            // This step is skipped when no lines remain; for example, an image message with a
            // single line yields only the icon row.
            final TextView body = new TextView(getContext());
            setHyperTextsToTextView(body, getContext(), messages);
            mContent.addView(body);
        }
    }

}
