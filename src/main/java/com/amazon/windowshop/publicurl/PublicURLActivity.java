package com.amazon.windowshop.publicurl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;

import java.util.List;

/**
 * Handles Intents for public shopping web site URIs and deep links
 * them into the windowshop app.
 */
public class PublicURLActivity extends WindowshopBaseActivity {

	/** {@inheritDoc} */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIUtils.constructContentView(this, R.layout.activity_container, new View(this)));

		final Intent intent = getIntent();
		final Uri uri = intent.getData();
		List<String> pathSegments = uri.getPathSegments();
		String pathSegment1 = "";
		if(pathSegments.size() > 0) {
			pathSegment1 = pathSegments.get(0);
		}

		PublicURLProcessor processor = null;
		if ("".equals(pathSegment1)) {
			processor = new HomeURLProcessor();
		} else if ("products".equals(pathSegment1) && pathSegments.size() > 1) {
			processor = new DetailURLProcessor();
		} else if ("cart".equals(pathSegment1)) {
			processor = new CartURLProcessor();
		} else if ("wishlists".equals(pathSegment1)) {
			processor = new WishlistURLProcessor();
		} else if ("orders".equals(pathSegment1)) {
			processor = new OrderURLProcessor();
		} else if ("products".equals(pathSegment1)
		        && uri.getQueryParameter("q") != null) {
		    processor = new SearchURLProcessor();
		} else if ("itemorigin".equals(pathSegment1)
		        && pathSegments.size() == 2) {
		    processor = new ItemOriginURLProcessor();
		}

		if (processor != null) {
		    processor.processIntent(this, intent);
		} else {
		    PublicURLProcessor.showHostUnavailableDialog(this, uri);
		}
	}
}
