package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Opens the customer's wish list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenWishList extends Action {
}
