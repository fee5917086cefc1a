/*
 * Inflates each tooltip layout into a VoiceTooltip with no parent and hands it an OpenToolTip
 * decoded from a JSON action string. It then reads the text and visibility of the title, message,
 * microphone and close views. The two tests send the same showCloseButton flag but expect
 * different close-button visibility, so the same flag can be shown or hidden depending on the kind
 * of tip.
 */
package com.amazon.mShop.voice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.OpenToolTip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A voice tooltip sent by the voice service shows its texts and buttons by its kind: an
 * informational tip quotes what to say and offers the microphone; an advanced educational tip
 * shows its text as given, with the close button when asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceTooltipTest {

    /**
     * The cast needs the layout's root to be a VoiceTooltip, and the decoded action must be an
     * OpenToolTip, or the helper throws before any assertion.
     */
    private static VoiceTooltip show(final int layout, final String json) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final VoiceTooltip tooltip = (VoiceTooltip) LayoutInflater.from(app).inflate(layout, null);
        tooltip.setToolTip((OpenToolTip) Action.deserialize(json));
        return tooltip;
    }

    private static String text(final View root, final int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void informationalTipQuotesThePhraseAndOffersTheMicrophone() throws Exception {
        final VoiceTooltip tooltip = show(R.layout.va_tooltip, "{\"action\":\"OpenToolTip_v1\","
                + "\"message\":\"Track my package\",\"showVoiceIconEnabled\":true,\"showCloseButton\":true}");
        assertEquals(View.GONE, tooltip.findViewById(R.id.va_tooltip_title).getVisibility());
        // The message is sent plain and comes back wrapped in curly double quotes (U+201C and
        // U+201D).
        assertEquals("\u201CTrack my package\u201D", text(tooltip, R.id.va_tooltip_message));
        assertEquals(View.VISIBLE, tooltip.findViewById(R.id.va_tooltip_mic_button).getVisibility());
        // showCloseButton is true in the JSON, yet the informational tip is expected to hide its
        // close button.
        assertEquals(View.GONE, tooltip.findViewById(R.id.va_tooltip_close_button).getVisibility());
    }

    @Test
    public void advancedEducationalTipKeepsItsTextAndItsCloseButton() throws Exception {
        final VoiceTooltip tooltip = show(R.layout.va_advanced_edu_tooltip, "{\"action\":\"OpenToolTip_v1\","
                + "\"type\":\"ADVANCED_EDUCATIONAL\",\"header\":\"Try voice\",\"message\":\"Try saying reorder\","
                + "\"showVoiceIconEnabled\":true,\"showCloseButton\":true}");
        // No quotes are added on this kind of tip: the header and message show exactly as sent.
        assertEquals("Try voice", text(tooltip, R.id.va_tooltip_title));
        assertEquals("Try saying reorder", text(tooltip, R.id.va_tooltip_message));
        assertEquals(View.VISIBLE, tooltip.findViewById(R.id.va_tooltip_close_button).getVisibility());
    }
}
