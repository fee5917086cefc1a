/*
 * Hosts the wish list screen, either for the signed-in user's own lists or, when a serialized
 * person is in the intent, for that person's registries. onCreate may instead relaunch the screen
 * in a new task through a locale wrapper, or hand off to a web version and finish. Otherwise it
 * gets the lists, from a background request for the user's own or from the intent for another
 * person, and picks one. For that list it creates a WishListBrowser, which pages items into
 * WSWishListAdapter while this activity, as secondary subscriber, receives page, count and error
 * callbacks. The controller reports list results, removals and sign-in needs back here.
 */
package com.amazon.windowshop.wishlist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.ObjectSubscriber;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.GetListListsRequest;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.android.ExperimentalActivity;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.Device;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.Primitives;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wish List page
 */
public class WSWishListActivity extends ExperimentalActivity implements ObjectSubscriber, WishListSubscriber {
    private WishListListAdapter mListListAdapter;
    /**
     * One controller serves the whole activity; it runs the list-of-lists request and item
     * removals and reports back to this activity.
     */
    private final WishListController mWishListController = new WishListController(this);
    /**
     * Replaced each time a list is loaded; startLoadingList cancels and detaches the old one
     * first.
     */
    private WishListBrowser mWishListBrowser;
    private WSWishListAdapter mWishListAdapter;

    private WSWishListView mWishListView;
    private final TaskCallbackFactory mTaskCallback = new TaskCallbackFactory(this);

    /**
     * Index of the row whose arrival marks the above-the-fold point. It starts at 3 and is lowered
     * to the item count when fewer items exist, so 2 items give 2.
     */
    private int mAboveTheFoldCount = 3;

    /**
     * Start the wish list page
     */
    public static void startActivity(final Context context) {
        context.startActivity(createIntentWithAction());
    }

    /**
     * Start the wish list page for someone else's lists
     */
    public static void startActivity(final Context context, PersonResult personResult) {
        // The person is written with the same Gson setup that onCreate uses to read it back, so
        // the custom deserializer sees every field, nulls included.
        Gson gson = getPersonResultGson();
        Intent intent = createIntentWithAction();
        intent.putExtra("personResult", gson.toJson(personResult));
        context.startActivity(intent);
    }

