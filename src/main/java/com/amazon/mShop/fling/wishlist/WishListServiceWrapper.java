/*
 * Wraps the wish list operations behind one shared instance that picks a backend for each call.
 * The operations are fetching lists, paging through items, creating a list, and adding, removing
 * and moving items. When featureGate.isRioDeprecated() is true, the request goes to
 * wishlistServiceWrapperImpl with a Callbacks object, and each success output is rebuilt into the
 * RIO response type the caller's listener expects. Otherwise a RIO request is built and sent
 * through mMShopService. Listener calls are posted through invokeLater to the main thread, except
 * in the RIO branch of addItemsToWishList, which hands the caller's listener straight to the
 * service. The gated branch returns a null ServiceCall and passes null as the ServiceCall to
 * listeners, so callers cannot cancel or match those calls by it.
 */
package com.amazon.mShop.fling.wishlist;

import android.os.Handler;
import android.os.Looper;

import com.amazon.mShop.fling.FeatureGate;
import com.amazon.mShop.fling.wishlist.callback.GetWishListItemsCallback;
import com.amazon.mShop.listsService.operations.APIOutput;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.additem.AddItemOutput;
import com.amazon.mShop.listsService.operations.createlist.CreateListOutput;
import com.amazon.mShop.listsService.operations.deleteitem.DeleteItemOutput;
import com.amazon.mShop.listsService.operations.getitems.GetItemsOutput;
import com.amazon.mShop.listsService.operations.getlists.GetListsOutput;
import com.amazon.mShop.listsService.operations.moveitem.MoveItemOutput;
import com.amazon.mShop.support.control.ServiceController;
import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.CreateListRequest;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetListListsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.RequestListItem;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * <h2>Class Overview</h2>
 * <p> This class provides the function to access {@link com.amazon.rio.j2me.client.services.mShop.MShopService} endpoints.</p>
 */
public class WishListServiceWrapper {
	public static final String TAG = WishListServiceWrapper.class.getSimpleName();

	/**
	 * Service used by every non-gated branch; it is read when each operation starts, so replacing
	 * it through setMShopService affects only calls made afterwards.
	 */
	private MShopService mMShopService;
	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully built object; the
	 * public constructor and setInstance also overwrite it, so getInstance returns whichever of
	 * them ran last.
	 */
	public static volatile WishListServiceWrapper INSTANCE = null;
	/**
	 * Bound to the main looper, so every runnable posted through invokeLater runs on the main
	 * thread.
	 */
	private final Handler mHandler;

	/**
	 * Consulted at the start of each operation to choose the branch, so a gate swapped in through
	 * setFeatureGate changes routing for later calls only.
	 */
	private FeatureGate featureGate = new FeatureGate();

	// Referencing List List type as per RIO.
	private static final String LIST_TYPE_WISHLIST =  "wishlist";

	/**
	 * Replaces the gated backend; the public constructor does not create one, so on that path this
	 * must run before any operation is made with the gate on.
	 */
	public void setWishlistServiceWrapperImpl(WishlistServiceWrapperImpl wishlistServiceWrapperImpl) {
		this.wishlistServiceWrapperImpl = wishlistServiceWrapperImpl;
	}

	private WishlistServiceWrapperImpl wishlistServiceWrapperImpl;

