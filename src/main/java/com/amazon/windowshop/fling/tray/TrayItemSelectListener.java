/*
 * Passes each tray item selection to the removal manager, which schedules lifting that item out
 * for removal after the long-press delay.
 */
package com.amazon.windowshop.fling.tray;

final class TrayItemSelectListener implements TrayAdapter.OnItemSelectListener {
    final TrayItemRemovalManager manager;

    TrayItemSelectListener(final TrayItemRemovalManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onItemSelect(final TrayItem trayItem) {
        // Set before the call, because initSelectedItem compares this item with the last removed
        // one and its delayed task reads it.
        manager.mSelectedItem = trayItem;
        manager.initSelectedItem();
    }
}
