/*
 * Builds menu pages in memory from RawData items, some of them carrying RawItemCondition trees,
 * and runs them through ConditionsProcessor or OverrideProcessor, then reads the results back by
 * wrapping the same RawData in Item. Fixed is a condition whose evaluate returns the boolean it
 * was built with, so the And and Any operators can be checked on known inputs. The helpers text,
 * item and page build the maps, items and pages every test uses. Each item starts with its own
 * text and as always visible, so a changed value shows that an override was applied and an
 * unchanged one shows that it was not.
 */
package com.amazon.mShop.menu.rdc.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.mShop.menu.rdc.conditions.OperatorAndCondition;
import com.amazon.mShop.menu.rdc.conditions.OperatorAnyCondition;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.menu.rdc.model.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A menu page from the remote data goes through the conditions (their overrides land in the
 * items of the conditions that hold) and then through the local overrides (only for items that
 * allow them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuPageProcessingTest {

    /** A leaf condition whose outcome the test fixes. */
    private static final class Fixed extends RawItemCondition {
        /**
         * The result evaluate returns, set once at construction.
         */
        private final boolean mResult;

        /**
         * Gives RawItemCondition an empty attribute map, the given override and null as third
         * argument; the override is null where a child adds no text of its own, as in the first
         * test.
         */
        Fixed(boolean result, RawMap override) {
            super(new RawMap(), override, null);
            mResult = result;
        }

        @Override
        public boolean evaluate() {
            return mResult;
        }

        /**
         * Rebuilds the condition with the same result and override attributes, so a copy evaluates
         * and overrides exactly as the original does.
         */
        @Override
        public RawItemCondition deepCopy() {
            return new Fixed(mResult, getOverrideAttributes());
        }
    }

    /**
     * Wraps a value as the STRING property "text", the key Item.getText reads back here; used both
     * for item data and for condition overrides.
     */
    private static RawMap text(String value) {
        final RawMap map = new RawMap();
        map.put("text", new RawProperty(RawProperty.ItemType.STRING, value));
        return map;
    }

    /**
     * Every item gets an id and the visibility "alwaysVisible", so the override test can see a
     * visibility change; conditions may be null for items without any.
     */
    private static RawItem item(String id, String text, List<RawItemCondition> conditions) {
        final RawData data = new RawData(text(text));
        data.put("id", new RawProperty(RawProperty.ItemType.STRING, id));
        data.put("visibility", new RawProperty(RawProperty.ItemType.STRING, "alwaysVisible"));
        return new RawItem(data, conditions);
    }

    /**
     * Items keep the given order; page() with no arguments gives a page without items.
     */
    private static RawPage page(RawItem... items) {
        final RawPage page = new RawPage();
        page.getRawItems().addAll(Arrays.asList(items));
        return page;
    }

    @Test
    public void allOfConditionAppliesItsOverrideOnlyWhenEveryChildHolds() {
        // Both children hold, so the And condition's override "Your Orders" replaces "Orders".
        final RawItem holds = item("orders", "Orders", Collections.<RawItemCondition>singletonList(
                new OperatorAndCondition(new RawMap(), text("Your Orders"),
                        Arrays.<RawItemCondition>asList(new Fixed(true, null), new Fixed(true, null)))));
        // One child fails, so the And condition fails and the item keeps "Lists".
        final RawItem fails = item("lists", "Lists", Collections.<RawItemCondition>singletonList(
                new OperatorAndCondition(new RawMap(), text("Your Lists"),
                        Arrays.<RawItemCondition>asList(new Fixed(true, null), new Fixed(false, null)))));

        // process changes the items' RawData in place, which is why the assertions read the same
        // RawItem objects afterwards.
        new ConditionsProcessor().process(page(holds, fails));

        assertEquals("Your Orders", new Item(holds.getData()).getText());
        assertEquals("Lists", new Item(fails.getData()).getText());
    }

    @Test
    public void passingChildOverridesBubbleUpOverTheirParents() {
        // The Any condition holds through its second child; that child's own override "Lightning
        // Deals" wins over the parent's "Today's Deals", and the failing child's "Never" is not
        // used.
        final RawItem deals = item("deals", "Deals", Collections.<RawItemCondition>singletonList(
                new OperatorAnyCondition(new RawMap(), text("Today's Deals"),
                        Arrays.<RawItemCondition>asList(new Fixed(false, text("Never")),
                                new Fixed(true, text("Lightning Deals"))))));

        new ConditionsProcessor().process(page(deals));

        assertEquals("Lightning Deals", new Item(deals.getData()).getText());
    }

    @Test
    public void anyOfConditionWithoutChildrenNeverHolds() {
        // The children list is null, so there is nothing that could hold.
        final RawItem help = item("help", "Help", Collections.<RawItemCondition>singletonList(
                new OperatorAnyCondition(new RawMap(), text("Customer Service"), null)));

        final RawPage processed = new ConditionsProcessor().process(page(help));

        assertEquals("Help", new Item(help.getData()).getText());
        // Nothing held, and the returned page carries no client-side weblab snapshots.
        assertTrue(processed.getClientSideWeblabSnapshots().isEmpty());
    }

    @Test
    public void localOverridesApplyOnlyToItemsThatAllowThem() {
        // Only signOut carries allowLocalOverride; signIn gets the same override object but lacks
        // the flag.
        final RawItem allowed = item("signOut", "Sign Out", null);
        allowed.getData().put("allowLocalOverride", new RawProperty(RawProperty.ItemType.BOOLEAN, true));
        final RawItem remote = item("signIn", "Sign In", null);

        final Map<String, MenuItemOverride> overrides = new HashMap<>();
        // Overrides only visibility and subtext; the check that the text stays "Sign Out" relies
        // on the DefaultMenuItemOverride methods leaving the text as it was.
        final MenuItemOverride hide = new DefaultMenuItemOverride() {
            @Override
            public Visibility getOverrideVisibility(Visibility originVisibility) {
                return Visibility.INVISIBLE;
            }

            @Override
            public String getOverrideSubtext(String originSubtext) {
                return "Not you?";
            }
        };
        overrides.put("signOut", hide);
        overrides.put("signIn", hide);

        new OverrideProcessor().process(page(allowed, remote), overrides);

        assertEquals(Visibility.INVISIBLE, new Item(allowed.getData()).getVisibility());
        assertEquals("Not you?", new Item(allowed.getData()).getSubText());
        assertEquals("Sign Out", new Item(allowed.getData()).getText());
        assertEquals(Visibility.ALWAYS_VISIBLE, new Item(remote.getData()).getVisibility());
        assertNull(new Item(remote.getData()).getSubText());
        // An empty page with a null override map comes back as a page without items, with no
        // exception.
        assertFalse(new OverrideProcessor().process(page(), null).getRawItems().iterator().hasNext());
    }
}
