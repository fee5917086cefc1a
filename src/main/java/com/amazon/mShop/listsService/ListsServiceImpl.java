/*
 * Implements ListsService by handing each request to a matching operation object. Every method
 * builds a fresh operation and calls perform with the caller's input, so no operation instance or
 * state is shared between calls. The class has no fields and returns nothing to the caller.
 */
package com.amazon.mShop.listsService;

import com.amazon.mShop.listsService.operations.AddItemToListOperation;
import com.amazon.mShop.listsService.operations.CreateListOperation;
import com.amazon.mShop.listsService.operations.DeleteItemFromListOperation;
import com.amazon.mShop.listsService.operations.GetItemsForListOperation;
import com.amazon.mShop.listsService.operations.GetListsOperation;
import com.amazon.mShop.listsService.operations.MoveItemToListOperation;
import com.amazon.mShop.listsService.operations.additem.AddItemInput;
import com.amazon.mShop.listsService.operations.createlist.CreateListInput;
import com.amazon.mShop.listsService.operations.deleteitem.DeleteItemInput;
import com.amazon.mShop.listsService.operations.getitems.GetItemsInput;
import com.amazon.mShop.listsService.operations.getlists.GetListsInput;
import com.amazon.mShop.listsService.operations.moveitem.MoveItemInput;

import javax.inject.Inject;

public class ListsServiceImpl implements ListsService {

    @Inject
    ListsServiceImpl() {

    }

    @Override
    public void getLists(GetListsInput input) {
        new GetListsOperation().perform(input);
    }

    @Override
    public void getItemsForList(GetItemsInput input) {
        new GetItemsForListOperation().perform(input);
    }

    @Override
    public void createList(CreateListInput input) {
        new CreateListOperation().perform(input);
    }

    @Override
    public void addItemToList(AddItemInput input) {
        new AddItemToListOperation().perform(input);
    }

    @Override
    public void moveItemToList(MoveItemInput input) {
        new MoveItemToListOperation().perform(input);
    }

    @Override
    public void deleteItemFromList(DeleteItemInput input) {
        new DeleteItemFromListOperation().perform(input);
    }
}
