/*
 * Hosts the web migration flow with a modal fragment and works out modal state from that
 * fragment's UI params. The navigation drawer is locked while the action bar is modal and unlocked
 * otherwise.
 */
package com.amazon.mShop.web;

import android.os.Bundle;

import com.amazon.mShop.gno.NavMenuUtils;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mobile.mash.navigate.ActionBarMode;

/**
 * A simple wrapper class for {@link MShopWebMigrationActivity} to switch UI style
 */
public class MShopModalWebMigrationActivity extends MShopWebMigrationActivity implements ModalContext {
    @Override
    protected MShopWebMigrationFragment createFragment(final Bundle uiParams) {
        return MShopModalWebFragment.newInstance(uiParams);
    }

    @Override
    public void onActionBarModeChanged(final ActionBarMode mode) {
        // The drawer is locked or unlocked before the superclass handles the mode change.
        if (ActionBarMode.MODAL.equals(mode)) {
            //As long as its Modal, lock it
            NavMenuUtils.lockGNODrawer(this, false);
        } else {
            NavMenuUtils.unlockGNODrawer(this);
        }
        super.onActionBarModeChanged(mode);
    }

    @Override
    public ActionBarMode getCurrentActionBarMode() {
        return isModalEnabled() ? ActionBarMode.MODAL : ActionBarMode.DEFAULT;
    }

    @Override
    public boolean isModalEnabled() {
        // With no fragment yet, modal is assumed. With a fragment, a style missing from its UI
        // params defaults to MODAL, so only an explicit non-modal style returns false and makes
        // getCurrentActionBarMode give DEFAULT.
        final MShopWebMigrationFragment mShopWebMigrationFragment = getFragment();
        if (mShopWebMigrationFragment != null) {
            final UiContentStyle style = UiParams.getStyle(mShopWebMigrationFragment.getUiParams(),
                    UiContentStyle.MODAL);
            return UiContentStyle.MODAL.equals(style);
        }
        return true;
    }
}
