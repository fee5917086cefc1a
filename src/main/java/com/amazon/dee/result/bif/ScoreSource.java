package com.amazon.dee.result.bif;

/**
 * The ScoreSource describe where the score was coming from.
 */
public enum ScoreSource {

    /** ASR score. */
    ASR,

    /** SLU score. */
    SLU,
}
