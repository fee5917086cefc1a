/*
 * Maps the three icon slots that AppIconProvider asks for to drawable resources: the small and
 * large icons share one drawable, and the app icon uses another.
 */
package com.amazon.windowshop.kindleclient.pushnotification;

import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.AppIconProvider;

public class KindleIconProvider implements AppIconProvider {
    @Override
    public final int getSmallIconResource() {
        return R.drawable.tab_blue_shop;
    }

    @Override
    public final int getLargeIconResource() {
        return R.drawable.tab_blue_shop;
    }

    @Override
    public final int getAppIconResource() {
        return R.drawable.icon_kindle;
    }
}
