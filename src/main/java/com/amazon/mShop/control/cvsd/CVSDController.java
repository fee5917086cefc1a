package com.amazon.mShop.control.cvsd;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.DeliveryLocationsSearchRequest;
import com.amazon.rio.j2me.client.services.mShop.SearchDeliveryLocationsResponseListener;

/**
 * Searches the convenience stores (CVSD: delivery to a store) near a place the customer typed or picked, one search
 * at a time. The answer is kept in CVSDReceivedResult; an answer whose addresses are not all stores (type "store",
 * as the address picker tells them apart) is a list of candidate addresses to refine the search with.
 */
public final class CVSDController extends BaseController implements SearchDeliveryLocationsResponseListener {

    private static final String STORE_ADDRESS_TYPE = "store";
    private static CVSDController sInstance;

    private CVSDSubscriber mSubscriber;

    private CVSDController() {
    }

    public static synchronized CVSDController getInstance() {
        if (sInstance == null) {
            sInstance = new CVSDController();
        }
        return sInstance;
    }

    public void setSubscriber(final CVSDSubscriber subscriber) {
        mSubscriber = subscriber;
    }

    @Override
    protected GenericSubscriber getSubscriber() {
        return mSubscriber;
    }

    /** Searches the stores near the place the customer typed (a postal code or an address). */
    public void searchDeliveryLocationByQuery(final String query, final TaskCallback callback) {
        final DeliveryLocationsSearchRequest request = new DeliveryLocationsSearchRequest();
        request.setQuery(query);
        search(request, callback);
    }

    /** Searches the stores near one of the candidate addresses of an earlier search. */
    public void searchDeliveryLocationByAddress(final Address address, final TaskCallback callback) {
        final DeliveryLocationsSearchRequest request = new DeliveryLocationsSearchRequest();
        request.setState(address.getState());
        final StringBuilder query = new StringBuilder();
        for (final String part : new String[] {address.getCity(), address.getAddress1(), address.getAddress2()}) {
            if (part != null && part.length() > 0) {
                query.append(query.length() > 0 ? " " : "").append(part);
            }
        }
        request.setQuery(query.toString());
        if (address.getLocation() != null) {
            request.setCoordinates(address.getLocation());
        }
        search(request, callback);
    }

    private void search(final DeliveryLocationsSearchRequest request, final TaskCallback callback) {
        cancel();
        CVSDReceivedResult.reset();
        serviceCallStarted(ServiceController.getMShopService().searchDeliveryLocations(request, this), callback);
    }

    @Override
    public void receivedType(final Integer record, final ServiceCall call) {
        CVSDReceivedResult.receivedType = record;
    }

    @Override
    public void receivedMessage(final String record, final ServiceCall call) {
        CVSDReceivedResult.receivedMessage = record;
    }

    @Override
    public void receivedAddress(final Address record, final int index, final ServiceCall call) {
        CVSDReceivedResult.receivedAddresss.addElement(record);
    }

    @Override
    public void completed(final ServiceCall call) {
        invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!isRunningServiceCall(call)) {
                    return;
                }
                serviceCallCompleted();
                if (mSubscriber == null) {
                    return;
                }
                if (isRefinement()) {
                    mSubscriber.onRefinementsReceived();
                } else {
                    mSubscriber.onDeliveryLocationsReceived();
                }
            }
        });
    }

    private static boolean isRefinement() {
        for (final Object address : CVSDReceivedResult.receivedAddresss) {
            if (!STORE_ADDRESS_TYPE.equalsIgnoreCase(((Address) address).getType())) {
                return true;
            }
        }
        return false;
    }
}
