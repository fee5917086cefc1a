package com.amazon.retailsearch.interaction;

import com.amazon.searchapp.retailsearch.model.EditionsPriceInfo;

/**
 * Interface for interactions with multi-store offers.
 *
 */
public interface MultiStoreOfferInteractionListener {

    /**
     * Indicates that a specific offer has been selected.
     *
     * @param editionsPriceInfo
     *            The selected {@link EditionsPriceInfo}.
     */
    void offerSelected(EditionsPriceInfo editionsPriceInfo);
}
