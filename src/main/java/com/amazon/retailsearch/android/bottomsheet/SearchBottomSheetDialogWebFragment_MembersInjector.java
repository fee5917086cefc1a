/*
 * A Dagger members injector: it keeps one provider and, on each injectMembers call, asks it for a
 * UserInteractionListener and writes that into the fragment's package-private field, which is why
 * the injector lives in the same package as the fragment.
 */
package com.amazon.retailsearch.android.bottomsheet;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchBottomSheetDialogWebFragment_MembersInjector implements MembersInjector<SearchBottomSheetDialogWebFragment> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public SearchBottomSheetDialogWebFragment_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<SearchBottomSheetDialogWebFragment> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new SearchBottomSheetDialogWebFragment_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(SearchBottomSheetDialogWebFragment instance) {
    // A null target is rejected up front with a NullPointerException carrying its own message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Static variant that sets just this field; unlike injectMembers it has no null check, so a null
   * instance fails on the field write.
   */
  public static void injectUserInteractionListener(SearchBottomSheetDialogWebFragment instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
