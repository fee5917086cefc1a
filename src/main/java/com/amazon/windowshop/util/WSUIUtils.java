package com.amazon.windowshop.util;

import android.view.WindowManager;
import android.view.Window;
import android.content.res.Configuration;
import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.windowshop.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WSUIUtils {

    /**
     * Tri-state cache: null means not yet probed, true means the soft-key bar was reached, false
     * means probing failed. Once it is false, the bar is never probed again.
     */
    private static Boolean sHasTateSoftKeys = null;

    /**
     * To prevent instantiation of this class.
     */
    private WSUIUtils() {}

    public static void info(Context context, String message) {
        info(context, message, Toast.LENGTH_SHORT);
    }
    
    /**
     * A null or empty message shows nothing.
     */
    public static void info(Context context, String message, int length) {

        // Ensure the message contains text
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Inflate the layout for the toast
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated from the caller's context. The Toast itself is built on the
        // application context.
        View view = inflater.inflate(R.layout.toast_layout, null);

        // Set the message text
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(message);

        // Hide the image
        view.findViewById(R.id.image).setVisibility(View.GONE);

        // Display the toast
        Toast toast = new Toast(context.getApplicationContext());
        // The toast is centred on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
        toast.setView(view);
        toast.show();
    }

    public static void info(Context context, int resId) {
        final String message = context.getResources().getString(resId);
        info(context, message);
    }

    public static void removeSearchAndMenuIconsFromTateSoftKeyBar(Activity activity) {
        if (sHasTateSoftKeys == null /* check for soft keys */
                || sHasTateSoftKeys /* if already determined */) {

            try {
                // Every step goes through reflection on a platform service. Any failure, including
                // a missing service or method, lands in the Throwable catch and disables later
                // calls.
                Object softKeyBar = activity.getSystemService("softkeybar");
                Class<? extends Object> manager = softKeyBar.getClass();
                Method getSoftKeyBar = manager.getMethod("getSoftkeyBar");

                Object currentSoftKeyBar = getSoftKeyBar.invoke(softKeyBar);
                Class<? extends Object> softKeyBarClass = currentSoftKeyBar.getClass();
                Method removeSoftKey = softKeyBarClass.getMethod("removeSoftkey", int.class);
                Method getTotalSoftKeys = softKeyBarClass.getMethod("getTotalSoftkeys");
                Method getSoftKey = softKeyBarClass.getMethod("getSoftkey", int.class);

                Class<?> softkey = Class.forName("amazon.softkey.Softkey");
                Field MENU = softkey.getDeclaredField("MENU");
                // The static field values are read with a null receiver.
                final int menu = ((Integer) MENU.get(null)).intValue();
                Field SEARCH = softkey.getDeclaredField("SEARCH");
                final int search = ((Integer) SEARCH.get(null)).intValue();

                // we're going to get the id from the softkey later.
                Method getSoftKeyId = softkey.getMethod("getId");

                // variable to count total softkey icons
                final int totalSoftKeys = ((Integer) getTotalSoftKeys.invoke(currentSoftKeyBar)).intValue();
                // iterate backwards so that removing a softkey doesn't shift the indices still to be visited
                for (int i = totalSoftKeys - 1; i >= 0; i--) {
                    Object iiSoftKey = getSoftKey.invoke(currentSoftKeyBar, i);
                    int id = (Integer) getSoftKeyId.invoke(iiSoftKey);
                    // Search keys are always removed. Menu keys are removed only in non-debuggable
                    // builds.
                    if (id == search || (id == menu && !AppUtils.isAppDebuggable())) {
                        removeSoftKey.invoke(currentSoftKeyBar, i);
                    }
                }

                sHasTateSoftKeys = true;
            } catch (Throwable t) {
                sHasTateSoftKeys = false;
            }
        }
    }

    /**
     * Sets the activity's status bar for the configuration it starts in.
     */
    public static void adjustStatusBarInOnCreate(Activity activity) {
        adjustStatusBar(activity.getWindow(), activity.getResources().getConfiguration());
    }

    /**
     * Shows the status bar in portrait and hides it in landscape, where the screen is short.
     */
    public static void adjustStatusBar(Window window, Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Runs the given {@link Runnable} on the UI thread.
     * <p>
     * If the current thread is the thread of the main {@link Looper}
     * then the runnable is executed inline. Otherwise the {@link Runnable} is scheduled for
     * execution using {@link Handler#post(Runnable)}.
     * 
     * @param runnable the {@link Runnable} to run on the UI thread.
     */
    /**
     * Makes the link text, where it stands in the text, a link that opens the url.
     */
    public static void addEmbeddedLink(final Activity activity, final SpannableString spannable, final String text,
            final String linkText, final String url) {
        final int start = text.indexOf(linkText);
        if (start >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Fills the popup of an add-on item: the first line of the badge's prominent message as its title, the badge's
     * detailed message as its body.
     */
    public static void setDetailedAddOnMessagePopup(final com.amazon.rio.j2me.client.services.mShop.BadgeInfo badgeInfo,
            final com.amazon.windowshop.ui.WSRichMessagePopupWindow popupWindow, final Context context) {
        final com.amazon.rio.j2me.client.services.mShop.RichMessage prominent = badgeInfo.getProminentMessage();
        if (prominent != null && prominent.getMessages() != null && !prominent.getMessages().isEmpty()) {
            popupWindow.setTitle(prominent.getMessages().get(0).getText());
        }
        if (badgeInfo.detailedMessage != null) {
            popupWindow.update(badgeInfo.detailedMessage);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // Comparing threads directly means a call already on the main thread runs synchronously,
        // before this method returns.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper()); // main thread
            mainHandler.post(runnable);
        }
    }
    
    /** 
     * Get the type of the Motion Event.
     * 
     * @param aEvent the motion event to check.
     * @return A string value describing the motion event type:
     * <ul>
     * <li><code>DOWN</code></li>
     * <li><code>UP</code></li>
     * <li><code>MOVE</code></li>
     * <li><code>CANCEL</code></li>
     * <li>otherwise, the integer value of the motion event type as a string.</li>
     * </ul>
     * 
     * @see MotionEvent#getActionMasked()
     * @see MotionEvent
     * @see MotionEvent#ACTION_CANCEL
     * @see MotionEvent#ACTION_DOWN
     * @see MotionEvent#ACTION_MOVE
     * @see MotionEvent#ACTION_POINTER_DOWN
     * @see MotionEvent#ACTION_POINTER_UP
     * @see MotionEvent#ACTION_UP
     * 
     */
    private static String getMotionEventType(MotionEvent aEvent) {
        final String actionType;
        // Case order does not change matching. Every action without its own label, including
        // OUTSIDE and the pointer actions, is reported as its numeric value.
        switch (aEvent.getActionMasked()) {
        case MotionEvent.ACTION_OUTSIDE:
            // fall through
        case MotionEvent.ACTION_POINTER_DOWN:
            // fall through
        case MotionEvent.ACTION_POINTER_UP:
            // fall through
        default:
            actionType = Integer.toString(aEvent.getActionMasked());
            break;
        case MotionEvent.ACTION_CANCEL:
            actionType = "CANCEL";
            break;
        case MotionEvent.ACTION_DOWN:
            actionType = "DOWN";
            break;
        case MotionEvent.ACTION_MOVE:
            actionType = "MOVE";
            break;
        case MotionEvent.ACTION_UP:
            actionType = "UP";
            break;
        }

        return actionType;
    }
    
    /**
     * Log the type of motion event, and its x and y coordinates in the view that received it.
     */
    public static void logMotionEvent(String aLogTag, MotionEvent aEvent) {
        Log.v(aLogTag, "MotionEvent: " + getMotionEventType(aEvent) + " x: " + aEvent.getX() + " y: " + aEvent.getY());
    }

    /**
     * Determine if the MotionEvent, in the coordinates of the view's parent that received it, is
     * inside the view (edges included).
     */
    public static boolean withinView(MotionEvent aEvent, View aView) {
        return aEvent.getX() >= aView.getLeft() && aEvent.getX() <= aView.getRight()
                && aEvent.getY() >= aView.getTop() && aEvent.getY() <= aView.getBottom();
    }

    /** 
     * Log the type of motion event, and it's x and y coordinates of the event.
     * 
     * @param aLogTag the log tag string to use for this message.
     * @param aEvent the motion event.
     * 
     * @see {@link #getMotionEventType(MotionEvent)}.
     * @see Log#v(String, String)
     */
    public static void logMotionEventRaw(String aLogTag, MotionEvent aEvent) {
        final String actionType = getMotionEventType(aEvent);
        Log.v(aLogTag, "MotionEvent: " + actionType + " x: " + aEvent.getRawX() + " y: " + aEvent.getRawY());
    }
    /**
     * Determine if the MotionEvent is inside the view.
     * 
     * @param aEvent the event being tested.
     * @param aView the view to test against.
     * 
     * @return <code>true</code> if the motion event occurred inside the view, otherwise <code>false</code>.
     *  
     * @see MotionEvent#getRawX()
     * @see MotionEvent#getRawY()
     */
    public static boolean withinViewRaw(MotionEvent aEvent, View aView) {
        int[] location = new int[2];
        aView.getLocationOnScreen(location);
        
        int x = location[0];
        int y = location[1];
        int w = aView.getWidth();
        int h = aView.getHeight();
        
        // Both edges count as inside. With x=10 and w=100, raw x from 10 through 110 passes. Raw
        // coordinates are screen-based, matching getLocationOnScreen.
        if (aEvent.getRawX() < x || aEvent.getRawX() > x + w || aEvent.getRawY() < y
                || aEvent.getRawY() > y + h) {
            return false;
        }
        
        return true;
    }
}
