package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.linktree.FetchBundledJsonTask;
import com.amazon.mShop.gno.linktree.FetchCachedAndRemoteJsonTask;
import com.amazon.mShop.gno.linktree.GNOMenuItemProviderLinkTree;
import com.amazon.mShop.gno.linktree.LinkTreeNode;
import com.amazon.mShop.platform.Platform;

/**
 * Controller class for the GNO menu items.
 */
public class GNOMenuItemController {
	/**
	 * Created eagerly when the class loads, so the application context must already be available
	 * from Platform at that point.
	 */
	private static final GNOMenuItemController sInstance = new GNOMenuItemController();
	private final Context mAppContext = (Context) Platform.Factory.getInstance().getApplicationContext();

	private LinkTreeNode mLinkTreeRootNode;
	private LinkTreeNode mBundledRootNode;
	private GNOMenuItemProvider mDefaultItemProvider;

	/**
	 * Interface for cached and remote fetching task Listener
	 */
	public interface FetchCachedAndRemoteJsonTaskListener {
		public void onCachedJsonFetched(LinkTreeNode rootNode);
	}

	/**
	 * Interface for bundled fetching task Listener
	 */
	public interface FetchBundledJsonTaskListener {
		public void onBundledJsonFetched(LinkTreeNode rootNode);
	}

	/**
	 * Gets the instance of {@code GNOMenuItemController}
	 * @return the instance
	 */
	public static GNOMenuItemController getInstance() {
		return sInstance;
	}

	private GNOMenuItemController() {
		if (DebugSettings.DEBUG_ENABLED) {
			GNOUtils.printScreenDensity();
		}
	}

	/**
	 * Updates the menu items
	 */
	public void updateMenuItems(GNOItemAdapter itemAdapter) {
		// Any fetch started here finishes later. The updateItems call below uses whatever root
		// node is current at that moment, and the fetch callbacks rebuild the menu again once data
		// arrives.
		buildMenuProviders();
		updateItems(itemAdapter);
	}

	/**
	 * Reset the default provider which would get reset the menu items.
	 */
	public void resetDefaultProvider() {
		// The next buildDefaultProviderIfNotPresent call creates a fresh provider.
		mDefaultItemProvider = null;
	}

	/**
	 * Reset the linktree which would get reset the menu items.
	 */
	public void resetLinkTree() {
		// Both are cleared so the next fetch reads the bundled JSON again instead of reusing the
		// stored root node.
		mBundledRootNode = null;
		mLinkTreeRootNode = null;
	}

	private void buildDefaultProviderIfNotPresent() {
		if (mDefaultItemProvider == null) {
			if (NavMenuUtils.isNewNavMenuEnabled()) {
				mDefaultItemProvider = new GNOConsolidatedMenuItemProviderDefault(mAppContext);
				// Debug items are appended to the default provider's own item collection, after
				// its regular items.
				mDefaultItemProvider.addItems(new GNOConsolidatedMenuItemProviderDebug(mAppContext).getItems());
			} else {
				mDefaultItemProvider = new GNOMenuItemProviderMain(mAppContext);
				mDefaultItemProvider.addItems(new GNOMenuItemProviderDebug(mAppContext).getItems());
			}
		}
	}

	private void buildMenuProviders() {
		buildDefaultProviderIfNotPresent();

		if (MenuWeblabManager.getInstance().isLinkTreeRemoteFetchEnabled()) {
			fetchCachedAndRemoteJson();
		} else {
			fetchBundledJson();
		}

	}

	// Fetch cached remote JSON first and start the remote fetch process
	private void fetchCachedAndRemoteJson() {
		new FetchCachedAndRemoteJsonTask(mAppContext, new FetchCachedAndRemoteJsonTaskListener() {

			@Override
			public void onCachedJsonFetched(LinkTreeNode rootNode) {
				// Cached JSON is not available, fetches the bundled JSON
				if (rootNode == null) {
					fetchBundledJson();
				}
				// Rebuilt the UI and invalidate the data
				else {
					// The dirty flag is set before updateItems, so the menu is rebuilt even when
					// the adapter already has items.
					mLinkTreeRootNode = rootNode;
					GNOMenuDataUtils.invalidateMenuData();
					updateItems(LegacyGNODrawer.getGNOItemAdapter());
				}
			}
		}).execute();
	}

	private void fetchBundledJson() {
		// caching the root node for bundle fetching to avoid fetching the bundled json again
		if (mBundledRootNode != null) {
			// This path sets the node synchronously and does not invalidate or update the menu
			// itself. When called from updateMenuItems, the updateItems call that follows picks up
			// the node.
			mLinkTreeRootNode = mBundledRootNode;
		} else {
			new FetchBundledJsonTask(mAppContext, new FetchBundledJsonTaskListener() {

				@Override
				public void onBundledJsonFetched(LinkTreeNode rootNode) {
					// A null result is stored too, which leaves mBundledRootNode null, so the next
					// call fetches the bundled JSON again.
					mLinkTreeRootNode = mBundledRootNode = rootNode;
					GNOMenuDataUtils.invalidateMenuData();
					updateItems(LegacyGNODrawer.getGNOItemAdapter());
				}
			}).execute();
		}
	}

	private void updateItems(GNOItemAdapter itemAdapter) {
			// Items are rebuilt only when the adapter is empty or the menu is marked dirty.
			// Otherwise the current items stay.
			if (itemAdapter.isEmpty() || GNOMenuDataUtils.isMenuDirty()) {
				// Initialize the GNO menu items from LinkTree if new nav menu is enabled
				// Otherwise the default GNO menu items are shown.
				if (NavMenuUtils.isNewNavMenuEnabled() && mLinkTreeRootNode != null) {
					// Called again because resetDefaultProvider may have cleared the provider
					// after buildMenuProviders ran.
					buildDefaultProviderIfNotPresent();
					GNOMenuItemProviderLinkTree linkTreeItemProvider = new GNOMenuItemProviderLinkTree(mDefaultItemProvider, mLinkTreeRootNode, mAppContext);
					linkTreeItemProvider.build();
					itemAdapter.setItems(linkTreeItemProvider.getItems());
				} else {
					buildDefaultProviderIfNotPresent();
					itemAdapter.setItems(mDefaultItemProvider.getItems());
				}
				GNOMenuDataUtils.clearDirtyFlag();
			}
	}
}
