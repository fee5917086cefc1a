/*
 * Contract for recording a named event with string dimensions and for exposing the device's
 * localization information as DeviceInformation.
 */
package com.amazon.internationalization.service.localizationsuggestion;

import com.amazon.internationalization.service.localizationsuggestion.impl.DeviceInformation;

import java.util.Map;

/**
 * Records metrics.
 */
public interface MetricsRecorder {

  void record(String eventTrigger, Map<String, String> dimensions);

  DeviceInformation getLocalizationInformation();
}
