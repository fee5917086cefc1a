package com.amazon.windowshop.wishlist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.wishlist.WishListSelector;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;

public class AddToWishListDialogActivity extends Activity
{
    /**
     * Also used by WishlistSelectionHandler, so both classes log under one tag.
     */
    static final String TAG = AddToWishListDialogActivity.class.getName();
    
    private static final int IMAGE_DATA_SIZE = 2;
    
    /**
     * Created by WishlistSelectionHandler when a request starts, and dismissed by the add
     * callbacks.
     */
    ProgressDialog progressDialog;

    Type mType;
    
    String mAsin = null;
    
    String mBase64EncodedImage = null;
    
    String mTitle = null;
    
    String mRefTag = null;

    private boolean mPickerShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        
        // This runs in onStart, so once the picker has been shown it is not read or shown again when
        // the activity restarts.
        if (mPickerShown)
        {
            return;
        }
        boolean isReadyToAdd = true;
        
        // get the data depending on the type of the item. The data will be used to add item to selected list. 
        Intent intent = getIntent();
        // First, check if asin is passed in
        mAsin = intent.getStringExtra("ASIN");
        // Optional. When present it is appended to the success metric names.
        mRefTag = intent.getStringExtra("REFTAG");
        
        // An ASIN takes precedence. The IMAGE extra is not read when ASIN is present.
        if (mAsin != null)
        {
            // if asin has value, the type is ASIN
            mType = Type.ASIN;
        }
        else
        {
            // if asin does not contain data, check if the image data does exist
            String[] imageData = intent.getStringArrayExtra("IMAGE");
            if (imageData != null)
            {
                // At this point, the image data should contain two fields, base64 encoded image and title
                // If it does not contain the data, set isReadyToAdd to false, which will lead to get data failure
                if (imageData.length != IMAGE_DATA_SIZE)
                {
                    isReadyToAdd = false;
                    Log.e(TAG, "Image data should contain 2 fields (base64EnodedImage, title), received number of items=" + imageData.length);
                }
                else
                {
                    
                    mBase64EncodedImage = imageData[0];
                    mTitle = imageData[1];
                    // if either field contains null data, it is not ready to add 
                    if (mBase64EncodedImage == null || mTitle == null)
                    {
                        // mType is left unchanged here, so the picker is not shown.
                        isReadyToAdd = false;
                    }
                    else
                    {
                        // Since both fields are not null, set type to IMAGE 
                        mType = Type.IMAGE;
                    }
                }
            }
            else
            {
                // set ready to add to false if no data was received
                isReadyToAdd = false;
                // since no data is found, set the type to NONE, which does nothing when the item is added
                mType = Type.NONE;
            }
        }
        
        // if ready to add variable is set to true, add the item
        if (isReadyToAdd)
        {
            // The same wrapper instance is given to the selector and to the handler that sends the
            // add request.
            WishListServiceWrapper mWishListServiceWrapperInstance = new WishListServiceWrapper();
            WishListSelector wishListSelector = new WishListSelector(this, mWishListServiceWrapperInstance, R.layout.add_to_wl_dialog_activity_picker_ui);
            mPickerShown = true;
            wishListSelector.select(new WishlistSelectionHandler(this, mWishListServiceWrapperInstance));
        }
        else
        {
            Log.e(TAG, "Get intent data failed.");
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Decides which request WishlistSelectionHandler sends. NONE sends nothing.
     */
    enum Type
    {
        ASIN, IMAGE, NONE
    }
}
