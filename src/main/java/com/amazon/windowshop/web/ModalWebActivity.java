package com.amazon.windowshop.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.amazon.mShop.android.weblab.redstone.RedstoneExperiment;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.WSUIUtils;

/**
 * Modal activity for opening pages in webview.
 */
public class ModalWebActivity extends WebActivity {

    /**
     * Utility method to init the modal web activity
     * @param packageContext package context
     * @param url url to open
     */
    public static void start(final Context packageContext, final String url) {
        packageContext.startActivity(getIntentForURL(packageContext, url));
    }

    /**
     * Gets intent for modal activity.
     *
     * @param packageContext
     *            context
     * @param url
     *            url
     * @return intent
     */
    public static Intent getIntentForURL(final Context packageContext, final String url) {
        final Intent intent = new Intent(packageContext, ModalWebActivity.class);
        // Unlike getLaunchIntent, no method or post data is added; only the URL is carried.
        intent.putExtra(getIntentKeyUrl(), url);
        return intent;
    }

    /**
     * Get launch intent for the modal web activity.
     *
     * @param nav
     *            navigation params
     * @param packageContext
     *            context
     * @return launch intent
     */
    public static Intent getLaunchIntent(final Context packageContext, final NavigationParameters nav) {
        final Intent intent = new Intent(packageContext, ModalWebActivity.class);
        // Method and post data are carried along, so the target can be loaded with the same
        // request method and body.
        intent.putExtra(getIntentKeyUrl(), nav.getTargetUri().toString());
        intent.putExtra("method", nav.getMethod());
        intent.putExtra("postParams", nav.getPostData());
        return intent;
    }

    @Override
    protected View createContentView() {
        // The treatment is read and its trigger recorded every time the content view is built.
        // Only treatment C gets the modal layout with a close button; every other treatment gets
        // the full-screen layout.
        final boolean isModal = "C".equals(
                RedstoneExperiment.MODALLESS.getWeblab().getTreatmentAndRecordTrigger().getTreatment());

        final View contentView;
        if (isModal) {
            contentView = getLayoutInflater().inflate(R.layout.modal_webview,
                    null, false);

            final View closeBtn = contentView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Closing the modal just finishes this activity.
                    finish();
                }
            });
            // The soft-key search and menu icons are removed only for the modal layout.
            WSUIUtils.removeSearchAndMenuIconsFromTateSoftKeyBar(this);
        } else {
            contentView = getLayoutInflater().inflate(R.layout.modal_webview_full_screen, null, false);
        }

        return contentView;
    }
}
