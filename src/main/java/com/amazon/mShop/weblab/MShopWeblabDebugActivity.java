/*
 * Debug screen for weblab overrides that shows the session id, an editable weblab cookie, and a
 * save button. Saving stores the edited text as the override and then refreshes the embedded
 * weblab debug view. The cookie field starts from an intent extra when one is present. Otherwise
 * it starts from the mShop URL's weblab cookie, with every weblab registered in
 * RedstoneWeblabController removed. The static setWeblabOverride can also be called from elsewhere
 * with any context to save a cookie and toast the outcome.
 */
package com.amazon.mShop.weblab;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.ui.ClearableEditText;
import com.amazon.weblab.mobile.debug.ui.MobileWeblabDebugView;

import java.util.Map;

public class MShopWeblabDebugActivity extends AmazonActivity {

    private TextView mSessionIdTextView;
    private ClearableEditText mCookieEditText;
    private Button mSaveButton;
    private MobileWeblabDebugView mRedstoneWeblabDebugView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout debugView =
                (LinearLayout) getLayoutInflater().inflate(R.layout.weblab_debug_view,
                                                        getViewAnimator(), false);

        // Initialize session info field.
        mSessionIdTextView = (TextView) debugView.findViewById(R.id.weblab_debug_session_id_text);
        updateSession();

        // Initialize cookie text field.
        mCookieEditText = (ClearableEditText) debugView.findViewById(R.id.weblab_debug_cookie_text);
        mCookieEditText.enableClearTextButton(true);
        // A non-empty initialCookieInTextView extra takes priority; a null or empty one falls back
        // to the stripped cookie.
        final String override = getIntent().getStringExtra("initialCookieInTextView");
        if (TextUtils.isEmpty(override)) {
            mCookieEditText.setText(stripLocalOverriddenWeblabsFromCookies());
        } else {
            mCookieEditText.setText(override);
        }

        // Initialize save button.
        mSaveButton = (Button)debugView.findViewById(R.id.weblab_debug_save_button);
        // The listener reads mRedstoneWeblabDebugView only when clicked, and that field is
        // assigned below during onCreate.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWeblabOverride();
                mRedstoneWeblabDebugView.updateContent();
            }
        });

        mRedstoneWeblabDebugView =
                (MobileWeblabDebugView)debugView.findViewById(R.id.redstone_weblab_debug_view);

        pushView(debugView);
    }

    private void updateSession() {
        // The format resource is filled with the session id and then rendered with Html.fromHtml,
        // so it may carry markup.
        String originalString = String.format(getString(R.string.debug_weblab_weblab_session_id_format),
                                              RedstoneWeblabController.getInstance().getSessionId());
        mSessionIdTextView.setText(Html.fromHtml(originalString));
    }

    private String stripLocalOverriddenWeblabsFromCookies() {
        final Map<String, String> parsedCookies = WeblabDebugUtil.parseWeblabCookie(
                WeblabDebugUtil.getWeblabCookie(
                        CookieBridge.getMShopURL(getApplicationContext())));

        final RedstoneWeblabController controller = RedstoneWeblabController.getInstance();

        // Each weblab registered with the controller is removed from the parsed map in place
        // before the remaining entries are joined back into cookie text.
        for (String weblabId : controller.getRegisteredWeblabs()) {
            parsedCookies.remove(weblabId);
        }
        return WeblabDebugUtil.joinExperiments(parsedCookies);
    }

    private void setWeblabOverride() {
        final Context context = this;
        final String newCookie = mCookieEditText.getText().toString();
        setWeblabOverride(context, newCookie);
    }

    /**
     * Saves the override Weblab cookie and shows the result.
     *
     * @param context Context used for saving and for the toast.
     * @param newCookie new Weblab cookie.
     */
    public static void setWeblabOverride(Context context, String newCookie) {
        // A false result shows the invalid-cookie message as a long toast; success shows a short
        // confirmation.
        final boolean setResult = WeblabDebugUtil.setWeblabOverride(context, newCookie);
        if (!setResult) {
            Toast.makeText(
                    context,
                    R.string.set_web_lab_invalid,
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(
                    context,
                    "Weblab overrides saved",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
