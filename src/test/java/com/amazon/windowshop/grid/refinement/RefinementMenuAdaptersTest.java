package com.amazon.windowshop.grid.refinement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.amazon.windowshop.grid.refinement.component.RefinementMenuExpandableHeaderAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItem;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItemFrameLayout;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItemListAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuSeeMoreAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementSelectionState;
import com.amazon.windowshop.widget.adapter.CompoundAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The refinement menu's rows: a filter's values fold under "See more", sit under a header that opens and closes,
 * and several such sections share one list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefinementMenuAdaptersTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static RefinementMenuItem item(final String description) {
        return new RefinementMenuItem() {
            @Override
            public String getDescription() {
                return description;
            }

            @Override
            public RefinementSelectionState getSelectionState() {
                return RefinementSelectionState.CHECK_BOX_UNSELECTED;
            }

            @Override
            public Drawable getIcon() {
                return null;
            }

            @Override
            public Object getKey() {
                return description;
            }
        };
    }

    private RefinementMenuItemListAdapter values(int count) {
        final RefinementMenuItemListAdapter values = new RefinementMenuItemListAdapter(mContext);
        for (int i = 0; i < count; i++) {
            values.addMenuItem(item("Brand " + i));
        }
        return values;
    }

    @Test
    public void valuesBelowTheFoldHideUnderSeeMoreUntilShown() {
        final RefinementMenuSeeMoreAdapter seeMore = new RefinementMenuSeeMoreAdapter(mContext, values(7));
        seeMore.setItemsAboveFold(4);

        assertTrue(seeMore.isHidden());
        assertEquals("four values and the See more row", 5, seeMore.getCount());
        assertEquals(-1, seeMore.getUnderlyingAdapterPosition(4));
        final TextView row = (TextView) ((FrameLayout) seeMore.getView(4, null, new FrameLayout(mContext))).getChildAt(0);
        assertEquals(mContext.getString(com.amazon.windowshop.R.string.refinement_menu_see_more_item), row.getText());

        seeMore.show();
        assertFalse(seeMore.isHidden());
        assertEquals(7, seeMore.getCount());
    }

    @Test
    public void oneValueBelowTheFoldIsShownWithoutSeeMore() {
        final RefinementMenuSeeMoreAdapter seeMore = new RefinementMenuSeeMoreAdapter(mContext, values(5));
        seeMore.setItemsAboveFold(4);

        assertFalse(seeMore.isHidden());
        assertEquals(5, seeMore.getCount());
    }

    @Test
    public void headerOpensAndClosesItsValues() {
        final RefinementMenuExpandableHeaderAdapter header = new RefinementMenuExpandableHeaderAdapter(mContext, values(3));

        assertFalse(header.isExpanded());
        assertEquals("the header row alone", 1, header.getCount());
        header.expand();
        assertEquals(4, header.getCount());
        assertEquals(1, header.getUnderlyingAdapterPosition(2));
        final RefinementMenuItemFrameLayout value =
                (RefinementMenuItemFrameLayout) ((FrameLayout) header.getView(2, null, new FrameLayout(mContext))).getChildAt(0);
        assertEquals("Brand 1", value.getTextView().getText());
        header.collapse();
        assertEquals(1, header.getCount());
    }

    @Test
    public void sectionsShareOneListAndKeepTheirOwnViewTypes() {
        final RefinementMenuItemListAdapter first = values(2);
        final RefinementMenuExpandableHeaderAdapter second = new RefinementMenuExpandableHeaderAdapter(mContext, values(3));
        second.expand();
        final CompoundAdapter list = new CompoundAdapter(Arrays.asList(
                RefinementMenuItemListAdapter.REGISTRATION, RefinementMenuExpandableHeaderAdapter.REGISTRATION));
        list.add(first);
        list.add(second);

        assertEquals(6, list.getCount());
        assertEquals(2, list.getStartPosition(second));
        assertSame(second, list.getHandlingAdapter(3).first);
        assertEquals(Integer.valueOf(1), list.getHandlingAdapter(3).second);
        assertEquals(0, list.getItemViewType(0));
        assertNotSame(list.getItemViewType(0), list.getItemViewType(2));
        assertEquals(AdapterView.ITEM_VIEW_TYPE_IGNORE, list.getItemViewType(2));

        second.collapse();
        assertEquals("a closed section keeps only its header", 3, list.getCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aSectionOfAnUnregisteredKindIsRefused() {
        new CompoundAdapter(Arrays.asList(RefinementMenuItemListAdapter.REGISTRATION))
                .add(new RefinementMenuSeeMoreAdapter(mContext, values(2)));
    }
}
