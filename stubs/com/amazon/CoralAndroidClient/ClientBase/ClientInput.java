/*
 * Stand-in for the Coral Android client library's marker of a model that can be sent to a service.
 */
package com.amazon.CoralAndroidClient.ClientBase;

public interface ClientInput {
}
