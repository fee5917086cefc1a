package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.ValidatePostalCodeResult;

/**
 * A {@link ValidatePostalCodeResult} as the service answers it (the model's entity, which
 * ObjectParser creates).
 */
public class ValidatePostalCodeResultEntity implements ValidatePostalCodeResult {
}
