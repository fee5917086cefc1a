package com.amazon.windowshop.fling;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.accessibility.FlingAccessibilityDelegate;
import com.amazon.windowshop.fling.fling.FlingStateManager;
import com.amazon.windowshop.fling.tray.item.ProductInfo;
import com.amazon.windowshop.fling.util.SystemUtil;

import java.util.Locale;

/**
 * Static helpers that connect product views to the fling fragment. Each one does nothing when the
 * activity has no fragment with id fling_fragment.
 */
public class FlingIntegration
{
    /*
     * Fling callers from product grid item views pass FlingIntegration the
     * event view, the view at the start of the drag animation, and the ASIN and
     * slot information for metric reporting. FlingIntegration sets the on touch
     * listener on the eventView.
     */
    public static void hookUpGridItemView(FragmentActivity activity, ViewGroup eventView, ImageView dragView, String asin, int slot)
    {
        // The argument order differs: dragView is passed as the image and eventView as the list
        // item.
        hookUpProductView(activity, dragView, eventView, asin, slot);
    }

    /*
     * hookUpProductView sets listeners on the list item and the image so they can cause items to fling
     */
    public static void hookUpProductView(final FragmentActivity activity, final ImageView image, final ViewGroup listItem,
            final String asin, final int slot)
    {
        final FlingFragment flingFragment = (FlingFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fling_fragment);

        //bail out if there is no fling fragment, image view or list item
        if (flingFragment == null || image == null || listItem == null)
        {
            return;
        }

        hookUpItemViewAccessibility(activity, listItem, asin, flingFragment, image, slot);

        // If the manager is null, the touch listener below never flings.
        final AccessibilityManager accessibilityManager = (AccessibilityManager)activity.getSystemService(Context.ACCESSIBILITY_SERVICE);

        final View.OnTouchListener listener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // With touch exploration on, flings come only from the long press set up in
                // hookUpItemViewAccessibility.
                if ( accessibilityManager != null && !accessibilityManager.isTouchExplorationEnabled() )
                {
                    //touch exploration disabled (accessibility is turned off) - surface touches to fling
                    performItemViewFling(activity, listItem, flingFragment, image, asin, slot, false);
                }
                // Returning false leaves the touch unconsumed, so the list item still gets its
                // normal click and scroll handling.
                return false;
            }
        };

        listItem.setOnTouchListener(listener);
    }

    /*
     * set listeners for accessibility gestures
     * with touch exploration enabled, a long press on the image flings the item
     */
    private static void hookUpItemViewAccessibility(final Context context, final ViewGroup listItem, final String asin,
            final FlingFragment flingFragment, final ImageView imageView, final int slot)
    {
        // Touch exploration is checked once, at hook-up time. Turning it on later does not add the
        // long-press handling.
        if (SystemUtil.isTouchExplorationEnabled(context))
        {
            final FlingAccessibilityDelegate.OnAccessibleFlingListener listener = new FlingAccessibilityDelegate.OnAccessibleFlingListener()
            {
                @Override
                public void onAccessibleFling()
                {
                    performItemViewFling(context, listItem, flingFragment, imageView, asin, slot, true);
                }
            };

            final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public void onLongPress(MotionEvent e)
                {
                    listener.onAccessibleFling();
                }
            });

            //disable image for accessibility
            imageView.setContentDescription(context.getString(R.string.empty));
            imageView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    return !gestureDetector.onTouchEvent(motionEvent);
                }
            });

            //allow long press on listItem
            listItem.setLongClickable(true);
        }
    }

    private static void performItemViewFling(Context context, ViewGroup listItem, FlingFragment flingFragment, ImageView image,
            String asin, int slot, boolean accessibleFling)
    {
        if (image == null || image.getDrawable() == null || image.getTag() != null)
        {
            // If there is no image in imageView or imageView is tagged,
            // no fling is executed.
            return;
        }
        FlingAPI fling = flingFragment.getFlingAPI();
        // Assumes a BitmapDrawable. Any other drawable type throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable)image.getDrawable()).getBitmap();

        if (bitmap == null)
        {
            return;
        }

        // work on a mutable copy of the bitmap so its density can be set
        bitmap = bitmap.copy(bitmap.getConfig(), true);

        // Set the density in the bitmap to the current display density.
        bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        ProductInfo product = new ProductInfo(context, asin, slot);

        if (accessibleFling)
        {
            //center touch location inside listItem view
            int[] location = new int[2];
            listItem.getLocationOnScreen(location);
            // For example, a view at (100, 400) measuring 300 by 200 gives a start point of (250,
            // 500).
            int startScreenX = location[0] + (listItem.getWidth() / 2);
            int startScreenY = location[1] + (listItem.getHeight() / 2);
            fling.performAccessibleFling(bitmap, product, startScreenX, startScreenY);
        }
        else
        {
            fling.handleInitialTouch(bitmap, product);
        }
    }

    /*
     * hookUpFullScreenGalleryActivity sets a listener on the image
     * so it can cause items to fling
     */
    public static void hookUpFullScreenGalleryActivity(final FragmentActivity activity, final String asin, final ImageView imageView, final Bitmap bitmap)
    {
        final FlingFragment flingFragment = (FlingFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
        if (flingFragment != null)
        {
            final View.OnTouchListener listener = new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // With a null bitmap the listener is still installed, but every touch is
                    // ignored.
                    if (bitmap != null)
                    {
                        FlingAPI fling = flingFragment.getFlingAPI();
                        // The gallery uses the constructor without a slot and always passes
                        // "dp_img_gal".
                        fling.handleInitialTouch(bitmap, new ProductInfo(asin, "dp_img_gal"));
                    }
                    return false;
                }
            };
            imageView.setOnTouchListener(listener);
        }
    }

    public static WebViewFlingSupplier hookUpWebFragment(FlingFragment flingFragment, MASHWebView mashWebView, WebViewFlingSupplier.FlingListenerProxy listenerProxy)
    {
        return new WebViewFlingSupplier(flingFragment, mashWebView, listenerProxy);
    }

    /**
     * Lets the page of a web screen start flings: the page's "FlingListener" script object reaches the supplier,
     * which draws the touched image from the web view (the web fragment's view) into the fling fragment. A screen
     * without fling has none.
     */
    public static void hookUpAppWebActivity(FlingFragment flingFragment, android.app.Fragment webFragment)
    {
        final View webView = webFragment == null ? null : webFragment.getView();
        if (flingFragment == null || !(webView instanceof MASHWebView)) {
            return;
        }
        final WebViewFlingSupplier.FlingListenerProxy proxy = new WebViewFlingSupplier.FlingListenerProxy();
        ((MASHWebView) webView).addJavascriptInterface(proxy, "FlingListener");
        hookUpWebFragment(flingFragment, (MASHWebView) webView, proxy);
    }

    public static void toggleWebViewMarginFromState(WebView webview)
    {
        // The collapsed margin is used when the scratchpad is collapsed and also when it is
        // hidden.
        toggleWebViewMargin(webview, FlingStateManager.getInstance().isFlingCollapsed() || !FlingStateManager.getInstance().isFlingVisible());
    }

    /**
     * Toggles the webview's bottom margin size
     *
     * @param webView webview to update
     * @param collapsed toggle margin size for collapsed or uncollapsed scratchpad size
     */
    public static void toggleWebViewMargin(WebView webView, boolean collapsed)
    {
        if (webView != null)
        {
            try
            {
                Resources resources = webView.getResources();
                // getDimensionPixelSize returns pixels, and the value is written into the CSS as
                // px.
                int bottomMarginDP = collapsed ? resources.getDimensionPixelSize(R.dimen.fling_scratchpad_webview_margin_bottom_collapsed)
                                               : resources.getDimensionPixelSize(R.dimen.fling_scratchpad_webview_margin_bottom_uncollapsed);

                // The script replaces the body's whole style attribute, so any other inline body
                // styles are dropped. The if-guard skips pages that have no body element. %d is
                // filled in by String.format below.
                String js = "javascript:" +
                            "if (document.getElementsByTagName(\"body\")[0]){ " +
                                "document.getElementsByTagName(\"body\")[0].setAttribute(\"style\",\n" +
                                "\"margin-bottom:\" + \"%dpx\");" +
                            "}";

                String embeddedJs = String.format(Locale.US, js, bottomMarginDP);

                // Loading a javascript: URL runs the script in the page that is currently loaded.
                webView.loadUrl(embeddedJs);
            }
            catch (Exception e)
            {
                //Quietly ignore failures injecting Javascript into webView
            }
        }
    }
    /*
     * Flings a full-screen gallery image on touch; the touch is not consumed, so the gallery's own
     * double tap and pinch still see it.
     */
    public static final class DoubleTapIntegration implements View.OnTouchListener
    {
        private final Bitmap mBitmap;
        private final FlingFragment mFlingFragment;
        private final String mAsin;

        public DoubleTapIntegration(Bitmap bitmap, FlingFragment flingFragment, String asin)
        {
            mBitmap = bitmap;
            mFlingFragment = flingFragment;
            mAsin = asin;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (mBitmap != null)
            {
                mFlingFragment.getFlingAPI().handleInitialTouch(mBitmap, new ProductInfo(mAsin, "dp_img_gal"));
            }
            return false;
        }
    }
}
