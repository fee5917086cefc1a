/*
 * Contract for a chiclet selection widget: it is filled from a ChicletSelectionModel, reports
 * chiclet taps to a handler, and logs through a Logger.
 */
package com.amazon.mShop.chicletselection.api;

import com.amazon.mShop.chicletselection.api.metrics.Logger;
import com.amazon.mShop.chicletselection.api.models.ChicletSelectionModel;

public interface ChicletSelectionView {
    void populateView(ChicletSelectionModel viewModel);

    void setSelectionHandler(ChicletSelectionHandler handler);

    void setLogger(Logger logger);
}
