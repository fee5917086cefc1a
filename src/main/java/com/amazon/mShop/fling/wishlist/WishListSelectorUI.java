package com.amazon.mShop.fling.wishlist;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.wishlist.callback.WishlistSelectionCallback;
import com.amazon.mShop.support.ui.dialog.AlertDialogFragment;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.List;
import java.util.Vector;

class WishListSelectorUI {
	/**
	 * Logs under WishListSelector's name, so entries group with the public entry point.
	 */
	private static final String TAG = WishListSelector.class.getSimpleName();
	private Context mContext;
	private WishListServiceWrapper mWishListServiceWrapper;
	/**
	 * mSelected and mCancelled make onCancel fire at most once and never after a selection.
	 */
	private boolean mSelected;
	private boolean mCancelled;
	/**
	 * Set before any dismiss the code makes itself, so the dismiss listener does not report it as
	 * a user cancel.
	 */
	private boolean mProgrammaticDismiss = false;
	private int mStyleResourceID;
	private String mTitle;
	private Vector<String> mExcludedListIds; 
	
	/**
	 * Constructor for WishListSelectorUI
	 * @param context Context for this selection UI
	 * @param wishListServiceWrapper Wish List service to use to fetch wish lists
	 * @param styleResourceID Layout resource ID for the UI
	 * @param title Title of the selection dialog
	 */
	public WishListSelectorUI(Context context, WishListServiceWrapper wishListServiceWrapper, int styleResourceID, String title) {
		mContext = context;
		mWishListServiceWrapper = wishListServiceWrapper;
		mSelected = false;
		mCancelled = false;
		mStyleResourceID = styleResourceID;
		mTitle = title;
	}
	
	/**
	 * Constructor for WishListSelectorUI that allow excluding some lists from being displayed in the wish list picker
	 * @param context Context for this selection UI
	 * @param wishListServiceWrapper Wish List service to use to fetch wish lists
	 * @param styleResourceID Layout resource ID for the UI
	 * @param title Title of the selection dialog
	 * @param excludeListIds
     * 			  Wish Lists with the ids specified in this variable will not be displayed in the Wish List Picker.
     *            Excluded Ids apply only when fetching wish lists.
	 */
	public WishListSelectorUI(Context context, WishListServiceWrapper wishListServiceWrapper, int styleResourceID, String title, Vector<String> excludeListIds) {
		this(context, wishListServiceWrapper, styleResourceID, title);
		mExcludedListIds = excludeListIds;
	}

	/**
	 * Bring up the UI and prompt user for a selection of a wish list.
	 * 
	 * The callback can be null if you don't care about user selection
	 * 
	 * onSelection will be called with the wish list selected by the user. If
	 * user wishes to create a new wish list, a new one will be created and
	 * onSelection will be invoked when that succeeds. If the user cancels at
	 * any point then: the UI will be dismissed, and onCancel will be invoked.
	 * 
	 * If any error occurs during the selection process, user will be
	 * informed and the UI will be dismissed.
	 */
	public void select(final WishlistSelectionCallback callback) {
	    // The dialog is shown first with only the create row; the fetched lists replace the
	    // adapter when they arrive.
	    AlertDialogFragment dialog = createWishListPickerDialog(callback);
	    
		// Get a list of wish lists
		getWishlists(dialog, callback);
	}

