/*
 * Supplies the flow state engine's settings for photo search. Engine parameters are read from the
 * ConfigProvider, and automatic scan resumption is switched off. The results listener, features
 * provider and dialog presenter given at construction are kept in final fields for the instance's
 * lifetime.
 */
package com.amazon.vsearch.uploadphoto;

import com.amazon.vsearch.modes.dialog.ModesCommonDialog;
import com.amazon.vsearch.modes.listeners.ConfigProvider;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;
import com.amazon.vsearch.modes.results.FSEResultsListener;
import com.valrorel.android.engine.library.FlowStateEngineProvider;
import com.valrorel.android.engine.library.fragments.FlowStateEngineParameters;

/**
 * Engine settings of the photo search: the app's engine parameters, and no automatic scanning,
 * since a photo is searched once, when it is sent.
 */
public class UploadPhotoFSEProvider implements FlowStateEngineProvider {

    private final ConfigProvider mConfigProvider;
    private final FSEResultsListener mResultsListener;
    private final FeaturesProvider mFeaturesProvider;
    private final ModesCommonDialog mDialogPresenter;

    public UploadPhotoFSEProvider(ConfigProvider configProvider, FSEResultsListener resultsListener,
            FeaturesProvider featuresProvider, ModesCommonDialog dialogPresenter) {
        mConfigProvider = configProvider;
        mResultsListener = resultsListener;
        mFeaturesProvider = featuresProvider;
        mDialogPresenter = dialogPresenter;
    }

    @Override
    public FlowStateEngineParameters getFlowStateEngineParameters() {
        // Not cached here: each call asks the config provider again, so a changed config shows on
        // the next request.
        return mConfigProvider.getParams();
    }

    @Override
    public boolean isAutoResumeScanningDisabled() {
        // The same for every instance, whatever the config holds.
        return true;
    }
}
