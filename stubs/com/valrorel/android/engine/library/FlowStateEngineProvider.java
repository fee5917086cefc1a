/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.library;

import com.valrorel.android.engine.library.fragments.FlowStateEngineParameters;

/** Implemented by a mode: the parameters the engine runs with. */
public interface FlowStateEngineProvider {

    FlowStateEngineParameters getFlowStateEngineParameters();

    boolean isAutoResumeScanningDisabled();
}
