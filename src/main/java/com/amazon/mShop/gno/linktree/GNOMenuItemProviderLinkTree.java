package com.amazon.mShop.gno.linktree;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.GNODrawer;
import com.amazon.mShop.gno.GNODrawerItem;
import com.amazon.mShop.gno.GNODrawerItemHideable;
import com.amazon.mShop.gno.GNODrawerItemSecondLevelGroup;
import com.amazon.mShop.gno.GNODrawerItemSeparator;
import com.amazon.mShop.gno.GNODrawerItemSimple;
import com.amazon.mShop.gno.GNOMenuItemProvider;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.util.PrimeEngagementUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Implementation of {@link GNOMenuItemProvider} that decorates another instance of a menu item provider
 * with LinkTree powered items, hierarchy and data.
 */
public class GNOMenuItemProviderLinkTree extends GNOMenuItemProvider {

    private static final String TAG = GNOMenuItemProviderLinkTree.class.getSimpleName();

    // GSON based object that will be used to map the LinkTreeDataNode's customData JSON string
    // into the class supplied by GNOMenuItemProvider#getCustomDataClazz()
    private Gson mGson = new GsonBuilder().create();

    private Context mAppContext;
    private GNOMenuItemProvider mOriginal;
    private LinkTreeNode mLinkTreeRootNode;
    private Map<String, GNODrawerItem> mItemMap;
    private GNODrawerItem mRootItem;

    /**
     * Constructor.
     * @param original the {@link GNOMenuItemProvider} that should be decorated
     * @param linkTreeRootNode the root linkTree node representing the root of a LinkTree menu
     * @param appContext the application context
     */
    public GNOMenuItemProviderLinkTree(GNOMenuItemProvider original, LinkTreeNode linkTreeRootNode, Context appContext) {
        mAppContext = appContext;
        mItemMap = new HashMap<>();
        mOriginal = original;
        mLinkTreeRootNode = linkTreeRootNode;

        // a "fake group" is a group type menu item used only as a top-level container for the other items
        mRootItem = GNODrawerItemSimple.builder(null, null).withType(GNODrawerItem.Type.FAKE_GROUP_ANIMATION).build();
    }

    /**
     * Builds the menu items so that they are ready to be used.
     */
    public void build() {
        // first, store all of the original items into a map so that we can easily find them
        // by their id, traversing nested children as well
        addChildrenItemsToMap(mOriginal.getItems());

        // The id map must already be filled here, because lookups during the tree walk rely on it.
        // If it were empty, every LinkTree node would be created as a new item and none of the
        // original items would be reused.
        applyLinkTreeNodeToItem(mLinkTreeRootNode, mRootItem);
    }

    @Override
    public void addItems(final Collection<GNODrawerItem> otherItems) {
        // build() replaces the root's children whenever the LinkTree root has a child list. Items
        // added before build() are therefore dropped, so call this afterwards to append them after
        // the LinkTree items.
        mRootItem.getChildren().addAll(otherItems);
    }

    @Override
    public Collection<GNODrawerItem> getItems() {
        return mRootItem.getChildren();
    }

    /**
     * Recursively add items found in the provided collection
     * @param children the collection from which to add items to the map
     */
    private void addChildrenItemsToMap(final Collection<GNODrawerItem> children) {
        for (final GNODrawerItem child : children) {
            // An item without an id can never be matched by a LinkTree node. Its own children are
            // skipped too, because the recursion below is not reached.
            if (TextUtils.isEmpty(child.getId())) {
                continue;
            }
            // With duplicate ids, the item met last in depth-first order wins.
            mItemMap.put(child.getId(), child);
            // recursively add items found in the group and subgroup children
            if (child.getChildren() != null) {
                addChildrenItemsToMap(child.getChildren());
            }
        }
    }

