package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The delivery destination currently selected, as the location widget reports it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectedDestinationModel {
}
