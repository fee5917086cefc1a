/*
 * Adds one ASIN to a wish list through WishListController and acts as that controller's
 * subscriber. An error raises an alert. A login requirement is passed on to the base activity's
 * authentication. A successful add shows a dialog whose positive button opens the wish list screen
 * and whose negative button only closes it. The activity given to addItem is used by every later
 * callback. The remaining subscriber callbacks throw UnsupportedOperationException.
 */
package com.amazon.windowshop.wishlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Add item to wishlist action.
 */
public final class AddToWishlistAction implements DialogInterface.OnClickListener, WishListSubscriber
{

    /**
     * The base activity to render the wish lists.
     */
    protected BaseActivity mBaseActivity;


    /**
     * Initialize the add item to listMgr action. 
     * 
     * @param activity Base activity
     * @param asin ASIN of the item to be added
     */
    public void addItem(BaseActivity activity, String asin)
    {
        // The activity is stored even when the ASIN is empty; an empty or null ASIN then makes the
        // call send nothing.
        mBaseActivity = activity;
        if (!TextUtils.isEmpty(asin))
        {
            WishListController controller = new WishListController(this);
            TaskCallbackFactory taskCallbackFactory = new TaskCallbackFactory(mBaseActivity);
            TaskCallback taskCallback = taskCallbackFactory.getTaskCallback(controller, R.string.wishlist_adding_to_wishlist);
            // The request is sent only when the controller reports no service call running;
            // otherwise addItem returns without sending.
            if (!controller.hasServiceCallRunning())
            {
                List items = new ArrayList(1);
                // The item carries only the ASIN; its other fields are an empty string and nulls.
                items.add(WishListController.convertToItem(asin, "", null, null));
                List requestItems = new ArrayList(items.size());
                requestItems.addAll(items);
                AddListItemsRequest request = new AddListItemsRequest();
                request.setItems(requestItems);
                // The service is asked not to return the added items in its response.
                request.setReturnAddedItems(false);
                AddListItemsResponseListener responseListener = controller.addListItemsResponseListener;
                controller.serviceCallStarted(controller.mMShopService.addListItems(request, responseListener), taskCallback);
            }
        }
    }

    @Override
    public void onError(final Exception e, final ServiceCall call)
    {
        // The exception text is logged, then shown to the user through UIUtils.alert on the stored
        // activity.
        Log.e("Amazon", e.toString());
        UIUtils.alert(mBaseActivity, e);
    }

    @Override
    public void onRequiresUserLogin(UserSubscriber.Callback cb)
    {
        // Login is delegated to the stored activity, passing cb unchanged and null as the second
        // argument.
        this.mBaseActivity.authenticateUser(cb, null);
    }

    @Override
    public void onWishListItemsAdded(AddListItemsResponse response)
    {
        AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(mBaseActivity);
        builder.setMessage(R.string.wishlist_added_to_wishlist);
        // This object listens for both buttons, so onClick tells them apart by the button id.
        builder.setPositiveButton(R.string.wishlist_view_wishlist, this);
        builder.setNegativeButton(R.string.cart_continue_shopping_button, this);
        AmazonAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Handle the dialog confirmation response.
    @Override
    public void onClick(DialogInterface dialog, int whichButton)  
    {
        // Positive opens the wish list screen and then dismisses; negative only dismisses; any
        // other id leaves the dialog open.
        if (whichButton == DialogInterface.BUTTON_POSITIVE)
        {
            // goto shopping wishlist activity
            Intent intent = WSWishListActivity.createIntentWithAction();
            mBaseActivity.startActivity(intent);
            dialog.dismiss();
        }
        else if (whichButton == DialogInterface.BUTTON_NEGATIVE)
        {
            dialog.dismiss();
        }
    }

    @Override
    public void onWishListItemsRemoved(RemoveListItemsResponse result)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onListLists(List result)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onListInfo(ListList result)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onWishListCreated(CreateListResponse response)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
