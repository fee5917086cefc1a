/*
 * Opens a product details page for a URL and builds details-page URLs and intents. launch hands
 * off to launchUsingNewWay. That method picks one of three targets: the web migration context's
 * own loader, a new web view, or a web fragment pushed on the context's FragmentStack. The choice
 * depends on the context's types, whether it came from checkout, and whether NavigationService is
 * enabled. getDetailsUrl joins a base URL with the product's ASIN, and getUdpIntent builds a web
 * activity intent tagged with the click-stream origin.
 */
package com.amazon.mShop.util;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.SearchFragmentStackContext;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebContext;
import com.amazon.mShop.web.MShopWebFragment;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Map;

/**
 * Utility class to create intent to open details page (UDP) upon clicking on items.
 */
public class DetailsPageLauncher
{
    /**
     * Launch a details page using the FragmentStack if possible, otherwise use an activity.
     *
     * @param context Context
     * @param url URL to load
     * @param clickStreamTag DCM Tag
     * @param requestCode Request code
     * @param origin Where the navigation is originated from.
     */
    static public void launch(final Context context, final String url, final ClickStreamTag clickStreamTag,
                              final int requestCode, final NavigationOrigin origin)
    {
        // All routing happens in launchUsingNewWay, and origin is used only in its web migration
        // branch.
        launchUsingNewWay(context, url, clickStreamTag, origin);
    }

    private static void launchUsingNewWay(final Context context, final String url,
                                   final ClickStreamTag clickStreamTag, final NavigationOrigin origin)
    {
        // Any context that is not an MShopWebContext goes straight to a web view in the outer else
        // branch.
        if (context instanceof MShopWebContext)
        {
            // Checkout pages (content type "WebPurchase") never get the UDP pushed onto their
            // stack; they open a separate web view instead.
            if (!isFromCheckout(context))
            {
                // Read before the UI adjustments below; a null stack is allowed and leads to a web
                // view unless the context loads the URL itself.
                FragmentStack fragmentStack = ((MShopWebContext)context).getFragmentStack();

                /**
                 * Remove any temporary BlankView before showing the details page.
                 */
                if(context instanceof AmazonActivity)
                {
                    ((AmazonActivity)context).removeTemporaryBlankView();
                }

                if (context instanceof SearchFragmentStackContext)
                {
                    ((SearchFragmentStackContext)context).showFragmentStack();
                }

                // The cast to MShopWebMigrationContext relies on every context that passes
                // isWebContext also implementing that interface. Because this is checked before
                // the FragmentStack, such contexts load the URL themselves even when a stack
                // exists.
                if (WebUtils.isWebContext(context))
                {
                    ((MShopWebMigrationContext)context).launchUrl(url, origin);
                }
                else if (fragmentStack == null
                        || ShopKitProvider.getService(NavigationService.class).isEnabled())
                {
                    /*
                     * Without a usable FragmentStack, open the UDP in a web view.
                     */
                    WebUtils.openWebview(context, url);
                }
                else
                {
                    /*
                     * Push UDP on top of fragmentStack.
                     */
                    MShopWebFragment fragment = MShopWebFragment.newInstance(url);

                    // Reached only with a non-null stack and NavigationService disabled; the new
                    // fragment is shown above whatever the stack already holds.
                    fragmentStack.pushFragment(fragment);
                }
            }
            else
            {
                /*
                 * If from checkout, use new activity to display the UDP.
                 */
                WebUtils.openWebview(context, url);
            }
        }
        else
        {
            WebUtils.openWebview(context, url);
        }
    }


    private static boolean isFromCheckout(final Context context)
    {
        // Putting the constant first makes a null content type count as not from checkout.
        return context instanceof ContentTypeProvider
                && "WebPurchase".equals(((ContentTypeProvider)context).getContentType());
    }

    public static String getDetailsUrl(final Context context, final ProductController productController,
                                       final Map<String, String> urlParams) {
        String asin = productController.getAsin();
        // A stored UDP base URL takes precedence; an empty or missing value falls back to the
        // marketplace-specific resource string.
        String baseUrl = Platform.Factory.getInstance().getDataStore().getString("currentUdpUrl");
        if(Util.isEmpty(baseUrl)) {
            baseUrl = ResourcesUtils.getMarketplaceSpecificString(HtmlUrlUtil.getDetailMpResUrlId());
        }
        // The ASIN is appended with no separator, so the base URL must end exactly where the ASIN
        // belongs. productController must be non-null, since getAsin was called on it above.
        String url = baseUrl + asin;
        return ActivityUtils.getFullUdpUrl(url, productController, urlParams);
    }

    @Deprecated
    public static Intent getUdpIntent(Context context, final String url, final ClickStreamTag clickStreamTag, int reqCode)
    {
        Intent intent = ActivityUtils.getStartWebActivityIntent(context, MShopWebActivity.class, url, false, reqCode);
        // The click-stream origin extra is added only when a tag is given; a null tag yields the
        // bare intent.
        if (clickStreamTag != null)
        {
            intent.putExtra("clickStreamOrigin", clickStreamTag.getTag());
        }
        return intent;
    }
}
