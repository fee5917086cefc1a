package com.amazon.windowshop.fling.wishlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.wishlist.WishListCreatorUI.WishListCreationCancelButtonListener;
import com.amazon.windowshop.fling.wishlist.WishListCreatorUI.WishListCreationCancelListener;
import com.amazon.windowshop.fling.wishlist.WishListCreatorUI.WishListCreationCreateButtonListener;
import com.amazon.windowshop.fling.wishlist.WishListCreatorUI.WishListCreationDismissListener;
import com.amazon.windowshop.fling.wishlist.WishListCreatorUI.WishListCreationDoneActionListener;

import java.util.List;
import java.util.Vector;

/**
 * Provides a user interface that allows available user wish lists to be
 * presented to the user, and for a wish list of choice to be selected.
 *
 */
final class WishListSelectorUI {

    /**
     * This uses WishListSelector's name, so this class logs under that tag.
     */
    static final String TAG = WishListSelector.class.getSimpleName();

	/**
	 * The context in which the wish lists view is presented.
	 */
	Context mContext;

	/**
	 * Interface to methods that we use from the web service for
	 * obtaining wish lists, and inserting items into a wish list.
	 */
	WishListServiceWrapper mWishListServiceWrapper;

	/**
	 * The style/theme to use for the UI.
	 */
	private int mStyleResourceID;

	/** Whether or not we care about canceling or dismissing. */
	private boolean mSelected;

	/**
	 * Set once onCancel or onDismiss has been reported, so the caller gets at most one of the two.
	 */
	private boolean mCancelled;

	/** True once the dialog has been dismissed from code rather than by the user. */
	private boolean mProgrammaticDismiss = false;

	/**
	 * A list of all the lists that this object should not include.  Null if there
	 * are no exclusions 
	 */
	private Vector<String> mExcludedListIds;

	/**
	 * Constructor.
	 * @param context
	 *               The context in which the wish list selection UI is presented.
	 * @param wishListServiceWrapper
	 *               * Interface to methods that we use from the web service for
	 *                  obtaining wish lists, and inserting items into a wish list.
	 * @param styleResourceID
	 *               The style/theme to use for the UI.
	 */
	private WishListSelectorUI(Context context, WishListServiceWrapper wishListServiceWrapper,
			int styleResourceID) {
		super();
		this.mContext  = context;
		this.mWishListServiceWrapper = wishListServiceWrapper;
		this.mSelected = false;
		this.mCancelled = false;
		this.mStyleResourceID = styleResourceID;
	}

	/**
     * @param context
     *               The context in which the wish list selection UI is presented.
     * @param wishListServiceWrapper
     *               * Interface to methods that we use from the web service for
     *                  obtaining wish lists, and inserting items into a wish list.
     * @param styleResourceID
     *               The style/theme to use for the UI.
     * @param excludedListIds
     */
    public WishListSelectorUI(Context context,
            WishListServiceWrapper wishListServiceWrapper, int styleResourceID,
            Vector<String> excludedListIds) {
        this(context, wishListServiceWrapper, styleResourceID);

        this.mExcludedListIds = excludedListIds;
    }

