package com.amazon.mShop.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;

import java.util.Collections;
import java.util.List;

/**
 * Shows rich messages (styled hypertext lines on a coloured background), one below the other.
 * Subclasses decide how the hypertexts become text, how the background is drawn and how one
 * message is laid out.
 */
public class RichMessageBlock extends LinearLayout {
    /** Holds the views of the messages. */
    protected final LinearLayout mContent;
    /** The background drawn behind the messages, from the first message's background colour. */
    protected Drawable mBackgroundDrawable;

    public RichMessageBlock(final Context context) {
        this(context, null);
    }

    public RichMessageBlock(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new LinearLayout(context);
        mContent.setOrientation(VERTICAL);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void update(final RichMessage richMessage) {
        update(Collections.singletonList(richMessage));
    }

    /** Replaces the messages shown. */
    public void update(final List<RichMessage> richMessages) {
        mContent.removeAllViews();
        for (final RichMessage richMessage : richMessages) {
            addRichMessage(richMessage);
        }
        updateBackgroundDrawable(richMessages.isEmpty() ? null : richMessages.get(0).getBackgroundColor());
    }

    protected void addRichMessage(final RichMessage richMessage) {
        final TextView text = new TextView(getContext());
        setHyperTextsToTextView(text, getContext(), richMessage.getMessages());
        mContent.addView(text);
    }

    /** Sets the hypertexts as the view's text; links are not followed here. */
    protected void setHyperTextsToTextView(final TextView textView, final Context context, final List<HyperText> hyperTexts) {
        UIUtils.setHyperTexts(textView, null, hyperTexts);
    }

    /** The background for the colour; none when the message has no colour. */
    protected Drawable generateBackgroundDrawable(final Integer backgroundColor) {
        return backgroundColor == null ? null : new ColorDrawable(backgroundColor);
    }

    protected void updateBackgroundDrawable(final Integer backgroundColor) {
        mBackgroundDrawable = generateBackgroundDrawable(backgroundColor);
        UIUtils.setBackground(this, mBackgroundDrawable);
    }
}
