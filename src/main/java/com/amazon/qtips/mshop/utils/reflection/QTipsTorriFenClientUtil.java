package com.amazon.qtips.mshop.utils.reflection;

import com.amazon.qtips.mshop.api.QTipsMShopAndroidClient;
import com.google.common.base.Optional;

/**
 * Gives the QTips client when its implementation is in the build.
 */
public final class QTipsTorriFenClientUtil {

    private QTipsTorriFenClientUtil() {
    }

    /**
     * @return the client, or absent when the build has no QTips implementation
     */
    public static Optional<QTipsMShopAndroidClient> getOptionalFeatureInstance() {
        return Optional.fromNullable(QTipsTorriFenClientProvider.getInstance().get());
    }
}
