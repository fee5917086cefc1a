/*
 * Wraps the MShopService list calls for wish lists: fetching the user's lists, creating one,
 * adding items by ASIN, adding an image item, paging through a list's items, and removing,
 * clearing and moving items. Each service-backed method builds a request marked with the
 * "wishlist" type, passes it to the service, and gives it a listener that re-posts every outcome
 * through one main-looper Handler, so the caller's listener runs on the main thread. Replies that
 * carry an error code are turned into error calls: 0 becomes InvalidListIdException, and 1 counts
 * as completion only in the add methods. The private helpers failed, post and requestItem hold
 * this shared logic for the later methods, while the earlier methods repeat it inline.
 */
package com.amazon.windowshop.fling.wishlist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.mShop.control.ServiceController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ClearListRequest;
import com.amazon.rio.j2me.client.services.mShop.ClearListResponse;
import com.amazon.rio.j2me.client.services.mShop.ClearListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponseListener;
import com.amazon.windowshop.fling.wishlist.callback.GetWishListItemsCallback;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CreateListRequest;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListListsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.rio.j2me.client.services.mShop.RequestListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper around methods of the web service for accessing user wish lists.
 *
 */
public class WishListServiceWrapper {

    /**
     * Log tag used by addImageItem when it reports a failed image upload.
     */
    public static final String TAG = WishListServiceWrapper.class.getSimpleName();

    /**
     * The service whose methods we use for accessing user wish lists.
     */
    private final MShopService mMShopService = ServiceController.getMShopService();

    /**
     * Callbacks are always made on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Wraps the getListLists method in MShopService.
     *
     * @param getWishListsCallback
     *              Object that receives the callback when the service
     *              successfully returns a list of wish lists.
     * @return  The service call scheduled for later execution.
     */
    public final ServiceCall getWishLists(final GetListListsResponseListener getWishListsCallback) {

        // A fresh request is built for each call, so concurrent fetches share no request state.
        final GetListListsRequest getWishListsRequest = new GetListListsRequest();
        // The registry type is the only field set on the request, and it is what limits the lists
        // returned to wish lists.
        getWishListsRequest.setRegType("wishlist");

        // The ServiceCall from the service is returned as is, so the caller can hold or cancel it.
        // The anonymous listener only forwards results and adds no logic of its own.
        return mMShopService.getListLists(getWishListsRequest,
            new GetListListsResponseListener() {

                @Override
                public void error(final Exception e, final ServiceCall serviceCall) {
                    // Posting moves the error onto the main thread's queue. WishListSelectorUI's
                    // completed handler reads dialog views, which depends on this hop happening
                    // for every outcome.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The null check runs inside the runnable, so a null listener turns
                            // the call into fire-and-forget with no exception thrown.
                            if(getWishListsCallback != null) {
                                getWishListsCallback.error(e, serviceCall);
                            }
                        }
                    });
                }