    /**
     * Create an Intent that opens the wish list without switching the locale
     */
    public static Intent createIntentWithAction() {
        Intent intent = new Intent("com.amazon.registry.WISHLIST");
        // With switchLocale set to false, onCreate skips the relaunch path for intents built here.
        intent.putExtra("switchLocale", false);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there is a saved instance state, include the selected list ID in the intent
        if (savedInstanceState != null && savedInstanceState.containsKey("id")) {
            // Putting the ID in the intent lets onListLists read it the same way as an ID supplied
            // by a caller.
            getIntent().putExtra("id", savedInstanceState.getString("id"));
        }

        // Switch the current locale if necessary
        boolean switchLocale = getIntent().getBooleanExtra("switchLocale", true);
        String action = getIntent().getAction();
        if (action != null && action.equals("com.amazon.registry.WISHLIST") && switchLocale) {
            Intent newIntent = new Intent(action);
            // We want to clear out old activities
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The relaunched intent carries switchLocale false, so the new instance does not
            // repeat this step; the metric overrides carry over the original start time.
            newIntent.putExtra("switchLocale", false);
            addMetricsOverridesToIntent(newIntent, getMetricIdentifier(), getActivityStartTime());
			Intent wrappedIntent = CORPFMUtils.wrapIntentIfNotInPfm(this, newIntent);
			// The relaunch happens only when the wrapper returns a different intent. If it returns
			// the same one, creation continues in this instance.
			if (wrappedIntent != newIntent) {
				startActivity(wrappedIntent);
				finish();
				return;
			}
        }
// Begin Weblab hack
        if (isWeblabAssignmentTreatment() || Device.isGen6OrLaterKindle()) {
            Bundle extras = new Bundle();
            if (getIntent().getExtras() != null) {
                String listId = getIntent().getExtras().getString("id", null);
                if (!TextUtils.isEmpty(listId)) {
                    extras.putString("registryId", listId);
                }
                String refmarker = getIntent().getExtras().getString("INTENT_KEY_REFMARKER", null);
                if (!TextUtils.isEmpty(refmarker)) {
                    extras.putString("INTENT_KEY_REFMARKER", refmarker);
                }
                String queryParams = getIntent().getExtras().getString("INTENT_KEY_QUERYPARAMS", null);
                if (!TextUtils.isEmpty(queryParams)) {
                    extras.putString("INTENT_KEY_QUERYPARAMS", queryParams);
                }
            }
			WishListWebActivity.startWishListWebActivity(this, extras, getActivityStartTime(), false);
			finish();
			completeMetric();
			return;
        }
// End weblab hack
        mWishListAdapter = new WSWishListAdapter(this, !isSomeoneElse());
        mListListAdapter = new WishListListAdapter(this);

        mWishListView = new WSWishListView(this, mListListAdapter, mWishListAdapter);
        // One listener serves both the inline list of lists and the drop-down popup.
        ListListSelectionListener listener = new ListListSelectionListener();
        mWishListView.getListListView().setOnItemClickListener(listener);
        mWishListView.mListListDropDownPopup.setOnItemClickListener(listener);
        setContentView(mWishListView.mContentView);

        if (isSomeoneElse()) {
            String json = getIntent().getStringExtra("personResult");
            Gson gson = getPersonResultGson();
            // Reads the person back through the custom deserializer; Primitives.wrap returns a
            // non-primitive class as it is, so this is a plain cast.
            PersonResult personResult = Primitives.wrap(PersonResult.class).cast(
                            gson.fromJson(json, PersonResult.class));
            mWishListView.showPersonViews(personResult);
            mWishListView.initialize();
            // Another person's registries come from the intent, so no list request is made for
            // them.
            onListLists(personResult.getRegistries());
        } else {
            // set up dropdown and inner lists first before populating them
            mWishListView.initialize();
            // The background task makes the list request; the result reaches this activity through
            // the controller.
            new LoadListListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        dismissActionBarSearch();

        // If we have a selected list, keep track of the selected list's ID
        if (mListListAdapter.getSelectedList() != null) {
            // onCreate copies this saved ID back into the intent on restore.
            outState.putString("id", mListListAdapter.getSelectedList().getListId());
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mWishListView.adjustUIBasedOnOrientation();
    }

    @Override
    public void onPause() {
        // Dismiss the dropdown window...
        mWishListView.mListListDropDownPopup.dismiss();
        super.onPause();
    }

    /**
     * Start loading the selected list. This should only be done after first setting the selected list.
     */
    private void startLoadingList() {
        // Cancel the previous browser, if any
        if (mWishListBrowser != null) {
            mWishListBrowser.cancel();
            // Detaching the old browser keeps its late callbacks from reaching this activity.
            mWishListBrowser.setSecondarySubscriber(null);
        }

        ListList selectedList = mListListAdapter.getSelectedList();
        // With no selection the browser is still built, with a null list ID.
        String listId = selectedList == null ? null : selectedList.getListId();
        mWishListBrowser = new WishListBrowser(
                4,
                3,
                getResources().getDimensionPixelSize(R.dimen.item_row_height),
                listId);

        // Registers this activity for the new browser's callbacks, such as onPageComplete and
        // onAvailableCountReceived.
        mWishListBrowser.setSecondarySubscriber(this);

        // Tell the adapter about the new browser and request the first page
        mWishListAdapter.setBrowser(mWishListBrowser);
        mWishListBrowser.startFirstPageRequest(Integer.MAX_VALUE, null);

        // Switch UI into loading state
        mWishListView.setListLoading(true);
    }

    private void setSelectedList(final ListList list) {
        // If this list was already selected, do nothing
        ListList selected = mListListAdapter.getSelectedList();
        // Comparing by ID skips a reload when the user picks the list that is already shown.
        if (selected != null && selected.getListId().equals(list.getListId())) {
            return;
        }

        // update the list index and start loading it
        mListListAdapter.setSelectedList(list.getListId());
        // A list with an empty title counts as no list, so the item pane is hidden and nothing
        // loads.
        if (list == null || TextUtils.isEmpty(list.getListTitle())) {
            // No list available (due to error or no lists existing)
            // Hide the item list and don't start loading anything.
            mWishListView.showItemList(false);
            mWishListView.setListLoading(false);
        } else {
            mWishListView.showItemList(true);
            startLoadingList();
        }
    }

    public final class ListListSelectionListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            mWishListView.mListListDropDownPopup.dismiss();
            ListList list =  (ListList) parent.getAdapter().getItem(position);

            // -2 is the view type of the create-list entry
            if (parent.getAdapter().getItemViewType(position) == -2) {
                // The create-list entry opens a fresh wish list screen for the user's own lists,
                // because the intent it builds has no person extra.
                WSWishListActivity.startActivity(WSWishListActivity.this);
            } else {
                setSelectedList(list);
            }
        }
    }

