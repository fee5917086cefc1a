package com.amazon.mShop.speedex.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The delivery window of a DeliveryOption, as the server sends it. No caller reads its fields
 * yet, so all of them are ignored when parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryWindow {
}
