/*
 * Entry activity for incoming public addresses: it shows an empty container, asks
 * PublicURLProcessorFactory for a processor matching the intent's data URI and hands it this
 * activity and the intent, or shows the host-unavailable dialog when no processor matches.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;

/**
 * Handles Intents for public shopping web site URIs and deep links
 * them into the windowshop app.
 */
public class PublicURLActivity extends WindowshopBaseActivity {

	/** {@inheritDoc} */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty View fills the container, since the processor's dialogs are all this screen
		// shows before it is finished or replaced.
		setContentView(UIUtils.constructContentView(this, R.layout.activity_container, new View(this)));

		final Intent intent = getIntent();
		final Uri uri = intent.getData();
		PublicURLProcessor processor = PublicURLProcessorFactory.getInstance(uri);

		if (processor != null) {
		    processor.processIntent(this, intent);
		} else {
		    PublicURLProcessor.showHostUnavailableDialog(this, uri);
		}
	}
}
