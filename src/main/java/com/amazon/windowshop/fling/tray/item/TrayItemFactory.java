package com.amazon.windowshop.fling.tray.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.windowshop.R;

/**
 * The intention of this factory is that we build objects so that consumers of 
 * this object only have to know how to consume it as an api, and not inherently 
 * know how it implements each of the necessary components to make it work.  
 * 
 * This TrayItemFactory class will be responsible for taking Objects and creating a
 * TrayItem out of it.
 * 
 *  Warning: this object has a destroy method, so it must not be used after destroy() is called.
 *
 *
 */
public class TrayItemFactory {
	/*
	 * This represents a generic image that the user should see
	 * when no image has been provided.
	 */
    private Drawable mNoImageDrawable;

    /*
     * Default content description given to created tray items.
     */
    private String mDefaultContentDescription;

    public TrayItemFactory(Context context) {
    	
        // The placeholder is only needed while the constructor runs and is released at its end.
        TrayItemPlaceholder trayItemPlaceholder = new TrayItemPlaceholder(context);
        
        Bitmap shadowLessBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.image_placeholder);
        
        // Converting with Shadow.NONE gives a bitmap of the standard biscuit width by height, with
        // a transparent strip of shadow-padding height at the bottom.
        Bitmap bitmap = trayItemPlaceholder.convert(shadowLessBitmap, TrayItemPlaceholder.Shadow.NONE);
        
        mNoImageDrawable = new BitmapDrawable(context.getResources(), bitmap);

        mDefaultContentDescription = context.getString(R.string.fling_scratchpad_tray_item_default_content_desc);
        
        // Only the placeholder's resource reference is dropped here; the bitmap built from it
        // stays in mNoImageDrawable.
        trayItemPlaceholder.destroy();
    }

    public void destroy() {
        // After destroy, new items get a null no-image drawable, and createTrayItem(ProductInfo,
        // ListItem) returns items with no drawable at all. The content description is kept.
        mNoImageDrawable = null;
    }
    
    /**
    * An object that can be used to create any TrayItem out of a particular drawable 
    * 
    * @param  drawable         Should be used to generate a trayItem out of
    *
    */
    public TrayItem createTrayItem(Drawable drawable) {
        // The item has no product info and no remote item. Its getRemoteItem() will later create
        // an empty ListItem.
        return createTrayItem(drawable, null, null);
    }

    /**
    * An object that can be used to create any TrayItem out of a particular product info, and list item
    * @param  productInfo             Used to ultimately create the TrayItem
    * @param  remoteItem              Used to ultimately create the TrayItem
    *
    */
    public TrayItem createTrayItem(ProductInfo productInfo, ListItem remoteItem) {
        // The no-image drawable is also used as the main drawable, so getDrawable() returns the
        // placeholder until setDrawable is called.
        return createTrayItem(mNoImageDrawable, productInfo, remoteItem);
    }
    
    /**
    * An object that can be used to create any TrayItem out of a particular drawable, productinfo, and list item
    * @param  drawable                An object that can represent the image that will be used on the tray item
    * @param  productInfo             Used to ultimately create the TrayItem
    * @param  remoteItem              Used to ultimately create the TrayItem
    *
    */
    public TrayItem createTrayItem(Drawable drawable, ProductInfo productInfo, ListItem remoteItem) {
        TrayItem trayItem = new TrayItem(drawable, productInfo, remoteItem);
        // Every item shares this one Drawable instance, so changing its state affects all of them.
        trayItem.setNoImageDrawable(mNoImageDrawable);
        trayItem.setContentDescription(mDefaultContentDescription);
        return trayItem;
    }
}