    /**
     * Main workhorse that applies structure and data from LinkTree to the given GNO menu item.
     *
     * Will delegate to {@link #tryToCreateMenuItem(LinkTreeDataNode, boolean)} if node is not already
     * defined within the original menu.
     *
     * This method is recursive and will be called again with the child nodes.
     *
     * @param linkTreeNode the node data contained within LinkTree
     * @param item the GNODrawerItem to apply the above data contained in the node
     */
    private void applyLinkTreeNodeToItem(LinkTreeNode linkTreeNode, GNODrawerItem item) {
        // A null child list leaves the item's current children untouched. An empty list instead
        // reaches setChildren below and clears them.
        if (linkTreeNode.getChildren() == null) {
            // nothing yet to do
            return;
        }

        final List<GNODrawerItem> children = new ArrayList<>();

        for (final LinkTreeNode linkTreeChild : linkTreeNode.getChildren()) {

            // A node counts as a group only when it has at least one child. An empty child list
            // makes it a leaf.
            final boolean isGroupItem =
                linkTreeChild.getChildren() != null &&
                !linkTreeChild.getChildren().isEmpty();

            final LinkTreeDataNode childNodeData = linkTreeChild.getMenuData();

            // Nodes with a null or empty id never match, because such items are not put in the
            // map. They are always created fresh.
            final GNODrawerItem childItem = mItemMap.get(childNodeData.getId());

            List<GNODrawerItem> childItems = new ArrayList<>();
            if (childItem == null) {
                // the item doesn't exist in the original menu, so it needs to be created
                childItems = tryToCreateMenuItem(childNodeData, isGroupItem);
            } else {
                // but, if the item *does* already exist, we should just update its data, nothing more
                updateNodeWithLinkTreeData(childItem, linkTreeChild);
                childItems.add(childItem);
            }

            // A handler may expand one node into several items, or into none when it returns an
            // empty list. Each resulting item gets the same LinkTree children applied.
            if (childItems != null) {
                for (GNODrawerItem currentItem : childItems) {
                    // recursively add children nodes as children to this current item
                    applyLinkTreeNodeToItem(linkTreeChild, currentItem);
                    children.add(currentItem);
                }
            }
        }

        // This replaces the whole child list. Original items at this level that LinkTree does not
        // list are removed from the menu.
        item.setChildren(children);
    }

    /**
     * Applies data found within the given {@link LinkTreeNode} to the given {@link GNODrawerItem}.
     *
     * Note that this will only have an effect if the given item is a {@link GNODrawerItemSimple}, otherwise
     * the item will remain unchanged.
     *
     * @param item existing GNODrawerItemSimple, already built, but may need modified label, url, etc.
     * @param linkTreeChild the node of data containing new data contained within LinkTree
     */
    private void updateNodeWithLinkTreeData(GNODrawerItem item, LinkTreeNode linkTreeChild) {
        // Items that are not GNODrawerItemSimple keep their original data, and the type handler's
        // update is not run for them.
        if (item instanceof GNODrawerItemSimple) {
            GNODrawerItemSimple itemSimple = (GNODrawerItemSimple) item;
            final LinkTreeDataNode nodeData = linkTreeChild.getMenuData();

            // Empty LinkTree fields keep the original value rather than blanking it.
            if (!TextUtils.isEmpty(nodeData.getLabel())) {
                itemSimple.setText(nodeData.getLabel());
            }
            if (!TextUtils.isEmpty(nodeData.getRefMarker())) {
                itemSimple.setRefMarker(nodeData.getRefMarker());
            }
            // getLogImpression never returns null. This therefore always overwrites the original
            // flag, setting false when neither JSON key is true.
            if (nodeData.getLogImpression() != null) {
                itemSimple.setLogImpression(nodeData.getLogImpression());
            }
            if (!TextUtils.isEmpty(nodeData.getUri())) {
                itemSimple.setListener(createItemClickListenerForUri(nodeData));
            }
            if (!TextUtils.isEmpty(nodeData.getSubtext())) {
                itemSimple.setSubText(nodeData.getSubtext());
            }

            // This runs after the built-in fields, so a type handler can override any of them.
            applyMenuItemUpdater(itemSimple, nodeData);
        }
    }

