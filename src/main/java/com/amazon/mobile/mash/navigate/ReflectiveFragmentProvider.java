/*
 * Hands back the same FragmentStateHandler given at construction on each get call, without
 * creating or looking one up.
 */
package com.amazon.mobile.mash.navigate;

class ReflectiveFragmentProvider implements FragmentStateHandlerProvider
{
    private final FragmentStateHandler mFragment;

    public ReflectiveFragmentProvider(FragmentStateHandler fragment)
    {
        mFragment = fragment;
    }

    @Override
    public FragmentStateHandler get()
    {
        return mFragment;
    }
}
