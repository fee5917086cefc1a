/*
 * Helper methods for the list feature: finding or recognizing a default list among fetched
 * ListList entries, running the "create new list" dialog, sending the dialog's result to the list
 * service, building a privacy/default subtitle, and reading the current selection from the shared
 * DataSourceWrapper singleton. showNewWishListUI wires the buttons, the keyboard Done action, and
 * the cancel and dismiss listeners so that each close ends in one of two ways: createNewWishList,
 * which reports through the WishlistSelectionCallback once the service answers, or
 * callback.onCancel plus a dismissal metric. Two static flags, shared by those listeners, record
 * why the dialog closed. They are reset at the start of every showNewWishListUI call, so one
 * dialog at a time is assumed. Feature switches are read from experiment treatments, and only "T1"
 * counts as enabled.
 */
package com.amazon.mShop.fling.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.util.ViewUtil;
import com.amazon.mShop.fling.wishlist.callback.WishlistSelectionCallback;
import com.amazon.mShop.support.ui.dialog.AlertDialogFragment;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.Iterator;
import java.util.List;

public class WishListUtils {

    /**
     * Set just before a dismiss that follows a create request. The dismiss listener then skips
     * callback.onCancel, because the create request's listener reports the outcome, but it still
     * logs the dismissal metric.
     */
    private static boolean programmaticDismiss = false;

    /**
     * Set when the create dialog is cancelled. The cancel listener has already notified the
     * caller and logged the metric, so the dismiss that follows does nothing.
     */
    private static boolean cancelledDismiss = false;

    /**
     * Returns the first qualifying list, or null when the input is null, empty or has no match.
     * With shopping lists enabled, a list qualifies when getIsDefault() is TRUE, and a null flag
     * counts as false. Otherwise a list qualifies when its subtype is 1. Example: with shopping
     * lists off, subtypes [null, 3, 1, 1] select the third entry.
     */
    public static ListList findDefaultFlingWishList(List<ListList> wishlists) {
        ListList wishlist = null;

        if (wishlists != null && wishlists.size() != 0) {
            // Read once before the loop, so the treatment is fetched and its trigger recorded a
            // single time per call rather than once per list.
            boolean isShoppingListEnabled = WishListUtils.isShoppingListEnabled();
            for (ListList list : wishlists) {
                Integer subtype = list.getSubtype();
                boolean isDefault = list.getIsDefault() != null ?
                    list.getIsDefault().booleanValue() : false;
                if (isShoppingListEnabled && isDefault) {
                    wishlist = list;
                    break;
                }

                if (!isShoppingListEnabled && subtype != null && subtype.intValue() == 1) {
                    wishlist = list;
                    break;
                }
            }

        }


        return wishlist;
    }

