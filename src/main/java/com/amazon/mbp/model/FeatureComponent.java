package com.amazon.mbp.model;

/**
 * The feature that a quick feedback screen rates.
 */
public class FeatureComponent {
}
