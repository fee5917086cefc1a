package com.amazon.windowshop.fling.tray;

/**
 * Implementations hear about every removal and can use userRemoved to tell user actions apart from
 * automatic ones.
 */
public interface TrayUpdateListener<T> {
  /**
   * Called when a {@link TrayItem} is removed from the tray.
   *
   * @param itemRemoved the {@link TrayItem} that has been removed
   * @param userRemoved {@code true} if the user removed the item themselves, {@code false} if the
   * app automatically removed the item
   */
  void onItemRemoved(TrayItem<T> itemRemoved, boolean userRemoved);
}