	private AlertDialogFragment createWishListPickerDialog(final WishlistSelectionCallback callback) {
		// Construct the UI
        View v = View.inflate(mContext, mStyleResourceID, null);

        final ListView lv = (ListView) v.findViewById(R.id.wishlistPicker);

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitle(mTitle);
        builder.setView(v);
        
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                   // Back press can fire both cancel and dismiss; the flags keep onCancel to one
                   // call.
                   if (callback != null && !mCancelled && !mSelected) {
                       mCancelled = true;
                       callback.onCancel();
                   }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                // Covers dismissals that skip the cancel listener, as long as the code did not
                // cause them.
                if (!mProgrammaticDismiss && callback != null && !mCancelled && !mSelected) {
                    mCancelled = true;
                    callback.onCancel();
                }
            }
        });

        AlertDialogFragment alertDialogFragment = builder.build();
		alertDialogFragment.show(mContext);
        
		// The dialog may not exist yet right after show; the width is only set when it does.
		if(alertDialogFragment.getDialog() != null) {
			alertDialogFragment.getDialog().getWindow().setLayout((int) mContext.getResources().getDimension(R.dimen.wp_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT);
		}
		
	    // A null list gives an adapter with only the create row, so the picker is usable before
	    // the fetch ends.
	    setupListView(null, lv, alertDialogFragment, callback);

	    return alertDialogFragment;
	}

	private static List<ListList> filterExcludedWishLists(List<ListList> wishLists, Vector<String> excludeListIds) {
		if ((excludeListIds != null) && (wishLists != null)) {
			// Walks backwards so removing an entry does not shift ones not yet visited. The given
			// list is changed in place and returned.
			for (int i = wishLists.size() - 1; i >= 0; i --) {
				ListList list = wishLists.get(i);
				
				if (list != null) {
					int index = excludeListIds.indexOf(list.getListId());
					
					if (index >= 0) {
						wishLists.remove(i);
					}
				}			
			}
		}
		
		return wishLists;
	}
	
	private void setupListView(final List<ListList> wishLists, ListView lv, final AlertDialogFragment fragment,
			final WishlistSelectionCallback callback) {
		List<ListList> filteredWishLists = filterExcludedWishLists(wishLists, mExcludedListIds);
        
		final WishListSelectorAdapter adapter = 
			new WishListSelectorAdapter(mContext, 0, 0, filteredWishLists);
        
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {    
                if (wishLists == null || position >= wishLists.size()) {
                    //User has clicked on "Create new list"
                    mProgrammaticDismiss = true;
                    fragment.dismiss();
                    WishListUtils.showNewWishListUI(mContext, mWishListServiceWrapper, callback);
                } else {
                    if (callback != null) {
                        callback.onSelection(wishLists.get(position));
                    }
                    
                    // Both flags are set before dismiss, because the dismiss listener reads them.
                    mSelected = true;
                    mProgrammaticDismiss = true;
                    fragment.dismiss();
                }
            }

        });
        adapter.notifyDataSetChanged();	
	}

	// Gets a list of wish lists 
	private void getWishlists(final AlertDialogFragment fragment, final WishlistSelectionCallback callback) {
		mWishListServiceWrapper.getWishLists(new GetListListsResponseListener() {

			@Override
			public void error(Exception e, ServiceCall serviceCall) {
				DebugUtil.Log.e(TAG, "GetWishLists encountered an exception", e);
				handleErrorDuringSelection();
			}

			@Override
			public void cancelled(ServiceCall serviceCall) {
				Log.e(TAG, "getWishlists cancelled");
				handleErrorDuringSelection();
			}

			@Override
			public void completed(final List<ListList> wishLists, ServiceCall serviceCall) {
				// The reply may arrive after the picker is gone; then nothing is updated.
				if (fragment != null && fragment.getDialog() != null) {
    	            final ListView lv = (ListView) fragment.getDialog().findViewById(R.id.wishlistPicker);
    	            // Replaces the placeholder adapter and click handler with ones bound to the
    	            // fetched lists.
    	            setupListView(wishLists, lv, fragment, callback);
    	            
    	            // Hides progress bar
    	            fragment.getDialog().findViewById(R.id.wp_wishlist_loader).setVisibility(View.GONE);
				}

			}
			
			// Error and cancel both end here; closing the alert also closes the picker.
			// mProgrammaticDismiss stays false, so the picker's dismiss listener can report
			// onCancel.
			private void handleErrorDuringSelection() {
				AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
				builder.setTitle(mContext.getResources().getString(R.string.wp_heading));
				builder.setMessage(mContext.getResources().getString(R.string.wp_error));
				builder.setNegativeButton(mContext.getResources().getString(R.string.alert_dialog_ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface errorDialog, int which) {
						errorDialog.dismiss();
						fragment.dismiss();
					}
				});
				// Not cancelable, so OK is the only way out and the picker is always dismissed
				// with it.
				builder.setCancelable(false);
				AlertDialogFragment errorDialog = builder.build();
				errorDialog.show(mContext);
			}
		});
	}	
}
