/*
 * Builds the flyout from a JSON menu tree on a plain Robolectric activity and drives its two list
 * views and view switcher through item clicks. The first test checks that a top-level parent shows
 * its title, that clicking it switches to the submenu list, and that clicking a linked child
 * starts MShopWebActivity with the link plus its ref tag. The second checks that a child with
 * children of its own is expanded in place in the submenu list instead of opening a page.
 */
package com.amazon.pantry.flyout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.pantry.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pantry flyout menu (opened from the wayfinder bar): a parent item slides in its children,
 * and a linked item opens its page in the web activity with its ref tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchWidgetFlyoutTest {

    @Test
    public void aParentShowsItsChildrenAndALinkOpensItsPage() throws Exception {
        // A bare Activity is the host, so any started intent can be read back from its shadow.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The menu is one parent, "Household", whose single child has both a link and a reftag.
        final JSONArray menu = new JSONArray("[{\"title\":\"Household\",\"children\":"
                + "[{\"title\":\"Paper towels\",\"link\":\"https://www.amazon.com/pantry/paper\",\"reftag\":\"pa_paper\"}]}]");
        final View root = new SearchWidgetFlyout(activity, menu).getContentView();
        final ListView menuList = (ListView) root.findViewById(R.id.menu_list_view);
        final ListView subMenuList = (ListView) root.findViewById(R.id.submenu_list_view);
        // With a null convertView the adapter inflates a fresh row, which is expected to be a
        // TextView holding the title.
        assertEquals("Household", ((TextView) menuList.getAdapter().getView(0, null, menuList)).getText().toString());

        // A null view and id 0 still invoke the list's item click listener for position 0.
        menuList.performItemClick(null, 0, 0);
        assertSame(subMenuList, ((ViewSwitcher) root.findViewById(R.id.viewswitcher)).getCurrentView());
        subMenuList.performItemClick(null, 0, 0);

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MShopWebActivity.class.getName(), started.getComponent().getClassName());
        // The expected extra, read under the web view URL key, is the link followed by ?ref= and
        // the reftag pa_paper.
        assertEquals("https://www.amazon.com/pantry/paper?ref=pa_paper", started.getStringExtra(WebConstants.getWebViewUrlKey()));
    }

    @Test
    public void aNestedParentShowsItsChildrenInTheSubmenu() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This menu has three levels, Household > Paper > Paper towels; only the innermost item
        // has a link, and none has a reftag.
        final JSONArray menu = new JSONArray("[{\"title\":\"Household\",\"children\":"
                + "[{\"title\":\"Paper\",\"children\":[{\"title\":\"Paper towels\",\"link\":\"https://www.amazon.com/pantry/paper\"}]}]}]");
        final View root = new SearchWidgetFlyout(activity, menu).getContentView();
        final ListView menuList = (ListView) root.findViewById(R.id.menu_list_view);
        final ListView subMenuList = (ListView) root.findViewById(R.id.submenu_list_view);

        menuList.performItemClick(null, 0, 0);
        // Clicking "Paper" in the submenu starts no page, and the switcher stays on the submenu.
        subMenuList.performItemClick(null, 0, 0);

        assertSame(subMenuList, ((ViewSwitcher) root.findViewById(R.id.viewswitcher)).getCurrentView());
        // Position 0 of the submenu now shows the grandchild "Paper towels" instead of "Paper", so
        // the submenu's rows were replaced with Paper's children.
        assertEquals("Paper towels", ((TextView) subMenuList.getAdapter().getView(0, null, subMenuList)).getText().toString());
    }
}
