/*
 * Declares the calls of the mShop service, each as one method that takes a request value and a
 * listener typed to that call, and returns a ServiceCall. The request-reply classes in this
 * package show how an outcome is delivered: completed with the decoded reply, or error with an
 * ApplicationException. Calls with no input take a Null request, and a few take a bare String,
 * Integer, Boolean or raw Vector instead of a request class. Several request types are shared by
 * more than one call, so a change to one of them affects every call that uses it. Apart from the
 * calls, the interface carries only an application ID getter and setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.Vector;

/**
 * The calls of the mShop service. Each one starts the call and returns its handle at once; the
 * reply handler is told the response, or the error, when it arrives.
 */
public interface MShopService {

    /**
     * Read side of the application ID. The interface gives no default, so the value returned
     * before setApplicationID is called depends on the implementation.
     */
    String getApplicationID();

    /**
     * Replaces the application ID; whether calls already started pick up the new value depends on
     * the implementation.
     */
    void setApplicationID(String applicationID);

    ServiceCall addListItems(AddListItemsRequest request, AddListItemsResponseListener replyHandler);

    /**
     * Takes the same AddAddressRequest type as addNewShippingAddress. The two calls differ in
     * method and listener type, not in request type.
     */
    ServiceCall addNewBillingAddress(AddAddressRequest request, AddNewBillingAddressResponseListener replyHandler);

    ServiceCall addNewShippingAddress(AddAddressRequest request, AddNewShippingAddressResponseListener replyHandler);

    ServiceCall addPaymentMethod(AddPaymentMethodRequest request, AddPaymentMethodResponseListener replyHandler);

    ServiceCall addToCart(CartAdditionRequest request, AddToCartResponseListener replyHandler);

    ServiceCall addToTradeInList(TradeInListAdditionRequest request, AddToTradeInListResponseListener replyHandler);

    ServiceCall advSearch(AdvSearchRequest request, AdvSearchResponseListener replyHandler);

    ServiceCall advSearchSuggestions(AdvSearchSuggestionsRequest request, AdvSearchSuggestionsResponseListener replyHandler);

    ServiceCall applyClaimCode(ApplyClaimCodeRequest request, ApplyClaimCodeResponseListener replyHandler);

    /**
     * Takes a Null request, so this call carries no input of its own.
     */
    ServiceCall applyGiftCardToPurchase(Null request, ApplyGiftCardToPurchaseResponseListener replyHandler);

    ServiceCall avodInfo(AvodInfoRequest request, AvodInfoResponseListener replyHandler);

    /**
     * The request type here is BarcodeBadMatch itself, not a separate request class.
     */
    ServiceCall barcodeBadMatch(BarcodeBadMatch request, BarcodeBadMatchResponseListener replyHandler);

    ServiceCall barcodeSearch(BarcodeSearchRequest request, BarcodeSearchResponseListener replyHandler);

    ServiceCall basicProducts(BasicProductsRequest request, BasicProductsResponseListener replyHandler);

    ServiceCall blackCurtain(BlackCurtainRequest request, BlackCurtainResponseListener replyHandler);

    ServiceCall buyAsin(BuyAsinRequest request, BuyAsinResponseListener replyHandler);

    ServiceCall c2cCreateContactContext(C2CCreateContactContextRequest request, C2cCreateContactContextResponseListener replyHandler);

    ServiceCall cancelItems(CancelItemRequest request, CancelItemsResponseListener replyHandler);

    /**
     * Takes a Null request, like disableOneClick, getOneClickAddresses, getOneClickConfig,
     * getPointsSummary, getPushNotifications, getRemembersNotificationSetting, homeGrid,
     * initiatePurchaseFromCart and removeGiftCardFromPurchase.
     */
    ServiceCall cart(Null request, CartResponseListener replyHandler);

    ServiceCall categorizedDeals(CategorizedDealsRequest request, CategorizedDealsResponseListener replyHandler);

    /**
     * categoryGrid takes a GroupRequest, while itemGrid takes a CategoryRequest; the two grid
     * calls do not share a request type.
     */
    ServiceCall categoryGrid(GroupRequest request, CategoryGridResponseListener replyHandler);

    ServiceCall changeStoreRecipientName(ChangeStoreRecipientNameRequest request, ChangeStoreRecipientNameResponseListener replyHandler);

    ServiceCall checkLogin(CheckLoginRequest request, CheckLoginResponseListener replyHandler);

    ServiceCall config(ConfigRequest request, ConfigResponseListener replyHandler);

    ServiceCall configurePushNotifications(ConfigurePushNotificationsRequest request, ConfigurePushNotificationsResponseListener replyHandler);

