/*
 * Debug screen with two buttons: one clears the stored tray and tutorial state through the shared
 * FlingStateManager singleton, and the other asks the FlingFragment in the same activity layout to
 * show its tray. A helper adds a fixed set of item IDs to a given list through the wish-list
 * service wrapper. When the service reports completion, it switches the data source to that list.
 */
package com.amazon.mShop.fling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.R;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.fling.FlingManager;
import com.amazon.mShop.fling.fling.FlingStateManager;
import com.amazon.mShop.fling.wishlist.RioListsServiceGlue;
import com.amazon.mShop.fling.wishlist.WishListServiceWrapper;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.Arrays;
import java.util.List;

public class FlingDebugSettingsActivity extends AmazonActivity {

	private FlingManager mFlingManager;
	private WishListServiceWrapper mWishListServiceWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// any container; pushView then installs it as the screen's content.
		View content = inflater.inflate(R.layout.fling_debug_settings, null);
		pushView(content);

		//Initiate each button click listener
		Button resetButton = (Button) content.findViewById(R.id.fling_reset_tutorial);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllStates();
			}
		});

		Button showTrayButton = (Button) content.findViewById(R.id.fling_show_tray_button);
		showTrayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processShowFlingTray();
			}
		});

		// The singleton wrapper is kept for the list helper below.
		mWishListServiceWrapper = WishListServiceWrapper.getInstance();
	}

	//Clears Tutorial and TrayState
	private void clearAllStates() {
		FlingStateManager stateManager = FlingStateManager.getInstance();
		stateManager.clearTrayState();
		stateManager.clearTutorialState();
	}

	//Shows FlingTray
	private void processShowFlingTray() {
		// The fragment is looked up at click time. If it is absent, or has not yet built its
		// FlingManager in onCreateView, the click does nothing.
		FlingFragment flingFragment = (FlingFragment) getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
		if (flingFragment != null && flingFragment.getFlingManager() != null) {
			mFlingManager = flingFragment.getFlingManager();
			mFlingManager.show();
		}
	}

	//Helper function for adding dummy items to default list, then switching to it
	private void addDummyItemsToDefaultList(final ListList defaultList) {
		final List<String> dummyAsinsList = Arrays.asList("B00005UP2P", "B0014C2NKS", "B0018OOV7A", "059035342X", "B004LLIKVU", "B00006IE7L");
		// The list type string is derived from the list's subtype. The switch to the list happens
		// only in completed, so an error or a cancellation leaves the current list shown.
		mWishListServiceWrapper.addItemsToWishList(dummyAsinsList, defaultList.getListId(),
				RioListsServiceGlue.getListTypeFromSubType(defaultList.getSubtype()).toString(), new AddListItemsResponseListener() {
			@Override
			public void completed(AddListItemsResponse addListItemsResponse, ServiceCall serviceCall) {
				DataSourceWrapper.getInstance().switchToWishList(defaultList);
			}

			@Override
			public void error(Exception e, ServiceCall serviceCall) {
			}

			@Override
			public void cancelled(ServiceCall serviceCall) {
				//Do nothing
			}
		});
	}

	@Override
	public String getContentType() {
		// Identifies this screen to the base activity as debug content.
		return "debug";
	}
}
