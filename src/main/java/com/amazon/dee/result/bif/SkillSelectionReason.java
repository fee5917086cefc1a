package com.amazon.dee.result.bif;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The reason why a specific inference is selected as the final interpretation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public enum SkillSelectionReason {
    /**
     * when user's access request selects a specific skill
     */
    REQUESTED_BY_CUSTOMER,
    /**
     * when another skill or service explicitly selecting the interpretation
     */
    REQUESTED_BY_CALLER,
    /**
     * when interpretation is probable enough such that NLU can choose the interpretation by itself
     */
    SUGGESTED_BY_NLU
}
