package com.amazon.dee.result.bif;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

/**
 * The Class Score, it holds the actual score and the ConfidenceBin is bucketization
 * of the score.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Score {

    /** Empty score zero value. */
    public static final Score ZERO = new Score(0.0);

    /** The actual score */
    private double mValue;

    /** The ConfidenceBin, a not necessarily threshold bucket value */
    private ConfidenceBin mBin;

    /**
     * Instantiates a new score.
     */
    private Score() {
    }

    /**
     * Instantiates a new score.
     *
     * @param value the value
     */
    public Score(double value) {
        mValue = value;
        // The bin stays null until setBin is called, so callers of getBin must handle null.
        mBin = null;
    }

    /**
     * Instantiates a new score.
     *
     * @param value the value
     * @param bin   the bin
     */
    public Score(double value, ConfidenceBin bin) {
        mValue = value;
        mBin = bin;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Score) {
            Score other = (Score) obj;
            // Objects.equal boxes the doubles and uses Double.equals. So NaN equals NaN, but 0.0
            // and -0.0 are not equal, unlike the == operator.
            return Objects.equal(mValue, other.mValue) && Objects.equal(mBin, other.mBin);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the boxed value the same way, which keeps it consistent with equals, for example
        // for -0.0 versus 0.0.
        return Objects.hashCode(mValue, mBin);
    }

    /**
     * Gets the bin.
     *
     * @return the bin
     */
    public ConfidenceBin getBin() {
        return mBin;
    }

    /**
     * Sets the bin.
     *
     * @param bin the new bin
     */
    public void setBin(ConfidenceBin bin) {
        mBin = bin;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public double getValue() {
        return mValue;
    }

    /**
     * Sets the value.
     *
     * @param value the new value
     */
    public void setValue(double value) {
        mValue = value;
    }
}
