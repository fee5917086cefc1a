/*
 * Returns a FragmentStack to a named bookmark: test asks the stack whether it can go there, and
 * commit navigates to it.
 */
package com.amazon.mobile.mash.navigate;

class BackToBookmarkOp extends Op {

  private final String mBookmark;

  BackToBookmarkOp(String bookmark) {
    super(3);
    mBookmark = bookmark;
  }

  @Override
  boolean test(FragmentStack stack) {
    return stack.canGoToBookmark(mBookmark);
  }

  @Override
  void commit(FragmentStack stack) throws NavigationFailedException {
    stack.goToBookmark(mBookmark);
  }

  String getBookmark() {
    return mBookmark;
  }
}