                // Cancellation is forwarded the same way as an error, with only the ServiceCall,
                // because nothing else is known.
                @Override
                public void cancelled(final ServiceCall serviceCall) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(getWishListsCallback != null) {
                                getWishListsCallback.cancelled(serviceCall);
                            }
                        }
                    });
                }

                @Override
                public void completed(final List<ListList> value, final ServiceCall serviceCall) {
                    // The result list is captured by the final parameter and handed over
                    // unchanged. Filtering, such as removing excluded ids, is left to the
                    // receiver.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(getWishListsCallback != null) {
                                getWishListsCallback.completed(value, serviceCall);
                            }
                        }
                    });
                }
            });
    }

    /**
     * Wraps the createList method in MShopService to create a wish list.
     *
     * @param title  Name to give to the wishlist.
     * @param isPrivate if the list is visible only to the user.
     * @param isSearchable search setting of the user; the list is always created searchable.
     * @param subtype Ignored.
     * @param createWishListCallback Callback to notify when the request completes.
     * @return The service call scheduled for later execution.
     */
    public final ServiceCall createWishList(final String title,
                                            final boolean isPrivate,
                                            final boolean isSearchable,
                                            final int subtype,
                                            final CreateListResponseListener createWishListCallback) {

        // The request uses setType rather than the setRegType used by getWishLists. The
        // isSearchable and subtype arguments never reach the request.
        CreateListRequest createWishListRequest = new CreateListRequest();
        createWishListRequest.setName(title);
        createWishListRequest.setIsPrivate(isPrivate);
        createWishListRequest.setIsSearchable(true);
        createWishListRequest.setType("wishlist");
        // The CreateListResponse is passed to the caller untouched on completion. Unlike the add
        // methods, its error code is not inspected here.
        return mMShopService.createList(createWishListRequest,
            new CreateListResponseListener() {

                @Override
                public void error(final Exception e, final ServiceCall serviceCall) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(createWishListCallback != null) {
                                createWishListCallback.error(e, serviceCall);
                            }
                        }
                    });
                }

                @Override
                public void cancelled(final ServiceCall serviceCall) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(createWishListCallback != null) {
                                createWishListCallback.cancelled(serviceCall);
                            }
                        }
                    });
                }

                @Override
                public void completed(final CreateListResponse value,
                                       final ServiceCall serviceCall) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(createWishListCallback != null) {
                                createWishListCallback.completed(value, serviceCall);
                            }
                        }
                    });
                }
            });
    }

    /**
     * Add a list of items to the given wish list.
     *
     * @param itemsAsin the ASIN of the items to be added.
     * @param wishListId ID of the wishList that we're adding items to.
     * @param addItemsToWishListCallback callback that notifies of the completion (or failure) of
     *                                   the item addition.
     * @return service call
     */
    public final ServiceCall addItemsToWishList(final List<String> itemsAsin,
                                                final String wishListId,
                                                final AddItemsToWishListCallback
                                                    addItemsToWishListCallback) {
        // Each ASIN becomes one RequestListItem in input order. A null ASIN is sent as an empty
        // string, and the list item id is left blank because the item does not exist in the list
        // yet. An empty input list still sends a request with no items.
        List<RequestListItem> itemsToAdd = new ArrayList<RequestListItem>();
        for (final String itemAsin: itemsAsin) {
            RequestListItem item = new RequestListItem();
            item.setAsin((itemAsin == null) ? "" : itemAsin);
            item.setListType("wishlist");
            item.setListId(wishListId);
            item.setListItemId("");
            itemsToAdd.add(item);
        }
        AddListItemsRequest addItemsRequest = new AddListItemsRequest();
        addItemsRequest.setItems(itemsToAdd);
        // Asks the service to include the added items in its response, so the caller can read them
        // from the AddListItemsResponse.
        addItemsRequest.setReturnAddedItems(true);

        return mMShopService.addListItems(
            addItemsRequest, new AddListItemsResponseListener() {
                @Override
                public void error(final Exception e, final ServiceCall serviceCall) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(addItemsToWishListCallback != null) {
                                addItemsToWishListCallback.error(e, serviceCall);
                            }
                        }
                    });
                }

                @Override
                public void cancelled(final ServiceCall serviceCall) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(addItemsToWishListCallback != null) {
                                addItemsToWishListCallback.cancelled(serviceCall);
                            }
                        }
                    });
                }

                @Override
                public void completed(final AddListItemsResponse value,
                                       final ServiceCall serviceCall) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null error code is plain success, reported as completed(value,
                            // call, false). Tracing the other cases: code 1 gives completed(value,
                            // call, true), so the flag tells the caller the code was present; code
                            // 0 gives error(InvalidListIdException); code 2 or any other value
                            // gives error with a bare Exception.
                            if(value.getErrorCode() != null) {
                                // Error code 1 still reports completion, 0 means an invalid list id.
                                if(value.getErrorCode().intValue() == 1) {
                                    if(addItemsToWishListCallback != null) {
                                        addItemsToWishListCallback.
                                            completed(value, serviceCall, true);
                                    }
                                } else if(value.getErrorCode().intValue() == 0) {
                                    if(addItemsToWishListCallback != null) {
                                        addItemsToWishListCallback.
                                            error(new InvalidListIdException(), serviceCall);
                                    }
                                } else {
                                    if(addItemsToWishListCallback != null) {
                                        addItemsToWishListCallback.error(new Exception(), serviceCall);
                                    }
                                }
                            } else {
                                if(addItemsToWishListCallback != null) {
                                    addItemsToWishListCallback.completed(value, serviceCall, false);
                                }
                            }
                        }
                    });
                }
            });
    }

    /**
     * Adds an image as an item to the user's wish list.
     *
     * @param ctx the android context.
     * @param wishListId Id of the wishList.
     * @param base64EncodedImage Base64 encode string format of the image.
     * @param itemTitle Title of the item to be added
     * @param callback Invoked once the item has been added.
     */
    public final void addImageItem(Context ctx, String wishListId,
            String base64EncodedImage, String itemTitle, final AddImageItemToWishListCallback callback) {
        // The caller's callback is wrapped so that every failure is logged before it is forwarded.
        // Completion passes straight through.
        final AsyncAddImageItem asyncAddImageItemTask =
            new AsyncAddImageItem(ctx, base64EncodedImage, wishListId, itemTitle, new AddImageItemToWishListCallback() {
				@Override
                public void error(final String responseString, final Exception e) {
                    // When an exception is present it is logged in preference to the HTTP response
                    // string. Otherwise the response string is logged, which may itself be null.
                    if (e != null) {
                        Log.e(TAG, "error while adding image items to wish list, exception=" + e);
                    } else {
                        Log.e(TAG, "error while adding image items to wish list, HTTP response=" 
                                       + responseString);
                    }
                    // The caller's callback must be non-null here, since it is invoked without the
                    // null checks the service-backed methods use. This path also does not go
                    // through mHandler.
                    callback.error(responseString, e);
                }

                @Override
                public void completed() {
                    callback.completed();
                }
            });

        // Execution starts as soon as the task is built. The method returns nothing, so the caller
        // has no handle to cancel it.
        asyncAddImageItemTask.execute();
    }

    /**
     * A reply's error code: none is success, 0 an invalid list id, any other a plain error.
     * Returns whether the reply failed; the error has then been passed on.
     */
    private static boolean failed(final Integer errorCode, final ResponseListener callback, final ServiceCall serviceCall) {
        // No error code means the reply succeeded and the callback is left for the caller to
        // complete.
        if (errorCode == null) {
            return false;
        }
        // For example, code 0 yields error(InvalidListIdException, call) and code 5 yields
        // error(new Exception(), call). Callers that want code 1 to count as success must map it
        // to null before calling.
        callback.error(errorCode.intValue() == 0 ? new InvalidListIdException() : new Exception(), serviceCall);
        return true;
    }

    /**
     * Shorthand for posting to the main-looper Handler, used by every method from getWishListItems
     * onward.
     */
    private void post(final Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Builds one wishlist request item, turning a null ASIN or a null listItemId into an empty
     * string. Adds pass a null listItemId, and removes pass a null ASIN.
     */
    private static RequestListItem requestItem(final String asin, final String wishListId, final String listItemId) {
        final RequestListItem item = new RequestListItem();
        item.setAsin(asin == null ? "" : asin);
        item.setListType("wishlist");
        item.setListId(wishListId);
        item.setListItemId(listItemId == null ? "" : listItemId);
        return item;
    }

    /**
     * Fetches one page of a wish list's items. The callback gets the list, the page's items, and
     * the list's total item count.
     */
    public final ServiceCall getWishListItems(final String wishListId, final int pageNumber, final int pageSize,
                                              final GetWishListItemsCallback callback) {
        final GetListItemsRequest request = new GetListItemsRequest();
        request.setListType("wishlist");
        request.setListId(wishListId);
        request.setPage(pageNumber);
        request.setSize(pageSize);
        // The service reports a page piece by piece, so this object collects the total count, the
        // list and the items until completed arrives. A new instance is made per call, so separate
        // fetches do not mix.
        final GetWishListItemsCallbackParameters parameters = new GetWishListItemsCallbackParameters();
        return mMShopService.getListItems(request, new GetListItemsResponseListener() {
            @Override
            public void receivedTotalCount(Integer value, ServiceCall serviceCall) {
                // A missing total is recorded as 0, so callers always receive a number.
                parameters.setItemCount(value == null ? 0 : value);
            }

            @Override
            public void receivedListList(ListList value, ServiceCall serviceCall) {
                parameters.setWishList(value);
            }

            @Override
            public void receivedListItem(ListItem value, int arrayIndex, ServiceCall serviceCall) {
                // Items are appended in arrival order. The arrayIndex is not used, so ordering
                // relies on the service sending them in sequence.
                parameters.addToList(value);
            }

            // Image data for items is received and ignored. The callback gets only list and item
            // data.
            @Override
            public void receivedImage(byte[] value, int arrayIndex, ServiceCall serviceCall) {
            }

            @Override
            public void completed(final ServiceCall serviceCall) {
                // Only completed hands the collected parameters to the caller, on the main thread,
                // after every received piece has been stored.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null error code stored in the parameters sends the caller to error
                        // instead, with 0 becoming InvalidListIdException.
                        if (!failed(parameters.getErrorCode(), callback, serviceCall)) {
                            // The final argument is always null on this path.
                            callback.completed(serviceCall, parameters.getWishList(), parameters.getListItems(),
                                    parameters.getTotalItemCount(), null);
                        }
                    }
                });
            }

            @Override
            public void error(final Exception e, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(e, serviceCall);
                    }
                });
            }

            @Override
            public void cancelled(final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.cancelled(serviceCall);
                    }
                });
            }
        });
    }

    public final ServiceCall addItemToWishList(final String itemAsin, final String wishListId,
                                               final AddListItemsResponseListener callback) {
        // The single ASIN is wrapped in an immutable one-element list. Which addItemsToWishList
        // overload runs is decided by the callback's declared type.
        return addItemsToWishList(Collections.singletonList(itemAsin), wishListId, callback);
    }

    /**
     * Adds the items to the wish list; the service's error code is passed on as an error.
     */
    public final ServiceCall addItemsToWishList(final List<String> itemsAsin, final String wishListId,
                                                final AddListItemsResponseListener callback) {
        final List<RequestListItem> items = new ArrayList<RequestListItem>();
        // Each ASIN becomes a request item with a blank list item id, built through requestItem.
        for (final String asin : itemsAsin) {
            items.add(requestItem(asin, wishListId, null));
        }
        final AddListItemsRequest request = new AddListItemsRequest();
        request.setItems(items);
        request.setReturnAddedItems(true);
        return mMShopService.addListItems(request, new AddListItemsResponseListener() {
            @Override
            public void completed(final AddListItemsResponse value, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 1 still reports completion, as in addItemsToWishList above.
                        final Integer errorCode = value.getErrorCode();
                        // Code 1 is mapped to null before failed sees it. Tracing it: code 1
                        // becomes null, so completed runs; code 0 gives InvalidListIdException;
                        // code 3 gives a plain Exception; a null code gives completed.
                        if (!failed(errorCode != null && errorCode.intValue() == 1 ? null : errorCode, callback, serviceCall)) {
                            callback.completed(value, serviceCall);
                        }
                    }
                });
            }

            @Override
            public void error(final Exception e, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(e, serviceCall);
                    }
                });
            }

            @Override
            public void cancelled(final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.cancelled(serviceCall);
                    }
                });
            }
        });
    }

    public final ServiceCall removeItemFromWishList(final String listItemId, final String wishListId,
                                                    final RemoveListItemsResponseListener callback) {
        final RemoveListItemsRequest request = new RemoveListItemsRequest();
        // Removal identifies the item by its list item id. The ASIN slot is sent empty because
        // requestItem receives null.
        request.setItems(Collections.singletonList(requestItem(null, wishListId, listItemId)));
        return mMShopService.removeListItems(request, new RemoveListItemsResponseListener() {
            @Override
            public void completed(final RemoveListItemsResponse value, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the add methods, any non-null code here, 1 included, is reported
                        // as an error.
                        if (!failed(value.getErrorCode(), callback, serviceCall)) {
                            callback.completed(value, serviceCall);
                        }
                    }
                });
            }

            @Override
            public void error(final Exception e, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(e, serviceCall);
                    }
                });
            }

            @Override
            public void cancelled(final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.cancelled(serviceCall);
                    }
                });
            }
        });
    }

    /**
     * Clears the whole list in one request. Success or failure follows the same error-code rule as
     * removal.
     */
    public final ServiceCall removeAllFromWishList(final String wishListId, final ClearListResponseListener callback) {
        final ClearListRequest request = new ClearListRequest();
        request.setListId(wishListId);
        request.setListType("wishlist");
        return mMShopService.clearList(request, new ClearListResponseListener() {
            @Override
            public void completed(final ClearListResponse value, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!failed(value.getErrorCode(), callback, serviceCall)) {
                            callback.completed(value, serviceCall);
                        }
                    }
                });
            }

            @Override
            public void error(final Exception e, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(e, serviceCall);
                    }
                });
            }

            @Override
            public void cancelled(final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.cancelled(serviceCall);
                    }
                });
            }
        });
    }

    public final ServiceCall moveItemToWishList(final String listItemId, final String fromWishListId,
                                                final String toWishListId, final MoveListItemsResponseListener callback) {
        final MoveListItemsRequest request = new MoveListItemsRequest();
        request.setSourceListId(fromWishListId);
        request.setDestListId(toWishListId);
        request.setListType("wishlist");
        // Moves one item by its list item id from the source list to the destination list. Both
        // lists are given as ids and share the "wishlist" type.
        request.setItemIds(Collections.singletonList(listItemId));
        return mMShopService.moveListItems(request, new MoveListItemsResponseListener() {
            @Override
            public void completed(final MoveListItemsResponse value, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null error code on the move reply goes to error, with 0 becoming
                        // InvalidListIdException.
                        if (!failed(value.getErrorCode(), callback, serviceCall)) {
                            callback.completed(value, serviceCall);
                        }
                    }
                });
            }

            @Override
            public void error(final Exception e, final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(e, serviceCall);
                    }
                });
            }

            @Override
            public void cancelled(final ServiceCall serviceCall) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.cancelled(serviceCall);
                    }
                });
            }
        });
    }
}