    /**
     * Returns the listener responsible for the click action of the given LinkTree data. Used
     * to assign items a URL to navigate to.
     *
     * @param nodeData the linktree node info
     * @return an instance of {@link GNODrawerItemSimple.GNOItemOnClickListener} that will
     *         handle the click event for the item, or null if nodeData is null.
     */
    private GNODrawerItemSimple.GNOItemOnClickListener createItemClickListenerForUri(final LinkTreeDataNode nodeData) {
        if (nodeData == null) {
            return null;
        }
        return new GNODrawerItemSimple.GNOItemOnClickListener() {
            @Override
            public void onClick(AmazonActivity callingActivity, GNODrawer drawer) {
                // The URI is read from the node when the click happens and always opens in the
                // webview target under the "url" key.
                AppNavigator.navigate(callingActivity, AppNavigator.Target.webview, Maps.of("url", nodeData.getUri()));
            }
        };
    }

    /**
     * Attempt to create menu items from the given LinkTreeDataNode
     * @param nodeData this node containing the data found within LinkTree
     * @param isGroupItem true if this represents an item that groups other items,
     *                    false if this is leaf node.
     * @return the newly created items
     */
    private List<GNODrawerItem> tryToCreateMenuItem(final LinkTreeDataNode nodeData, boolean isGroupItem) {
        final GNODrawerItemHideable.Builder builder = getBuilderForBasicProperties(nodeData, isGroupItem);

        // This is null when no handler is registered, when the handler throws in a release build,
        // or when it returns null.
        List<GNODrawerItem> childItems = applyMenuItemBuilder(nodeData, builder);

        if (childItems == null) {
            // either the item type handler failed or returned null, or there was no handler registered,
            // so build the item using only the values of the LinkTreeDataNode
            childItems = Collections.singletonList(builder.build());
        }

        return childItems;
    }

    /**
     * Tries to apply the {@link GNODrawerItemHideable.Builder} using the {@link LinkTreeDataNode} as a parameter
     * to allow the {@link LinkTreeMenuItemHandler} to perform the build itself using the builder.
     *
     * @param nodeData the node full of linkTree data for the item to be built
     * @param builder a builder capable of building the item using properties from the node
     * @return the items built by the handler, or null if there is no handler or it failed
     */
    private List<GNODrawerItem> applyMenuItemBuilder(LinkTreeDataNode nodeData, GNODrawerItemHideable.Builder builder) {
        final LinkTreeMenuItemHandler menuItemHandler = mOriginal.getItemTypeHandler(nodeData.getItemType());
        if (menuItemHandler != null) {
            // Any exception is caught here, including a Gson failure parsing customData. In
            // release builds the caller then falls back to the default build.
            try {
                final Object customData = getCustomDataObject(nodeData);
                return menuItemHandler.handleBuild(builder, customData, nodeData);
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Unable to run custom build handler", e);

                if (DebugSettings.DEBUG_ENABLED) {
                    throw new RuntimeException("Unable to run custom build handler", e);
                }
            }
        }
        return null;
    }

    /**
     * Lets the {@link LinkTreeMenuItemHandler} registered for the item type update the given item
     * using the {@link LinkTreeDataNode}.
     *
     * @param item the already built item that will be updated
     * @param nodeData the node full of linkTree data for the item to be updated
     */
    private void applyMenuItemUpdater(GNODrawerItem item, LinkTreeDataNode nodeData) {
        final LinkTreeMenuItemHandler menuItemHandler = mOriginal.getItemTypeHandler(nodeData.getItemType());
        if (menuItemHandler != null) {
            try {
                final Object customData = getCustomDataObject(nodeData);
                menuItemHandler.handleUpdate(item, customData, nodeData);
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Unable to run custom update handler", e);

                if (DebugSettings.DEBUG_ENABLED) {
                    throw new RuntimeException("Unable to run custom update handler", e);
                }
            }
        }
    }

