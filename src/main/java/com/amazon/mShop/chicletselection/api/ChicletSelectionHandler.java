package com.amazon.mShop.chicletselection.api;

import java.util.Map;

/**
 * Told when a chiclet is tapped: its text, its data, its position, its id and the id of the model
 * that it belongs to.
 */
public interface ChicletSelectionHandler {

    void chicletSelected(String text, Map<String, Object> data, int index, String chicletId, String viewModelId);
}
