/*
 * Checks the JSON mapping of Action: deserialize picks the concrete class from the "action"
 * property, nested actionToPerform values included, and throws IOException when the name is
 * missing or not registered. serialize and serializeToObjectNode write the name back, so an action
 * built in the app survives a round trip.
 */
package com.amazon.shopapp.voice.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.shopapp.voice.actions.v1.AuthenticationRequiredAction;
import com.amazon.shopapp.voice.actions.v1.OpenDisambiguation;
import com.amazon.shopapp.voice.actions.v1.OpenSearch;
import com.amazon.shopapp.voice.actions.v1.OpenToolTip;
import com.amazon.shopapp.voice.actions.v1.ServerAction;

import java.io.IOException;

import org.junit.Test;

/**
 * The voice service's answers are actions named by their "action" property; each name builds its
 * own class, nested actions included, and the app's own actions travel the same way.
 */
public class ActionTest {

    @Test
    public void serviceAnswersBuildTheirNamedActions() throws IOException {
        final OpenSearch search = (OpenSearch) Action.deserialize(
                "{\"action\":\"OpenSearch_v1\",\"query\":\"running shoes\",\"category\":\"fashion\",\"addedLater\":1}");
        assertEquals("running shoes", search.getQuery());
        assertEquals("fashion", search.getCategory());

        final AuthenticationRequiredAction auth = (AuthenticationRequiredAction) Action.deserialize(
                "{\"action\":\"AuthenticationRequiredAction_v1\",\"retryWithLatestAccessToken\":true,"
                        + "\"actionToPerform\":{\"action\":\"ServerAction_v1\",\"data\":\"AQID\"}}");
        assertTrue(auth.shouldRetryWithLatestAccessToken());
        assertEquals(3, ((ServerAction) auth.getActionToPerform()).getData().length);

        final OpenDisambiguation choices = (OpenDisambiguation) Action.deserialize(
                "{\"action\":\"OpenDisambiguation_v1\",\"choices\":[{\"text\":\"Kindle\","
                        + "\"actionToPerform\":{\"action\":\"OpenSearch_v1\",\"query\":\"kindle\"}}]}");
        assertEquals("kindle", ((OpenSearch) choices.getChoices().get(0).getActionToPerform()).getQuery());
    }

    @Test
    public void appBuiltTooltipSurvivesTheRoundTrip() throws IOException {
        final OpenToolTip tip = new OpenToolTip();
        tip.setType(OpenToolTip.ToolTipType.ADVANCED_EDUCATIONAL);
        tip.setId("YourOrdersEducationalTooltip");
        tip.setShowCloseButton(true);
        // A negative duration must come back unchanged.
        tip.setDuration(-1);
        final OpenToolTip back = (OpenToolTip) Action.deserialize(Action.serialize(tip));
        assertEquals(OpenToolTip.ToolTipType.ADVANCED_EDUCATIONAL, back.getType());
        assertEquals("YourOrdersEducationalTooltip", back.getId());
        assertTrue(back.isShowCloseButton());
        assertEquals(-1, back.getDuration());
        // The name written under "action" carries the version suffix, matching the names read
        // above.
        assertEquals("OpenToolTip_v1", Action.serializeToObjectNode(tip).get("action").textValue());
    }

    @Test
    public void unknownOrMissingActionNameIsRefused() {
        // Two refusals: a known base name with a version nothing is registered under, and an
        // object with no action property at all.
        for (String json : new String[] {"{\"action\":\"OpenSearch_v9\"}", "{\"query\":\"shoes\"}"}) {
            try {
                Action.deserialize(json);
                fail("parsed " + json);
            } catch (IOException expected) {
                // no class is registered under that name
            }
        }
    }
}
