/*
 * Describes one tooltip the service asks to show over a page, filled by Jackson from JSON with
 * unknown fields skipped. Flags missing from the JSON stay false and numbers stay zero. The same
 * class also arrives nested inside OpenWebView as its toolTip.
 */
package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A voice tooltip shown over a page: its kind, texts, buttons, how long it stays and how often it may be shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenToolTip extends Action {
    /**
     * Identifies the tooltip; it stays null if the JSON omits it.
     */
    private String id;
    private ToolTipType type;
    private String header;
    private String message;
    private boolean showVoiceIconEnabled;
    private boolean showCloseButton;
    private boolean shouldDismissOnTouch;
    /**
     * The JSON number is taken as is, with no unit or range check here, and is zero when omitted.
     */
    private int duration;
    /**
     * This is zero when the JSON omits it; nothing here keeps it positive.
     */
    private int maxDisplayCount;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public ToolTipType getType() {
        return type;
    }

    public void setType(final ToolTipType type) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public boolean isShowVoiceIconEnabled() {
        return showVoiceIconEnabled;
    }

    public void setShowVoiceIconEnabled(final boolean showVoiceIconEnabled) {
        this.showVoiceIconEnabled = showVoiceIconEnabled;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public void setShowCloseButton(final boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    /**
     * With the is prefix dropped, Jackson reads this from the field shouldDismissOnTouch.
     */
    public boolean isShouldDismissOnTouch() {
        return shouldDismissOnTouch;
    }

    public void setShouldDismissOnTouch(final boolean shouldDismissOnTouch) {
        this.shouldDismissOnTouch = shouldDismissOnTouch;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public int getMaxDisplayCount() {
        return maxDisplayCount;
    }

    public void setMaxDisplayCount(final int maxDisplayCount) {
        this.maxDisplayCount = maxDisplayCount;
    }

    /**
     * The kinds of tooltip.
     */
    public enum ToolTipType {
        /**
         * By default Jackson matches the JSON string to these constant names exactly.
         */
        EDUCATIONAL,
        ADVANCED_EDUCATIONAL
    }
}
