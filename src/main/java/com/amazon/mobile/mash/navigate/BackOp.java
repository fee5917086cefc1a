/*
 * Steps a FragmentStack back by a fixed amount: test asks the stack whether that move is possible,
 * and commit performs it.
 */
package com.amazon.mobile.mash.navigate;

class BackOp extends Op {

  private final int mBackAmount;

  BackOp(int backAmount) {
    super(2);
    mBackAmount = backAmount;
  }

  @Override
  boolean test(FragmentStack stack) {
    return stack.canGoBack(mBackAmount);
  }

  @Override
  void commit(FragmentStack stack) throws NavigationFailedException {
    stack.goBack(mBackAmount);
  }

  int getBackAmount() {
    return mBackAmount;
  }
}