    ServiceCall configuredSearch(ConfiguredSearchRequest request, ConfiguredSearchResponseListener replyHandler);

    ServiceCall confirmPurchase(ConfirmPurchaseRequest request, ConfirmPurchaseResponseListener replyHandler);

    /**
     * SocialNetworkingRequest is shared by connectUser, disconnectUser and isUserConnected.
     */
    ServiceCall connectUser(SocialNetworkingRequest request, ConnectUserResponseListener replyHandler);

    ServiceCall createList(CreateListRequest request, CreateListResponseListener replyHandler);

    ServiceCall createTradeIn(CreateTradeInRequest request, CreateTradeInResponseListener replyHandler);

    ServiceCall customerReviews(CustomerReviewsRequest request, CustomerReviewsResponseListener replyHandler);

    ServiceCall deal(DealRequest request, DealResponseListener replyHandler);

    ServiceCall deals(DealsRequest request, DealsResponseListener replyHandler);

    ServiceCall debug(DebugRequest request, DebugResponseListener replyHandler);

    ServiceCall declareAge(DeclareAgeRequest request, DeclareAgeResponseListener replyHandler);

    ServiceCall deleteList(DeleteListRequest request, DeleteListResponseListener replyHandler);

    ServiceCall deleteRemembersItems(RemembersItemDeletionRequest request, DeleteRemembersItemsResponseListener replyHandler);

    ServiceCall disableOneClick(Null request, DisableOneClickResponseListener replyHandler);

    ServiceCall disconnectUser(SocialNetworkingRequest request, DisconnectUserResponseListener replyHandler);

    /**
     * The request is a bare String, not a request class.
     */
    ServiceCall echo(String request, EchoResponseListener replyHandler);

    /**
     * enableOneClick takes a String, while disableOneClick takes a Null request, so the two calls
     * are not symmetric in their input.
     */
    ServiceCall enableOneClick(String request, EnableOneClickResponseListener replyHandler);

    /**
     * The request is a boxed Boolean, so null can be passed as well as true or false.
     */
    ServiceCall enableRemembersNotification(Boolean request, EnableRemembersNotificationResponseListener replyHandler);

    ServiceCall featureState(FeatureStateRequest request, FeatureStateResponseListener replyHandler);

    /**
     * getAccountOrderFullSummary and getAccountOrderSummary both take a bare String as their
     * request.
     */
    ServiceCall getAccountOrderFullSummary(String request, GetAccountOrderFullSummaryResponseListener replyHandler);

    ServiceCall getAccountOrderSummary(String request, GetAccountOrderSummaryResponseListener replyHandler);

    ServiceCall getListItems(GetListItemsRequest request, GetListItemsResponseListener replyHandler);

    ServiceCall getListLists(GetListListsRequest request, GetListListsResponseListener replyHandler);

    ServiceCall getMerchantFeedback(MerchantFeedbackRequest request, GetMerchantFeedbackResponseListener replyHandler);

    /**
     * Getting and setting notification subscriptions use two different request types.
     */
    ServiceCall getNotificationSubscriptions(GetNotificationSubscriptionsRequest request, GetNotificationSubscriptionsResponseListener replyHandler);

    ServiceCall getOneClickAddresses(Null request, GetOneClickAddressesResponseListener replyHandler);

    ServiceCall getOneClickConfig(Null request, GetOneClickConfigResponseListener replyHandler);

    ServiceCall getPointsSummary(Null request, GetPointsSummaryResponseListener replyHandler);

    /**
     * The request is a boxed Integer, so null can be passed as well as a number.
     */
    ServiceCall getPopularSearches(Integer request, GetPopularSearchesResponseListener replyHandler);

    ServiceCall getProvinceCityDistrictList(GetProvinceCityDistrictListRequest request, GetProvinceCityDistrictListResponseListener replyHandler);

    ServiceCall getPushNotifications(Null request, GetPushNotificationsResponseListener replyHandler);

    ServiceCall getRecommendedItems(RecommendedItemsRequest request, GetRecommendedItemsResponseListener replyHandler);

    ServiceCall getRemembersNotificationSetting(Null request, GetRemembersNotificationSettingResponseListener replyHandler);

    ServiceCall getShovelers(GetShovelersRequest request, GetShovelersResponseListener replyHandler);

    ServiceCall getSimilarItems(SimilarItemsRequest request, GetSimilarItemsResponseListener replyHandler);

    ServiceCall getSubscriptionStatus(GetSubscriptionStatusRequest request, GetSubscriptionStatusResponseListener replyHandler);

    ServiceCall getTradeInInfo(GetTradeInInfoRequest request, GetTradeInInfoResponseListener replyHandler);

