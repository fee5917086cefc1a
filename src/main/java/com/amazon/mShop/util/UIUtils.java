package com.amazon.mShop.util;

import com.amazon.rio.j2me.client.services.mShop.Notification;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.R;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.TextAttributes;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;

/**
 * UI helpers of the phone app's screens: messages, dialogs, keyboard and screen measures.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Limits what a user can type into the field to {@code maxLength} characters; 0 (no limit
     * given) leaves the field unlimited.
     */
    public static void setMaxLength(TextView textView, int maxLength) {
        if (maxLength > 0) {
            textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }

    /**
     * Limits the field to the length that a rule string (such as "Up to 240 characters") names.
     */
    public static void setMaxLengthFromRule(TextView textView, int ruleId) {
        setMaxLength(textView, Util.parseRuleMaxLength(textView.getContext().getString(ruleId)));
    }

    /**
     * Shows a short informational message.
     */
    public static void info(Context context, int messageId) {
        info(context, context.getString(messageId));
    }

    public static void info(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a dialog with the message and an OK button; the listener hears when it goes away.
     */
    public static AlertDialog alert(Context context, CharSequence message, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /** Hides the soft keyboard of the view's window. */
    public static void closeSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * New decoding options for an image the app downloaded; the caller may change them (e.g. the
     * sample size).
     */
    public static BitmapFactory.Options getBitmapFactoryOptions() {
        return new BitmapFactory.Options();
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * The given fraction of the screen's width in portrait orientation, in pixels.
     */
    public static int getPercentageOfPortraitWidth(float percentage, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (percentage * Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * The screen's logical density in dots per inch (the density bucket, not the panel's physical dpi).
     */
    public static float getDeviceLogicalDPI(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    /** Makes the spans of the links in hyper texts, so that each screen opens them its own way. */
    public interface WebViewURLSpanFactory {
        URLSpan getURLSpan(String url, String source);
    }

    public static AlertDialog alert(Context context, CharSequence message) {
        return alert(context, message, null);
    }

    public static AlertDialog alert(Context context, int messageId) {
        return alert(context, context.getString(messageId), null);
    }

    /** Shows the notification that a service call returned: its title and message. */
    public static AlertDialog alert(Context context, Notification notification) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(notification.getTitle())
                .setMessage(notification.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog alert(Context context, Exception exception) {
        return alert(context, getMessageForException(context, exception), null);
    }

    /**
     * @return the message that the server sent in place of a response, or null when the call
     *         failed otherwise
     */
    public static String getServerMessageForException(Exception exception) {
        return exception instanceof ApplicationException ? exception.getMessage() : null;
    }

    /**
     * Makes the link text within the spannable (its text) a link that shows the url's page on the
     * activity's view stack.
     */
    public static void addEmbeddedLink(final com.amazon.mShop.android.AmazonActivity activity,
            final android.text.SpannableString spannable, final String text, final String linkText, final String url) {
        final int start = text.indexOf(linkText);
        if (start >= 0) {
            spannable.setSpan(new android.text.style.ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    activity.pushView(new com.amazon.mShop.AmazonBrandedWebView(activity, url, linkText));
                }
            }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Shows the cart's quantity in the tablet action bar's cart of the activity, if it has one.
     */
    public static void setActionBarCartCount(final Activity activity, final int count) {
        final View cart = activity.findViewById(R.id.action_bar_cart);
        if (cart instanceof com.amazon.windowshop.cart.ActionBarCartView) {
            ((com.amazon.windowshop.cart.ActionBarCartView) cart).updateCartCount(count);
        }
    }

    /**
     * Shows or hides (View.VISIBLE, View.GONE) the tablet action bar of the activity, if it has one.
     */
    public static void setActionBarVisibility(final Activity activity, final int visibility) {
        final View actionBar = activity.findViewById(R.id.action_bar_custom);
        if (actionBar != null) {
            actionBar.setVisibility(visibility);
        }
    }

    /** Whether the exception is one of the usual ways a request fails for want of a network. */
    public static boolean isCommonNetworkException(Exception exception) {
        return exception instanceof UnknownHostException || exception instanceof ConnectException
                || exception instanceof SocketTimeoutException || exception instanceof NoRouteToHostException
                || exception instanceof SocketException;
    }

    /** The text to show for a failed request: the network message for network failures, else the exception's own. */
    public static String getMessageForException(Context context, Exception exception) {
        if (isCommonNetworkException(exception) || (exception instanceof IOException && exception.getMessage() == null)) {
            return context.getString(R.string.error_network_no_connection_message);
        }
        String message = exception.getMessage();
        return TextUtils.isEmpty(message) ? context.getString(R.string.error_something_wrong_will_fix_message) : message;
    }

    /** Tells the user that the network failed; with no context, on the top-most screen. */
    public static void showNetworkFailureAlert(Context context) {
        Context target = context != null ? context : BaseActivity.getTopMostBaseActivity();
        if (target != null) {
            alert(target, target.getString(R.string.error_network_no_connection_message));
        }
    }

    public static void showNetworkFailureDialog(Activity activity) {
        buildNetworkFailureDialogWithoutCancelDismissHandlers(activity).show();
    }

    /** The network failure dialog, not yet shown; its OK button just closes it. */
    public static AlertDialog buildNetworkFailureDialogWithoutCancelDismissHandlers(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.error_network_no_connection_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static View constructView(Activity activity, int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    /** The layout in the tablet screens' container (layout/activity_container: the beacon action bar above it). */
    public static View constructContentView(Activity activity, int layoutId) {
        return constructContentView(activity, R.layout.activity_container, layoutId);
    }

    /** The container layout holding the content layout. */
    public static View constructContentView(Activity activity, int containerLayoutId, int contentLayoutId) {
        ViewGroup container = (ViewGroup) constructView(activity, containerLayoutId);
        LayoutInflater.from(activity).inflate(contentLayoutId, container, true);
        return container;
    }

    /** The container layout holding the content view. */
    public static View constructContentView(Activity activity, int containerLayoutId, View content) {
        ViewGroup container = (ViewGroup) constructView(activity, containerLayoutId);
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /** The screen's physical density in dots per inch, so that inches turn into pixels. */
    public static float getDeviceDPI(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (metrics.xdpi + metrics.ydpi) / 2;
    }

    /** The screen's width in portrait orientation, in pixels. */
    public static int getPortraitWidth(Activity activity) {
        return getPercentageOfPortraitWidth(1f, activity);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /** Fades the view to the alpha; at 0 it ends hidden, else it shows. */
    public static void setViewVisibilityAnimated(final View view, final float alpha, int duration) {
        if (alpha > 0f) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(alpha).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (alpha == 0f) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Seconds as h:mm:ss, or m:ss under an hour. */
    public static String getFormattedRemainingTime(int seconds) {
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        int minutes = (s % 3600) / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, s % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, s % 60);
    }

    /** Appends the inline edit marker to a value that can be changed. */
    public static void addEditText(SpannableStringBuilder builder, Context context) {
        builder.append(' ');
        int start = builder.length();
        builder.append(context.getString(R.string.opl_edit));
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows the hyper texts in the text view with their colours, styles, sizes, line breaks and links. */
    public static void setHyperTexts(TextView textView, WebViewURLSpanFactory spanFactory, List<HyperText> hyperTexts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean hasLink = false;
        for (HyperText hyperText : hyperTexts) {
            if (hyperText == null || hyperText.getText() == null) {
                continue;
            }
            if (hyperText.getLineBreak() && builder.length() > 0) {
                builder.append('\n');
            }
            int start = builder.length();
            builder.append(hyperText.getText());
            int end = builder.length();
            TextAttributes attributes = hyperText.getAttributes();
            if (attributes == null) {
                continue;
            }
            if (attributes.color != null) {
                builder.setSpan(new ForegroundColorSpan(attributes.color | 0xFF000000), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (attributes.style != null) {
                builder.setSpan(new StyleSpan(attributes.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (attributes.size != null) {
                builder.setSpan(new AbsoluteSizeSpan(attributes.size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (attributes.linkUrl != null && spanFactory != null) {
                builder.setSpan(spanFactory.getURLSpan(attributes.linkUrl, hyperText.getText()), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasLink = true;
            }
        }
        textView.setText(builder);
        if (hasLink) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Offers the product's title and detail page link to the apps that share text. */
    public static void shareProduct(Context context, ProductController productController) {
        String url = CookieBridge.getMShopURL(context) + "/dp/" + productController.getAsin();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, productController.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, productController.getTitle() + "\n" + url);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_product)));
    }
}