    /**
     * Run the ui.
     *
     * @param callback
     *          Just in case you care when a selection is made.
     */
	public final void select(final WishlistSelectionCallback callback) {

		// mStyleResourceID is inflated as a layout, which must contain R.id.wishlistPicker.
		final View pickerView = View.inflate(mContext, mStyleResourceID, null);
		final ListView listView = (ListView) pickerView.findViewById(R.id.wishlistPicker);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(pickerView);

		/* Keep a reference to the dialog we make so that we can access it in
		 * callbacks from the web service to activate the content there on initialization
		 * and deactivate the loader when we're finished. */
		final Dialog wishListPickerDialog = builder.create();
		// The first setup has no data, so only the create row shows until the service responds.
		setupListView(null, listView, wishListPickerDialog, callback);

		wishListPickerDialog.setCanceledOnTouchOutside(true);
		wishListPickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
		    	// Dialog.cancel() also dismisses and so runs the dismiss listener. Setting
		    	// mCancelled here stops that listener from reporting onDismiss as well.
		    	if(callback != null && !mCancelled && !mSelected) {
					mCancelled = true;
		    		callback.onCancel();
		    	}
			}
		});
		wishListPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissals from code, such as a pick or a switch to the create dialog, set
				// mProgrammaticDismiss first so they are not reported as user dismissals.
				if(!mProgrammaticDismiss && callback != null && !mCancelled && !mSelected) {
					mCancelled = true;
					callback.onDismiss();
				}
			}
		});
		wishListPickerDialog.show();

        // The wrapper posts these callbacks to the main thread, so they may touch the dialog's
        // views directly.
        mWishListServiceWrapper.getWishLists(new GetListListsResponseListener() {
            @Override
            public void error(Exception e, ServiceCall serviceCall) {
                Log.e(TAG, "GetWishLists encountered an exception, e=" + e);
                handleErrorDuringSelection();
            }

            @Override
            public void cancelled(ServiceCall serviceCall) {
                Log.e(TAG, "ServiceCall cancelled");
                handleErrorDuringSelection();
            }

            @Override
            public void completed(List<ListList> result, ServiceCall serviceCall) {

              /* Reacquire the list view from the dialog. */
              ListView listView = (ListView) wishListPickerDialog.findViewById(R.id.wishlistPicker);
              // A new filtered adapter replaces the empty one, and the click handler now maps
              // positions against the fetched lists.
              setupListView(result, listView, wishListPickerDialog, callback);

              /* Hide the loader view now that the content has arrived. */
              wishListPickerDialog.findViewById(R.id.wp_wishlist_loader).setVisibility(View.GONE);
            }

            /**
             * If we encounter an error while getting the wish lists, then
             * tell the user and cancel out the UI once they acknowledge it.
             */
            private void handleErrorDuringSelection() {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

                alertDialog
                    .setTitle(R.string.wp_heading)
                    .setMessage(R.string.wp_error)
                    .setNegativeButton(R.string.alert_dialog_ok_button,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog,
                                                        final int idx) {
                                            dialog.dismiss();
                                            // Cancelling the picker reports onCancel to the
                                            // caller, unless a selection or cancellation was
                                            // already reported.
                                            if (wishListPickerDialog.isShowing()) {
                                                wishListPickerDialog.cancel();
                                            }
                                        }
                                    })
                    .setCancelable(false);

                alertDialog.show();
            }

        });
	}

    /**
     * Initialize the ListView of the Dialog with the lists of data.
     * @param wishLists List of wish lists, filtered by the excluded list ids.
     * @param listView ListView to set up.
     * @param dialog Parent dialog.
     * @param wishListCallback Callback to tell once a wish list has been selected.
     */
    final void setupListView(final List<ListList> wishLists, final ListView listView,
                    final Dialog dialog, final WishlistSelectionCallback wishListCallback) {
        final List <ListList> filteredWishLists;
        /* Filter out the excluded list ids if we have any and we have wish lists */
        if(mExcludedListIds != null && wishLists != null) {
            // This is the caller's list object, not a copy. Excluded entries are removed from it
            // in place, so the list handed over by the service shrinks too.
            filteredWishLists = wishLists;
            // Walking from the end keeps the indexes of entries not yet visited valid as items are
            // removed. Null entries are kept.
            for(int i = filteredWishLists.size() - 1; i >= 0; i--) {
                ListList wishList = filteredWishLists.get(i);
                if(wishList != null && mExcludedListIds.indexOf(wishList.getListId()) >= 0) {
                    filteredWishLists.remove(i);
                }
            }
        } else {
            filteredWishLists = wishLists;
        }
        final WishListPickerAdapter adapter =
            new WishListPickerAdapter(mContext, 0, 0, filteredWishLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // wishLists is the very list that was filtered, so its size matches the adapter's
                // data. Any position at or past it is the create row, and a null list makes every
                // tap a create tap.
                if (wishLists == null || position >= wishLists.size()) {
                    // The user tapped the "create" link, so present the
                    // wish list creation UI.
                    mProgrammaticDismiss = true;
                    // With mProgrammaticDismiss already set, this dismiss is not reported.
                    // Creation results reach the caller only through the creation callback below.
                    dialog.dismiss();
                    final WishListCreatorUI creatorUI = new WishListCreatorUI(mContext, mWishListServiceWrapper);
                    WishListCreationCallback callback = new WishListCreationCallback() {

                        // A newly created list is reported to the caller as the selection, as if
                        // it had been picked.
                        @Override
                        public void onCreation(ListList newWishList) {
                            if(wishListCallback != null) {
                                wishListCallback.onSelection(newWishList);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if(wishListCallback != null) {
                                wishListCallback.onCancel();
                            }
                        }
                    };
                    AlertDialog.Builder creationBuilder = new AlertDialog.Builder(creatorUI.mContext);
                    View creationView = View.inflate(creatorUI.mContext, R.layout.wl_creation_ui, null);
                    EditText nameField = (EditText) creationView.findViewById(R.id.wishlistNameField);
                    creationBuilder.setView(creationView);
                    creationBuilder.setPositiveButton(R.string.wl_creation_button,
                                    new WishListCreationCreateButtonListener(creatorUI, creationView, nameField, callback))
                            .setNegativeButton(R.string.wl_creation_cancel_button,
                                    new WishListCreationCancelButtonListener(creatorUI, creationView, callback));
                    Dialog creationDialog = creationBuilder.create();
                    nameField.setOnEditorActionListener(
                            new WishListCreationDoneActionListener(creatorUI, creationView, nameField, callback, creationDialog));
                    creationDialog.setCanceledOnTouchOutside(true);
                    creationDialog.setOnCancelListener(new WishListCreationCancelListener(creatorUI, callback));
                    creationDialog.setOnDismissListener(new WishListCreationDismissListener(creatorUI, callback));
                    creationDialog.show();
                } else {
                    // The user is adding an item to the wish list that
                    // they tapped on.
                    if(wishListCallback != null) {
                    	// The caller hears of the pick before the flags are set and the dialog
                    	// closes.
                    	wishListCallback.onSelection(wishLists.get(position));
                    }
                    // mSelected keeps both the cancel and the dismiss listeners from reporting
                    // anything after a pick.
                    mSelected = true;
                    mProgrammaticDismiss = true;
                    dialog.dismiss();
                }
            }
        });
        
        adapter.notifyDataSetChanged();
    }
}
