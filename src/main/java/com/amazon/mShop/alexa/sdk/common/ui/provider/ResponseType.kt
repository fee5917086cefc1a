/*
 * Kinds of Alexa response passed to the latency render callbacks.
 */
package com.amazon.mShop.alexa.sdk.common.ui.provider

enum class ResponseType {
    SPEECH,
    SEARCH,
    WEB_VIEW_NAVIGATION
}
