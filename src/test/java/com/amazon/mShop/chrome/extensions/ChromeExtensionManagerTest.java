/*
 * Registers one plugin per extension point id, whose configuration elements each name a class,
 * then builds a ChromeExtensionManagerImpl for that id and checks what it exposes. In the first
 * test TopBar is found under the string its toString returns, the provider Bars adds a BottomBar
 * and a plain string, and Broken, which has no no-argument constructor, ends up absent; a lookup
 * by the Bar type then finds the two bars. TopBar records its setter calls, showing the activity
 * manager is set before the chrome extension manager. The second test shows that an Iterable from
 * getExtensions, taken before registerExtension, sees the extension added afterwards.
 */
package com.amazon.mShop.chrome.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.internal.ConfigurationElementImpl;
import com.amazon.platform.extension.internal.ExtensionImpl;
import com.amazon.platform.extension.internal.ExtensionPointImpl;
import com.amazon.platform.extension.internal.ExtensionRegistryImpl;
import com.amazon.platform.extension.internal.PluginImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chrome of a screen is put together from the extensions that plugins contribute to its
 * extension point: each named class is created and registered under its name (a provider
 * contributes the extensions it provides), a class that can't be created is left out, and the
 * extensions that want them get the activity manager and then the chrome extension manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChromeExtensionManagerTest {

    /** A bar of the chrome. */
    public interface Bar {
    }

    public static class TopBar implements Bar, ChromeExtensionManager.ChromeExtensionManagerAware,
            ChromeExtensionManager.ActivityManagerForChromeExtensionsAware {
        /**
         * Static because the manager creates TopBar itself; cleared right before the manager is
         * built, so it holds only that manager's calls.
         */
        static final List<String> CALLS = new ArrayList<>();
        /**
         * Kept so the test can check it received the very manager it was built by.
         */
        ChromeExtensionManager manager;

        @Override
        public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
            manager = chromeExtensionManager;
            CALLS.add("manager");
        }

        @Override
        public void setActivityManagerForChromeExtensions(ActivityManagerForChromeExtensions activityManager) {
            CALLS.add("activity");
        }

        @Override
        public String toString() {
            // The manager's key for this extension: the test looks it up as "TOP_BAR".
            return "TOP_BAR";
        }
    }

    public static class BottomBar implements Bar {
        @Override
        public String toString() {
            return "BOTTOM_BAR";
        }
    }

    public static class Bars implements ChromeExtensionProvider {
        @Override
        public Set<?> provideChromeExtensions() {
            // A provider's set may hold any object: the String "SUBNAV" is found under its own
            // value, while only BottomBar counts as a Bar.
            return new HashSet<>(Arrays.asList(new BottomBar(), "SUBNAV"));
        }
    }

    /** Can't be created: no no-argument constructor. */
    public static class Broken implements Bar {
        public Broken(String unused) {
        }
    }

    /**
     * The registry is not reset in this class, so each test uses its own point id and a plugin
     * named after it to keep its contributions apart.
     */
    private static void contribute(String pointId, Class<?>... classes) throws Exception {
        final ExtensionRegistryImpl registry = (ExtensionRegistryImpl) RegistryFactory.getRegistry();
        final PluginImpl plugin = new PluginImpl(pointId + ".plugin", null);
        registry.onPlugin(plugin);
        registry.onExtensionPoint(new ExtensionPointImpl(pointId, null, plugin));
        final ExtensionImpl extension = new ExtensionImpl(null, null, pointId, plugin);
        registry.onExtension(extension);
        for (Class<?> c : classes) {
            final ConfigurationElementImpl element = new ConfigurationElementImpl("extension", extension, extension);
            element.putAttribute("class", c.getName());
            extension.addConfigurationElement(element);
        }
        registry.completed();
    }

    @Test
    public void contributedExtensionsMakeUpTheChrome() throws Exception {
        contribute("test.chrome.extension", TopBar.class, Bars.class, Broken.class);
        TopBar.CALLS.clear();

        final ChromeExtensionManagerImpl manager = new ChromeExtensionManagerImpl("test.chrome.extension", null);

        final TopBar top = manager.getExtension("TOP_BAR");
        assertNotNull(top);
        assertNotNull(manager.<BottomBar>getExtension("BOTTOM_BAR"));
        assertEquals("SUBNAV", manager.getExtension("SUBNAV"));
        // Broken's failed creation leaves no entry and doesn't stop TopBar or the provider's
        // extensions from loading.
        assertNull(manager.getExtension(Broken.class));

        final List<Bar> bars = new ArrayList<>();
        manager.execute(Bar.class, bars::add);
        // Two: TopBar and BottomBar; "SUBNAV" is not a Bar and Broken never got created.
        assertEquals(2, bars.size());
        assertTrue(bars.contains(top));

        assertSame(manager, top.manager);
        // Order matters: the activity manager is set first, then the chrome extension manager.
        assertEquals(Arrays.asList("activity", "manager"), TopBar.CALLS);
    }

    @Test
    public void extensionsRegisteredLaterAreSeenByEarlierLookups() throws Exception {
        contribute("test.chrome.empty");
        final ChromeExtensionManagerImpl manager = new ChromeExtensionManagerImpl("test.chrome.empty", null);
        // Taken while the point has no elements, so it is empty at this moment.
        final Iterable<Bar> bars = manager.getExtensions(Bar.class);
        assertTrue(!bars.iterator().hasNext());

        manager.registerExtension("BOTTOM_BAR", new BottomBar());

        // The same Iterable now yields the bar, so it reflects the manager's current registrations
        // rather than what existed at lookup.
        assertTrue(bars.iterator().hasNext());
        // An unknown name gives null rather than an exception.
        assertNull(manager.getExtension("unknown"));
    }
}
