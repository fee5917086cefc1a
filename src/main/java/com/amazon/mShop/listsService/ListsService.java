/*
 * Declares six list operations: fetching lists, fetching a list's items, creating a list, and
 * adding, moving or deleting an item. Every method returns void, so no outcome is handed back to
 * the caller through a return value.
 */
package com.amazon.mShop.listsService;

import com.amazon.mShop.listsService.operations.additem.AddItemInput;
import com.amazon.mShop.listsService.operations.createlist.CreateListInput;
import com.amazon.mShop.listsService.operations.deleteitem.DeleteItemInput;
import com.amazon.mShop.listsService.operations.getitems.GetItemsInput;
import com.amazon.mShop.listsService.operations.getlists.GetListsInput;
import com.amazon.mShop.listsService.operations.moveitem.MoveItemInput;

public interface ListsService {
    void getLists(GetListsInput input);

    void getItemsForList(GetItemsInput input);

    void createList(CreateListInput input);

    void addItemToList(AddItemInput input);

    void moveItemToList(MoveItemInput input);

    void deleteItemFromList(DeleteItemInput input);
}
