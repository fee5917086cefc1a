/*
 * Describes a get-items request: toMap exposes the fields as variables, and getOutputFormat names
 * GetItemsOutput as the response type.
 */
package com.amazon.mShop.listsService.operations.getitems;

import com.amazon.mShop.listsService.operations.APIInput;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class GetItemsInput implements APIInput {

  private String listId;

  private String type;

  private String filter;

  private String sort;

  private String lek;

  /**
   * Has no builder default, so it stays null unless set, unlike the POST default in
   * DeleteItemInput.
   */
  private HttpMethod httpMethod;

  private Callbacks callbacks;

  @Override
  public Map<String, Object> toMap() {
    // The keys listType and lastEvaluatedKey differ from the field names type and lek, and unset
    // fields still go in with null values.
    Map<String, Object> vars = new HashMap<>();
    vars.put("listId", listId);
    vars.put("listType", type);
    vars.put("filter", filter);
    vars.put("sort", sort);
    vars.put("lastEvaluatedKey", lek);
    return vars;
  }

  @Override
  public Class<?> getOutputFormat() {
    return GetItemsOutput.class;
  }
}