    ServiceCall getTradeInList(GetTradeInListRequest request, GetTradeInListResponseListener replyHandler);

    ServiceCall getTradeInShippers(GetTradeInShippersRequest request, GetTradeInShippersResponseListener replyHandler);

    ServiceCall home(HomeRequest request, HomeResponseListener replyHandler);

    ServiceCall homeGrid(Null request, HomeGridResponseListener replyHandler);

    ServiceCall identifyUserWithSis(IdentifyUserWithSisRequest request, IdentifyUserWithSisResponseListener replyHandler);

    /**
     * imageSearch and photoSearch both take PhotoSearchRequest and differ only in their listener
     * type.
     */
    ServiceCall imageSearch(PhotoSearchRequest request, ImageSearchResponseListener replyHandler);

    ServiceCall images(ImagesRequest request, ImagesResponseListener replyHandler);

    ServiceCall initiatePurchaseFromCart(Null request, InitiatePurchaseFromCartResponseListener replyHandler);

    ServiceCall initiateTradeInOrder(InitiateTradeInOrderRequest request, InitiateTradeInOrderResponseListener replyHandler);

    ServiceCall isUserConnected(SocialNetworkingRequest request, IsUserConnectedResponseListener replyHandler);

    /**
     * ItemGridClientRequestReply takes this same request and listener pair. It encodes the
     * CategoryRequest with CategoryRequestDefaultEncoder and gives the listener either a List of
     * GenericCell or an ApplicationException.
     */
    ServiceCall itemGrid(CategoryRequest request, ItemGridResponseListener replyHandler);

    ServiceCall localStores(LocalStoresRequest request, LocalStoresResponseListener replyHandler);

    ServiceCall locale(LocaleRequest request, LocaleResponseListener replyHandler);

    ServiceCall login(LoginRequest request, LoginResponseListener replyHandler);

    ServiceCall logout(LogoutRequest request, LogoutResponseListener replyHandler);

    /**
     * MidHomeClientRequestReply takes this request and listener pair. It encodes the
     * MIDHomeRequest and completes with a MIDHomeResponse decoded by
     * MIDHomeResponseDefaultDecoder.
     */
    ServiceCall midHome(MIDHomeRequest request, MidHomeResponseListener replyHandler);

    /**
     * MobileInStoreDealClientRequestReply takes this request and listener pair and completes with
     * a decoded MobileInStoreDealResponse.
     */
    ServiceCall mobileInStoreDeal(MobileInStoreDealRequest request, MobileInStoreDealResponseListener replyHandler);

    /**
     * The listener's completed method receives a CartItems value, not a response class specific to
     * this call.
     */
    ServiceCall modifyCart(CartModificationRequest request, ModifyCartResponseListener replyHandler);

    /**
     * ModifyTradeInListClientRequestReply encodes the TradeInListModifyRequest and completes with
     * a TradeInList decoded by TradeInListDefaultDecoder.
     */
    ServiceCall modifyTradeInList(TradeInListModifyRequest request, ModifyTradeInListResponseListener replyHandler);

    /**
     * MoveListItemsClientRequestReply encodes this request and gives the listener a
     * MoveListItemsResponse, with no cast needed.
     */
    ServiceCall moveListItems(MoveListItemsRequest request, MoveListItemsResponseListener replyHandler);

    ServiceCall clearList(ClearListRequest request, ClearListResponseListener replyHandler);

    ServiceCall newAccount(NewAccountRequest request, NewAccountResponseListener replyHandler);

    ServiceCall offerListings(OfferListingsRequest request, OfferListingsResponseListener replyHandler);

    ServiceCall photoSearch(PhotoSearchRequest request, PhotoSearchResponseListener replyHandler);

    /**
     * The request is a ClientMetrics value rather than a class named as a request.
     */
    ServiceCall postMetrics(ClientMetrics request, PostMetricsResponseListener replyHandler);

    ServiceCall product(ProductRequest request, ProductResponseListener replyHandler);

    ServiceCall productImages(ProductImagesRequest request, ProductImagesResponseListener replyHandler);

    /**
     * SearchRequest is shared by query, search and tradeInSearch; only the listener type tells
     * their replies apart.
     */
    ServiceCall query(SearchRequest request, QueryResponseListener replyHandler);

    /**
     * The request is a raw Vector, so the compiler checks nothing about the type of its elements.
     */
    ServiceCall quickview(Vector request, QuickviewResponseListener replyHandler);

    ServiceCall rateRecs(RateRecsRequest request, RateRecsResponseListener replyHandler);

    ServiceCall redeemDeal(RedeemDealRequest request, RedeemDealResponseListener replyHandler);

