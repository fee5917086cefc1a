package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Hands an event to the current web view.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BroadcastEventToWebView extends Action {
}
