/*
 * Wires product images in grids, item views, recommendation lists and a full-screen gallery to the
 * fling feature, and sets web view bottom margins to match the fling state. Each hook-up method
 * looks up the FlingFragment held by the activity's support fragment manager and returns silently
 * if it or a required view is missing. Otherwise it installs a touch listener that hands a bitmap
 * and a ProductInfo (ASIN plus ref tag) to the fragment's FlingAPI. Item views also get an
 * accessibility delegate whose long-press action triggers the same fling, aimed at the item's
 * on-screen centre. Every touch listener here returns false, so the view's own click and scroll
 * handling still sees the event.
 */
package com.amazon.mShop.fling;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.R;
import com.amazon.windowshop.fling.accessibility.FlingAccessibilityDelegate;
import com.amazon.mShop.fling.fling.FlingStateManager;
import com.amazon.mShop.fling.tray.item.ProductInfo;
import com.amazon.mShop.fling.webintegration.FlingWebDirectPlugin;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mobile.mash.MASHWebView;

import java.util.Locale;

public class FlingIntegration {
    private static final String TAG = "Fling.FlingIntegration";
    /**
     * Ref tag attached to every fling started from a recommendations image.
     */
    private static final String REC_PROD_VIEW_REF = "rec_prod_view";

    /**
     * Grid items pass no separate touch view, so the item view itself receives the touch listener.
     */
    public static void hookUpGridItemView(final FragmentActivity activity, final ViewGroup view, final ImageView image, final String asin, final int index) {
        hookUpProductView(activity, image, view, null, asin, index);
    }

    public static void hookUpProductView(final FragmentActivity activity, final ImageView image, final ViewGroup itemView, final String asin, final int index) {
        hookUpProductView(activity, image, itemView, null, asin, index);
    }

    /**
     * Forwards with a null ref tag, so the ProductInfo built later carries refTag null.
     */
    public static void hookUpProductView(final FragmentActivity activity, final ImageView image,  final ViewGroup itemView, final View touchView, final String asin, final int index) {
        hookUpProductView(activity, image,  itemView, touchView, asin, null);
    }

    public static void hookUpProductView(final FragmentActivity activity, final ImageView image, final ViewGroup itemView, final String asin, final String refTag) {
        hookUpProductView(activity, image,  itemView, null, asin, refTag);
    }