    ServiceCall redeemPromo(RedeemPromoRequest request, RedeemPromoResponseListener replyHandler);

    /**
     * remembersBadMatch takes a bare String, while remembersCompletedItemIds below takes a boxed
     * Integer that may be null.
     */
    ServiceCall remembersBadMatch(String request, RemembersBadMatchResponseListener replyHandler);

    ServiceCall remembersCompletedItemIds(Integer request, RemembersCompletedItemIdsResponseListener replyHandler);

    ServiceCall remembersItemList(RemembersItemListRequest request, RemembersItemListResponseListener replyHandler);

    ServiceCall removeGiftCardFromPurchase(Null request, RemoveGiftCardFromPurchaseResponseListener replyHandler);

    ServiceCall removeListItems(RemoveListItemsRequest request, RemoveListItemsResponseListener replyHandler);

    ServiceCall search(SearchRequest request, SearchResponseListener replyHandler);

    ServiceCall searchDeliveryLocations(DeliveryLocationsSearchRequest request, SearchDeliveryLocationsResponseListener replyHandler);

    ServiceCall searchFriends(SocialNetworkingFriendsRequest request, SearchFriendsResponseListener replyHandler);

    ServiceCall searchRegistries(SearchRegistriesRequest request, SearchRegistriesResponseListener replyHandler);

    ServiceCall searchSuggestions(SearchSuggestionsRequest request, SearchSuggestionsResponseListener replyHandler);

    ServiceCall sendEmail(SendEmailRequest request, SendEmailResponseListener replyHandler);

    ServiceCall setDefaultList(SetDefaultListRequest request, SetDefaultListResponseListener replyHandler);

    ServiceCall setGiftOptions(SetGiftOptionsRequest request, SetGiftOptionsResponseListener replyHandler);

    ServiceCall setNotificationSubscriptions(SetNotificationSubscriptionsRequest request, SetNotificationSubscriptionsResponseListener replyHandler);

    /**
     * Setting the one-click configuration takes SetOneClickConfigRequest, while reading it through
     * getOneClickConfig takes a Null request.
     */
    ServiceCall setOneClickConfig(SetOneClickConfigRequest request, SetOneClickConfigResponseListener replyHandler);

    /**
     * setOrderShippingSpeed takes OrderShippingSpeedRequest, while setShippingSpeed takes
     * SetShippingSpeedRequest, so the two speed calls do not share a request type.
     */
    ServiceCall setOrderShippingSpeed(OrderShippingSpeedRequest request, SetOrderShippingSpeedResponseListener replyHandler);

    /**
     * SetAddressRequest is shared by setPurchaseBillingAddress and setPurchaseShippingAddress.
     */
    ServiceCall setPurchaseBillingAddress(SetAddressRequest request, SetPurchaseBillingAddressResponseListener replyHandler);

    ServiceCall setPurchasePaymentMethod(SetPaymentRequest request, SetPurchasePaymentMethodResponseListener replyHandler);

    ServiceCall setPurchaseShippingAddress(SetAddressRequest request, SetPurchaseShippingAddressResponseListener replyHandler);

    /**
     * The request is a bare String.
     */
    ServiceCall setRemembersNotificationUri(String request, SetRemembersNotificationUriResponseListener replyHandler);

    ServiceCall setShippingSpeed(SetShippingSpeedRequest request, SetShippingSpeedResponseListener replyHandler);

    ServiceCall submitLocalStorePrice(SubmitLocalStorePriceRequest request, SubmitLocalStorePriceResponseListener replyHandler);

    ServiceCall substituteListItem(SubstituteListItemRequest request, SubstituteListItemResponseListener replyHandler);

    ServiceCall toggleMarketplaceNotifications(ToggleMarketplaceNotificationsRequest request, ToggleMarketplaceNotificationsResponseListener replyHandler);

    ServiceCall trackPackage(TrackPackageRequest request, TrackPackageResponseListener replyHandler);

    ServiceCall tradeInSearch(SearchRequest request, TradeInSearchResponseListener replyHandler);

    ServiceCall updateList(UpdateListRequest request, UpdateListResponseListener replyHandler);

    ServiceCall updateNotificationTarget(UpdateNotificationTargetRequest request, UpdateNotificationTargetResponseListener replyHandler);

    /**
     * The request is a bare String, as in the two account order summary calls.
     */
    ServiceCall viewAccountOrder(String request, ViewAccountOrderResponseListener replyHandler);

    ServiceCall checkUpgrade(UpgradeRequest request, CheckUpgradeResponseListener replyHandler);

    ServiceCall postEvents(PostEventsRequest request, PostEventsResponseListener replyHandler);
}
