/*
 * Turns a link-tree node into a single drawer item marked as a section header. handleUpdate does
 * nothing, so a header keeps whatever it got at build time.
 */
package com.amazon.mShop.gno.linktree.buildhandlers;

import com.amazon.mShop.gno.GNODrawerItem;
import com.amazon.mShop.gno.GNODrawerItemHideable;
import com.amazon.mShop.gno.linktree.LinkTreeDataNode;
import com.amazon.mShop.gno.linktree.LinkTreeMenuItemHandler;

import java.util.Collections;
import java.util.List;

public class SectionHeaderMenuItemHandler implements LinkTreeMenuItemHandler<Void> {
    @Override
    public List<? extends GNODrawerItem> handleBuild(
            final GNODrawerItemHideable.Builder builder, final Void customData,
            final LinkTreeDataNode linkTreeDataNode) {
        // The type is set on the builder before build() so that the built item carries the header
        // type.
        builder.withType(GNODrawerItem.Type.SECTION_HEADER);
        return Collections.singletonList(builder.build());
    }

    @Override
    public void handleUpdate(GNODrawerItem item, Void customData, final LinkTreeDataNode linkTreeDataNode) {
        // Section headers need no update
    }
}