	/**
	 * Used only by getInstance; it takes the service from ServiceController and builds its own
	 * gated backend.
	 */
	private WishListServiceWrapper() {
		mMShopService = ServiceController.getMShopService();
		wishlistServiceWrapperImpl = new WishlistServiceWrapperImpl();
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Builds an instance on the given service and installs it as the singleton at once;
	 * wishlistServiceWrapperImpl stays null here until it is set.
	 */
	public WishListServiceWrapper(MShopService mshopService) {
		this.mMShopService = mshopService;
		mHandler = new Handler(Looper.getMainLooper());
		INSTANCE = this;
	}

	public void setFeatureGate(FeatureGate featureGate) {
		this.featureGate = featureGate;
	}

	/**
	 * Retrieves an instance of WishListServiceWrapper
	 * @return WishListServiceWrapper instance object
	 */
	public static WishListServiceWrapper getInstance() {
		// The unsynchronized check avoids the class lock once the singleton exists; the second
		// check under the lock keeps two threads racing on first use from each building an
		// instance.
		if (INSTANCE == null) {
			synchronized (WishListServiceWrapper.class) {
				if(INSTANCE == null) {
					INSTANCE = new WishListServiceWrapper();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Passing null clears the singleton, so the next getInstance builds a fresh private instance
	 * from ServiceController.
	 */
	public static void setInstance(WishListServiceWrapper wishListServiceWrapper) {
		INSTANCE = wishListServiceWrapper;
	}

	/**
	 *  Retrieves the MShopService instance.
	 *  @return the MShopService instance
	 */
	public MShopService getMShopService() {
		return mMShopService;
	}

	/**
	 *  Sets the MShopService instance
	 *  @param mshopService the mshopService to set
	 */
	public void setMShopService(MShopService mshopService) {
		this.mMShopService = mshopService;
	}

	/**
	 * Handler.post queues the runnable even when called from the main thread, so a listener is not
	 * called inline from within the backend's own callback.
	 */
	private void invokeLater(Runnable runnable) {
		mHandler.post(runnable);
	}

	/**
	 * Builds one RIO request item: a null asin or listItemId becomes an empty string, the list id
	 * is passed as given, and the list type is always the wishlist constant. For example,
	 * convertToItem(null, "L1", "I9") yields asin "", listId "L1" and listItemId "I9".
	 */
	private RequestListItem convertToItem(String asin, String listId, String listItemId) {
		RequestListItem requestListItem = new RequestListItem();
		requestListItem.setAsin(asin != null ? asin : "");
		requestListItem.setListType(LIST_TYPE_WISHLIST);
		requestListItem.setListId(listId);
		requestListItem.setListItemId(listItemId != null ? listItemId : "");
		return requestListItem;
	}
	
	/**
	 * errorCode must be non-null because intValue is called on it, and callers check that first.
	 * Any code other than 0 becomes a plain Exception with no message, and a null listener drops
	 * the error.
	 */
	private void handleError(ServiceCall sc, Integer errorCode, ResponseListener callback) {
		// error code 0 is reported as an invalid list id
		if (errorCode.intValue() == 0) {
			if (null != callback) {
				callback.error(new InvalidListIdException(), sc);
			}
		} else if (null != callback) {
			callback.error(new Exception(), sc);
		}
	}

	/**
	 * helper method to fetch wishlists
	 *
	 * @param getWishListsCallback
	 * @return
	 */
	public ServiceCall getWishLists(
			final GetListListsResponseListener getWishListsCallback) {
		// Stays null on the gated branch, which gives the caller no ServiceCall to cancel.
		ServiceCall ret = null;
		if (featureGate.isRioDeprecated()) {
			wishlistServiceWrapperImpl.getWishLists(new Callbacks() {
				@Override
				public void success(final APIOutput aPIOutput) {
					if (getWishListsCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								// The success output is cast to GetListsOutput and its lists are
								// converted inside the posted runnable, so the conversion also
								// runs on the main thread.
								List<ListList> listLists = RioListsServiceGlue.
										getListListsFromAmazonLists(((GetListsOutput) aPIOutput).getLists());
								getWishListsCallback.completed(listLists, null);
							}});
					}
				}

				@Override
				public void failure(final APIOutput aPIOutput) {
					if (getWishListsCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								// The failure output may be null, giving a RuntimeException with a
								// null message; otherwise the service's error code string becomes
								// the message.
								String errorCode = null;
								if (aPIOutput != null) {
									errorCode = ((GetListsOutput) aPIOutput).getErrorCode();
								}
								getWishListsCallback.error(new RuntimeException(errorCode), null);
							}});
					}
				}
			});
		} else {
			// Asks only for lists whose registry type is the wishlist constant; error, cancelled
			// and completed are forwarded unchanged, each posted to the main thread.
			GetListListsRequest getListListsRequest = new GetListListsRequest();
			getListListsRequest.setRegType(LIST_TYPE_WISHLIST);
			ret = mMShopService.getListLists(getListListsRequest, new GetListListsResponseListener() {

				@Override
				public void error(final Exception e, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							// The null listener is checked inside the runnable, so a null callback
							// still costs one posted no-op.
							if(getWishListsCallback != null) {
								getWishListsCallback.error(e, sc);
							}
						}});
				}

