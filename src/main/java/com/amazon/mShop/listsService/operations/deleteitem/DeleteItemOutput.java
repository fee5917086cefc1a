/*
 * Holds the fields of a delete-item response.
 */
package com.amazon.mShop.listsService.operations.deleteitem;

import com.amazon.mShop.listsService.operations.APIOutput;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DeleteItemOutput extends APIOutput {

  private String alertType;
  private String errorMessage;

  /**
   * Gson maps the JSON key error onto this field.
   */
  @SerializedName("error")
  private String errorCode;
}
