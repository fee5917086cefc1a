/*
 * Holds a get-items response: the ListItem entries, the list's title, external id and type, a
 * lastEvaluatedKey and an error code.
 */
package com.amazon.mShop.listsService.operations.getitems;

import com.amazon.mShop.listsService.operations.APIOutput;
import com.amazon.mShop.listsService.types.ListItem;

import java.util.List;

import lombok.Data;

@Data
public class GetItemsOutput extends APIOutput {
  private List<ListItem> items;
  private String listTitle;
  private String listExternalId;
  private String listType;
  private String lastEvaluatedKey;
  private String errorCode;
}
