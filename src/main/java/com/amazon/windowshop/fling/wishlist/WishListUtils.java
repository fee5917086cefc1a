package com.amazon.windowshop.fling.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.tray.TrayStatusListener;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.fling.wishlist.callback.WishlistSelectionCallback;
import com.amazon.windowshop.support.ui.dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that provide helper functions on wish list
 */
public class WishListUtils {
    /**
     * Set to true just before a create-triggered dismiss, so that the dismiss listener does not
     * report it as a cancellation. Reset to false each time the dialog is shown.
     */
    private static boolean programmaticDismiss = false;

    /**
     * Set when the create dialog is cancelled. The cancel listener has already notified the
     * caller, so the dismiss that follows does nothing.
     */
    private static boolean cancelledDismiss = false;

    /**
     * List of listeners for status updates
     */
    private static List<TrayStatusListener> sTrayStatusListeners = new ArrayList<TrayStatusListener>();

    /**
     * Assures that the tray status listener is added only once to the list
     * @param listener listener to add
     */
    public static void addTrayStatusListener(TrayStatusListener listener) {
        // Duplicates are detected with equals(), so adding the same listener twice leaves one
        // entry.
        if (!sTrayStatusListeners.contains(listener)) {
            sTrayStatusListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public static void removeTrayStatusListener(TrayStatusListener listener) {
        sTrayStatusListeners.remove(listener);
    }


    /**
     * Finds the default fling wish list
     * @param wishLists list of wish list to find the default fling wish list from
     * @return the default fling wish list. Otherwise, null
     */
    public static ListList findDefaultFlingWishList(List<ListList> wishLists) {
        // A null or empty list gives the same result as a list with no match.
        if (wishLists == null || wishLists.size() == 0) {
            return null;
        }

        // The first list whose subtype is 1 wins. Lists with a null subtype are skipped.
        for (ListList list : wishLists) {
            Integer subType = list.getSubtype();
            if (subType != null && subType.intValue() == 1) {
                return list;
            }
        }
        return null;
    }

    /**
     * Creates default fling wish list
     * @param listName name of the fling wish list
     * @param wishListServiceWrapper service to make call to create default wish list
     * @param callback callback to invoke on remote call completion
     */
    public static void createDefaultFlingWishList(String listName,
            WishListServiceWrapper wishListServiceWrapper, CreateListResponseListener callback) {
        wishListServiceWrapper.createWishList(listName, true, true, 1, callback);
    }

    /**
     * Shows alert dialog to create new wish list
     * @param context context to launch alert dialog
     * @param wishListServiceWrapper the wrapper interface for making wish list service calls
     * @param callback callback to invoke when the wish list creation is completed or cancelled
     */
    public static void showNewWishListUI(final Context context, final WishListServiceWrapper wishListServiceWrapper,
            final WishlistSelectionCallback callback) {
        // Until a create is triggered, any dismissal of this dialog counts as a user cancel.
        programmaticDismiss = false;
        cancelledDismiss = false;
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity currentActivity = (Activity) context;
        builder.setTitle(currentActivity.getString(R.string.wp_cell_create_wishlist));

        LayoutInflater inflater = currentActivity.getLayoutInflater();
        final ViewGroup groupCreateNew =
                (ViewGroup) inflater.inflate(R.layout.fling_create_new_wishlist, null);
        final EditText edittext =
                (EditText) groupCreateNew.findViewById(R.id.fling_create_new_wishlist_edit_text);
        builder.setView(groupCreateNew);
        // The fragment is built here so that the keyboard Done handler below can dismiss it
        // directly.
        final AlertDialogFragment fragment = builder.build();
        builder.setNegativeButton(currentActivity.getString(R.string.fling_menu_create_new_wishlist_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(currentActivity.getString(R.string.fling_menu_create_new_wishlist_yes),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both the positive button and keyboard Done create the list the same way: the
                // name comes from the text field, and privacy is true only when the private radio
                // button is checked.
                ViewUtil.closeSoftKeyboard(groupCreateNew);
                RadioGroup rg = (RadioGroup)
                        groupCreateNew.findViewById(R.id.fling_create_new_wishlist_radio_privacy);
                createNewWishList(context, edittext.getText().toString(),
                        rg.getCheckedRadioButtonId() == R.id.fling_create_new_wishlist_radio_private,
                        wishListServiceWrapper, callback);
                // This must come before dismiss(), which fires the dismiss listener synchronously
                // and checks this flag.
                programmaticDismiss = true;
                dialog.dismiss();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                cancelledDismiss = true;
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (cancelledDismiss) {
                    return;
                }
                //Callback should be invoked only for explicit dismissal of the UI
                if (!programmaticDismiss && callback != null) {
                    callback.onCancel();
                }
            }
        });
        // Pressing Done on the keyboard behaves like the positive button.
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean r = false;
                // Other editor actions return false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    r = true;
                    ViewUtil.closeSoftKeyboard(v);
                    RadioGroup rg = (RadioGroup)
                            groupCreateNew.findViewById(R.id.fling_create_new_wishlist_radio_privacy);
                    createNewWishList(context, edittext.getText().toString(),
                            rg.getCheckedRadioButtonId() == R.id.fling_create_new_wishlist_radio_private,
                            wishListServiceWrapper, callback);
                    programmaticDismiss = true;
                    fragment.dismiss();
                }
                return r;
            }
        });
        fragment.forceShow(context);
    }

    /**
     * Makes service call to create new wish list with the given information
     * @param context context to show tray status message
     * @param listName list name of the wish list to create
     * @param privacy privacy of the wish list to create
     * @param wishListServiceWrapper wish list service wrapper to use
     * @param callback callback to invoke on completion of the wish list creation
     */
    public static void createNewWishList(final Context context, String listName, boolean privacy,
            WishListServiceWrapper wishListServiceWrapper, final WishlistSelectionCallback callback) {
        // Every registered tray listener is shown the "creating" message before the service call
        // starts.
        String message = String.format(context.getString(
                R.string.fling_tray_transition_view_creating_new_wish_list), listName);
        for (TrayStatusListener listener : sTrayStatusListeners) {
            listener.showTransitionMessage(message);
        }
        // The callback may be null. Error and cancellation both lead to onCancel(), and success
        // leads to onSelection() with the created list.
        wishListServiceWrapper.createWishList(listName, privacy, true, -1,
        new CreateListResponseListener() {
            @Override
            public void error(Exception e, ServiceCall serviceCall) {
                if (callback != null) {
                    callback.onCancel();
                }
                // On error the user also sees an alert, in addition to the onCancel()
                // notification.
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setTitle(context.getResources().getString(R.string.wp_cell_create_wishlist));
                builder.setMessage(context.getResources().getString(R.string.wp_error));
                builder.setNegativeButton(context.getResources().getString(R.string.alert_dialog_ok_button),
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface errorDialog, int which) {
                        errorDialog.dismiss();
                    }
                });
                builder.build().show(context);
            }
            @Override
            public void cancelled(ServiceCall serviceCall) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void completed(CreateListResponse createListResponse, ServiceCall serviceCall) {
                if (callback != null) {
                    callback.onSelection(createListResponse.getList());
                }
            }
        });
    }

    /**
     * Construct and return the wish list type label from the given wish list
     * @param wl wish list to construct wish list label from
     * @param context context to localize the label
     * @return the wish list type label for the given wish list
     */
    public static String getWishListTypeLabel(final ListList wl, final Context context) {
        // Returns an empty string when the list is null.
        String wlTypeLabel = "";
        if (wl != null) {
            Resources res = context.getResources();
            if (wl.getIsPrivate()) {
                wlTypeLabel = res.getString(R.string.wp_cell_subtitle_private_wishlist);
            } else {
                wlTypeLabel = res.getString(R.string.wp_cell_subtitle_public_wishlist);
            }
            // For a default list, the separator format joins the privacy label and the default
            // label, e.g. the private label followed by the default label.
            if (Boolean.TRUE.equals(wl.getIsDefault())) {
                wlTypeLabel = String.format(context.getString(R.string.wp_cell_subtitle_separator),
                        wlTypeLabel, res.getString(R.string.wp_cell_subtitle_default_wishlist));
            }
        }
        return wlTypeLabel;
    }
}
