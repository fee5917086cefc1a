/*
 * Checks the eviction steps for kept screens one at a time. The evaluator turns trim-memory
 * callbacks into levels and pushes them to its listeners. Each processor is called as
 * process(screens, evicted, level): it appends the screens it gives up to the evicted list and
 * returns the ones it keeps. The helpers build screens on stacks that can be named, oldest first,
 * so the start of a list is what eviction reaches first.
 */
package com.amazon.mShop.rendering.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentCallbacks2;

import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which kept fragments the app lets go of: memory pressure sets the eviction level, the level
 * decides the share of the oldest screens evicted, a fixed capacity keeps only the newest screens,
 * and the stack order keeps the last screen of each stack for the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentEvictionTest {

    /**
     * Builds a context whose location is in group "main" on the given stack, with no stack info or
     * origin; its navigable never intercepts a pop, and the depth is passed straight through.
     */
    private static NavigationLocationContext screen(final String stack, final int depth) {
        final Navigable navigable = new Navigable() {
            @Override public boolean interceptPop() { return false; }
            @Override public boolean interceptPopToRoot() { return false; }
        };
        final NavigationLocation location = new NavigationLocation() {
            @Override public String getNavigationGroupName() { return "main"; }
            @Override public String getStackName() { return stack; }
            @Override public NavigationStackInfo getNavigationStackInfo() { return null; }
            @Override public Navigable getNavigable() { return navigable; }
            @Override public NavigationOrigin getNavigationOrigin() { return null; }
        };
        return new NavigationLocationContext(location, depth, stack);
    }

    /**
     * Every screen is on stack "home" with depths 1 to count, so index 0 is the oldest and the
     * last index is the current screen.
     */
    private static List<NavigationLocationContext> screens(int count) {
        final List<NavigationLocationContext> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(screen("home", i + 1));
        }
        return list;
    }

    @Test
    public void memoryPressureSetsTheEvictionLevelAndTellsTheListeners() {
        final FragmentEvictEvaluator evaluator = new FragmentEvictEvaluator();
        final List<Integer> levels = new ArrayList<>();
        // Collects each notified level in call order, so the assertion also shows one notification
        // per callback: four here.
        evaluator.addListener(levels::add);

        evaluator.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        evaluator.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        evaluator.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        evaluator.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        // Mapping checked: running moderate gives moderate, running low gives critical, running
        // critical gives only-left, and UI hidden goes back to normal state.
        assertEquals(Arrays.asList(FragmentEvictEvaluator.LEVEL_MODERATE, FragmentEvictEvaluator.LEVEL_CRITICAL,
                FragmentEvictEvaluator.LEVEL_ONLY_LEFT, FragmentEvictEvaluator.LEVEL_NORMAL_STATE), levels);
    }

    @Test
    public void levelDecidesTheShareOfOldestScreensEvicted() {
        final List<NavigationLocationContext> ten = screens(10);
        final EvaluatorLevelProcessor processor = new EvaluatorLevelProcessor();

        final List<NavigationLocationContext> evicted = new ArrayList<>();
        // Moderate gives up half of the list: of ten, indices 0 to 4 go to evicted and 5 to 9 are
        // returned.
        List<NavigationLocationContext> kept = processor.process(ten, evicted, FragmentEvictEvaluator.LEVEL_MODERATE);
        assertEquals(ten.subList(0, 5), evicted);
        assertEquals(ten.subList(5, 10), kept);

        // Cleared between calls so each size counts only one call's evictions.
        evicted.clear();
        processor.process(ten, evicted, FragmentEvictEvaluator.LEVEL_CRITICAL);
        // Critical takes a larger share: seven of ten.
        assertEquals(7, evicted.size());

        evicted.clear();
        // Normal state evicts nothing and returns all ten.
        kept = processor.process(ten, evicted, FragmentEvictEvaluator.LEVEL_NORMAL_STATE);
        assertEquals(0, evicted.size());
        assertEquals(10, kept.size());
    }

    @Test
    public void fixedCapacityKeepsTheNewestScreens() {
        final List<NavigationLocationContext> seven = screens(7);
        final List<NavigationLocationContext> evicted = new ArrayList<>();

        // Capacity 4 over seven screens: the three oldest (indices 0 to 2) are evicted and indices
        // 3 to 6 are kept. The level is passed as 0.
        final List<NavigationLocationContext> kept = new LimitActivityByFixedNumber(4).process(seven, evicted, 0);

        assertEquals(seven.subList(0, 3), evicted);
        assertEquals(seven.subList(3, 7), kept);
        // Under capacity, three screens against a limit of five, all three are kept. The evicted
        // list still holds the earlier three, so only the kept size is checked.
        assertEquals(3, new LimitActivityByFixedNumber(5).process(screens(3), evicted, 0).size());
    }

    @Test
    public void lastScreenOfEachStackGoesLastAndTheVeryLastIsNeverPassedOn() {
        // a1 and a2 share stack s1, and b1 is alone on s2; in the order a1, b1, a2, a2 is the
        // current screen.
        final NavigationLocationContext a1 = screen("s1", 1);
        final NavigationLocationContext b1 = screen("s2", 1);
        final NavigationLocationContext a2 = screen("s1", 2);

        // Trace: b1 is the last screen of s2 and a2 the last of s1, so both move to the end as a1,
        // b1, a2. The returned list then leaves out a2, the current one.
        final List<NavigationLocationContext> ordered =
                new StackSequenceProcessor().process(Arrays.asList(a1, b1, a2), new ArrayList<>(), 0);

        // the stacks' last screens (B1, A2) move to the end, the current one last; A2, the very last, is kept
        assertEquals(Arrays.asList(a1, b1), ordered);
    }
}
