/*
 * Shows a string resource as the content of a StandardView, as parsed HTML when html is true and
 * as plain text otherwise.
 */
package com.amazon.mShop.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.amazon.windowshop.R;

@SuppressLint("ViewConstructor")
public final class StandardViewWithTextContent extends StandardView {
    public StandardViewWithTextContent(Context context, Integer titleId, int contentId, boolean html) {
        super(context, titleId);
        setContentView(R.layout.standard_view_with_text_content);
        TextView view = (TextView) findViewById(R.id.standard_view_with_text_content_text);
        String content = context.getResources().getString(contentId);
        if (html) {
            view.setText(Html.fromHtml(content));
        } else {
            // Passes the resource id, so the plain-text path lets the TextView resolve the string
            // itself and does not use content.
            view.setText(contentId);
        }
    }
}