    /**
     * Handles deletion of a wish list item
     * @param item The item to delete
     */
    public final void deleteItem(final WishListItem item) {
        // Do nothing if we're already processing a delete
        if (mWishListController.hasServiceCallRunning()) {
            return;
        }
        String asin = item.mItem.getBasicProduct().getAsin();
        TaskCallback taskCallback = mTaskCallback.getTaskCallback(mWishListController,
                        R.string.wishlist_deleting);
        List items = new ArrayList(1);
        // A null ASIN is sent as an empty string.
        items.add(WishListController.convertToItem(asin == null ? "" : asin, item.mListId,
                        item.mItem.getListItemId(), null));
        RemoveListItemsRequest request = new RemoveListItemsRequest();
        request.setItems(items);
        // The response goes to the controller's removal listener; a successful removal ends in
        // onWishListItemsRemoved, which reloads the list.
        mWishListController.serviceCallStarted(mWishListController.mMShopService.removeListItems(request,
                        mWishListController.removeListItemsResponseListener), taskCallback);
    }

    /**
     * @return True if we're viewing someone else's wish list.
     */
    private boolean isSomeoneElse() {
        // Only the presence of the extra decides this; its content is not checked.
        return getIntent().getStringExtra("personResult") != null;
    }

    @Override
    protected String getMetricIdentifier() {
        return isSomeoneElse() ? "WishlistSomeone" : "Wishlist";
    }

    @Override
    public final void onListLists(final List lists) {
        mListListAdapter.setLists(lists);

        // If there are no lists, hide the item list and the list selector
        if (mListListAdapter.getCount() == 0) {
            mWishListView.setListLoading(false);
            mWishListView.showItemList(false);
            mWishListView.showListSelectButton(false);
        } else {
            mWishListView.showListSelectButton(true);
            // if there is no selected list, default to the default list (or the top of the listing)
            String id = getIntent().getStringExtra("id");
            ListList list = mListListAdapter.getListById(id);
            if (list == null) {
                for (Object listObj : lists) {
                    list = (ListList)listObj;
                    if (list.getIsDefault() != null && list.getIsDefault()) {
                        break;
                    }
                    // Resetting to null on each pass stops a non-default last list from surviving
                    // the loop.
                    list = null;
                }

                if (list == null) {
                    list = mListListAdapter.getItem(0);
                }
            } else {
                // Once found, the ID is removed, so later list updates fall back to the default
                // list.
                getIntent().removeExtra("id");
            }

            setSelectedList(list);
        }
    }

    @Override
    public void onCancelled() {
        mWishListView.setListLoading(false);
        cancelMetric();
    }

