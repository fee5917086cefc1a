package com.amazon.mShop.appgrade.exceptions;

/**
 * The errors that appgrade reports, as metric names.
 */
public enum ExceptionMessage {
    UNKNOWN_ERROR("UnknownError"),
    ENGINE_ERROR("EngineError"),
    NETWORK_ERROR("NetworkError"),
    INVALID_CAMPAIGN("InvalidCampaign"),
    INVALID_COMMAND_TYPE("InvalidCommandType"),
    CAMPAIGN_JSON_PARSE_ERROR("CampaignJsonParseError"),
    COMMAND_JSON_PARSE_ERROR("CommandJsonParseError"),
    WEB_VIEW_ERROR("WebViewError");

    private final String name;

    ExceptionMessage(final String name) {
        this.name = name;
    }

    /**
     * The message with a detail, e.g. "EngineError:503".
     */
    public String withDetail(final String detail) {
        return name + ":" + detail;
    }

    @Override
    public String toString() {
        return name;
    }
}
