/*
 * Fetches a product's share links by ASIN and opens a share for its email link. The constructor
 * builds the subscriber and the task callback, and run() starts the progress bar and the task
 * callback, then builds a ProductItem and subscribes to its controller. productController is set
 * in run() and read by the subscriber's callbacks, so run() must have been called before they
 * fire. The success and error paths both end the task callback, and the error path also ends the
 * progress bar. The listener field is always null, so its branches do nothing.
 */
package com.amazon.windowshop.util;

import android.app.Activity;

import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.android.details.ProductSubscriberBase;
import com.amazon.mShop.control.Cancellable;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.control.item.ProductSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.WebLink;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.model.item.ProductItem;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;

/**
 * A wrapper class for sharing a product.
 */
public final class ShareProductRunnable implements Runnable {
    final Activity activity;
    final ShareUtils.OnShareListener listener;
    final String asin;
    ProductSubscriber productSubscriber;
    ProductController productController;
    TaskCallback taskCallback;

    public ShareProductRunnable(final Activity activity, final ShareUtils.OnShareListener listener,
            final String asin) {
        this.activity = activity;
        // The given listener is not used.
        this.listener = null;
        this.asin = asin;
        productSubscriber = new ProductSubscriberBase(this.activity) {

            @Override
            public void onServiceCallComplete() {
                // The task is ended before the finishing check, so it closes whether or not the
                // activity is still alive.
                taskCallback.endTask();

                if (!activity.isFinishing()) {
                    // If there is no "email" link or it has no URL, no share starts, but the
                    // progress bar is still ended below.
                    WebLink link = (WebLink) productController.shareLinkByName.get("email");
                    if (link != null && link.getLinkUrl() != null) {
                        // The message is the title and URL joined by one space, for example "Lamp"
                        // and "u" give "Lamp u"; the subject is null.
                        ShareUtils.share(activity,
                                String.format("%s %s", productController.title, link.getLinkUrl()),
                                null, link.getImageUrl(), link.getLinkUrl());
                    }
                    // Only reached when the activity is not finishing; the else branch leaves the
                    // progress bar as is.
                    ProgressBarFragment.end(activity.getFragmentManager());
                    if (ShareProductRunnable.this.listener != null) {
                        // OnShareListener declares no callbacks
                    }
                } else {
                    if (ShareProductRunnable.this.listener != null) {
                        // OnShareListener declares no callbacks
                    }
                }
            }

            @Override
            public void onError(Exception e, ServiceCall serviceCall) {
                // The base handling runs first, then the same cleanup as the success path.
                super.onError(e, serviceCall);
                taskCallback.endTask();
                ProgressBarFragment.end(activity.getFragmentManager());

                if (ShareProductRunnable.this.listener != null) {
                    // OnShareListener declares no callbacks
                }
            }
        };
        taskCallback = new TaskCallbackFactory(this.activity).getTaskCallback(new Cancellable() {
            public void cancel() {
                // The task's body gives backing out nothing to stop.
            }
        }, R.string.loading);
    }

    @Override
    public void run() {
        // This start is matched by ProgressBarFragment.end in the subscriber's callbacks.
        ProgressBarFragment.start(activity.getFragmentManager());
        taskCallback.beginTask();
        final ProductItem productItem = new ProductItem(asin, ClickStreamTag.ORIGIN_DEFAULT);
        productItem.setAsin(asin);
        productItem.setClickStreamTag(ClickStreamTag.ORIGIN_DEFAULT);
        productController = productItem.getProductController();
        // The controller must be assigned before subscribing, since the callbacks read its title
        // and share links.
        productController.addSubscriber(productSubscriber);
    }
}
