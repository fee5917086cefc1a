/*
 * Turns a link-tree node into one drawer item whose tap opens category browsing for the node's
 * URI. handleBuild attaches the click listener to the builder and builds the item. handleUpdate
 * swaps a fresh listener onto an item that already exists. Both get their listener from
 * createListenerForDepartments.
 */
package com.amazon.mShop.gno.linktree.buildhandlers;

import android.net.Uri;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.GNODrawerItem;
import com.amazon.mShop.gno.GNODrawerItemHideable;
import com.amazon.mShop.gno.GNODrawerItemSimple;
import com.amazon.mShop.gno.linktree.LinkTreeDataNode;
import com.amazon.mShop.gno.linktree.LinkTreeMenuItemHandler;
import com.amazon.mShop.util.ActivityUtils;

import java.util.Collections;
import java.util.List;

public class SBDMenuItemHandler implements LinkTreeMenuItemHandler<Void> {
    @Override
    public List<? extends GNODrawerItem> handleBuild(GNODrawerItemHideable.Builder builder, Void customData, final LinkTreeDataNode linkTreeDataNode) {
        builder.withListener(createListenerForDepartments(linkTreeDataNode));
        return Collections.singletonList(builder.build());
    }

    /**
     * The cast throws ClassCastException if the item passed in is not a GNODrawerItemSimple, so
     * this handler must only be given items it built itself.
     */
    @Override
    public void handleUpdate(GNODrawerItem item, Void customData, final LinkTreeDataNode linkTreeDataNode) {
       ((GNODrawerItemSimple)item).setListener(createListenerForDepartments(linkTreeDataNode));
    }

    /**
     * The listener keeps a reference to the node and reads getUri only when the item is tapped,
     * not when the listener is created.
     */
    private GNODrawerItemSimple.GNOItemOnClickListener createListenerForDepartments(final LinkTreeDataNode linkTreeDataNode) {
        return new GNODrawerItemSimple.GNOItemOnClickListener() {
            @Override
            public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
                ActivityUtils.startCategoryBrowseActivity(callingActivity, Uri.parse(linkTreeDataNode.getUri()));
            }
        };
    }
}
