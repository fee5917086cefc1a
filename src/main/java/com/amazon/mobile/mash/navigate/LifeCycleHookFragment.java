package com.amazon.mobile.mash.navigate;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A fragment without a view that follows the host's life cycle for a {@link FragmentStack}: the
 * page on top of the stack is detached while the host is stopped and attached again when it
 * starts.
 */
public class LifeCycleHookFragment extends Fragment {

    private FragmentStack getFragmentStack() {
        if (getActivity() == null || getArguments() == null) {
            return null;
        }
        final View view = getActivity().findViewById(getArguments().getInt("mashFragmentStackId"));
        return view instanceof FragmentStack ? (FragmentStack) view : null;
    }

    @Override
    public void onStart() {
        super.onStart();
        final FragmentStack fragmentStack = getFragmentStack();
        if (fragmentStack != null) {
            fragmentStack.attachTopFragment();
        }
    }

    @Override
    public void onStop() {
        final FragmentStack fragmentStack = getFragmentStack();
        if (fragmentStack != null && !getActivity().isChangingConfigurations()) {
            fragmentStack.detachTopFragment();
        }
        super.onStop();
    }
}