    public static void createDefaultFlingWishList(String wishListName, WishListServiceWrapper wishListServiceWrapper,
            CreateListResponseListener callback) {
        // The service response goes straight to the caller's listener. The literal arguments
        // differ from the ones createNewWishList passes (isPrivate, true, -1, false).
        wishListServiceWrapper.createWishList(wishListName, true, false, 1, true, callback);

    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. The dialog opens with
     * Private checked. Positive button or keyboard Done creates the list. Negative button, back or
     * outside touch reports onCancel. Every close path except a cancel logs the dismissal in the
     * dismiss listener; a cancel logs it in the cancel listener.
     */
    public static void showNewWishListUI(final Context context,
            final WishListServiceWrapper wishListServiceWrapper, final WishlistSelectionCallback callback) {

        // Both flags are static and still hold the values left by the previous dialog, so they
        // must be cleared before this dialog's listeners can read them.
        programmaticDismiss = false;
        cancelledDismiss = false;

        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();

        Activity currentActivity = (Activity) context;

        // Set title
        builder.setTitle(currentActivity.getString(R.string.wp_cell_create_wishlist));

        // Set the custom layout for create a list dialog box.
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        final ViewGroup groupCreateNew = (ViewGroup) inflater.inflate(R.layout.fling_create_new_wishlist, null);

        TextView labelText = (TextView) groupCreateNew.findViewById(R.id.list_create_popup_private_main_text);
        labelText.setText(FlingShopKitModule.getSubcomponent().getMarketplaceResources()
                .getText("com.amazon.mShop:string/wishlist_private_list_title"));

        final EditText edittext = (EditText) groupCreateNew.findViewById(R.id.fling_create_new_wishlist_edit_text);
        final RadioButton radioButtonPublic = (RadioButton) groupCreateNew.findViewById(R.id.fling_create_new_wishlist_radio_public);
        final RadioButton radioButtonPrivate = (RadioButton) groupCreateNew.findViewById(R.id.fling_create_new_wishlist_radio_private);
        final LinearLayout radioButtonPublicDesc = (LinearLayout) groupCreateNew.findViewById(R.id.list_create_popup_public_text_group);
        final LinearLayout radioButtonPrivateDesc = (LinearLayout) groupCreateNew.findViewById(R.id.list_create_popup_private_text_group);

        builder.setView(groupCreateNew);

        // Built here so the editor-action listener below can dismiss this same fragment directly
        // instead of going through a DialogInterface.
        final AlertDialogFragment fragment = builder.build();

        // Set Cancel Button
        builder.setNegativeButton(currentActivity.getString(R.string.fling_menu_create_new_wishlist_no),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // programmaticDismiss stays false here, so the dismiss listener reports
                // callback.onCancel and logs the metric.
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(currentActivity.getString(R.string.fling_menu_create_new_wishlist_yes),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The keyboard is closed before the request starts. The flag must be set before
                // dismiss(), or the dismiss listener would send onCancel on top of the create
                // outcome.
                ViewUtil.closeSoftKeyboard(groupCreateNew);
                createNewWishList(context, edittext.getText().toString(), radioButtonPrivate.isChecked(), wishListServiceWrapper, callback);
                programmaticDismiss = true;
                dialog.dismiss();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Android delivers the cancel before the dismiss that follows it. This flag makes
                // that dismiss return early, so onCancel and the metric fire once, not twice.
                cancelledDismiss = true;
                if (callback != null) {
                    callback.onCancel();
                }
                FlingMetricsLogger.getInstance().logCreateWishListDismissed();
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The dismiss listener handles three cases. After a cancel it does nothing. After
                // a create it logs only. After the negative button it sends onCancel and logs.
                if (cancelledDismiss) {
                    return;
                }
                if (!programmaticDismiss && callback != null) {
                    callback.onCancel();
                }
                FlingMetricsLogger.getInstance().logCreateWishListDismissed();
            }
        });

        // Keeps the two choices exclusive by hand. Checking Public unchecks Private, and the
        // Private listener below does the reverse. Each listener acts only while the other button
        // is still checked, so they do not call each other back and forth.
        radioButtonPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && radioButtonPrivate.isChecked()) {
                    radioButtonPrivate.setChecked(false);
                }
            }
        });

        // Tapping the description block selects its radio button, and the listener above then
        // clears the other one.
        radioButtonPublicDesc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radioButtonPublic.setChecked(true);
            }
        });

        // Private is the default choice. It is set before this listener is attached, so the
        // initial check does not run it.
        radioButtonPrivate.setChecked(true);
        radioButtonPrivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && radioButtonPublic.isChecked()) {
                    radioButtonPublic.setChecked(false);
                }
            }
        });

        radioButtonPrivateDesc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                radioButtonPrivate.setChecked(true);
            }
        });

        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                boolean handled = false;
                // Done behaves like the positive button but dismisses the fragment itself. Other
                // actions return false and fall through to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                    ViewUtil.closeSoftKeyboard(textView);
                    createNewWishList(context, edittext.getText().toString(), radioButtonPrivate.isChecked(), wishListServiceWrapper, callback);
                    programmaticDismiss = true;
                    fragment.dismiss();
                }
                return handled;
            }
        });
        // The hint shows the default name, which createNewWishList substitutes when the field is
        // left empty.
        edittext.setHint(R.string.wish_list_default_name);
        builder.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // A Handler created without arguments is bound to the current thread's looper,
                // here the UI thread in onShow. Posting defers the keyboard until the dialog has
                // finished showing. The keyboard opens only in portrait, and only if the field
                // actually takes focus.
                Handler h = new Handler();

                final Runnable mProcessShowKeypad = new Runnable() {

                    @Override
                    public void run() {
                        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                        if (isPortrait) {
                            if (edittext.requestFocus()) {
                                ViewUtil.showSoftKeyboard(edittext);
                            }
                        }
                    }
                };

                h.post(mProcessShowKeypad);
            }
        });

        fragment.forceShow(context);
    }

    /**
     * An empty name is replaced by the default name string. The service outcome is mapped as
     * follows. error sends onCancel, shows an error dialog and logs failure. cancelled sends only
     * onCancel. completed passes the created list to onSelection and logs success. Every callback
     * use checks for null first.
     */
    public static void createNewWishList(Context context, String wishListName, boolean isPrivate, WishListServiceWrapper wishListServiceWrapper,
            final WishlistSelectionCallback callback) {

        // A final copy of the context, used by the error handler to build and show its dialog.
        final Context ctx = context;
        if (wishListName.isEmpty()) {
            wishListName = context.getString(R.string.wish_list_default_name);
        }

        wishListServiceWrapper.createWishList(
                wishListName, isPrivate, true, -1, false, new CreateListResponseListener() {

                    @Override
                    public void error(Exception e, ServiceCall serviceCall) {
                        if (callback != null) {
                            callback.onCancel();
                        }

                        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                        builder.setTitle(ctx.getResources().getString(R.string.wp_cell_create_wishlist));
                        builder.setMessage(ctx.getResources().getString(R.string.wp_error));
                        builder.setNegativeButton(ctx.getResources().getString(R.string.alert_dialog_ok_button),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.build().show(ctx);
                        FlingMetricsLogger.getInstance().logCreateWishListFailed();
                    }

                    @Override
                    public void cancelled(ServiceCall serviceCall) {
                        if (callback != null) {
                            callback.onCancel();
                        }

                    }

                    @Override
                    public void completed(CreateListResponse createdListResponse, ServiceCall serviceCall) {
                        if (callback != null) {
                            callback.onSelection(createdListResponse.getList());
                        }
                        FlingMetricsLogger.getInstance().logCreateWishListSucceeded();
                    }

                }
                );
    }

    /**
     * Returns "" for a null list. The private label comes from marketplace resources and the
     * public label from app resources. A default list gets both parts joined by the separator
     * format string, with the type label as the first argument and the default label as the
     * second.
     */
    public static String getWishListTypeLabel(ListList wishlist, Context context) {
        String wlTypeLabel = "";

        if (wishlist != null) {
            Resources resources = context.getResources();
            if (wishlist.getIsPrivate()) {
                wlTypeLabel = FlingShopKitModule.getSubcomponent().getMarketplaceResources()
                        .getString("com.amazon.mShop:string/wp_cell_subtitle_private_wishlist");
            } else {
                wlTypeLabel = resources.getString(
                        R.string.wp_cell_subtitle_public_wishlist);
            }

            // Boolean.TRUE.equals treats a null flag as not default without unboxing it.
            if (Boolean.TRUE.equals(wishlist.getIsDefault())) {
                wlTypeLabel = String.format(context.getString(R.string.wp_cell_subtitle_separator),
                        wlTypeLabel, resources.getString(R.string.wp_cell_subtitle_default_wishlist));
            }
        }

        return wlTypeLabel;

    }

    /**
     * True only when both tests pass: the title equals the default title, and the subtype is 1.
     * The default title is chosen by the shopping-list switch. A null list or a null title gives
     * false. Unlike findDefaultFlingWishList, this check ignores getIsDefault().
     */
    public static boolean isDefaultFlingWishList(Context context, ListList wishList) {
        boolean isDefaultWishList = false;
        final String defaultWishListTitle = context.getResources().getString(
                WishListUtils.isShoppingListEnabled() ?
                        R.string.fling_wishlist_default_shopping_list_title
                        : R.string.fling_wishlist_default_wishlist_title);

        if (wishList != null && wishList.getListTitle() != null) {
            String currentWishListTitle = wishList.getListTitle();
            boolean isEqualsTitle = currentWishListTitle.equals(defaultWishListTitle);
            boolean isEqualsType;
            if (wishList.getSubtype() != null) {
                isEqualsType = wishList.getSubtype().intValue() == 1;
            } else {
                isEqualsType = false;
            }
            isDefaultWishList = isEqualsTitle && isEqualsType;
        }
        return isDefaultWishList;
    }

    /**
     * Removes the first entry, in place, whose id equals the current selection's id, matched with
     * equals on getListId. With no current selection the list is left unchanged. The passed list
     * must support Iterator.remove.
     */
    public static void removeCurrentlySelectedList(List<ListList> wishlists) {
        ListList currentlySelectedList = DataSourceWrapper.getInstance().getCurrentWishList();
        if (currentlySelectedList != null) {
            /* remove currently selected list */
            for (Iterator<ListList> it = wishlists.iterator(); it.hasNext();) {
                ListList list = it.next();
                if (currentlySelectedList.getListId().equals(list.getListId())) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Each constant has a numeric value and a service name. toString and get convert between the
     * constant and its name.
     */
    public static enum ListType {
        UNKNOWN(-1),
        WISH_LIST(1),
        GIFT_LIST(2),
        IDEA_LIST(3),
        BABY_REGISTRY(4),
        WEDDING_REGISTRY(5),
        AIRSTREAM(6);

        public int getValue() {
            return value;
        }

        private int value;

        private ListType(int value) {
            this.value = value;
        }

        /**
         * The Lists service's name of the type ("wishlist", "giftlist", ...), which get() reads back.
         */
        @Override
        public String toString() {
            // Underscores are dropped and the result is lowercased. Example: WEDDING_REGISTRY
            // becomes "weddingregistry", and get("weddingregistry") returns WEDDING_REGISTRY
            // again.
            return name().replace("_", "").toLowerCase();
        }

        public static ListType get(String listTypeName) {
            ListType type;

            // Matching ignores case. Any unrecognized name, as well as "unknown", maps to UNKNOWN.
            // A null name throws, because switching on a null String does.
            switch (listTypeName.toLowerCase()) {
                case "wishlist":
                    type = WISH_LIST;
                    break;
                case "giftlist":
                    type = GIFT_LIST;
                    break;
                case "idealist":
                    type = IDEA_LIST;
                    break;
                case "babyregistry":
                    type = BABY_REGISTRY;
                    break;
                case "weddingregistry":
                    type = WEDDING_REGISTRY;
                    break;
                case "airstream":
                    type = AIRSTREAM;
                    break;
                case "unknown":
                default:
                    type = UNKNOWN;
            }
            return type;
        }
    }

    public static ListList getCurrentWishList() {
        return DataSourceWrapper.getInstance().getCurrentWishList();
    }

    public static String getCurrentWishListName() {
        ListList currentWishList = DataSourceWrapper.getInstance().getCurrentWishList();
        // Returns null when nothing is selected.
        return currentWishList == null ? null : currentWishList.getListTitle();
    }

    public static int getCurrentWishListItemsCount() {
        // The count comes from the data source's stored total, not from the current list object.
        return DataSourceWrapper.getInstance().getTotalItemCount();
    }

    public static boolean isShoppingListEnabled() {
        // Each call fetches the treatment through getTreatmentAndRecordTrigger. Only "T1" enables
        // the feature; any other treatment leaves it off.
        return "T1".equals(
                Weblab.MSHOP_FLING_SHOPPING_LISTS_69591.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
    }

    public static boolean isFeedbackEnabled() {
        // Same rule as above: enabled only for treatment "T1".
        return "T1".equals(
                Weblab.FLING_FEEDBACK_112603.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
    }

    public static boolean arePriceDropNotificationsEnabled() {
        // Same rule as above: enabled only for treatment "T1".
        return "T1".equals(
                Weblab.FLING_92460.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
    }

    public static boolean isFlingEnabledOnAirstream() {
        // Same rule as above: enabled only for treatment "T1".
        return "T1".equals(
                Weblab.FLING_112214.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
    }
}
