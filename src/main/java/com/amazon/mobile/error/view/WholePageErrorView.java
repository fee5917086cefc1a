/*
 * Shows a full-page error layout filled from an AppErrorViewConfiguration. updateErrorView copies
 * the image, message, optional action text, button label and error code into the child views, and
 * wires the button to a PrimaryButtonActionListener. match compares the texts currently displayed
 * against a configuration. AppErrorViewHandler calls match first and calls updateErrorView only
 * when it returns false, so a showing view with identical texts is reused unchanged. The image is
 * not part of the comparison.
 */
package com.amazon.mobile.error.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mobile.error.R;

public final class WholePageErrorView extends AppErrorView {
    public WholePageErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRootResourceId() {
        return R.id.whole_page_error_view;
    }

    @Override
    public void updateErrorView(AppErrorViewConfiguration config, AppErrorViewHandler appErrorViewHandler, ViewGroup parentView) {
        // A null config leaves every child view unchanged.
        if (config != null) {
            ImageView errorImage = (ImageView) findViewById(R.id.error_image);
            errorImage.setImageResource(config.getErrorImageResourceId());

            TextView errorMessage = (TextView) findViewById(R.id.error_message);
            errorMessage.setText(config.getErrorMessage());

            TextView primaryActionText = (TextView) findViewById(R.id.primary_action_text);
            if (config.getPrimaryActionText() == null) {
                // setHeight pins both the minimum and the maximum height, so the hidden action
                // text takes no vertical space.
                primaryActionText.setHeight(0);
                primaryActionText.setVisibility(View.INVISIBLE);
            } else {
                // Undoes the heights pinned by setHeight(0) in an earlier update; setting VISIBLE
                // alone would leave the text zero pixels tall.
                primaryActionText.setMinHeight(0);
                primaryActionText.setMaxHeight(Integer.MAX_VALUE);
                primaryActionText.setVisibility(View.VISIBLE);
                primaryActionText.setText(config.getPrimaryActionText());
            }

            Button primaryButton = (Button) findViewById(R.id.primary_button);
            primaryButton.setText(config.getPrimaryButtonText());
            primaryButton.setOnClickListener(new PrimaryButtonActionListener(config, appErrorViewHandler, parentView));

            TextView errorCodeText = (TextView) findViewById(R.id.error_code);
            errorCodeText.setText(config.getErrorCode());
        }
    }

    @Override
    public boolean match(AppErrorViewConfiguration config) {
        if (config == null) {
            return false;
        }

        // Message and button text use the non-null comparison; the builder's build validates both
        // fields before it produces a configuration.
        if (!matchNonnull((TextView) findViewById(R.id.error_message), config.getErrorMessage())) {
            return false;
        }

        if (!matchNullable((TextView) findViewById(R.id.primary_action_text), config.getPrimaryActionText())) {
            return false;
        }

        if (!matchNonnull((Button) findViewById(R.id.primary_button), config.getPrimaryButtonText())) {
            return false;
        }

        if (!matchNullable((TextView) findViewById(R.id.error_code), config.getErrorCode())) {
            return false;
        }

        return true;
    }

    private boolean matchNullable(TextView view, String targetText) {
        CharSequence current = view.getText();

        // Null and "" count as the same empty value, so a null target matches a view showing "",
        // while a non-empty target must equal the displayed text.
        return (isEmpty(targetText) && isEmpty(current))
                || (targetText != null && targetText.equals(current));
    }

    private boolean isEmpty(CharSequence text) {
        return text == null || "".equals(text);
    }

    private boolean matchNonnull(TextView view, String targetText) {
        return targetText.equals(view.getText());
    }

}
