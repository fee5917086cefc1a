/*
 * A debug screen, shown only in debuggable builds, where a tester types a URL and taps a button to
 * open it in the app's web activity. Other builds finish at once.
 */
package com.amazon.windowshop.android.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.web.AppWebActivity;

public class WSDebugLoadTestUrlActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.isAppDebuggable()) {
            setContentView(R.layout.ws_debug_testurl_view);

            final Button loadbutton = (Button) findViewById(R.id.load_test_url_button);
            // The activity itself handles the click, so the URL field is read only when the button
            // is pressed.
            loadbutton.setOnClickListener(this);


        } else {
            finish();
        }

    }

    @Override
    public void onClick(final View v) {
        final EditText urlEditText = (EditText) findViewById(R.id.test_url_edit_text);
        // Whitespace around the text is trimmed, and the rest is passed on unchecked.
        final String url = urlEditText.getText().toString().trim();

        // Launch the URL
        AppWebActivity.startAppWebActivity(this, url, null, null);
    }
}
