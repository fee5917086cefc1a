/*
 * Routes each typed call of the shopping service through one ServiceCallInvoker and gives the
 * caller a ServiceCallImpl handle for it. Every call method follows the same path. It builds a
 * ServiceCallImpl around the shared eventListener. It packs that handle, the request and the
 * caller's listener into a call-specific ClientRequestReply object. It passes that object to
 * invoker.invoke together with the fixed service name, the call's name constant, the application
 * ID read at that moment and two boolean flags. Finally it attaches the lower-level call the
 * invoker returns and hands the handle back. The invoker and listener are fixed at construction
 * and shared by all calls, while the application ID can change between calls. No method checks its
 * arguments, so null requests or listeners reach the reply objects unchanged.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.rsc.ServiceCallInvoker;
import com.amazon.rio.j2me.client.services.RioEventListener;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.ServiceCallImpl;

import java.util.Vector;

/**
 * Client-side implementation of the service interface,
 * which hands every service call to the invoker.
 */
public class MShopServiceImpl
    implements MShopService
{
    ///////////////////////////////////////
    //
    // Constants
    //
    ///////////////////////////////////////

    /**
     * Name for the Service that this makes service calls to.
     */
    private static final String SERVICE_NAME = "mShop";

    /**
     * Service call for MShopService.addListItems().
     */
    public static final String SERVICE_CALL_ADD_LIST_ITEMS = "add_list_items_v21";

    /**
     * Service call for MShopService.addNewBillingAddress().
     */
    public static final String SERVICE_CALL_ADD_NEW_BILLING_ADDRESS = "add_new_billing_address_v28";

    /**
     * Service call for MShopService.addNewShippingAddress().
     */
    public static final String SERVICE_CALL_ADD_NEW_SHIPPING_ADDRESS = "add_new_shipping_address_v28";

    /**
     * Service call for MShopService.addPaymentMethod().
     */
    public static final String SERVICE_CALL_ADD_PAYMENT_METHOD = "add_payment_method_v28";

    /**
     * Service call for MShopService.addToCart().
     */
    public static final String SERVICE_CALL_ADD_TO_CART = "add_to_cart_v27";

    /**
     * Service call for MShopService.addToTradeInList().
     */
    public static final String SERVICE_CALL_ADD_TO_TRADE_IN_LIST = "add_to_trade_in_list_v20";

    /**
     * Service call for MShopService.advSearch().
     */
    public static final String SERVICE_CALL_ADV_SEARCH = "adv_search_v26";

    /**
     * Service call for MShopService.advSearchSuggestions().
     */
    public static final String SERVICE_CALL_ADV_SEARCH_SUGGESTIONS = "adv_search_suggestions_v26";

    /**
     * Service call for MShopService.applyClaimCode().
     */
    public static final String SERVICE_CALL_APPLY_CLAIM_CODE = "apply_claim_code_v28";

    /**
     * Service call for MShopService.applyGiftCardToPurchase().
     */
    public static final String SERVICE_CALL_APPLY_GIFT_CARD_TO_PURCHASE = "apply_gift_card_to_purchase_v28";

    /**
     * Service call for MShopService.avodInfo().
     */
    public static final String SERVICE_CALL_AVOD_INFO = "avod_info_v12";

    /**
     * Service call for MShopService.barcodeBadMatch().
     */
    public static final String SERVICE_CALL_BARCODE_BAD_MATCH = "barcode_bad_match_v11";

    /**
     * Service call for MShopService.barcodeSearch().
     */
    public static final String SERVICE_CALL_BARCODE_SEARCH = "barcode_search_v24";

    /**
     * Service call for MShopService.basicProducts().
     */
    public static final String SERVICE_CALL_BASIC_PRODUCTS = "basic_products_v24";

    /**
     * Service call for MShopService.blackCurtain().
     */
    public static final String SERVICE_CALL_BLACK_CURTAIN = "black_curtain_v8";

    /**
     * Service call for MShopService.buyAsin().
     */
    public static final String SERVICE_CALL_BUY_ASIN = "buy_asin_v28";

    /**
     * Service call for MShopService.c2cCreateContactContext().
     */
    public static final String SERVICE_CALL_C2C_CREATE_CONTACT_CONTEXT = "c2c_create_contact_context_v25";

    /**
     * Service call for MShopService.cancelItems().
     */
    public static final String SERVICE_CALL_CANCEL_ITEMS = "cancel_items_v28";

    /**
     * Service call for MShopService.cart().
     */
    public static final String SERVICE_CALL_CART = "cart_v24";

    /**
     * Service call for MShopService.categorizedDeals().
     */
    public static final String SERVICE_CALL_CATEGORIZED_DEALS = "categorized_deals_v30";

    /**
     * Service call for MShopService.categoryGrid().
     */
    public static final String SERVICE_CALL_CATEGORY_GRID = "category_grid_v8";

    /**
     * Service call for MShopService.changeStoreRecipientName().
     */
    public static final String SERVICE_CALL_CHANGE_STORE_RECIPIENT_NAME = "change_store_recipient_name_v28";

    /**
     * Service call for MShopService.checkUpgrade().
     */
    public static final String SERVICE_CALL_CHECK_UPGRADE = "check_upgrade_v1";

    /**
     * Service call for MShopService.checkLogin().
     */
    public static final String SERVICE_CALL_CHECK_LOGIN = "check_login_v31";

    /**
     * Service call for MShopService.config().
     */
    public static final String SERVICE_CALL_CONFIG = "config_v21";

    /**
     * Service call for MShopService.configuredSearch().
     */
    public static final String SERVICE_CALL_CONFIGURED_SEARCH = "configured_search_v24";

    /**
     * Service call for MShopService.configurePushNotifications().
     */
    public static final String SERVICE_CALL_CONFIGURE_PUSH_NOTIFICATIONS = "configure_push_notifications_v11";

    /**
     * Service call for MShopService.confirmPurchase().
     */
    public static final String SERVICE_CALL_CONFIRM_PURCHASE = "confirm_purchase_v28";

    /**
     * Service call for MShopService.connectUser().
     */
    public static final String SERVICE_CALL_CONNECT_USER = "connect_user_v13";

    /**
     * Service call for MShopService.createList().
     */
    public static final String SERVICE_CALL_CREATE_LIST = "create_list_v21";

    /**
     * Service call for MShopService.createTradeIn().
     */
    public static final String SERVICE_CALL_CREATE_TRADE_IN = "create_trade_in_v18";

    /**
     * Service call for MShopService.customerReviews().
     */
    public static final String SERVICE_CALL_CUSTOMER_REVIEWS = "customer_reviews_v25";

    /**
     * Service call for MShopService.deal().
     */
    public static final String SERVICE_CALL_DEAL = "deal_v30";

    /**
     * Service call for MShopService.deals().
     */
    public static final String SERVICE_CALL_DEALS = "deals_v30";

    /**
     * Service call for MShopService.debug().
     */
    public static final String SERVICE_CALL_DEBUG = "debug_v24";

    /**
     * Service call for MShopService.declareAge().
     */
    public static final String SERVICE_CALL_DECLARE_AGE = "declare_age_v12";

    /**
     * Service call for MShopService.deleteList().
     */
    public static final String SERVICE_CALL_DELETE_LIST = "delete_list_v21";

    /**
     * Service call for MShopService.deleteRemembersItems().
     */
    public static final String SERVICE_CALL_DELETE_REMEMBERS_ITEMS = "delete_remembers_items_v1";

    /**
     * Service call for MShopService.disableOneClick().
     */
    public static final String SERVICE_CALL_DISABLE_ONE_CLICK = "disable_one_click_v1";

    /**
     * Service call for MShopService.disconnectUser().
     */
    public static final String SERVICE_CALL_DISCONNECT_USER = "disconnect_user_v13";

    /**
     * Service call for MShopService.echo().
     */
    public static final String SERVICE_CALL_ECHO = "echo_v1";

    /**
     * Service call for MShopService.enableOneClick().
     */
    public static final String SERVICE_CALL_ENABLE_ONE_CLICK = "enable_one_click_v1";

    /**
     * Service call for MShopService.enableRemembersNotification().
     */
    public static final String SERVICE_CALL_ENABLE_REMEMBERS_NOTIFICATION = "enable_remembers_notification_v1";

    /**
     * Service call for MShopService.featureState().
     */
    public static final String SERVICE_CALL_FEATURE_STATE = "feature_state_v31";

    /**
     * Service call for MShopService.getAccountOrderFullSummary().
     */
    public static final String SERVICE_CALL_GET_ACCOUNT_ORDER_FULL_SUMMARY = "get_account_order_full_summary_v19";

    /**
     * Service call for MShopService.getAccountOrderSummary().
     */
    public static final String SERVICE_CALL_GET_ACCOUNT_ORDER_SUMMARY = "get_account_order_summary_v17";

    /**
     * Service call for MShopService.getListItems().
     */
    public static final String SERVICE_CALL_GET_LIST_ITEMS = "get_list_items_v24";

    /**
     * Service call for MShopService.getListLists().
     */
    public static final String SERVICE_CALL_GET_LIST_LISTS = "get_list_lists_v21";

    /**
     * Service call for MShopService.getMerchantFeedback().
     */
    public static final String SERVICE_CALL_GET_MERCHANT_FEEDBACK = "get_merchant_feedback_v12";

    /**
     * Service call for MShopService.getNotificationSubscriptions().
     */
    public static final String SERVICE_CALL_GET_NOTIFICATION_SUBSCRIPTIONS = "get_notification_subscriptions_v29";

    /**
     * Service call for MShopService.getOneClickAddresses().
     */
    public static final String SERVICE_CALL_GET_ONE_CLICK_ADDRESSES = "get_one_click_addresses_v21";

    /**
     * Service call for MShopService.getOneClickConfig().
     */
    public static final String SERVICE_CALL_GET_ONE_CLICK_CONFIG = "get_one_click_config_v21";

    /**
     * Service call for MShopService.getPointsSummary().
     */
    public static final String SERVICE_CALL_GET_POINTS_SUMMARY = "get_points_summary_v8";

    /**
     * Service call for MShopService.getPopularSearches().
     */
    public static final String SERVICE_CALL_GET_POPULAR_SEARCHES = "get_popular_searches_v8";

    /**
     * Service call for MShopService.getProvinceCityDistrictList().
     */
    public static final String SERVICE_CALL_GET_PROVINCE_CITY_DISTRICT_LIST = "get_province_city_district_list_v6";

    /**
     * Service call for MShopService.getPushNotifications().
     */
    public static final String SERVICE_CALL_GET_PUSH_NOTIFICATIONS = "get_push_notifications_v13";

    /**
     * Service call for MShopService.getRecommendedItems().
     */
    public static final String SERVICE_CALL_GET_RECOMMENDED_ITEMS = "get_recommended_items_v24";

    /**
     * Service call for MShopService.getRemembersNotificationSetting().
     */
    public static final String SERVICE_CALL_GET_REMEMBERS_NOTIFICATION_SETTING = "get_remembers_notification_setting_v1";

    /**
     * Service call for MShopService.getShovelers().
     */
    public static final String SERVICE_CALL_GET_SHOVELERS = "get_shovelers_v26";

    /**
     * Service call for MShopService.getSimilarItems().
     */
    public static final String SERVICE_CALL_GET_SIMILAR_ITEMS = "get_similar_items_v24";

    /**
     * Service call for MShopService.getSubscriptionStatus().
     */
    public static final String SERVICE_CALL_GET_SUBSCRIPTION_STATUS = "get_subscription_status_v18";

    /**
     * Service call for MShopService.getTradeInInfo().
     */
    public static final String SERVICE_CALL_GET_TRADE_IN_INFO = "get_trade_in_info_v20";

    /**
     * Service call for MShopService.getTradeInList().
     */
    public static final String SERVICE_CALL_GET_TRADE_IN_LIST = "get_trade_in_list_v20";

    /**
     * Service call for MShopService.getTradeInShippers().
     */
    public static final String SERVICE_CALL_GET_TRADE_IN_SHIPPERS = "get_trade_in_shippers_v18";

    /**
     * Service call for MShopService.home().
     */
    public static final String SERVICE_CALL_HOME = "home_v31";

    /**
     * Service call for MShopService.homeGrid().
     */
    public static final String SERVICE_CALL_HOME_GRID = "home_grid_v24";

    /**
     * Service call for MShopService.identifyUserWithSis().
     */
    public static final String SERVICE_CALL_IDENTIFY_USER_WITH_SIS = "identify_user_with_sis_v25";

    /**
     * Service call for MShopService.images().
     */
    public static final String SERVICE_CALL_IMAGES = "images_v13";

    /**
     * Service call for MShopService.imageSearch().
     */
    public static final String SERVICE_CALL_IMAGE_SEARCH = "image_search_v24";

    /**
     * Service call for MShopService.initiatePurchaseFromCart().
     */
    public static final String SERVICE_CALL_INITIATE_PURCHASE_FROM_CART = "initiate_purchase_from_cart_v28";

    /**
     * Service call for MShopService.initiateTradeInOrder().
     */
    public static final String SERVICE_CALL_INITIATE_TRADE_IN_ORDER = "initiate_trade_in_order_v21";

    /**
     * Service call for MShopService.isUserConnected().
     */
    public static final String SERVICE_CALL_IS_USER_CONNECTED = "is_user_connected_v13";

    /**
     * Service call for MShopService.itemGrid().
     */
    public static final String SERVICE_CALL_ITEM_GRID = "item_grid_v24";

    /**
     * Service call for MShopService.locale().
     */
    public static final String SERVICE_CALL_LOCALE = "locale_v28";

    /**
     * Service call for MShopService.localStores().
     */
    public static final String SERVICE_CALL_LOCAL_STORES = "local_stores_v21";

    /**
     * Service call for MShopService.login().
     */
    public static final String SERVICE_CALL_LOGIN = "login_v31";

    /**
     * Service call for MShopService.logout().
     */
    public static final String SERVICE_CALL_LOGOUT = "logout_v29";

    /**
     * Service call for MShopService.midHome().
     */
    public static final String SERVICE_CALL_MID_HOME = "mid_home_v22";

    /**
     * Service call for MShopService.mobileInStoreDeal().
     */
    public static final String SERVICE_CALL_MOBILE_IN_STORE_DEAL = "mobile_in_store_deal_v24";

    /**
     * Service call for MShopService.modifyCart().
     */
    public static final String SERVICE_CALL_MODIFY_CART = "modify_cart_v24";

    /**
     * Service call for MShopService.modifyTradeInList().
     */
    public static final String SERVICE_CALL_MODIFY_TRADE_IN_LIST = "modify_trade_in_list_v20";

    /**
     * Service call for MShopService.clearList().
     */
    public static final String SERVICE_CALL_CLEAR_LIST = "clear_list_v21";

    /**
     * Service call for MShopService.moveListItems().
     */
    public static final String SERVICE_CALL_MOVE_LIST_ITEMS = "move_list_items_v19";

    /**
     * Service call for MShopService.newAccount().
     */
    public static final String SERVICE_CALL_NEW_ACCOUNT = "new_account_v31";

    /**
     * Service call for MShopService.offerListings().
     */
    public static final String SERVICE_CALL_OFFER_LISTINGS = "offer_listings_v24";

    /**
     * Service call for MShopService.photoSearch().
     */
    public static final String SERVICE_CALL_PHOTO_SEARCH = "photo_search_v24";

    /**
     * Service call for MShopService.postEvents().
     */
    public static final String SERVICE_CALL_POST_EVENTS = "post_events_v1";

    /**
     * Service call for MShopService.postMetrics().
     */
    public static final String SERVICE_CALL_POST_METRICS = "post_metrics_v31";

    /**
     * Service call for MShopService.product().
     */
    public static final String SERVICE_CALL_PRODUCT = "product_v25";

    /**
     * Service call for MShopService.productImages().
     */
    public static final String SERVICE_CALL_PRODUCT_IMAGES = "product_images_v1";

    /**
     * Service call for MShopService.query().
     */
    public static final String SERVICE_CALL_QUERY = "query_v24";

    /**
     * Service call for MShopService.quickview().
     */
    public static final String SERVICE_CALL_QUICKVIEW = "quickview_v24";

    /**
     * Service call for MShopService.rateRecs().
     */
    public static final String SERVICE_CALL_RATE_RECS = "rate_recs_v17";

    /**
     * Service call for MShopService.redeemDeal().
     */
    public static final String SERVICE_CALL_REDEEM_DEAL = "redeem_deal_v30";

    /**
     * Service call for MShopService.redeemPromo().
     */
    public static final String SERVICE_CALL_REDEEM_PROMO = "redeem_promo_v24";

    /**
     * Service call for MShopService.remembersBadMatch().
     */
    public static final String SERVICE_CALL_REMEMBERS_BAD_MATCH = "remembers_bad_match_v4";

    /**
     * Service call for MShopService.remembersCompletedItemIds().
     */
    public static final String SERVICE_CALL_REMEMBERS_COMPLETED_ITEM_IDS = "remembers_completed_item_ids_v4";

    /**
     * Service call for MShopService.remembersItemList().
     */
    public static final String SERVICE_CALL_REMEMBERS_ITEM_LIST = "remembers_item_list_v8";

    /**
     * Service call for MShopService.removeGiftCardFromPurchase().
     */
    public static final String SERVICE_CALL_REMOVE_GIFT_CARD_FROM_PURCHASE = "remove_gift_card_from_purchase_v28";

    /**
     * Service call for MShopService.removeListItems().
     */
    public static final String SERVICE_CALL_REMOVE_LIST_ITEMS = "remove_list_items_v24";

    /**
     * Service call for MShopService.search().
     */
    public static final String SERVICE_CALL_SEARCH = "search_v24";

    /**
     * Service call for MShopService.searchDeliveryLocations().
     */
    public static final String SERVICE_CALL_SEARCH_DELIVERY_LOCATIONS = "search_delivery_locations_v21";

    /**
     * Service call for MShopService.searchFriends().
     */
    public static final String SERVICE_CALL_SEARCH_FRIENDS = "search_friends_v21";

    /**
     * Service call for MShopService.searchRegistries().
     */
    public static final String SERVICE_CALL_SEARCH_REGISTRIES = "search_registries_v21";

    /**
     * Service call for MShopService.searchSuggestions().
     */
    public static final String SERVICE_CALL_SEARCH_SUGGESTIONS = "search_suggestions_v6";

    /**
     * Service call for MShopService.sendEmail().
     */
    public static final String SERVICE_CALL_SEND_EMAIL = "send_email_v21";

    /**
     * Service call for MShopService.setDefaultList().
     */
    public static final String SERVICE_CALL_SET_DEFAULT_LIST = "set_default_list_v18";

    /**
     * Service call for MShopService.setGiftOptions().
     */
    public static final String SERVICE_CALL_SET_GIFT_OPTIONS = "set_gift_options_v28";

    /**
     * Service call for MShopService.setNotificationSubscriptions().
     */
    public static final String SERVICE_CALL_SET_NOTIFICATION_SUBSCRIPTIONS = "set_notification_subscriptions_v29";

    /**
     * Service call for MShopService.setOneClickConfig().
     */
    public static final String SERVICE_CALL_SET_ONE_CLICK_CONFIG = "set_one_click_config_v21";

    /**
     * Service call for MShopService.setOrderShippingSpeed().
     */
    public static final String SERVICE_CALL_SET_ORDER_SHIPPING_SPEED = "set_order_shipping_speed_v28";

    /**
     * Service call for MShopService.setPurchaseBillingAddress().
     */
    public static final String SERVICE_CALL_SET_PURCHASE_BILLING_ADDRESS = "set_purchase_billing_address_v28";

    /**
     * Service call for MShopService.setPurchasePaymentMethod().
     */
    public static final String SERVICE_CALL_SET_PURCHASE_PAYMENT_METHOD = "set_purchase_payment_method_v28";

    /**
     * Service call for MShopService.setPurchaseShippingAddress().
     */
    public static final String SERVICE_CALL_SET_PURCHASE_SHIPPING_ADDRESS = "set_purchase_shipping_address_v28";

    /**
     * Service call for MShopService.setRemembersNotificationUri().
     */
    public static final String SERVICE_CALL_SET_REMEMBERS_NOTIFICATION_URI = "set_remembers_notification_uri_v1";

    /**
     * Service call for MShopService.setShippingSpeed().
     */
    public static final String SERVICE_CALL_SET_SHIPPING_SPEED = "set_shipping_speed_v28";

    /**
     * Service call for MShopService.submitLocalStorePrice().
     */
    public static final String SERVICE_CALL_SUBMIT_LOCAL_STORE_PRICE = "submit_local_store_price_v21";

    /**
     * Service call for MShopService.substituteListItem().
     */
    public static final String SERVICE_CALL_SUBSTITUTE_LIST_ITEM = "substitute_list_item_v21";

    /**
     * Service call for MShopService.toggleMarketplaceNotifications().
     */
    public static final String SERVICE_CALL_TOGGLE_MARKETPLACE_NOTIFICATIONS = "toggle_marketplace_notifications_v29";

    /**
     * Service call for MShopService.trackPackage().
     */
    public static final String SERVICE_CALL_TRACK_PACKAGE = "track_package_v1";

    /**
     * Service call for MShopService.tradeInSearch().
     */
    public static final String SERVICE_CALL_TRADE_IN_SEARCH = "trade_in_search_v24";

    /**
     * Service call for MShopService.updateList().
     */
    public static final String SERVICE_CALL_UPDATE_LIST = "update_list_v21";

    /**
     * Service call for MShopService.updateNotificationTarget().
     */
    public static final String SERVICE_CALL_UPDATE_NOTIFICATION_TARGET = "update_notification_target_v29";

    /**
     * Service call for MShopService.viewAccountOrder().
     */
    public static final String SERVICE_CALL_VIEW_ACCOUNT_ORDER = "view_account_order_v28";

    ///////////////////////////////////////
    //
    // Fields
    //
    ///////////////////////////////////////

    /**
     * The ID of the application itself.
     */
    private String applicationID;

    /**
     * The invoker that will ultimately be used
     * to invoke all of the service calls.
     */
    private final ServiceCallInvoker invoker;

    /**
     * The listener that will be given
     * all of the realtime event statuses.
     */
    private final RioEventListener eventListener;


    ///////////////////////////////////////
    //
    // Constructor
    //
    ///////////////////////////////////////

    /**
     * Creates a new instance around the
     * given collaborator objects.
     * @param applicationID The application ID to use with all service calls.
     * @param invoker The Invoker that will be used to invoke service calls.
     * @param eventListener The listener that will be used to notify clients
     *          of status event related to RIO service calls.
     */
    public MShopServiceImpl(final String applicationID,
                            final ServiceCallInvoker invoker,
                            final RioEventListener eventListener)
    {
        // Assigns the ID through the public, non-final setter, the same path later callers use. If
        // a subclass overrides that setter, the override runs here, before invoker and
        // eventListener have been assigned.
        this.setApplicationID(applicationID);
        // Kept final because every call method reads this one invoker. A null passed in is not
        // caught here; it fails with a NullPointerException at the invoke step of the first call
        // method used.
        this.invoker = invoker;
        // This same listener goes into every ServiceCallImpl the call methods create, so all calls
        // report status to one place. The constructor does not check it for null.
        this.eventListener = eventListener;
    }

    // Accessors for checking internal state
    public RioEventListener getEventListener()
    {
        // There is no setter for the listener, so this returns the constructor's value for the
        // whole life of the object, the same reference each new ServiceCallImpl receives.
        return eventListener;
    }


    ///////////////////////////////////////
    //
    // MShopService Methods
    //
    ///////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public String getApplicationID()
    {
        // Each call method reads the ID through this getter at the moment it invokes, not from the
        // field directly. A subclass override of it therefore changes the ID sent by all calls.
        return applicationID;
    }

    /**
     * {@inheritDoc}
     */
    public void setApplicationID(final String applicationID)
    {
        // Replaces the ID for later calls only; a call already handed to the invoker keeps the
        // value read then. For example, if cart(...) runs while the ID is A and
        // setApplicationID(B) follows, that cart call went out with A and only calls made
        // afterward send B. A null ID is accepted.
        this.applicationID = applicationID;
    }

    /**
     * The request is passed on as is. The first boolean is false, matching every other list call in this class.
     */
    public ServiceCall addListItems(AddListItemsRequest request,
                                    AddListItemsResponseListener replyHandler)
    {
        // The handle is created first because the reply object built in the next step must hold
        // it. It has no underlying call until invoke has returned.
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        // Hands the invoker the service name, this call's name constant, the current application
        // ID, two booleans (called the first and second flag in the notes below) and the reply
        // object. The second flag is true in all the call methods; only the first flag varies.
        // What comes back is the rsc package's ServiceCall, a different type from the
        // services-package ServiceCall this method returns, hence the fully qualified name.
        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ADD_LIST_ITEMS,
             getApplicationID(),
             false,
             true,
             new AddListItemsClientRequestReply(call, request, replyHandler)
        );
        // Linking happens only after invoke returns. Anything the invoker does with the reply
        // object before returning therefore sees a handle whose underlying call is still unset.
        call.setUnderlyingCall(sc);

        // The caller gets the wrapper built here, never the rsc-level object, so callers depend
        // only on the services-package ServiceCall type.
        return call;
    }

    /**
     * Shares AddAddressRequest with addNewShippingAddress, and both pass true as the first flag.
     * They differ in call constant, listener type and reply class, so one request object can be
     * sent through either.
     */
    public ServiceCall addNewBillingAddress(AddAddressRequest request,
                                            AddNewBillingAddressResponseListener replyHandler)
    {
        // This method allocates exactly two objects, this handle and the reply object, like the
        // other call methods. Repeated calls never reuse a handle.
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ADD_NEW_BILLING_ADDRESS,
             getApplicationID(),
             true,
             true,
             new AddNewBillingAddressClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Same steps as addNewBillingAddress with the shipping constant and reply class. Both
     * constants end in _v28, as do the purchase calls such as setPurchaseShippingAddress and
     * confirmPurchase.
     */
    public ServiceCall addNewShippingAddress(AddAddressRequest request,
                                            AddNewShippingAddressResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ADD_NEW_SHIPPING_ADDRESS,
             getApplicationID(),
             true,
             true,
             new AddNewShippingAddressClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends AddPaymentMethodRequest with the first flag true. It is separate from
     * setPurchasePaymentMethod, which takes a SetPaymentRequest under its own constant, so adding
     * a payment method and choosing one for a purchase are two separate invocations here.
     */
    public ServiceCall addPaymentMethod(AddPaymentMethodRequest request,
                                        AddPaymentMethodResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ADD_PAYMENT_METHOD,
             getApplicationID(),
             true,
             true,
             new AddPaymentMethodClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a CartAdditionRequest and passes false as the first flag, the same as cart and
     * modifyCart. initiatePurchaseFromCart passes true instead.
     */
    public ServiceCall addToCart(CartAdditionRequest request,
                                 AddToCartResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ADD_TO_CART,
             getApplicationID(),
             false,
             true,
             new AddToCartClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, like getTradeInList and modifyTradeInList, whereas
     * tradeInSearch and getTradeInInfo pass false. A new trade-in call has to pick one side of
     * that split explicitly.
     */
    public ServiceCall addToTradeInList(TradeInListAdditionRequest request,
                                        AddToTradeInListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ADD_TO_TRADE_IN_LIST,
             getApplicationID(),
             true,
             true,
             new AddToTradeInListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Uses AdvSearchRequest under its own constant rather than the SearchRequest taken by search,
     * query and tradeInSearch. The first flag is false, as in those three.
     */
    public ServiceCall advSearch(AdvSearchRequest request,
                                 AdvSearchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ADV_SEARCH,
             getApplicationID(),
             false,
             true,
             new AdvSearchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Separate from searchSuggestions, with a different request type and constant, though both
     * pass false as the first flag. This constant shares the _v26 suffix with advSearch.
     */
    public ServiceCall advSearchSuggestions(AdvSearchSuggestionsRequest request,
                                            AdvSearchSuggestionsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ADV_SEARCH_SUGGESTIONS,
             getApplicationID(),
             false,
             true,
             new AdvSearchSuggestionsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends the ApplyClaimCodeRequest with the first flag true, matching the gift-card calls
     * applyGiftCardToPurchase and removeGiftCardFromPurchase.
     */
    public ServiceCall applyClaimCode(ApplyClaimCodeRequest request,
                                      ApplyClaimCodeResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_APPLY_CLAIM_CODE,
             getApplicationID(),
             true,
             true,
             new ApplyClaimCodeClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a request of type Null, so the caller supplies no call data of its own beyond that
     * object. It is still handed to the reply object unchanged, like any other request.
     */
    public ServiceCall applyGiftCardToPurchase(Null request,
                                               ApplyGiftCardToPurchaseResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_APPLY_GIFT_CARD_TO_PURCHASE,
             getApplicationID(),
             true,
             true,
             new ApplyGiftCardToPurchaseClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes AvodInfoRequest with the first flag false. The AvodInfoClientRequestReply built here
     * receives the listener along with the handle and request, so this call's results do not come
     * back as this method's return value.
     */
    public ServiceCall avodInfo(AvodInfoRequest request,
                                AvodInfoResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_AVOD_INFO,
             getApplicationID(),
             false,
             true,
             new AvodInfoClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Pairs with barcodeSearch: both pass false as the first flag, and each has its own constant
     * and reply class. Reporting a bad match is therefore a separate invocation from the search
     * itself.
     */
    public ServiceCall barcodeBadMatch(BarcodeBadMatch request,
                                       BarcodeBadMatchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_BARCODE_BAD_MATCH,
             getApplicationID(),
             false,
             true,
             new BarcodeBadMatchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Follows the same sequence as the other search calls, with BarcodeSearchRequest and the first
     * flag false. Its constant ends in _v24, like search and query.
     */
    public ServiceCall barcodeSearch(BarcodeSearchRequest request,
                                             BarcodeSearchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_BARCODE_SEARCH,
             getApplicationID(),
             false,
             true,
             new BarcodeSearchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, unlike product and productImages, which pass false. Changing
     * which flag a product call uses changes only this argument to invoke.
     */
    public ServiceCall basicProducts(BasicProductsRequest request,
                                     BasicProductsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_BASIC_PRODUCTS,
             getApplicationID(),
             true,
             true,
             new BasicProductsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends the BlackCurtainRequest unchanged with the first flag true. The name sent comes solely
     * from SERVICE_CALL_BLACK_CURTAIN, so that constant is the one place to change it.
     */
    public ServiceCall blackCurtain(BlackCurtainRequest request,
                                    BlackCurtainResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_BLACK_CURTAIN,
             getApplicationID(),
             true,
             true,
             new BlackCurtainClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends BuyAsinRequest with the first flag true. Unlike initiatePurchaseFromCart, which takes
     * a Null request, this call carries its own request data.
     */
    public ServiceCall buyAsin(BuyAsinRequest request,
                               BuyAsinResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_BUY_ASIN,
             getApplicationID(),
             true,
             true,
             new BuyAsinClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * The request type is spelled C2CCreateContactContextRequest, while the listener and reply
     * classes use C2c. The names must match those types exactly as written for this to compile.
     * The first flag is true.
     */
    public ServiceCall c2cCreateContactContext(C2CCreateContactContextRequest request,
                                               C2cCreateContactContextResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_C2C_CREATE_CONTACT_CONTEXT,
             getApplicationID(),
             true,
             true,
             new C2cCreateContactContextClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a CancelItemRequest (singular) even though the call name is plural. The first flag is
     * true, like the order calls getAccountOrderSummary and viewAccountOrder.
     */
    public ServiceCall cancelItems(CancelItemRequest request,
                                   CancelItemsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CANCEL_ITEMS,
             getApplicationID(),
             true,
             true,
             new CancelItemsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request and passes false as the first flag, matching addToCart and modifyCart.
     * The cart data is not this method's return value; the caller only gets the handle.
     */
    public ServiceCall cart(Null request,
                            CartResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        // The cart call reads getApplicationID() here rather than at construction, so it always
        // sends whatever ID is current when cart is called.
        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CART,
             getApplicationID(),
             false,
             true,
             new CartClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like deal and deals. All three constants end in _v30, as
     * does redeemDeal, which passes true instead.
     */
    public ServiceCall categorizedDeals(CategorizedDealsRequest request,
                                        CategorizedDealsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CATEGORIZED_DEALS,
             getApplicationID(),
             false,
             true,
             new CategorizedDealsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a GroupRequest, while itemGrid takes a CategoryRequest. Both pass false as the first
     * flag, as does homeGrid.
     */
    public ServiceCall categoryGrid(GroupRequest request,
                                    CategoryGridResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CATEGORY_GRID,
             getApplicationID(),
             false,
             true,
             new CategoryGridClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. The request object goes to the reply object unchanged, so any
     * checking of the new name has to happen before this call, since none happens here.
     */
    public ServiceCall changeStoreRecipientName(ChangeStoreRecipientNameRequest request,
                                                ChangeStoreRecipientNameResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CHANGE_STORE_RECIPIENT_NAME,
             getApplicationID(),
             true,
             true,
             new ChangeStoreRecipientNameClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, like login, logout and newAccount. Of those four constants,
     * all end in _v31 except logout's, which ends in _v29.
     */
    public ServiceCall checkLogin(CheckLoginRequest request,
                                  CheckLoginResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CHECK_LOGIN,
             getApplicationID(),
             true,
             true,
             new CheckLoginClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends ConfigRequest with the first flag true. Nothing here caches a result, so each call to
     * config invokes again and creates a new handle.
     */
    public ServiceCall config(ConfigRequest request,
                              ConfigResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CONFIG,
             getApplicationID(),
             true,
             true,
             new ConfigClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, as getPushNotifications does. updateNotificationTarget and
     * the subscription calls pass true, so the push calls and the notification calls do not share
     * one setting.
     */
    public ServiceCall configurePushNotifications(ConfigurePushNotificationsRequest request,
                                                  ConfigurePushNotificationsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CONFIGURE_PUSH_NOTIFICATIONS,
             getApplicationID(),
             false,
             true,
             new ConfigurePushNotificationsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes ConfiguredSearchRequest rather than SearchRequest, so it cannot be fed the same object
     * as search or query. The first flag is false.
     */
    public ServiceCall configuredSearch(ConfiguredSearchRequest request,
                                        ConfiguredSearchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CONFIGURED_SEARCH,
             getApplicationID(),
             false,
             true,
             new ConfiguredSearchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, as do initiatePurchaseFromCart, setPurchaseBillingAddress,
     * setPurchasePaymentMethod, setPurchaseShippingAddress, setGiftOptions and
     * setOrderShippingSpeed.
     */
    public ServiceCall confirmPurchase(ConfirmPurchaseRequest request,
                                       ConfirmPurchaseResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CONFIRM_PURCHASE,
             getApplicationID(),
             true,
             true,
             new ConfirmPurchaseClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Shares SocialNetworkingRequest with disconnectUser and isUserConnected, and all three pass
     * true as the first flag. searchFriends takes a different request type and passes false.
     */
    public ServiceCall connectUser(SocialNetworkingRequest request,
                                   ConnectUserResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CONNECT_USER,
             getApplicationID(),
             true,
             true,
             new ConnectUserClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like the other list calls such as deleteList, updateList and
     * clearList. Its constant ends in _v21.
     */
    public ServiceCall createList(CreateListRequest request,
                                  CreateListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CREATE_LIST,
             getApplicationID(),
             false,
             true,
             new CreateListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. Its constant ends in _v18, like getTradeInShippers, while
     * getTradeInList and getTradeInInfo end in _v20.
     */
    public ServiceCall createTradeIn(CreateTradeInRequest request,
                                     CreateTradeInResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CREATE_TRADE_IN,
             getApplicationID(),
             true,
             true,
             new CreateTradeInClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends CustomerReviewsRequest with the first flag false. The caller keeps only the returned
     * handle; this method never returns review data itself.
     */
    public ServiceCall customerReviews(CustomerReviewsRequest request,
                                       CustomerReviewsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CUSTOMER_REVIEWS,
             getApplicationID(),
             false,
             true,
             new CustomerReviewsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a single DealRequest, while deals takes a DealsRequest. Each has its own constant, so
     * asking for one deal and asking for several are different invocations.
     */
    public ServiceCall deal(DealRequest request,
                            DealResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_DEAL,
             getApplicationID(),
             false,
             true,
             new DealClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Same steps as deal, with DealsRequest, SERVICE_CALL_DEALS and the first flag false. Both
     * constants end in _v30.
     */
    public ServiceCall deals(DealsRequest request,
                             DealsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_DEALS,
             getApplicationID(),
             false,
             true,
             new DealsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. This call is reachable like any other, since nothing here
     * limits when it may be used.
     */
    public ServiceCall debug(DebugRequest request,
                             DebugResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_DEBUG,
             getApplicationID(),
             true,
             true,
             new DebugClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends DeclareAgeRequest with the first flag true. Its constant ends in _v12.
     */
    public ServiceCall declareAge(DeclareAgeRequest request,
                                  DeclareAgeResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_DECLARE_AGE,
             getApplicationID(),
             true,
             true,
             new DeclareAgeClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like createList. The list to delete is identified only by
     * what the DeleteListRequest carries, because nothing else is added here.
     */
    public ServiceCall deleteList(DeleteListRequest request,
                                  DeleteListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_DELETE_LIST,
             getApplicationID(),
             false,
             true,
             new DeleteListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like the other remembers item calls remembersBadMatch,
     * remembersCompletedItemIds and remembersItemList. The remembers notification calls pass true.
     */
    public ServiceCall deleteRemembersItems(RemembersItemDeletionRequest request,
                                            DeleteRemembersItemsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_DELETE_REMEMBERS_ITEMS,
             getApplicationID(),
             false,
             true,
             new DeleteRemembersItemsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request, while enableOneClick takes a String. Both pass true as the first flag,
     * as do getOneClickConfig, setOneClickConfig and getOneClickAddresses.
     */
    public ServiceCall disableOneClick(Null request,
                                       DisableOneClickResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_DISABLE_ONE_CLICK,
             getApplicationID(),
             true,
             true,
             new DisableOneClickClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Mirrors connectUser with the same SocialNetworkingRequest type and the first flag true. Only
     * the constant, listener type and reply class differ.
     */
    public ServiceCall disconnectUser(SocialNetworkingRequest request,
                                      DisconnectUserResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_DISCONNECT_USER,
             getApplicationID(),
             true,
             true,
             new DisconnectUserClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a plain String and passes true as the first flag. The string goes into the reply
     * object unchanged, so a null string is passed on as null.
     */
    public ServiceCall echo(String request,
                            EchoResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ECHO,
             getApplicationID(),
             true,
             true,
             new EchoClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a String request with the first flag true. The matching disableOneClick needs no data
     * beyond a Null object.
     */
    public ServiceCall enableOneClick(String request,
                                      EnableOneClickResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ENABLE_ONE_CLICK,
             getApplicationID(),
             true,
             true,
             new EnableOneClickClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Boolean object, so null is a possible third value besides true and false. The method
     * forwards it without unboxing, so no NullPointerException can arise at this point.
     */
    public ServiceCall enableRemembersNotification(Boolean request,
                                                   EnableRemembersNotificationResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ENABLE_REMEMBERS_NOTIFICATION,
             getApplicationID(),
             true,
             true,
             new EnableRemembersNotificationClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends FeatureStateRequest with the first flag true. Its constant ends in _v31, like
     * checkLogin and home.
     */
    public ServiceCall featureState(FeatureStateRequest request,
                                    FeatureStateResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_FEATURE_STATE,
             getApplicationID(),
             true,
             true,
             new FeatureStateClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a String request, like getAccountOrderSummary and viewAccountOrder. All three pass
     * true as the first flag and differ in constant, listener and reply class.
     */
    public ServiceCall getAccountOrderFullSummary(String request,
                                                  GetAccountOrderFullSummaryResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_ACCOUNT_ORDER_FULL_SUMMARY,
             getApplicationID(),
             true,
             true,
             new GetAccountOrderFullSummaryClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * This constant ends in _v17 and the full-summary one in _v19, so the two calls are named
     * separately even though both take a String.
     */
    public ServiceCall getAccountOrderSummary(String request,
                                              GetAccountOrderSummaryResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_ACCOUNT_ORDER_SUMMARY,
             getApplicationID(),
             true,
             true,
             new GetAccountOrderSummaryClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag. Its constant ends in _v24, while getListLists ends in _v21.
     */
    public ServiceCall getListItems(GetListItemsRequest request,
                                    GetListItemsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_LIST_ITEMS,
             getApplicationID(),
             false,
             true,
             new GetListItemsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like getListItems, but takes its own GetListListsRequest
     * type.
     */
    public ServiceCall getListLists(GetListListsRequest request,
                                    GetListListsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_LIST_LISTS,
             getApplicationID(),
             false,
             true,
             new GetListListsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * The request type is MerchantFeedbackRequest rather than a Get-prefixed name. The first flag
     * is false.
     */
    public ServiceCall getMerchantFeedback(MerchantFeedbackRequest request,
                                           GetMerchantFeedbackResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_MERCHANT_FEEDBACK,
             getApplicationID(),
             false,
             true,
             new GetMerchantFeedbackClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Pairs with setNotificationSubscriptions: both pass true, and their constants share the _v29
     * suffix, as do toggleMarketplaceNotifications and updateNotificationTarget.
     */
    public ServiceCall getNotificationSubscriptions(GetNotificationSubscriptionsRequest request,
                                                    GetNotificationSubscriptionsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_NOTIFICATION_SUBSCRIPTIONS,
             getApplicationID(),
             true,
             true,
             new GetNotificationSubscriptionsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request with the first flag true. Its constant ends in _v21, the same suffix as
     * getOneClickConfig and setOneClickConfig.
     */
    public ServiceCall getOneClickAddresses(Null request,
                                            GetOneClickAddressesResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_ONE_CLICK_ADDRESSES,
             getApplicationID(),
             true,
             true,
             new GetOneClickAddressesClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request with the first flag true. setOneClickConfig uses a separate constant
     * and its own request type.
     */
    public ServiceCall getOneClickConfig(Null request,
                                         GetOneClickConfigResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_ONE_CLICK_CONFIG,
             getApplicationID(),
             true,
             true,
             new GetOneClickConfigClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request and passes true as the first flag. Its constant ends in _v8.
     */
    public ServiceCall getPointsSummary(Null request,
                                        GetPointsSummaryResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_POINTS_SUMMARY,
             getApplicationID(),
             true,
             true,
             new GetPointsSummaryClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes an Integer request, as remembersCompletedItemIds does. The boxed value may be null and
     * is forwarded as is. The first flag is false.
     */
    public ServiceCall getPopularSearches(Integer request,
                                          GetPopularSearchesResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_POPULAR_SEARCHES,
             getApplicationID(),
             false,
             true,
             new GetPopularSearchesClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. Its constant ends in _v6, the same suffix as
     * searchSuggestions.
     */
    public ServiceCall getProvinceCityDistrictList(GetProvinceCityDistrictListRequest request,
                                                   GetProvinceCityDistrictListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_PROVINCE_CITY_DISTRICT_LIST,
             getApplicationID(),
             true,
             true,
             new GetProvinceCityDistrictListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request and passes false as the first flag, the same as
     * configurePushNotifications.
     */
    public ServiceCall getPushNotifications(Null request,
                                            GetPushNotificationsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_PUSH_NOTIFICATIONS,
             getApplicationID(),
             false,
             true,
             new GetPushNotificationsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like getSimilarItems. getShovelers passes true.
     */
    public ServiceCall getRecommendedItems(RecommendedItemsRequest request,
                                           GetRecommendedItemsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_RECOMMENDED_ITEMS,
             getApplicationID(),
             false,
             true,
             new GetRecommendedItemsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request and passes true as the first flag, like the other remembers
     * notification calls enableRemembersNotification and setRemembersNotificationUri.
     */
    public ServiceCall getRemembersNotificationSetting(Null request,
                                                       GetRemembersNotificationSettingResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_REMEMBERS_NOTIFICATION_SETTING,
             getApplicationID(),
             true,
             true,
             new GetRemembersNotificationSettingClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, unlike getRecommendedItems and getSimilarItems, which pass
     * false. Its constant ends in _v26.
     */
    public ServiceCall getShovelers(GetShovelersRequest request,
                                    GetShovelersResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_SHOVELERS,
             getApplicationID(),
             true,
             true,
             new GetShovelersClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends SimilarItemsRequest with the first flag false. Its constant ends in _v24, as
     * getRecommendedItems' does.
     */
    public ServiceCall getSimilarItems(SimilarItemsRequest request,
                                       GetSimilarItemsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_SIMILAR_ITEMS,
             getApplicationID(),
             false,
             true,
             new GetSimilarItemsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. Its constant ends in _v18.
     */
    public ServiceCall getSubscriptionStatus(GetSubscriptionStatusRequest request,
                                             GetSubscriptionStatusResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_SUBSCRIPTION_STATUS,
             getApplicationID(),
             true,
             true,
             new GetSubscriptionStatusClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, one of two trade-in calls to do so; tradeInSearch is the
     * other.
     */
    public ServiceCall getTradeInInfo(GetTradeInInfoRequest request,
                                      GetTradeInInfoResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_TRADE_IN_INFO,
             getApplicationID(),
             false,
             true,
             new GetTradeInInfoClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, like addToTradeInList and modifyTradeInList. All three
     * constants end in _v20.
     */
    public ServiceCall getTradeInList(GetTradeInListRequest request,
                                      GetTradeInListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_TRADE_IN_LIST,
             getApplicationID(),
             true,
             true,
             new GetTradeInListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. It shares the _v18 suffix with createTradeIn.
     */
    public ServiceCall getTradeInShippers(GetTradeInShippersRequest request,
                                          GetTradeInShippersResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_GET_TRADE_IN_SHIPPERS,
             getApplicationID(),
             true,
             true,
             new GetTradeInShippersClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, as homeGrid does, but midHome passes true. This constant
     * ends in _v31.
     */
    public ServiceCall home(HomeRequest request,
                            HomeResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_HOME,
             getApplicationID(),
             false,
             true,
             new HomeClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request with the first flag false. Its constant ends in _v24, unlike home's
     * _v31.
     */
    public ServiceCall homeGrid(Null request,
                                HomeGridResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_HOME_GRID,
             getApplicationID(),
             false,
             true,
             new HomeGridClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. Its constant ends in _v25, like c2cCreateContactContext.
     */
    public ServiceCall identifyUserWithSis(IdentifyUserWithSisRequest request,
                                           IdentifyUserWithSisResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_IDENTIFY_USER_WITH_SIS,
             getApplicationID(),
             true,
             true,
             new IdentifyUserWithSisClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes the same PhotoSearchRequest type as photoSearch, and both pass false. The two differ
     * in constant and reply class, so one request object can be sent through either.
     */
    public ServiceCall imageSearch(PhotoSearchRequest request,
                                   ImageSearchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_IMAGE_SEARCH,
             getApplicationID(),
             false,
             true,
             new ImageSearchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes ImagesRequest. productImages is a separate call with ProductImagesRequest, and both
     * pass false.
     */
    public ServiceCall images(ImagesRequest request,
                              ImagesResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_IMAGES,
             getApplicationID(),
             false,
             true,
             new ImagesClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request and passes true as the first flag. addToCart and modifyCart, which fill
     * the cart beforehand, pass false.
     */
    public ServiceCall initiatePurchaseFromCart(Null request,
                                                InitiatePurchaseFromCartResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_INITIATE_PURCHASE_FROM_CART,
             getApplicationID(),
             true,
             true,
             new InitiatePurchaseFromCartClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. Its constant ends in _v21, unlike the _v18 and _v20 suffixes
     * of the other trade-in calls.
     */
    public ServiceCall initiateTradeInOrder(InitiateTradeInOrderRequest request,
                                            InitiateTradeInOrderResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_INITIATE_TRADE_IN_ORDER,
             getApplicationID(),
             true,
             true,
             new InitiateTradeInOrderClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Shares SocialNetworkingRequest and the first flag true with connectUser and disconnectUser.
     */
    public ServiceCall isUserConnected(SocialNetworkingRequest request,
                                       IsUserConnectedResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_IS_USER_CONNECTED,
             getApplicationID(),
             true,
             true,
             new IsUserConnectedClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a CategoryRequest with the first flag false. categoryGrid takes a GroupRequest
     * instead.
     */
    public ServiceCall itemGrid(CategoryRequest request,
                                ItemGridResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_ITEM_GRID,
             getApplicationID(),
             false,
             true,
             new ItemGridClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, like submitLocalStorePrice. Both constants end in _v21.
     */
    public ServiceCall localStores(LocalStoresRequest request,
                                   LocalStoresResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_LOCAL_STORES,
             getApplicationID(),
             true,
             true,
             new LocalStoresClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. Like all calls here, it sends the application ID current at
     * the moment of the call, so a locale call made before setApplicationID carries the old ID.
     */
    public ServiceCall locale(LocaleRequest request,
                              LocaleResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_LOCALE,
             getApplicationID(),
             true,
             true,
             new LocaleClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag and forwards the LoginRequest unchanged. Nothing here stores
     * login state, so later calls still pass only the application ID this object holds.
     */
    public ServiceCall login(LoginRequest request,
                             LoginResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_LOGIN,
             getApplicationID(),
             true,
             true,
             new LoginClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag like login, though its constant ends in _v29 rather than _v31.
     */
    public ServiceCall logout(LogoutRequest request,
                              LogoutResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_LOGOUT,
             getApplicationID(),
             true,
             true,
             new LogoutClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * The request type is spelled MIDHomeRequest while the listener and reply use MidHome. The
     * first flag is true, unlike home and homeGrid.
     */
    public ServiceCall midHome(MIDHomeRequest request,
                               MidHomeResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_MID_HOME,
             getApplicationID(),
             true,
             true,
             new MidHomeClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, like redeemDeal, while deal, deals and categorizedDeals pass
     * false.
     */
    public ServiceCall mobileInStoreDeal(MobileInStoreDealRequest request,
                                         MobileInStoreDealResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_MOBILE_IN_STORE_DEAL,
             getApplicationID(),
             true,
             true,
             new MobileInStoreDealClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes CartModificationRequest with the first flag false, the same as addToCart and cart.
     */
    public ServiceCall modifyCart(CartModificationRequest request,
                                  ModifyCartResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_MODIFY_CART,
             getApplicationID(),
             false,
             true,
             new ModifyCartClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, matching the other trade-in list calls addToTradeInList and
     * getTradeInList.
     */
    public ServiceCall modifyTradeInList(TradeInListModifyRequest request,
                                         ModifyTradeInListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_MODIFY_TRADE_IN_LIST,
             getApplicationID(),
             true,
             true,
             new ModifyTradeInListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Declared among the m methods but uses SERVICE_CALL_CLEAR_LIST. The first flag is false, like
     * the other list calls.
     */
    public ServiceCall clearList(ClearListRequest request,
                                 ClearListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CLEAR_LIST,
             getApplicationID(),
             false,
             true,
             new ClearListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Its constant ends in _v19, while the other list calls end in _v18, _v21 or _v24. The first
     * flag is false.
     */
    public ServiceCall moveListItems(MoveListItemsRequest request,
                                     MoveListItemsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_MOVE_LIST_ITEMS,
             getApplicationID(),
             false,
             true,
             new MoveListItemsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. It shares the _v31 suffix with login and checkLogin.
     */
    public ServiceCall newAccount(NewAccountRequest request,
                                  NewAccountResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_NEW_ACCOUNT,
             getApplicationID(),
             true,
             true,
             new NewAccountClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends OfferListingsRequest with the first flag false. Its constant ends in _v24.
     */
    public ServiceCall offerListings(OfferListingsRequest request,
                                     OfferListingsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_OFFER_LISTINGS,
             getApplicationID(),
             false,
             true,
             new OfferListingsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Same request type and first flag as imageSearch; only SERVICE_CALL_PHOTO_SEARCH and the
     * reply class differ.
     */
    public ServiceCall photoSearch(PhotoSearchRequest request,
                                   PhotoSearchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_PHOTO_SEARCH,
             getApplicationID(),
             false,
             true,
             new PhotoSearchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a ClientMetrics object rather than a Request type and passes true as the first flag.
     * postEvents, which also sends client data, passes false.
     */
    public ServiceCall postMetrics(ClientMetrics request,
                                   PostMetricsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_POST_METRICS,
             getApplicationID(),
             true,
             true,
             new PostMetricsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like productImages. basicProducts passes true.
     */
    public ServiceCall product(ProductRequest request,
                               ProductResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_PRODUCT,
             getApplicationID(),
             false,
             true,
             new ProductClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Its constant ends in _v1 while product's ends in _v25. Both pass false as the first flag.
     */
    public ServiceCall productImages(ProductImagesRequest request,
                                     ProductImagesResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_PRODUCT_IMAGES,
             getApplicationID(),
             false,
             true,
             new ProductImagesClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes the same SearchRequest as search and tradeInSearch. All three pass false, so only the
     * constant and the reply class tell them apart.
     */
    public ServiceCall query(SearchRequest request,
                             QueryResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_QUERY,
             getApplicationID(),
             false,
             true,
             new QueryClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a raw java.util.Vector, which is why Vector is imported. Element types are not checked
     * here, so whatever the Vector holds is forwarded.
     */
    public ServiceCall quickview(Vector request,
                                 QuickviewResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        // With a Vector request, any change the caller makes to the Vector after this call returns
        // is made to the same object the reply holds, since it is passed by reference.
        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_QUICKVIEW,
             getApplicationID(),
             false,
             true,
             new QuickviewClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Sends RateRecsRequest with the first flag false. Its constant ends in _v17.
     */
    public ServiceCall rateRecs(RateRecsRequest request,
                                RateRecsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_RATE_RECS,
             getApplicationID(),
             false,
             true,
             new RateRecsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, unlike deal and deals, though all three constants end in
     * _v30.
     */
    public ServiceCall redeemDeal(RedeemDealRequest request,
                                  RedeemDealResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_REDEEM_DEAL,
             getApplicationID(),
             true,
             true,
             new RedeemDealClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. Its constant ends in _v24.
     */
    public ServiceCall redeemPromo(RedeemPromoRequest request,
                                   RedeemPromoResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_REDEEM_PROMO,
             getApplicationID(),
             true,
             true,
             new RedeemPromoClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a String, whereas barcodeBadMatch takes a BarcodeBadMatch object. Both pass false as
     * the first flag.
     */
    public ServiceCall remembersBadMatch(String request,
                                         RemembersBadMatchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_REMEMBERS_BAD_MATCH,
             getApplicationID(),
             false,
             true,
             new RemembersBadMatchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes an Integer that may be null and is forwarded unboxed. The first flag is false.
     */
    public ServiceCall remembersCompletedItemIds(Integer request,
                                                 RemembersCompletedItemIdsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_REMEMBERS_COMPLETED_ITEM_IDS,
             getApplicationID(),
             false,
             true,
             new RemembersCompletedItemIdsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like the other remembers item calls. Its constant ends in
     * _v8.
     */
    public ServiceCall remembersItemList(RemembersItemListRequest request,
                                         RemembersItemListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_REMEMBERS_ITEM_LIST,
             getApplicationID(),
             false,
             true,
             new RemembersItemListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a Null request and passes true as the first flag, matching applyGiftCardToPurchase.
     */
    public ServiceCall removeGiftCardFromPurchase(Null request,
                                                  RemoveGiftCardFromPurchaseResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_REMOVE_GIFT_CARD_FROM_PURCHASE,
             getApplicationID(),
             true,
             true,
             new RemoveGiftCardFromPurchaseClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * The request is passed on as is. The first boolean is false, as it is for addListItems.
     */
    public ServiceCall removeListItems(RemoveListItemsRequest request,
                                       RemoveListItemsResponseListener replyHandler)
    {
        // This constant ends in _v24 while addListItems' ends in _v21, so the add and remove calls
        // are named separately.
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_REMOVE_LIST_ITEMS,
             getApplicationID(),
             false,
             true,
             new RemoveListItemsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Shares SearchRequest and the first flag false with query and tradeInSearch. Only
     * SERVICE_CALL_SEARCH and the reply class differ.
     */
    public ServiceCall search(SearchRequest request,
                              SearchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SEARCH,
             getApplicationID(),
             false,
             true,
             new SearchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a DeliveryLocationsSearchRequest with the first flag false, like the other search
     * calls.
     */
    public ServiceCall searchDeliveryLocations(DeliveryLocationsSearchRequest request,
                                               SearchDeliveryLocationsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SEARCH_DELIVERY_LOCATIONS,
             getApplicationID(),
             false,
             true,
             new SearchDeliveryLocationsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes SocialNetworkingFriendsRequest and passes false as the first flag, unlike connectUser
     * and the other SocialNetworkingRequest calls.
     */
    public ServiceCall searchFriends(SocialNetworkingFriendsRequest request,
                                     SearchFriendsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SEARCH_FRIENDS,
             getApplicationID(),
             false,
             true,
             new SearchFriendsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag. Its constant ends in _v21.
     */
    public ServiceCall searchRegistries(SearchRegistriesRequest request,
                                        SearchRegistriesResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SEARCH_REGISTRIES,
             getApplicationID(),
             false,
             true,
             new SearchRegistriesClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag. Its constant ends in _v6, while advSearchSuggestions' ends
     * in _v26.
     */
    public ServiceCall searchSuggestions(SearchSuggestionsRequest request,
                                         SearchSuggestionsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SEARCH_SUGGESTIONS,
             getApplicationID(),
             false,
             true,
             new SearchSuggestionsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. The request is forwarded unchanged, with no address checking
     * here.
     */
    public ServiceCall sendEmail(SendEmailRequest request,
                                 SendEmailResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SEND_EMAIL,
             getApplicationID(),
             true,
             true,
             new SendEmailClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag. Its constant ends in _v18, while most other list calls end
     * in _v21 or _v24.
     */
    public ServiceCall setDefaultList(SetDefaultListRequest request,
                                      SetDefaultListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_DEFAULT_LIST,
             getApplicationID(),
             false,
             true,
             new SetDefaultListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, like the other purchase-setup calls. Its constant ends in
     * _v28.
     */
    public ServiceCall setGiftOptions(SetGiftOptionsRequest request,
                                      SetGiftOptionsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_GIFT_OPTIONS,
             getApplicationID(),
             true,
             true,
             new SetGiftOptionsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, paired with getNotificationSubscriptions under the same _v29
     * suffix.
     */
    public ServiceCall setNotificationSubscriptions(SetNotificationSubscriptionsRequest request,
                                                    SetNotificationSubscriptionsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_NOTIFICATION_SUBSCRIPTIONS,
             getApplicationID(),
             true,
             true,
             new SetNotificationSubscriptionsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, like getOneClickConfig.
     */
    public ServiceCall setOneClickConfig(SetOneClickConfigRequest request,
                                         SetOneClickConfigResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_ONE_CLICK_CONFIG,
             getApplicationID(),
             true,
             true,
             new SetOneClickConfigClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes OrderShippingSpeedRequest. setShippingSpeed is a separate call with
     * SetShippingSpeedRequest, and both pass true.
     */
    public ServiceCall setOrderShippingSpeed(OrderShippingSpeedRequest request,
                                             SetOrderShippingSpeedResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_ORDER_SHIPPING_SPEED,
             getApplicationID(),
             true,
             true,
             new SetOrderShippingSpeedClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Shares SetAddressRequest with setPurchaseShippingAddress, and both pass true. Only the
     * constant, listener and reply class differ.
     */
    public ServiceCall setPurchaseBillingAddress(SetAddressRequest request,
                                                 SetPurchaseBillingAddressResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_PURCHASE_BILLING_ADDRESS,
             getApplicationID(),
             true,
             true,
             new SetPurchaseBillingAddressClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes SetPaymentRequest with the first flag true. addPaymentMethod is the separate call that
     * creates a method.
     */
    public ServiceCall setPurchasePaymentMethod(SetPaymentRequest request,
                                                SetPurchasePaymentMethodResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_PURCHASE_PAYMENT_METHOD,
             getApplicationID(),
             true,
             true,
             new SetPurchasePaymentMethodClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Same steps and request type as setPurchaseBillingAddress, under
     * SERVICE_CALL_SET_PURCHASE_SHIPPING_ADDRESS.
     */
    public ServiceCall setPurchaseShippingAddress(SetAddressRequest request,
                                                  SetPurchaseShippingAddressResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_PURCHASE_SHIPPING_ADDRESS,
             getApplicationID(),
             true,
             true,
             new SetPurchaseShippingAddressClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a String, forwarded unchanged even when null. The first flag is true, like the other
     * remembers notification calls.
     */
    public ServiceCall setRemembersNotificationUri(String request,
                                                   SetRemembersNotificationUriResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_REMEMBERS_NOTIFICATION_URI,
             getApplicationID(),
             true,
             true,
             new SetRemembersNotificationUriClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. It shares the _v28 suffix with setOrderShippingSpeed.
     */
    public ServiceCall setShippingSpeed(SetShippingSpeedRequest request,
                                        SetShippingSpeedResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SET_SHIPPING_SPEED,
             getApplicationID(),
             true,
             true,
             new SetShippingSpeedClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, like localStores.
     */
    public ServiceCall submitLocalStorePrice(SubmitLocalStorePriceRequest request,
                                             SubmitLocalStorePriceResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SUBMIT_LOCAL_STORE_PRICE,
             getApplicationID(),
             true,
             true,
             new SubmitLocalStorePriceClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like the other list calls. Its constant ends in _v21.
     */
    public ServiceCall substituteListItem(SubstituteListItemRequest request,
                                          SubstituteListItemResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_SUBSTITUTE_LIST_ITEM,
             getApplicationID(),
             false,
             true,
             new SubstituteListItemClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. It shares the _v29 suffix with the notification subscription
     * calls.
     */
    public ServiceCall toggleMarketplaceNotifications(ToggleMarketplaceNotificationsRequest request,
                                                      ToggleMarketplaceNotificationsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_TOGGLE_MARKETPLACE_NOTIFICATIONS,
             getApplicationID(),
             true,
             true,
             new ToggleMarketplaceNotificationsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag. Its constant ends in _v1.
     */
    public ServiceCall trackPackage(TrackPackageRequest request,
                                    TrackPackageResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_TRACK_PACKAGE,
             getApplicationID(),
             true,
             true,
             new TrackPackageClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes the same SearchRequest as search and query, and passes false, as getTradeInInfo does,
     * unlike the other trade-in calls.
     */
    public ServiceCall tradeInSearch(SearchRequest request,
                                     TradeInSearchResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_TRADE_IN_SEARCH,
             getApplicationID(),
             false,
             true,
             new TradeInSearchClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes false as the first flag, like the other list calls. Its constant ends in _v21.
     */
    public ServiceCall updateList(UpdateListRequest request,
                                  UpdateListResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_UPDATE_LIST,
             getApplicationID(),
             false,
             true,
             new UpdateListClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Passes true as the first flag, while configurePushNotifications and getPushNotifications
     * pass false.
     */
    public ServiceCall updateNotificationTarget(UpdateNotificationTargetRequest request,
                                                UpdateNotificationTargetResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_UPDATE_NOTIFICATION_TARGET,
             getApplicationID(),
             true,
             true,
             new UpdateNotificationTargetClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes a String like the account order summary calls and passes true as the first flag. Its
     * constant ends in _v28.
     */
    public ServiceCall viewAccountOrder(String request,
                                        ViewAccountOrderResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_VIEW_ACCOUNT_ORDER,
             getApplicationID(),
             true,
             true,
             new ViewAccountOrderClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }


    /**
     * Takes an UpgradeRequest and passes false as the first flag. Like the methods above it, it
     * builds a fresh handle, so two upgrade checks in a row give two separate handles.
     */
    public ServiceCall checkUpgrade(UpgradeRequest request,
                                    CheckUpgradeResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_CHECK_UPGRADE,
             getApplicationID(),
             false,
             true,
             new CheckUpgradeClientRequestReply(call, request, replyHandler)
        );
        // As in the other call methods, the handle is linked only after invoke returns. During
        // invoke the upgrade handle has no underlying call.
        call.setUnderlyingCall(sc);

        return call;
    }

    /**
     * Takes PostEventsRequest and passes false as the first flag, unlike postMetrics. Its constant
     * ends in _v1.
     */
    public ServiceCall postEvents(PostEventsRequest request,
                                    PostEventsResponseListener replyHandler)
    {
        ServiceCallImpl call = new ServiceCallImpl(eventListener);

        // Events are sent under the application ID current at this moment, read through
        // getApplicationID like every other call here.
        com.amazon.rio.j2me.client.rsc.ServiceCall sc = invoker.invoke(
             SERVICE_NAME,
             SERVICE_CALL_POST_EVENTS,
             getApplicationID(),
             false,
             true,
             new PostEventsClientRequestReply(call, request, replyHandler)
        );
        call.setUnderlyingCall(sc);

        return call;
    }
}
