package com.amazon.mShop.paidreferrals.contactselector.metrics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.platform.AndroidPlatform;

/**
 * Utility class for Referrals Contact Permissions functionality
 */
public final class ReferralsPermissionsUtil {

    /**
     * Dim strength behind the popup, from 0 (no dimming) to 1 (fully dark).
     */
    private static final float DIM_RATIO = 0.7f;

    /**
     * Divisor for the half-screen height comparison; a display 1920 pixels tall gives 960.
     */
    private static final int TWO = 2;

    /**
     * Both the setter and the lookup use this key, so changing it drops choices stored under the
     * old key.
     */
    public static final String DONT_SHOW_AGAIN_CHECKED_KEY = "CONTACT_PERMISSION_DONT_SHOW_AGAIN_CHECKED";

    private ReferralsPermissionsUtil() {
    }

    /**
     * Records the specified boolean value
     *
     * @param value     The value that should be recorded for this user
     */
    public static void setDontShowAgainChecked(boolean value) {
        AndroidPlatform.getInstance().getDataStore().putBoolean(DONT_SHOW_AGAIN_CHECKED_KEY, value);
    }

    /**
     * Based off of SDK Version and if Contact Permission is not granted and the user
     * does not want to show dialog decide whether we should show or not contact permission popup.
     *
     * @param activity The Activity for which the checkSelfpermission is called
     * @return A boolean telling whether the user should or should not see the permission pop up
     */
    public static boolean shouldShowNativePermissionPopup(Activity activity) {
        // Runtime permission checks exist only from API 23 (M). Below that the method always
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // True only when contacts access is still denied and the stored don't-show-again flag
            // is set.
            return ((activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) &&
                    wasDontShowAgainChecked());
        }
        return false;
    }

    private static boolean wasDontShowAgainChecked() {
        return AndroidPlatform.getInstance().getDataStore().getBoolean(DONT_SHOW_AGAIN_CHECKED_KEY);
    }

    /**
     * Show the Permissions Dialog Box pop up
     *
     * @param activity The activity for which we need to inflate the permissions dialog box pop up.
     */
    public static void showPermissionsDialogPopup(final BaseActivity activity) {
        // Anchor view for showAtLocation; the popup is placed at the bottom of this view's window.
        View contentView = activity.findViewById(R.id.content);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflate the popup layout
        final View inflatedView = inflater.inflate(R.layout.permission_dialog_popup, null, false);

        // Set width and height properties of popup
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Passing true for focusable lets the popup receive key events, so Back can dismiss it.
        final PopupWindow popWindow = new PopupWindow(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        if (popWindow.getHeight() > (size.y / TWO)) {
            popWindow.setHeight((size.y / TWO));
        }

        // Set the title
        TextView text = (TextView) inflatedView.findViewById(R.id.popup_title);
        text.setText(activity.getString(R.string.permission_popup_title));

        // Set the text message
        TextView message = (TextView) inflatedView.findViewById(R.id.popup_message);
        message.setText(activity.getString(R.string.permission_popup_message));

        // Set the action button (button1 goes to the Android app details settings page)
        Button button1 = (Button) inflatedView.findViewById(R.id.button_1);
        button1.setText(activity.getString(R.string.android_settings));
        button1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go to settings page
                Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI opens this app's own details page in system settings.
                appSettingsIntent.setData(Uri.parse("package:" + AndroidPlatform.getInstance().getApplicationContext().getPackageName()));
                activity.startActivity(appSettingsIntent);
                // Dismissed after launching settings so the popup is gone when the user returns.
                popWindow.dismiss();
            }
        });


        // Set the cancel button
        Button button2 = (Button) inflatedView.findViewById(R.id.button_2);
        button2.setText(activity.getString(R.string.not_now_button));
        button2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Create a background for the popup
        popWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.white_rectangle));
        popWindow.setFocusable(true);
        // Outside touches dismiss the popup; older platforms need the background drawable set
        // above for this to work.
        popWindow.setOutsideTouchable(true);

        // Set animations
        popWindow.setAnimationStyle(R.style.AnimationPopupCustom);

        // Launch the window
        popWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // Must run after showAtLocation, because the window's layout params exist only once the
        // popup is attached. The window's top view holds them: from API 23 it sits two parents
        // above the content, below that the background container is the content's own parent.
        View container = (View) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? popWindow.getContentView().getParent().getParent() : popWindow.getContentView().getParent());
        WindowManager wm = activity.getWindowManager();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Dim the content behind the popup
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = DIM_RATIO;
        // Reapplies the params so the dim takes effect on the popup that is already showing.
        wm.updateViewLayout(container, p);
    }
}
