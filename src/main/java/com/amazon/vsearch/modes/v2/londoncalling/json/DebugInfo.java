/*
 * Empty Gson target for the response's debugInfo object, so its contents are dropped.
 */
package com.amazon.vsearch.modes.v2.londoncalling.json;

public class DebugInfo {

}