				@Override
				public void cancelled(final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(getWishListsCallback != null) {
								getWishListsCallback.cancelled(sc);
							}
						}});
				}

				@Override
				public void completed(final List<ListList> value , final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(getWishListsCallback != null) {
								getWishListsCallback.completed(value, sc);
							}
						}});
				}
			});
		}
		return ret;
	}


	/**
	 *  helper method to fetch wishlist items.
	 *
	 * @param wishList wish list entity
	 * @param pageNumber The offset page number in the response associated array.
	 * @param noOfItemsPerPage The number of items per page.
	 * @param getWishListItemsCallback callback to notify on service call completion
	 * @param lek the last evaluated key of the previous page
	 */
	public ServiceCall getWishListItems (
			final ListList wishList, int pageNumber, final int noOfItemsPerPage, final GetWishListItemsCallback getWishListItemsCallback,final String lek) {
		ServiceCall ret = null;
		if (featureGate.isRioDeprecated()) {
			// This branch pages by lek: the previous page's last evaluated key is sent and the new
			// one is handed back as the last argument of completed. pageNumber and
			// noOfItemsPerPage are not sent and only feed the totalItems estimate. The list type
			// string is derived from the wish list's subtype.
			wishlistServiceWrapperImpl.getListItems(new Callbacks() {
				@Override
				public void success(final APIOutput aPIOutput) {
					if (getWishListItemsCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								GetItemsOutput getItemsOutput = (GetItemsOutput) aPIOutput;
								List<ListItem> listitems = RioListsServiceGlue.
										getListItemsFromListsServiceListItems(getItemsOutput.getItems());
								// A full page means more items may follow, so the total is
								// reported as Integer.MAX_VALUE to keep paging open; a short page
								// ends the list. With 20 items per page, page 3 returning 12 items
								// gives a total of 2 * 20 + 12 = 52.
								int totalItems =  (listitems.size() == noOfItemsPerPage) ? Integer.MAX_VALUE
										: ((pageNumber - 1) * noOfItemsPerPage + listitems.size());

								// On this branch the ServiceCall passed to completed is null and
								// the error code argument is 0.
								getWishListItemsCallback.completed(null, wishList, listitems, totalItems, 0, getItemsOutput.getLastEvaluatedKey());
							}});
					}
				}

				@Override
				public void failure(final APIOutput aPIOutput) {
					if (getWishListItemsCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								String errorCode = null;
								if (aPIOutput != null) {
									errorCode = ((GetItemsOutput) aPIOutput).getErrorCode();
								}
								// As in getWishLists, a null failure output yields a
								// RuntimeException with a null message.
								getWishListItemsCallback.error(new RuntimeException(errorCode), null);
							}});
					}
				}
			}, wishList.getListId(),lek,RioListsServiceGlue.getListTypeFromSubType(wishList.getSubtype()).toString());
		} else {
			// The RIO branch pages by page number and size instead of lek, and reports null as the
			// last evaluated key.
			GetListItemsRequest request = new GetListItemsRequest();
			request.setListId(wishList.getListId());
			request.setListType(LIST_TYPE_WISHLIST);
			request.setPage(pageNumber);
			request.setSize(noOfItemsPerPage);
			request.setMaxImageDimension(0);
			// One accumulator per call: the received methods below fill it as parts of the
			// response arrive and completed reads it, so separate calls never share item lists.
			final GetWishListItemsCallbackParameters callbackParameters = new GetWishListItemsCallbackParameters();
			ret = mMShopService.getListItems(request, new GetListItemsResponseListener() {

				@Override
				public void error(final Exception e, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(getWishListItemsCallback != null) {
								getWishListItemsCallback.error(e, sc);
							}
						}});
				}

				@Override
				public void cancelled(final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(getWishListItemsCallback != null) {
								getWishListItemsCallback.cancelled(sc);
							}
						}});
				}

				@Override
				public void completed(final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							// completed reads whatever the received methods stored; a stored error
							// code sends the call to handleError, so the listener gets no items
							// alongside an error.
							if (callbackParameters.getErrorCode() != null) {
								handleError(sc, callbackParameters.getErrorCode(), getWishListItemsCallback);
							} else if(getWishListItemsCallback != null) {
								// The error code passed here is null on this path, because the
								// non-null case was diverted above.
								getWishListItemsCallback.completed(sc, callbackParameters.getWishList(),
										callbackParameters.getListItems(), callbackParameters.getTotalItemCount(), callbackParameters.getErrorCode(), null);
							}
						}});
				}

				@Override
				public void receivedListItem(ListItem value, int index,
						ServiceCall sc) {
					// Runs on the listener's calling thread without posting; items are appended in
					// arrival order and the index argument is ignored.
					callbackParameters.addToList(value);
				}

				@Override
				public void receivedTotalCount(Integer value, ServiceCall sc) {
					// The service's own count is passed through as totalItems, unlike the gated
					// branch, which estimates it from the page size.
					callbackParameters.setItemCount(value);
				}

				@Override
				public void receivedListList(ListList value,ServiceCall sc) {
					callbackParameters.setWishList(value);
				}

				// Image bytes are discarded; only item data is kept.
				@Override
				public void receivedImage(byte[] value, int index, ServiceCall sc) {
				}

				// The code is only stored, so the error surfaces when completed runs.
				public void receivedErrorCode(Integer value, ServiceCall sc) {
					callbackParameters.setErrorCode(value);
				}

				public void aboutToReceiveArrayOfSize(int size,
						ServiceCall serviceCall) {
				}

			});
		} return ret;
	}

	/**
	 * method to create new wish list
	 * @param wishListName wish list name
	 * @param isPrivate private or not
	 * @param isSearchable is searchable or not
	 * @param createWishListCallback callback
	 * @return the service call
	 */
	public ServiceCall createWishList(final String wishListName, final boolean isPrivate, boolean isSearchable, int subtype, boolean isDefault,
									  final CreateListResponseListener createWishListCallback) {
		// Stays null on the gated branch; the listener parameters named sc inside the callbacks
		// below shadow it.
		ServiceCall sc = null;
		if (featureGate.isRioDeprecated()) {
			wishlistServiceWrapperImpl.createList(new Callbacks() {

				@Override
				public void success(final APIOutput aPIOutput) {
					if (createWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								// The gated output supplies only the new list id, so the response
								// is rebuilt locally. The title and privacy flag are echoed from
								// the arguments, and the other ListList fields stay at their
								// defaults.
								ListList listList = new ListList();
								listList.setListId(((CreateListOutput) aPIOutput).getListExternalId());
								listList.setListTitle(wishListName);
								listList.setIsPrivate(isPrivate);
								CreateListResponse createListResponse = new CreateListResponse();
								createListResponse.setList(listList);
								createWishListCallback.completed(createListResponse, null);
							}});
					}
				}

				@Override
				public void failure(final APIOutput aPIOutput) {
					if (createWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								String errorCode = null;
								if (aPIOutput != null) {
									errorCode = ((CreateListOutput) aPIOutput).getErrorCode();
								}
								createWishListCallback.error(new RuntimeException(errorCode), null);
							}});
					}
				}
			}, wishListName, isPrivate ? "private" : "public", RioListsServiceGlue.getListTypeFromSubType(subtype).toString(),isDefault);
		} else {
			CreateListRequest createListRequest = new CreateListRequest();
			createListRequest.setName(wishListName);
			createListRequest.setIsPrivate(isPrivate);
			createListRequest.setIsSearchable(isSearchable);
			createListRequest.setType(LIST_TYPE_WISHLIST);
			// A negative subtype leaves the field unset, so with -1 the request carries only name,
			// privacy, searchability and the wishlist type.
			if(subtype >= 0) {
				createListRequest.setSubtype(subtype);
			}
			sc = mMShopService.createList(createListRequest, new CreateListResponseListener() {
				@Override
				public void error(final Exception e, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if (createWishListCallback != null) {
								createWishListCallback.error(e, sc);
							}
						}
					});
				}

				@Override
				public void cancelled(final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if (createWishListCallback != null) {
								createWishListCallback.cancelled(sc);
							}
						}
					});
				}

				@Override
				public void completed(final CreateListResponse value, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if (createWishListCallback != null) {
								createWishListCallback.completed(value , sc);
							}
						}
					});
				}
			});
		}
		return sc;
	}

	/**
	 * @param itemAsin asin of the item be added to wish list
	 * @param wishListId id of the wish list the item is added to
	 * @param addItemsToWishListCallback callback on getting result
	 * @return the service call
	 */
	public ServiceCall addItemToWishList(final String itemAsin, final String wishListId, final String listType,
			final AddListItemsResponseListener addItemsToWishListCallback) {
		ServiceCall ret = null;
		if (featureGate.isRioDeprecated()) {
			wishlistServiceWrapperImpl.addItemToList(new Callbacks() {

				@Override
				public void success(final APIOutput aPIOutput) {
					if (addItemsToWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								// Rebuilds a one-item response: the asin comes from the argument,
								// while byline, image URL, price-at-add string, title and item id
								// come from AddItemOutput.
								AddListItemsResponse addListItemsResponse = new AddListItemsResponse();
								AddItemOutput addItemOutput = (AddItemOutput) aPIOutput;
								ListItem listItem = new ListItem();
								BasicProductInfo basicProductInfo = new BasicProductInfo();
								basicProductInfo.setAsin(itemAsin);
								basicProductInfo.setByLine(addItemOutput.getByLine());
								basicProductInfo.setImageUrl(addItemOutput.getImageUrl());
								basicProductInfo.setListPrice(addItemOutput.getPriceAtAddString());
								basicProductInfo.setTitle(addItemOutput.getItemTitle());
								listItem.setListItemId(addItemOutput.getItemExternalId());
								listItem.setBasicProduct(basicProductInfo);
								addListItemsResponse.setAddedItems(ImmutableList.of(listItem));
								addItemsToWishListCallback.completed(addListItemsResponse, null);
							}});
					}
				}

				@Override
				public void failure(final APIOutput aPIOutput) {
					if (addItemsToWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								String errorCode = null;
								if (aPIOutput != null) {
									errorCode = ((AddItemOutput) aPIOutput).getErrorCode();
								}
								addItemsToWishListCallback.error(new RuntimeException(errorCode), null);
							}});
					}
				}
			}, wishListId, itemAsin, listType);
		} else {
			// Sends a single request item with no list item id, asks for the added items to be
			// returned, and tags the request with a fixed vendor id string.
			List<RequestListItem> itemsToAdd = new ArrayList<RequestListItem>();
			itemsToAdd.add(convertToItem(itemAsin, wishListId, null));
			AddListItemsRequest addItemsToWishListRequest = new AddListItemsRequest();
			addItemsToWishListRequest.setItems(itemsToAdd);
			addItemsToWishListRequest.setReturnAddedItems(true);
			addItemsToWishListRequest.setVendorId("fling.android.add");
			ret = mMShopService.addListItems(addItemsToWishListRequest, new AddListItemsResponseListener() {

				@Override
				public void error(final Exception e, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(addItemsToWishListCallback != null) {
								addItemsToWishListCallback.error(e, sc);
							}
						}});
				}

				@Override
				public void cancelled(final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(addItemsToWishListCallback != null) {
								addItemsToWishListCallback.cancelled(sc);
							}
						}});
				}

				@Override
				public void completed(final AddListItemsResponse value, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							// Code 1 goes to completed like a clean response, while any other code
							// goes to handleError. For example, 0 becomes InvalidListIdException
							// and 5 becomes a plain Exception.
							if (value.getErrorCode() != null) {
								// error code 1 is still reported as completed
								if (value.getErrorCode().intValue() == 1) {
									if(addItemsToWishListCallback !=null) {
										addItemsToWishListCallback.completed(value, sc);
									}
								} else {
									handleError(sc, value.getErrorCode(), addItemsToWishListCallback);
								}
							} else {
								if(addItemsToWishListCallback != null) {
									addItemsToWishListCallback.completed(value, sc);
								}
							}
						}});
				}
			});
		}
		return ret;
	}

	/**
	 * @param itemsAsin asins of the items to be added to wish list
	 * @param wishListId id of the wish list the items are added to
	 * @param addItemsToWishListCallback callback on getting result
	 * @return the service call
	 */
	public ServiceCall addItemsToWishList(List<String> itemsAsin, final String wishListId, final String listType,
			final AddListItemsResponseListener addItemsToWishListCallback) {
		ServiceCall ret = null;
		if (featureGate.isRioDeprecated()) {
			// One add call per item: the caller hears once, after the last item is added or at the
			// first failure. An empty list completes at once.
			final int[] pending = {Math.max(1, itemsAsin.size())};
			// One Callbacks instance serves every per-item call, so pending is shared. With three
			// items, pending starts at 3 and only the third success reaches 0 and notifies.
			final Callbacks callbacks = new Callbacks() {

				@Override
				public void success(final APIOutput aPIOutput) {
					// The completed response holds one empty ListItem whatever the item count,
					// rather than the items that were added.
					if (--pending[0] == 0 && addItemsToWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								AddListItemsResponse addListItemsResponse = new AddListItemsResponse();
								ListItem listItem = new ListItem();
								addListItemsResponse.setAddedItems(ImmutableList.of(listItem));
								addItemsToWishListCallback.completed(addListItemsResponse, null);
							}});
					}
				}

				@Override
				public void failure(final APIOutput aPIOutput) {
					// The first failure sets pending to 0 and reports once. Any later success then
					// decrements it to -1 or lower, so it can neither reach 0 nor report
					// completion, and any later failure finds 0 and is ignored.
					if (pending[0] > 0 && addItemsToWishListCallback != null) {
						pending[0] = 0;
						invokeLater(new Runnable() {
							@Override
							public void run() {
								String errorCode = null;
								if (aPIOutput != null) {
									errorCode = ((AddItemOutput) aPIOutput).getErrorCode();
								}
								addItemsToWishListCallback.error(new RuntimeException(errorCode), null);
							}});
					}
				}
			};
			// Empty input would start no add call, so success is driven directly to take pending
			// from 1 to 0 and notify the caller.
			if (itemsAsin.isEmpty()) {
				callbacks.success(null);
			}
			// Each add call is started without waiting for the previous one; the shared counter
			// does not depend on the order in which they finish.
			for (String itemAsin : itemsAsin) {
				wishlistServiceWrapperImpl.addItemToList(callbacks, wishListId, itemAsin, listType);
			}
		} else {
			// All items go in one request, and the caller's listener is passed straight to the
			// service. Its callbacks are therefore not posted to the main thread, and error codes
			// in the response are not routed through handleError.
			List<RequestListItem> itemsToAdd = new ArrayList<RequestListItem>();
			for (String aMShopItem : itemsAsin) {
				itemsToAdd.add(convertToItem(aMShopItem, wishListId, null));
			}
			AddListItemsRequest addItemsToWishListRequest = new AddListItemsRequest();
			addItemsToWishListRequest.setItems(itemsToAdd);
			addItemsToWishListRequest.setReturnAddedItems(true);
			addItemsToWishListRequest.setVendorId("fling.android.add");
			ret = mMShopService.addListItems(addItemsToWishListRequest, addItemsToWishListCallback);
		}
		return ret;
	}

	/**
	 * @param listItemId id of the wish list item to be removed from wishlist
	 * @param wishListId id of the wish list the item is removed from
	 * @param removeItemsFromWishListCallback callback objejct to get response info
	 * @return the service call
	 */
	public ServiceCall removeItemFromWishList(final String listItemId, final String wishListId, final String listType,
			final RemoveListItemsResponseListener removeItemsFromWishListCallback) {
		ServiceCall ret = null;
		if (featureGate.isRioDeprecated()) {
			// On success the listener receives an empty RemoveListItemsResponse; the call passes
			// the list id, the item id and a fixed string argument.
			wishlistServiceWrapperImpl.removeItem(new Callbacks() {

				@Override
				public void success(final APIOutput aPIOutput) {
					if (removeItemsFromWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								RemoveListItemsResponse addListItemsResponse = new RemoveListItemsResponse();
								removeItemsFromWishListCallback.completed(addListItemsResponse, null);
							}});
					}
				}

				@Override
				public void failure(final APIOutput aPIOutput) {
					if (removeItemsFromWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								String errorCode = null;
								if (aPIOutput != null) {
									errorCode = ((DeleteItemOutput) aPIOutput).getErrorCode();
								}
								removeItemsFromWishListCallback.error(new RuntimeException(errorCode), null);
							}});
					}
				}
			}, wishListId, listItemId, "item-title");
		} else {
			// The request item has an empty asin and the given list item id.
			List<RequestListItem> itemsToAdd = new ArrayList<RequestListItem>();
			itemsToAdd.add(convertToItem(null, wishListId, listItemId));
			RemoveListItemsRequest removeItemsFromWishListRequest = new RemoveListItemsRequest();
			removeItemsFromWishListRequest.setItems(itemsToAdd);
			ret = mMShopService.removeListItems(removeItemsFromWishListRequest, new RemoveListItemsResponseListener() {

				@Override
				public void error(final Exception e, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(removeItemsFromWishListCallback != null) {
								removeItemsFromWishListCallback.error(e, sc);
							}
						}});
				}

				@Override
				public void cancelled(final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(removeItemsFromWishListCallback != null) {
								removeItemsFromWishListCallback.cancelled(sc);
							}
						}});
				}

				@Override
				public void completed(final RemoveListItemsResponse value, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							// Unlike add and move, every non-null error code here, including 1,
							// goes through handleError.
							if (value.getErrorCode() != null) {
								handleError(sc, value.getErrorCode(), removeItemsFromWishListCallback);
							} else if(removeItemsFromWishListCallback != null) {
								removeItemsFromWishListCallback.completed(value, sc);
							}
						}});
				}
			});
		}
		return ret;
	}

	/**
	 * @param listItemId id of the wish list item to be moved
	 * @param sourceWishListId id of the wish list the item is moved from
	 * @param destinationWishListId id of the wish list the item is moved to
	 * @param moveItemsFromWishListCallback callback to get the response of the call
	 * @return the service call
	 */
	public ServiceCall moveItemToWishList(final String listItemId,
			final String sourceWishListId, final String sourceListType, final String destinationWishListId, final String destListType,
			final MoveListItemsResponseListener moveItemsFromWishListCallback) {
		// Checked before either branch, so a null list id throws at once instead of reaching a
		// backend; a null listItemId is not rejected here.
		if (sourceWishListId == null || destinationWishListId == null) {
			throw new NullPointerException("WIshListIDs must not be null");
		}
		ServiceCall ret = null;
		if (featureGate.isRioDeprecated()) {
			wishlistServiceWrapperImpl.moveItem(new Callbacks() {

				@Override
				public void success(final APIOutput aPIOutput) {
					if (moveItemsFromWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								// On success the listener gets a fresh response with an explicitly
								// null error code, the same shape as a clean RIO response.
								MoveListItemsResponse addListItemsResponse = new MoveListItemsResponse();
								addListItemsResponse.setErrorCode(null);
								moveItemsFromWishListCallback.completed(addListItemsResponse, null);
							}});
					}
				}

				@Override
				public void failure(final APIOutput aPIOutput) {
					if (moveItemsFromWishListCallback != null) {
						invokeLater(new Runnable() {
							@Override
							public void run() {
								String errorCode = null;
								if (aPIOutput != null) {
									errorCode = ((MoveItemOutput) aPIOutput).getErrorCode();
								}
								moveItemsFromWishListCallback.error(new RuntimeException(errorCode), null);
							}});
					}
				}
			}, listItemId, sourceWishListId, sourceListType, destinationWishListId, destListType);

		} else {
			// The single item id is sent as a one-element list together with both list ids and the
			// wishlist type.
			List<String> listItemsId = new ArrayList<String>();
			listItemsId.add(listItemId);
			MoveListItemsRequest moveItemsFromWishListRequest = new MoveListItemsRequest();
			moveItemsFromWishListRequest.setSourceListId(sourceWishListId);
			moveItemsFromWishListRequest.setDestListId(destinationWishListId);
			moveItemsFromWishListRequest.setListType(LIST_TYPE_WISHLIST);
			moveItemsFromWishListRequest.setItemIds(listItemsId);
			ret = mMShopService.moveListItems(moveItemsFromWishListRequest, new MoveListItemsResponseListener() {

				@Override
				public void error(final Exception e, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(moveItemsFromWishListCallback != null) {
								moveItemsFromWishListCallback.error(e, sc);
							}
						}});
				}

				@Override
				public void cancelled(final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							if(moveItemsFromWishListCallback != null) {
								moveItemsFromWishListCallback.cancelled(sc);
							}
						}});
				}

				@Override
				public void completed(final MoveListItemsResponse value, final ServiceCall sc) {
					invokeLater(new Runnable() {
						@Override
						public void run() {
							// As in addItemToWishList, code 1 counts as completed and any other
							// code goes through handleError.
							if (value.getErrorCode() != null) {
								// error code 1 is still reported as completed
								if (value.getErrorCode().intValue() == 1) {
									if(moveItemsFromWishListCallback != null) {
										moveItemsFromWishListCallback.completed(value, sc);
									}
								} else {
									handleError(sc, value.getErrorCode(), moveItemsFromWishListCallback);
								}
							} else {
								if(moveItemsFromWishListCallback != null) {
									moveItemsFromWishListCallback.completed(value, sc);
								}
							}
						}});
				}
			});
		}
		return ret;
	}
}
