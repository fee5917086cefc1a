package com.amazon.windowshop.fling.wishlist;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Behaves as a plain AlertDialog except that it blocks search requests.
 */
public final class SearchDisabledAlertDialog extends AlertDialog
{
  public SearchDisabledAlertDialog(final Context context)
  {
    super(context);
  }

  // Consumes the search request so no search UI is launched from this dialog.
  @Override
  public final boolean onSearchRequested()
  {
    return true;
  }
}
