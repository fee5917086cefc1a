/*
 * Describes a delete-item request as an APIInput: a Lombok builder fills the fields, toMap turns
 * them into named variables, and getOutputFormat names DeleteItemOutput as the type for the
 * response.
 */
package com.amazon.mShop.listsService.operations.deleteitem;

import com.amazon.mShop.listsService.operations.APIInput;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class DeleteItemInput implements APIInput {

  /**
   * Builder.Default keeps POST when the builder never sets httpMethod, since a plain initializer
   * is ignored by the builder and would leave null.
   */
  @Builder.Default
  private HttpMethod httpMethod = HttpMethod.POST;
  private Callbacks callbacks;

  private String sid;
  private String vendorId;
  private String listExternalId;
  private String itemTitle;
  private String itemExternalId;
  private String sort;
  private String filter;

  @Override
  public Map<String, Object> toMap() {
    Map<String, Object> vars = new HashMap<>();
    vars.put("sid", sid);
    vars.put("vendorId", vendorId);
    vars.put("listExternalId", listExternalId);
    vars.put("itemTitle", itemTitle);
    vars.put("itemExternalId", itemExternalId);
    vars.put("sort", sort);
    vars.put("filter", filter);
    return vars;
  }

  @Override
  public Class<?> getOutputFormat() {
    return DeleteItemOutput.class;
  }
}
