package com.amazon.mobile.mash.navigate;

/**
 * Decides whether a fragment of the stack can show the page of a new fragment instead of it.
 */
public interface FragmentMatchRule {
    /** Never reuses a fragment. */
    FragmentMatchRule NEVER_MATCH = new FragmentMatchRule() {
        @Override
        public boolean isMatch(FragmentStateHandler existing, FragmentStateHandler newFragment) {
            return false;
        }
    };

    boolean isMatch(FragmentStateHandler existing, FragmentStateHandler newFragment);
}
