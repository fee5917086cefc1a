/*
 * Holds the reason an interpretation was selected as a value that cannot change once built. The
 * nested Builder collects the reason and passes it to the private constructor. The public
 * no-argument constructor leaves the reason null.
 */
package com.amazon.dee.result.bif;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The metadata about how the interpretation is selected
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterpretationMetadata {
    private final SkillSelectionReason skillSelectionReason;

    /**
     * Reachable only through Builder, and the reason it receives may be null.
     */
    private InterpretationMetadata(SkillSelectionReason skillSelectionReason) {
        this.skillSelectionReason = skillSelectionReason;
    }

    public InterpretationMetadata() {
        this.skillSelectionReason = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InterpretationMetadata) {
            InterpretationMetadata other = (InterpretationMetadata) obj;
            // Equal when both reasons are null or are the same enum constant.
            return Objects.equal(skillSelectionReason, other.getSkillSelectionReason());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(skillSelectionReason);
    }

    @Nullable
    public SkillSelectionReason getSkillSelectionReason() {
        return skillSelectionReason;
    }

    public static class Builder {
        private SkillSelectionReason skillSelectionReason;

        @Nonnull
        public Builder withSkillSelectionReason(SkillSelectionReason skillSelectionReason) {
            this.skillSelectionReason = skillSelectionReason;
            return this;
        }

        @Nonnull
        public InterpretationMetadata build() {
            // With no withSkillSelectionReason call, this builds metadata equal to one from the
            // no-argument constructor.
            return new InterpretationMetadata(skillSelectionReason);
        }
    }
}
