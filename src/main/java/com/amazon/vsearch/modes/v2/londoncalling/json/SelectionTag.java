package com.amazon.vsearch.modes.v2.londoncalling.json;

/**
 * A selection tag of the London Calling endpoint's result metadata.
 */
public class SelectionTag {
}
