/*
 * Implements the platform's weblab factory interface by building a new RedstoneWeblab for each
 * requested name and stage.
 */
package com.amazon.mShop.weblab;

import com.amazon.platform.extension.weblab.WeblabFactory;

public final class RedstoneWeblabFactory implements WeblabFactory {

    @Override
    public com.amazon.platform.extension.weblab.Weblab newWeblab(final String name, final String stage) {
        return new RedstoneWeblab(name, stage);
    }

}
