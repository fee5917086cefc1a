/*
 * Stand-in for the Coral Android client library's marker of a model that a service can return.
 */
package com.amazon.CoralAndroidClient.ClientBase;

public interface ClientOutput {
}
