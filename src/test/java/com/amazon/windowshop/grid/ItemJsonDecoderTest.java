/*
 * Feeds JSON text to Item.JSON_DECODER and checks the decoded add-on badge fields. It also checks
 * that fields after addOnInfo still decode. The read helper opens the outer object before handing
 * over the reader, so the decoder starts inside the object, at its first name.
 */
package com.amazon.windowshop.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

/**
 * A grid item read from the service's JSON keeps its add-on badge (the badge type and the popup's messages), and a
 * missing badge leaves the reader in step for the item's later fields.
 */
public class ItemJsonDecoderTest {

    private static Item read(final String json) throws IOException {
        final JsonReader reader = new JsonReader(new StringReader(json));
        // beginObject consumes the opening brace; createFromJsonReader reads name/value pairs from
        // here.
        reader.beginObject();
        return Item.JSON_DECODER.createFromJsonReader(reader);
    }

    @Test
    public void anAddOnItemCarriesItsBadgeAndMessages() throws IOException {
        final Item item = read("{\"asin\":\"B001\",\"addOnInfo\":{\"badge\":{\"type\":\"ADD_ON\"},"
                + "\"prominentMessage\":{\"messages\":[{\"text\":\"Add-on Item\"}]},"
                + "\"detailedMessage\":{\"messages\":[{\"text\":\"Ships with an order of $25\",\"lineBreak\":true}]}},"
                + "\"dealTitle\":\"Deal\"}");

        assertEquals("ADD_ON", item.getBadgeInfo().getBadge().getType());
        assertEquals("Add-on Item", item.getBadgeInfo().getProminentMessage().getMessages().get(0).getText());
        // detailedMessage is read as a field, not through a getter, and the lineBreak true flag
        // comes through.
        assertEquals(true, item.getBadgeInfo().detailedMessage.getMessages().get(0).getLineBreak());
        assertEquals("Deal", item.getDealTitle());
    }

    @Test
    public void aNullOrOddBadgeGivesNoneAndTheNextFieldsStillRead() throws IOException {
        assertNull(read("{\"addOnInfo\":null,\"dealTitle\":\"A\"}").getBadgeInfo());
        // The array sits where an object is expected and dealTitle follows it. Getting "B" back
        // shows that the whole [1,2] value was skipped rather than left half read.
        final Item item = read("{\"addOnInfo\":[1,2],\"dealTitle\":\"B\"}");
        assertNull(item.getBadgeInfo());
        assertEquals("B", item.getDealTitle());
    }
}
