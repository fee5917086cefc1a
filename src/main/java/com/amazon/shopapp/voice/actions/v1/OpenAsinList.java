package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Opens a list of products.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenAsinList extends Action {
}
