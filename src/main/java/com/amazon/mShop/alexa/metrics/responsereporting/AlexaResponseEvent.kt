/*
 * Immutable holder of four strings describing a reported response: name, action, metadata and
 * failure reason. Instances come either from the constructor directly or from Builder. Builder's
 * setters return the builder for chaining, and build copies the current values into a new event.
 * Unset builder fields default to empty strings, so build never passes null.
 */
package com.amazon.mShop.alexa.metrics.responsereporting

/**
 * Class which holds the response fired as part of RRE.
 */
class AlexaResponseEvent {
    val responseName: String

    val responseAction: String

    val responseMetadata: String

    val responseFailureReason: String

    constructor(responseName: String,
                responseAction: String,
                responseMetadata: String,
                responseFailureReason: String) {
        this.responseName = responseName
        this.responseAction = responseAction
        this.responseMetadata = responseMetadata
        this.responseFailureReason = responseFailureReason
    }

    /**
     * The builder fields metadata and failureReason feed responseMetadata and
     * responseFailureReason. build can be called repeatedly, and each call produces a new event
     * from the values at that moment.
     */
    data class Builder(var responseName: String = "",
                       var responseAction: String = "",
                       var metadata: String = "",
                       var failureReason: String = "") {
        fun responseName(responseName: String): Builder {
            this.responseName = responseName
            return this
        }

        fun responseAction(responseAction: String): Builder {
            this.responseAction = responseAction
            return this
        }

        fun metadata(metadata: String): Builder {
            this.metadata = metadata
            return this
        }

        fun failureReason(failureReason: String): Builder {
            this.failureReason = failureReason
            return this
        }

        fun build(): AlexaResponseEvent {
            return AlexaResponseEvent(responseName,
                    responseAction,
                    metadata,
                    failureReason)
        }
    }
}
