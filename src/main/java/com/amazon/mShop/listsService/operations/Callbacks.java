package com.amazon.mShop.listsService.operations;

/**
 * Handlers of an operation's parsed response: success for a valid one, failure otherwise.
 */
public interface Callbacks {

    void success(APIOutput aPIOutput);

    void failure(APIOutput aPIOutput);
}