    /**
     * Main hook-up path; the other overloads end here. Preconditions are a FlingFragment in the
     * activity and non-null image and item views, otherwise nothing is installed.
     */
    public static void hookUpProductView(final FragmentActivity activity, final ImageView image,  final ViewGroup itemView, final View touchView, final String asin, final String refTag) {
        final FlingFragment fragment = getFlingFragment(activity);

        if (fragment == null || image == null || itemView == null) {
            return;
        }

        // The accessibility delegate always goes on itemView, even when a separate touchView takes
        // the touch listener.
        hookUpItemViewAccessibility(activity, itemView, asin, fragment, image, refTag);
        final AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Runs on every touch event delivered to the view, not only the first down, and each one
        // calls performItemViewFling.
        final View.OnTouchListener on = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // With touch exploration on, plain touches do nothing here; flinging then goes
                // through the accessibility delegate's long-press action installed above.
                if (!accessibilityManager.isTouchExplorationEnabled()) {
                    performItemViewFling(activity, itemView, fragment, image, asin, false, refTag);
                }
                // Not consuming the event lets the view's normal touch handling continue.
                return false;
            }
        };
        // A supplied touchView takes the listener instead of itemView; itemView still supplies the
        // screen position for accessible flings.
        if (touchView != null) {
            touchView.setOnTouchListener(on);
        } else {
            itemView.setOnTouchListener(on);
        }
    }

    /**
     * Unlike hookUpProductView, the listener goes on the image itself, with no accessibility
     * delegate and no touch exploration check, and always uses the fixed recommendations ref tag.
     */
    public static void hookUpRecommendationsProductView(final FragmentActivity activity, final ImageView image, final ViewGroup itemView, final String asin) {
        final FlingFragment fragment = getFlingFragment(activity);

        if (fragment == null || image == null || itemView == null) {
            return;
        }

        final View.OnTouchListener on = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                performItemViewFling(activity, itemView, fragment, image, asin, false, REC_PROD_VIEW_REF);
                return false;
            }
        };
        image.setOnTouchListener(on);
    }

    public static FlingFragment getFlingFragment(FragmentActivity activity) {
        // Returns null when no fragment has the fling_fragment id; a fragment of another type
        // there makes the cast throw ClassCastException.
        return (FlingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
    }

    private static void hookUpItemViewAccessibility(final FragmentActivity activity, final ViewGroup itemView, final String asin, final FlingFragment fragment, final ImageView image, final String refTag) {
        // Reuses the action text view if one with this id is already in the item, so hooking up
        // the same (for example recycled) item view again does not add a second one.
        TextView actionTextView = (TextView) itemView.findViewById(R.id.fling_accessibility_fling_action_text_view);
        if (actionTextView == null) {
            actionTextView = new TextView(activity);
            actionTextView.setId(R.id.fling_accessibility_fling_action_text_view);
            actionTextView.setText(activity.getString(R.string.fling_long_press_action_desc));
            // Transparent colour and a 0.1 text size keep the view effectively invisible while it
            // stays in the view tree with the long-press action description as its text.
            actionTextView.setTextColor(Color.TRANSPARENT);
            actionTextView.setTextSize(0.1f);
            itemView.addView(actionTextView);
            // Bottom-right alignment rules are applied only when the parent is a RelativeLayout;
            // other parents keep the default layout params from addView.
            if (actionTextView.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)actionTextView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                actionTextView.setLayoutParams(params);
            }
        }
        // actionTextView may be reassigned above, so a final copy is needed for the anonymous
        // listener to capture it.
        final TextView actionTextViewCopyForAccessibilityDelegate = actionTextView;
        FlingAccessibilityDelegate.OnAccessibleFlingListener listener = new FlingAccessibilityDelegate.OnAccessibleFlingListener() {
            @Override
            public void onAccessibleFling() {
                final CharSequence oldText = actionTextViewCopyForAccessibilityDelegate.getText();
                // The description is blanked only for the duration of the fling call; the runnable
                // posted to the item view's queue puts the old text back after the current message
                // finishes.
                actionTextViewCopyForAccessibilityDelegate.setText("");
                performItemViewFling(activity, itemView, fragment, image, asin, true, refTag);
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        actionTextViewCopyForAccessibilityDelegate.setText(oldText);
                    }
                });
            }
        };
        itemView.setAccessibilityDelegate(new FlingAccessibilityDelegate(activity, listener));
        // Marks the item long-clickable so a long-press action is offered on it.
        itemView.setLongClickable(true);
    }


    private static void performItemViewFling(FragmentActivity activity, ViewGroup itemView, FlingFragment fragment, ImageView image, String asin, boolean accessibleFling, String refTag) {
        // Bails out unless the activity's current fling fragment exists, is attached to an
        // activity and is not detached; the fling itself still uses the fragment passed in.
        if (activity == null || (fragment == null) || (getFlingFragment(activity) == null) || (getFlingFragment(activity).getActivity() == null) || (getFlingFragment(activity).isDetached())) {
            return;
        }

        // Without a drawable there is nothing to fling.
        if (image == null || image.getDrawable() == null) {
            return;
        }

        // Only image views without a tag are flung.
        if (image.getTag() == null) {
            // The catch also covers a drawable that is not a BitmapDrawable, whose cast throws
            // ClassCastException; the error is only logged.
            try {
                FlingAPI api = fragment.getFlingAPI();
                Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                if (bitmap != null) {
                    // A mutable copy is handed to the fling, so it does not share the bitmap the
                    // image view displays.
                    Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                    // Setting the copy's density to the display's densityDpi sizes it for this
                    // screen when drawn.
                    copy.setDensity(activity.getResources().getDisplayMetrics().densityDpi);
                    ProductInfo productInfo = new ProductInfo(asin, refTag);
                    if (accessibleFling) {
                        int[] locationAry = new int[2];
                        itemView.getLocationOnScreen(locationAry);
                        // Aims the accessible fling at the item's centre: an item at screen (100,
                        // 400) sized 200 by 300 gives (200, 550).
                        int screenX = locationAry[0] + (itemView.getWidth() / 2);
                        int screenY = locationAry[1] + (itemView.getHeight() / 2);
                        api.performAccessibleFling(copy, productInfo, screenX, screenY);
                    } else {
                        api.handleInitialTouch(copy, productInfo);
                    }

                }
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Exception during performItemViewFling", e);
            }
        }
    }

    /**
     * Gallery flings use the given bitmap directly, without copying, on every touch, tagged with
     * the fixed ref "dp_img_gal"; a null bitmap leaves touches with no effect.
     */
    public static void hookUpFullScreenGalleryActivity(final FragmentActivity activity, final String asin, ImageView imageView, final Bitmap bitmap) {
        final FlingFragment fragment = getFlingFragment(activity);
        if (fragment == null) {
            return;
        }

        View.OnTouchListener on = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (bitmap != null) {
                    FlingAPI api = fragment.getFlingAPI();
                    api.handleInitialTouch(bitmap, new ProductInfo(asin, "dp_img_gal"));
                }

                // At the full screen gallery, we are not reacting on gesture, but rather passing it on to fling
                // fragment, hence returning false.
                return false;
            }

        };
        imageView.setOnTouchListener(on);
    }

    public static FlingWebDirectPlugin hookUpWebFragment(FlingFragment fragment, MASHWebView webViewWrapper, FlingWebDirectPlugin.FlingWebDirectIntegrationProxy proxy) {
        // Just builds the web plugin; the caller keeps the returned instance.
        return new FlingWebDirectPlugin(fragment, webViewWrapper, proxy);
    }

    /**
     * Toggles the margin-bottom property to adjust the height of webviews based on the state of the fling
     * @param webView the webview to adjust
     */
    public static void toggleWebViewMarginFromState(WebView webView) {
        FlingStateManager stateManager = FlingStateManager.getInstance();
        // The collapsed margin is used both when the fling is collapsed and when it is not
        // visible.
        toggleWebViewMargin(webView, stateManager.isFlingCollapsed() || !stateManager.isFlingVisible());
    }

    /**
     * Toggles the margin-bottom property to adjust the height of webviews based on the state of the fling
     * @param webView the webview to adjust
     * @param isCollapsed true if the fling button is collapsed
     */
    public static void toggleWebViewMargin(WebView webView, boolean isCollapsed) {
        if (webView == null) return;
        try {
            Resources res = webView.getResources();
            String js = null;

            int size = isCollapsed ?
                res.getDimensionPixelSize(R.dimen.fling_scratchpad_webview_margin_bottom_collapsed) :
                res.getDimensionPixelSize(R.dimen.fling_scratchpad_webview_margin_bottom_uncollapsed);

            // Example: a size of 120 yields a script that sets the body's style attribute to
            // margin-bottom:120px, replacing any other inline style on body. Locale.US keeps the
            // number in ASCII digits, and the if guard skips pages without a body.
            js = String.format(Locale.US,
                "javascript:if (document.getElementsByTagName(\"body\")[0]){ " +
                "document.getElementsByTagName(\"body\")[0].setAttribute(\"style\",\n" +
                "\"margin-bottom:\" + \"%dpx\");}", size);
            // Loading a javascript: URL runs the script in the page currently shown; any exception
            // is swallowed below.
            webView.loadUrl(js);
        } catch (Exception exception) {
            //ignore
        }
    }
}
