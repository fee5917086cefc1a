package com.amazon.vsearch.modes.listeners;

import com.valrorel.android.engine.library.fragments.FlowStateEngineParameters;

/**
 * Hands the modes the flow state engine parameters of the current marketplace and session.
 */
public interface ConfigProvider {

    FlowStateEngineParameters getParams();
}
