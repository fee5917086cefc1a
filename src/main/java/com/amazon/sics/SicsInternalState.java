package com.amazon.sics;

import com.amazon.sics.sau.ParamCheck;

/**
 * State of the Image within the SICS.
 * States within SICS define quantified states of an image within the SICS system.
 * These are non image format specific states.
 */
class SicsInternalState {
    /**
     * Indicates that this state doesn't have a strict order.
     */
    static final int NO_STRICT_ORDER = -1;

    private static final int MAX_EXTERNAL_STATES = 5;

    /**
     * A shared static registry. Each state with a strict order registers itself here from its
     * constructor.
     */
    private static final SicsInternalState[] externalStates = new SicsInternalState[MAX_EXTERNAL_STATES];

    /**
     * Enum indicating whether this state maintains a drawable.
     */
    enum Artifact { DRAWABLE, NOTHING }

    private final String shortName;     // 1 character name of the state
    private final String longName;      // Full state name
    private final Artifact artifact;    // Artifact that exists in this state

    private final SicsImageState externalState;   // External state maintained by this state
    private final boolean csrState;                 // Flag to indicate CSR state maintained further
    
    private final int strictOrder;      // This order determines the strong order of this state against the graph

    /**
     * Class constructor.
     * @param shortName Short name of this state (1 character).
     * @param longName Full name of this state
     */
    SicsInternalState(String shortName, String longName) {
        // The defaults are no artifact, no external state, no CSR and no strict order, so the
        // state is not registered.
        this(shortName, longName, Artifact.NOTHING, null, false, NO_STRICT_ORDER);
    }

    /**
     * Class constructor.
     * @param shortName Short name of this state (1 character).
     * @param longName Full name of this state
     * @param artifact Any artifact associated with this state
     * @param externalState Any external state maintained by this state
     * @param csrState Any CSR state maintained by this state
     * @param strictOrder The strict order, or NO_STRICT_ORDER
     */
    SicsInternalState(String shortName, String longName, Artifact artifact, SicsImageState externalState, boolean csrState, int strictOrder) {
        ParamCheck.notNull(shortName);
        ParamCheck.notNull(longName);
        ParamCheck.notNull(artifact);

        this.shortName = shortName;
        this.longName = longName;
        this.artifact = artifact;
        this.externalState = externalState;
        this.csrState = csrState;
        this.strictOrder = strictOrder;

        // Orders from 0 to MAX_EXTERNAL_STATES - 1 are accepted. A negative value other than
        // NO_STRICT_ORDER fails with ArrayIndexOutOfBoundsException at the registry lookup.
        if (this.strictOrder != NO_STRICT_ORDER) {
            if (this.strictOrder >= MAX_EXTERNAL_STATES) {
                throw new IllegalArgumentException("Strict order can't be more than max external states");
            }

            // The registry is static, so a second state with the same order fails anywhere in the
            // process.
            if (externalStates[strictOrder] != null) {
                throw new IllegalArgumentException("Defined 2 items with same strict ordering");
            }

            externalStates[strictOrder] = this;
        }
    }

    /**
     * The clone keeps callers from altering the registry. Orders with no registered state stay
     * null.
     */
    static final SicsInternalState[] getExternalStates() {
        return externalStates.clone();
    }

    final String getShortName() {
        return this.shortName;
    }

    final String getLongName() {
        return this.longName;
    }

    final int getStrictOrder() {
        return this.strictOrder;
    }

    final boolean hasExternalState() {
        return (this.externalState != null);
    }

    final SicsImageState getExternalState() {
        return this.externalState;
    }

    final boolean isCsr() {
        return this.csrState;
    }

    final boolean hasDrawable() {
        return (this.artifact == Artifact.DRAWABLE);
    }

    final Artifact getArtifact() {
        return this.artifact;
    }

    /**
     * Maps an external state and CSR flag to its graph state. NotLoaded with CSR, and any other
     * external state, throw IllegalArgumentException.
     */
    static SicsInternalState from(SicsImageState state, boolean csr) {
        SicsInternalState sicsInternalState;

        switch (state) {
            case NotLoaded:
                if (csr) {
                    throw new IllegalArgumentException("Can't have both CSR + NotLoaded");
                }
                sicsInternalState = SicsGraph.STATE_NOTLOADED;
                break;
            case Downloaded:
                sicsInternalState = (csr ? SicsGraph.STATE_COLDSTARTREADY : SicsGraph.STATE_DOWNLOADED);
                break;
            case Available:
                sicsInternalState = (csr ? SicsGraph.STATE_AVAILABLECSR : SicsGraph.STATE_AVAILABLE);
                break;
            default:
                throw new IllegalArgumentException("Unknown or invalid state.");
        }
        return sicsInternalState;
    }

    public String toString() {
        return this.longName;
    }

    /**
     * Hashes names and order, which stays consistent with identity equality.
     */
    public int hashCode() {
        final int hashPrime = 31;
        int result = 1;
        result = hashPrime * result + ((this.longName == null) ? 0 : this.longName.hashCode());
        result = hashPrime * result + ((this.shortName != null) ? this.shortName.hashCode() : 0);
        result = hashPrime * result + this.strictOrder;
        return result;
    }

    // States are compared by identity.
    public boolean equals(Object obj) {
        return (this == obj);
    }
}
