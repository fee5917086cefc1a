/*
 * Entry point of the chiclet selection service: it inflates the widget layout into a
 * caller-supplied ViewStub and returns a new logger bound to one widget id, program name and
 * source name.
 */
package com.amazon.mShop.chicletselection.impl.service;

import android.view.ViewStub;

import com.amazon.mShop.chicletselection.api.ChicletSelectionView;
import com.amazon.mShop.chicletselection.api.metrics.Logger;
import com.amazon.mShop.chicletselection.api.service.ChicletSelectionService;
import com.amazon.mShop.chicletselection.impl.R;
import com.amazon.mShop.chicletselection.impl.metrics.CSLoggerImpl;

/**
 * Implementation of ChicletSelectionService
 */
public class ChicletSelectionServiceImpl implements ChicletSelectionService {

    /**
     * Inflate a ChicletSelectionView
     *
     * @param viewStub The ViewStub that will be replaced with a ChicletSelectionView.
     * @return A ChicletSelectionView.
     */
    @Override
    public ChicletSelectionView inflateChicletSelectionView(ViewStub viewStub) {
        // The layout resource must be set before inflate(), and the result is cast, so the root of
        // this layout must be a ChicletSelectionView.
        viewStub.setLayoutResource(R.layout.chiclet_selection);
        return (ChicletSelectionView) viewStub.inflate();
    }

    @Override
    public Logger getLogger(String widgetId, String programName, String sourceName) {
        return new CSLoggerImpl(widgetId, programName, sourceName);
    }
}
