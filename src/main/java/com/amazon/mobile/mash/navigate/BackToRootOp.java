/*
 * Sends a FragmentStack back to its root: test checks whether that's possible, commit does it.
 */
package com.amazon.mobile.mash.navigate;

class BackToRootOp extends Op {

  BackToRootOp() {
    super(4);
  }

  @Override
  boolean test(FragmentStack stack) {
    return stack.canGoBackToRoot();
  }

  @Override
  void commit(FragmentStack stack) throws NavigationFailedException {
    stack.goBackToRoot();
  }
}
