/*
 * Builds refinement menu adapters on the application context with stub items, then checks row
 * counts, position mapping and the views they build. Value rows come from a
 * RefinementMenuItemListAdapter filled by values. The See more and expandable header adapters each
 * wrap one of those and change how many rows show. CompoundAdapter stacks several sections into
 * one list, but only adapters of kinds registered with it. Each getView result is a frame whose
 * first child is the real row, which row unwraps.
 */
package com.amazon.windowshop.grid.refinement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.robolectric.RuntimeEnvironment;

import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.refinement.component.DepartmentBreadcrumbListAdapter;
import com.amazon.windowshop.grid.refinement.component.DepartmentItemListAdapter;
import com.amazon.windowshop.grid.refinement.component.DepartmentWarningAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuExpandableHeaderAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItem;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItemFrameLayout;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItemListAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuSeeMoreAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuSingleItemAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementSelectionState;
import com.amazon.windowshop.grid.refinement.component.ShopByDepartmentListAdapter;
import com.amazon.windowshop.widget.adapter.CompoundAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The refinement menu's rows: a filter's values fold under "See more", sit under a header that opens and closes,
 * and several such sections share one list; the department rows show their departments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefinementMenuAdaptersTest {

    /**
     * Robolectric's application; each adapter and view in these tests is built on it.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * A stub item whose description is also its key, with an unselected check box and no icon, so
     * rows differ only in text.
     */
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

    /**
     * Fills a list adapter with count items, "Brand 0" to "Brand count-1", so position i holds
     * "Brand i".
     */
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
        // With 7 values and a fold of 4, three values sit below the fold.
        seeMore.setItemsAboveFold(4);

        assertTrue(seeMore.isHidden());
        // Rows 0 to 3 are values and row 4 is the See more row.
        assertEquals("four values and the See more row", 5, seeMore.getCount());
        // The See more row maps to no underlying value, which is reported as -1.
        assertEquals(-1, seeMore.getUnderlyingAdapterPosition(4));
        // The frame's child 0 is the text view that shows the See more string.
        final TextView row = (TextView) ((FrameLayout) seeMore.getView(4, null, new FrameLayout(mContext))).getChildAt(0);
        assertEquals(mContext.getString(com.amazon.windowshop.R.string.refinement_menu_see_more_item), row.getText());

        // show reveals every value and drops the See more row, giving 7 rows.
        seeMore.show();
        assertFalse(seeMore.isHidden());
        assertEquals(7, seeMore.getCount());
    }

    @Test
    public void oneValueBelowTheFoldIsShownWithoutSeeMore() {
        final RefinementMenuSeeMoreAdapter seeMore = new RefinementMenuSeeMoreAdapter(mContext, values(5));
        // With 5 values and a fold of 4 only one value is below the fold. isHidden is then false
        // and all 5 rows count.
        seeMore.setItemsAboveFold(4);

        assertFalse(seeMore.isHidden());
        assertEquals(5, seeMore.getCount());
    }

    @Test
    public void headerOpensAndClosesItsValues() {
        // A header starts collapsed and shows only its own row.
        final RefinementMenuExpandableHeaderAdapter header = new RefinementMenuExpandableHeaderAdapter(mContext, values(3));

        assertFalse(header.isExpanded());
        assertEquals("the header row alone", 1, header.getCount());
        header.expand();
        assertEquals(4, header.getCount());
        // Row 0 is the header, so list row 2 maps to value 1, "Brand 1": underlying position is
        // the row minus one while expanded.
        assertEquals(1, header.getUnderlyingAdapterPosition(2));
        final RefinementMenuItemFrameLayout value =
                (RefinementMenuItemFrameLayout) ((FrameLayout) header.getView(2, null, new FrameLayout(mContext))).getChildAt(0);
        assertEquals("Brand 1", value.getTextView().getText());
        // collapse returns to the single header row.
        header.collapse();
        assertEquals(1, header.getCount());
    }

    @Test
    public void sectionsShareOneListAndKeepTheirOwnViewTypes() {
        final RefinementMenuItemListAdapter first = values(2);
        final RefinementMenuExpandableHeaderAdapter second = new RefinementMenuExpandableHeaderAdapter(mContext, values(3));
        second.expand();
        // The constructor takes the registrations of the adapter kinds the list may hold. Adding
        // any other kind throws, as the last test shows.
        final CompoundAdapter list = new CompoundAdapter(Arrays.asList(
                RefinementMenuItemListAdapter.REGISTRATION, RefinementMenuExpandableHeaderAdapter.REGISTRATION));
        list.add(first);
        list.add(second);

        // The count is 2 rows from first plus the header and 3 values of the expanded second, 6 in
        // all.
        assertEquals(6, list.getCount());
        // second starts at list row 2, after first's two rows.
        assertEquals(2, list.getStartPosition(second));
        // Row 3 belongs to second at its own position 3 - 2 = 1, the first value under the header.
        assertSame(second, list.getHandlingAdapter(3).first);
        assertEquals(Integer.valueOf(1), list.getHandlingAdapter(3).second);
        assertEquals(0, list.getItemViewType(0));
        assertNotSame(list.getItemViewType(0), list.getItemViewType(2));
        // second's header row reports ITEM_VIEW_TYPE_IGNORE, while first's value row is type 0. A
        // header view is therefore never recycled into a value row.
        assertEquals(AdapterView.ITEM_VIEW_TYPE_IGNORE, list.getItemViewType(2));

        // Collapsing second shrinks the shared list at once, to first's 2 rows plus the header.
        second.collapse();
        assertEquals("a closed section keeps only its header", 3, list.getCount());
    }

    @Test
    public void departmentRowsShowTheirDepartmentsAndASubDepartmentSwitchesItsRow() {
        final FrameLayout parent = new FrameLayout(mContext);
        final DepartmentBreadcrumbListAdapter breadcrumbs = new DepartmentBreadcrumbListAdapter(mContext);
        // Each breadcrumb takes a name, an id and a count. The test reads the last one added, at
        // position 1, as the active department.
        breadcrumbs.addItem("Electronics", "172282", 120);
        breadcrumbs.addItem("Lamps", "1063292", 8);
        final TextView active = (TextView) row(breadcrumbs.getView(1, null, parent));
        // Only the start of the text is checked, so text after the name is allowed.
        assertTrue(active.getText().toString().startsWith("Lamps"));
        assertFalse("the active department is not a link", active.isEnabled());

        final DepartmentItemListAdapter departments = new DepartmentItemListAdapter(mContext);
        // The fourth argument marks a sub-department: row 0 is a regular department and row 1 a
        // sub-department.
        departments.addItem("Home & Kitchen", "1055398", 40, false);
        departments.addItem("Desk Lamps", "1063296", 12, true);
        // Each department row is a ViewSwitcher; a regular department shows the view with id
        // refinement_menu_department_filter_item.
        final ViewSwitcher department = (ViewSwitcher) row(departments.getView(0, null, parent));
        assertEquals(R.id.refinement_menu_department_filter_item, department.getCurrentView().getId());
        final ViewSwitcher subDepartment = (ViewSwitcher) row(departments.getView(1, null, parent));
        assertNotSame(department.getChildAt(0), subDepartment.getCurrentView());
        // A sub-department row shows its second child instead, whose text is the name with the
        // count in parentheses.
        assertEquals(subDepartment.getChildAt(1), subDepartment.getCurrentView());
        assertEquals("Desk Lamps (12)", ((TextView) subDepartment.getCurrentView()).getText().toString());

        final ShopByDepartmentListAdapter shopByDepartment = new ShopByDepartmentListAdapter(mContext);
        shopByDepartment.addItem("Books", "283155");
        assertEquals("Books", ((TextView) row(shopByDepartment.getView(0, null, parent))).getText().toString());

        final RefinementMenuSingleItemAdapter single = new RefinementMenuSingleItemAdapter(mContext);
        single.setMenuItem(item("Prime"));
        assertEquals("Prime", ((RefinementMenuItemFrameLayout) row(single.getView(0, null, parent))).getTextView().getText());

        final DepartmentWarningAdapter warning = new DepartmentWarningAdapter(mContext);
        // show takes any Object, and after that the warning row reads the refinement_menu_warning
        // string.
        warning.show(new Object());
        assertEquals(mContext.getString(R.string.refinement_menu_warning),
                ((TextView) row(warning.getView(0, null, parent))).getText().toString());
    }

    /** The row that a list adapter built inside its clipping frame. */
    private static View row(final View frame) {
        return ((FrameLayout) frame).getChildAt(0);
    }

    /**
     * A See more adapter's kind is not registered with this CompoundAdapter, so add throws
     * IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void aSectionOfAnUnregisteredKindIsRefused() {
        new CompoundAdapter(Arrays.asList(RefinementMenuItemListAdapter.REGISTRATION))
                .add(new RefinementMenuSeeMoreAdapter(mContext, values(2)));
    }
}
