/*
 * Supplies a FragmentStateHandler on demand through its single get method.
 */
package com.amazon.mobile.mash.navigate;

public interface FragmentStateHandlerProvider
{
    FragmentStateHandler get();
}
