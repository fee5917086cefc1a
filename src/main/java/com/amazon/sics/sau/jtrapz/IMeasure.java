package com.amazon.sics.sau.jtrapz;

/**
 * A named trace measure with two attribute names that label its logged values.
 */
public interface IMeasure {

    String getName();

    String getAttribute1();

    String getAttribute2();

    void setExtra(String attributeName1, String attributeName2);

    void setExtra(String attributeName);
}
