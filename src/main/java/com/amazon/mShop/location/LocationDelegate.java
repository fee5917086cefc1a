package com.amazon.mShop.location;

import com.amazon.mShop.location.model.AddressModel;
import com.amazon.mShop.location.model.LocUXAddressModel;
import com.amazon.mShop.location.model.LocationWidgetViewModel;

import java.util.List;

/**
 * The location view's side of the location tasks: shows what they fetched and how an update went.
 */
public interface LocationDelegate {

    void populateAddressCards(List<LocUXAddressModel> addressList);

    void populateAddressCards(LocationWidgetViewModel locationWidgetViewModel);

    void handlePopulateAddressCardsError(Throwable throwable);

    /**
     * Called on the main thread before an update is sent.
     */
    void handlePreUpdateViewChanges();

    void handleSuccessfulAddressUpdate(String locationType, AddressModel addressModel);

    void handleAddressUpdateFailure(int resourceId, String locationType);

    void handleAddressUpdateFailure(String toastErrorMessage, String locationType);
}
