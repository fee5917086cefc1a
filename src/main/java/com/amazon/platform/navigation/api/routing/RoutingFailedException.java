package com.amazon.platform.navigation.api.routing;

/**
 * An exception thrown when a routing attempt fails.
 */
public class RoutingFailedException extends RuntimeException {}
