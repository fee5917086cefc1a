package com.amazon.mShop.chicletselection.api.service;

import android.view.ViewStub;

import com.amazon.mShop.chicletselection.api.ChicletSelectionView;
import com.amazon.mShop.chicletselection.api.metrics.Logger;

public interface ChicletSelectionService {
    /**
     * Inflates a chiclet selection view from the given stub.
     */
    ChicletSelectionView inflateChicletSelectionView(ViewStub viewStub);

    Logger getLogger(String first, String second, String third);
}
