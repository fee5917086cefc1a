package com.amazon.mShop.listsService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.mShop.listsService.operations.APIOutput;
import com.amazon.mShop.listsService.operations.AddItemToListOperation;
import com.amazon.mShop.listsService.operations.additem.AddItemOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How a lists service operation reads the service's answer: the JSON becomes the operation's output type, and
 * only an answer without an error is valid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationTest {

    private final AddItemToListOperation operation = new AddItemToListOperation();

    @Test
    public void readsTheAnswerOfAnAddedItem() {
        final APIOutput output = operation.parseOutput(
                "{\"asin\":\"B00TEST\",\"listExternalId\":\"L1\",\"listName\":\"Wish List\",\"unknown\":1}",
                AddItemOutput.class);

        final AddItemOutput added = (AddItemOutput) output;
        assertEquals("B00TEST", added.getAsin());
        assertEquals("L1", added.getListExternalId());
        assertEquals("Wish List", added.getListName());
        assertTrue(operation.validateResponse(output));
    }

    @Test
    public void refusesAnErrorOrNoAnswer() {
        final AddItemOutput failed = (AddItemOutput) operation.parseOutput(
                "{\"hasError\":true,\"error\":\"ListNotFound\"}", AddItemOutput.class);
        assertEquals("ListNotFound", failed.getErrorCode());
        assertFalse(operation.validateResponse(failed));

        assertNull(operation.parseOutput("  ", AddItemOutput.class));
        // an error page instead of JSON is refused too, not thrown on the main thread
        assertNull(operation.parseOutput("<html><body>Service Unavailable</body></html>", AddItemOutput.class));
        assertFalse(operation.validateResponse(null));
    }
}