    /**
     * Stops the loading state once the WishListBrowser has received all items listed in the available count.
     */
    @Override
    public void onPageComplete() {
        // Loading ends only when the received count reaches the available count, but the metric
        // completes after every page.
        if (mWishListBrowser.availableCount <= mWishListBrowser.getReceivedCount()) {
            mWishListView.setListLoading(false);
        }

        completeMetric();
    }

    @Override
    public final void onWishListItemsAdded(final AddListItemsResponse value) {
    }

    @Override
    public final void onWishListItemsRemoved(final RemoveListItemsResponse value) {
        // If we get here, we've removed a list item successfully. Re-request the page
        startLoadingList();
    }

    @Override
    public final void onWishListCreated(final CreateListResponse response) {
    }

    @Override
    public final void onListInfo(final ListList listList) {
        mListListAdapter.updateList(listList);
    }

    @Override
    public final void onRequiresUserLogin(final UserSubscriber.Callback callback) {
        // If the user cancels sign-in, the screen closes; a successful sign-in needs no extra step
        // here.
        authenticateUser(callback, new UserSubscriber.Callback() {
            @Override
            public void userSuccessfullySignedIn() {
            }

            @Override
            public void userCancelledSignIn() {
                WSWishListActivity.this.finish();
            }

        });
    }

    @Override
    public void onError(Exception ex, ServiceCall serviceCall) {
        // Leave the loading state and fail the metric; sign-in is requested through onRequiresUserLogin.
        mWishListView.setListLoading(false);
        failMetric();
    }

    @Override
    public final void onAvailableCountReceived(final int count) {
        mAboveTheFoldCount = Math.min(count, 3);
        WishListListAdapter listListAdapter = mWishListView.mListListAdapter;
        // The item count goes into the header info string, and the header is hidden when that
        // string is empty.
        listListAdapter.setSelectedListItemCount(count);
        String listInfo = listListAdapter.createListInfoString(listListAdapter.getSelectedList());
        TextView listInfoView = (TextView) mWishListView.mContentView.findViewById(R.id.ws_wish_list_header_list_info);
        listInfoView.setText(listInfo);
        listInfoView.setVisibility(TextUtils.isEmpty(listInfo) ? View.GONE : View.VISIBLE);
        // An empty list hides the item pane.
        mWishListView.showItemList(count > 0);
        mWishListView.adjustUIBasedOnOrientation();
    }

    @Override
    public final void onObjectReceived(final Object object, final int index) {
        // The equality check fires the milestones once, when the row at that index arrives.
        if (index == mAboveTheFoldCount) {
            onAboveTheFold();
            onCriticalFeature();
        }
    }
    
    private static Gson getPersonResultGson() {
        // serializeNulls writes null fields as JSON nulls, so the deserializer finds every key
        // when it reads them back.
        return new GsonBuilder().serializeNulls().registerTypeAdapter(PersonResult.class, new PersonResultDeserializer()).create();
    }

    public final int getAboveTheFoldCount() {
        return mAboveTheFoldCount;
    }

    @Override
    protected final FeatureController.Experiment getExperiment() {
        return FeatureController.Experiment.Windowshop_HTML_Wishlist;
    }

    @Override
    protected final String getPageType() {
        return "WishlistMShop";
    }

    private final class LoadListListTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Waits for the account sync before asking for the user's lists; running on the thread
            // pool executor keeps this wait off the UI thread.
            AccountCookieSyncManager.waitForAccountSynchronization();
            GetListListsRequest request = new GetListListsRequest();
            request.setRegType("wishlist");
            mWishListController.serviceCallStarted(mWishListController.mMShopService.getListLists(request,
                    mWishListController.getListListsResponseListener), null);
            return null;
        }

    }

    @Override
    public int getNavPaneMenu() {
        // Some devices get their own navigation menu; all others use the base class menu.
        return Device.isKindle() ? R.xml.gno_wishlist_nav_pane_menu : super.getNavPaneMenu();
    }

}
