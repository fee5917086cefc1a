/*
 * Handles the click on a product's companion-app action and gates the launch behind parental
 * controls. onClick takes the group id, the ASIN and any external buy link from the product
 * controller and passes them to the static launchFriendApp. That method maps the link or the group
 * id to a parental-controls node and optional category, then asks the host activity for access.
 * Only an approved check opens anything: a Kindle store intent, the in-app browser, or the base
 * class launch.
 */
package com.amazon.windowshop.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.amazon.mShop.android.details.AmazonKindleProxy;
import com.amazon.mShop.android.details.FriendAppAction;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.parentalcontrols.ParentalControlsCallback;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.BrowserWebActivity;

public class WSFriendAppAction extends FriendAppAction {

    private ProductController mProduct;

    public WSFriendAppAction(Context context, ProductController product) {
        super(context, product);
        mProduct = product;
    }

    @Override
    public void onClick(View v) {
        // A product with no external buy link passes a null URI, which sends the launch down the
        // group-id checks instead of the browser branch.
        launchFriendApp(v.getContext(), mProduct.getGroupId(), mProduct.getAsin(), mProduct
                .getExternalBuyLink() != null ? Uri.parse(mProduct.getExternalBuyLink()
                .getLinkUrl()) : null);
    }

    public static void launchFriendApp(final Context context, final String groupId,
            final String asin, final Uri externalUri) {
        // For any context that is not a WindowshopBaseActivity the method returns without
        // launching, because the access check needs that activity.
        if (context instanceof WindowshopBaseActivity) {
            String parentalControlNode = null;
            String parentalControlCategory = null;
            // An external link takes precedence over every group-id test. For example, a Kindle
            // book that has a buy link is checked under the browser node with no category. A group
            // id matching none of the tests leaves the node null, so nothing is launched.
            if (externalUri != null) {
                // browser style link
                parentalControlNode = "protect.settings.browser";
            } else if (ProductController.isMobileApp(groupId)) {
                parentalControlNode = "protect.settings.content_libraries";
                parentalControlCategory = "content.apps";
            } else if (ProductController.isMusic(groupId)) {
                parentalControlNode = "protect.settings.content_libraries";
                parentalControlCategory = "content.music";
            } else if (ProductController.isKindleBook(groupId)) {
                parentalControlNode = "protect.settings.content_libraries";
                // ebooks_display_on_website is a book, anything else a magazine
                if ("ebooks_display_on_website".equals(groupId)) {
                    parentalControlCategory = "content.books";
                } else {
                    parentalControlCategory = "content.newstand";
                }
            } else if (ProductController.isVideo(groupId)) {
                parentalControlNode = "protect.settings.content_libraries";
                parentalControlCategory = "content.video";
            } else if (ProductController.isAudiobook(groupId)) {
                parentalControlNode = "protect.settings.content_libraries";
                parentalControlCategory = "content.books";
            }

            // The launch runs only inside allowed(), after the host activity approves access for
            // this node and category.
            if (parentalControlNode != null) {
                ((WindowshopBaseActivity) context).checkParentalControlsAccess(
                        parentalControlNode, parentalControlCategory, new ParentalControlsCallback() {
                            @Override
                            public void allowed() {
                                // The Kindle test comes before the external-link test, so on these
                                // devices a Kindle item with a buy link still opens the Kindle
                                // store, even though it was checked under the browser node. On
                                // other devices, an item with an external link opens in the in-app
                                // browser and everything else uses the base class launch.
                                if ((WSAppUtils.isTate() || WSAppUtils.isOtter2()) &&
                                        ProductController.isKindleBook(groupId)) {
                                    Intent intent = null;
                                    // ebooks_display_on_website is a book,
                                    // anything else a magazine
                                    if ("ebooks_display_on_website".equals(groupId)) {
                                        intent = AmazonKindleProxy
                                                .getIntentForBookstoreDetails(asin);
                                    } else {
                                        intent = AmazonKindleProxy
                                                .getIntentForNewsstandDetails(asin);
                                    }
                                    // The proxy may return no intent, in which case nothing is
                                    // launched.
                                    if (intent != null) {
                                        context.startActivity(intent);
                                    }
                                } else if (externalUri != null) {
                                    // external URL: open in the browser
                                    BrowserWebActivity.startBrowserWebActivity((Activity)context, externalUri.toString());
                                } else {
                                    // normal workflow for external apps
                                    FriendAppAction.launchFriendApp(context, groupId, asin, externalUri);
                                }
                            }

                            // On denial nothing is launched and the user stays on the current
                            // screen.
                            @Override
                            public void denied() {
                                // not allowed
                            }
                        });
            }
        }
    }
}
