/*
 * Shows rich messages in a centered popup built from the rich_message_popup layout, reusing the
 * anchor and window handling of VariationsPopupWindow. Callers fill it with setTitle and update,
 * which delegate to the WSRichMessageBlock inside the layout, and then call show. Because show
 * sizes the window from the content measured at that moment, the content must be set before show
 * is called.
 */
package com.amazon.windowshop.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.RichMessage;
import com.amazon.windowshop.R;
import com.amazon.windowshop.details.VariationsPopupWindow;

import java.util.List;

public final class WSRichMessagePopupWindow extends VariationsPopupWindow {

    public WSRichMessagePopupWindow(final View anchor) {
        super(anchor, R.layout.rich_message_popup);
        final ImageButton close = (ImageButton)mContentView.findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                dismiss();
            }
        });
    }

    public final void setTitle(final String title) {
        final TextView titleView = (TextView)mContentView.findViewById(R.id.title);
        titleView.setText(title);
    }

    public final void update(final List<RichMessage> richMessages) {
        // The cast requires the layout's message view to be a WSRichMessageBlock; any other view
        // type throws ClassCastException.
        final WSRichMessageBlock messagesBlock = (WSRichMessageBlock)mContentView.findViewById(R.id.message);
        messagesBlock.update(richMessages);
    }

    public final void update(final RichMessage richMessage) {
        final WSRichMessageBlock messageBlock = (WSRichMessageBlock)mContentView.findViewById(R.id.message);
        messageBlock.update(richMessage);
    }

    public final void show() {
        // Both measure specs are UNSPECIFIED, so the content reports its natural size with no
        // limit.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mPopupWindow.setWidth(mContentView.getMeasuredWidth());
        final int maxHeight = mContentView.getResources().getDimensionPixelSize(R.dimen.rich_message_popup_max_height);
        final int actualHeight = mContentView.getMeasuredHeight();
        // Height is capped at the configured maximum. Content measuring 900 px against a 600 px
        // cap gets a 600 px window, while 400 px content keeps 400. Width is never capped.
        final int height = Math.min(actualHeight, maxHeight);
        mPopupWindow.setHeight(height);

        // The popup is centered with no offset; the anchor only supplies the window to show in.
        mPopupWindow.showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
    }
}