    /**
     * Gets an instance of the class returned by {@link GNOMenuItemProvider#getCustomDataClazz} for the
     * LinkTreeDataNode's itemType, parsed from its customData, or null if there is no such class.
     */
    private Object getCustomDataObject(LinkTreeDataNode nodeData) {
        final Class customDataClazz = mOriginal.getCustomDataClazz(nodeData.getItemType());
        // Void.class, like null, means the item type takes no custom data. Gson returns null for a
        // null customData string.
        return customDataClazz == null || customDataClazz.equals(Void.class) ?
               null : mGson.fromJson(nodeData.getCustomData(), customDataClazz);
    }

    /**
     * Gets a {@link GNODrawerItemHideable.Builder} that has all of the most common properties
     * already configured.
     *
     * @param nodeData the source of the common property values
     * @param isGroupItem true if the default item should be a {@link GNODrawerItemSecondLevelGroup}
     *
     * @return the initialized, default {@link GNODrawerItemHideable.Builder}
     */
    private GNODrawerItemHideable.Builder getBuilderForBasicProperties(final LinkTreeDataNode nodeData, final boolean isGroupItem) {

        GNODrawerItemHideable.Builder builder;

        // Having children takes precedence over the type. A SEPARATOR node that has children
        // becomes a second-level group.
        if (isGroupItem) {
            builder = GNODrawerItemSecondLevelGroup.builder(mAppContext, nodeData.getId());
        } else if (nodeData.getItemType() == LinkTreeDataNode.ItemType.SEPARATOR) {
            builder = GNODrawerItemSeparator.builder(mAppContext, nodeData.getId());
        } else {
            builder = GNODrawerItemHideable.builder(mAppContext, nodeData.getId());

            // Only plain items get a click listener here. Groups and separators never navigate.
            if (!TextUtils.isEmpty(nodeData.getUri())) {
                builder.withListener(createItemClickListenerForUri(nodeData));
            }
        }

        // Each callable computes its answer whenever it is called. Hidden state therefore follows
        // the sign-in and Prime state at that moment, not the state at build time.
        switch (nodeData.getVisibility()) {
            case WHEN_PRIME:
                builder.withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return PrimeEngagementUtils.isPrimeGNOItemHidden(mAppContext);
                    }
                });
                break;
            case WHEN_SIGNED_IN:
                builder.withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Hidden when there is no Amazon account, so the item shows only to
                        // signed-in users.
                        return !SSOUtil.hasAmazonAccount();
                    }
                });
                break;
            case WHEN_SIGNED_OUT:
                builder.withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // The inverse of WHEN_SIGNED_IN: the item shows only while no account is
                        // present.
                        return SSOUtil.hasAmazonAccount();
                    }
                });
                break;
            case HIDDEN:
                builder.withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return true;
                    }
                });
                break;
            case ALWAYS:
                builder.withIsHiddenCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return false;
                    }
                });
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(nodeData.getRefMarker())) {
            builder.withRefMarker(nodeData.getRefMarker());
        } else {
            // The fallback ref marker is built from the id, e.g. id "deals" gives "nav_m_deals". A
            // null id gives "nav_m_null".
            builder.withRefMarker("nav_m_" + nodeData.getId());
        }
        if (!TextUtils.isEmpty(nodeData.getAccessibilityLabel())) {
            builder.withContentDescriptionForLabel(nodeData.getAccessibilityLabel());
        }
        // This conversion also maps null to false.
        builder.withLogImpression(Boolean.TRUE.equals(nodeData.getLogImpression()));
        // Unlike the update path, label and subtext are passed even when null or empty.
        builder.withText(nodeData.getLabel());
        builder.withSubText(nodeData.getSubtext());

        return builder;
    }
}
