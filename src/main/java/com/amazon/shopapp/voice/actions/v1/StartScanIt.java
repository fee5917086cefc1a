package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Starts the camera search (not handled by the voice screens).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StartScanIt extends Action {
}
