package com.amazon.mobile.ssnap.api;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Host of a SSNAP feature that takes back the back press when the feature does not handle it.
 */
public interface SsnapDefaultHardwareBackBtnHandler extends DefaultHardwareBackBtnHandler {
}
