/*
 * Builds an extension registry in which one plugin contributes three listeners to the appgrade
 * command point: two for the "wipe-cache" feature, one of which names a class that doesn't exist,
 * and one for another feature. It then reads a BACK_GROUND_TASK command through a Jackson module
 * whose deserializer hands that type to a BackgroundTaskCommandBuilder. Executing the command must
 * call only the wipe-cache handler that can be created, with the parsed arguments, and record one
 * failure counter named after the feature. Handlers report into the static CALLS list and the
 * metrics recorder into the per-test counters list.
 */
package com.amazon.mShop.appgrade.engine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.mShop.appgrade.AppgradeBackgroundCommand;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.internal.ConfigurationElementImpl;
import com.amazon.platform.extension.internal.ExtensionImpl;
import com.amazon.platform.extension.internal.ExtensionPointImpl;
import com.amazon.platform.extension.internal.ExtensionRegistryImpl;
import com.amazon.platform.extension.internal.PluginImpl;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A background task command from a campaign runs the handlers that plugins register for its feature name, with
 * the command's arguments; a handler that can't be created is counted and the others still run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundTaskCommandTest {
    /**
     * Static because the handlers are created from their class names by the command, not by the
     * test, so they can't be handed a list; it is cleared around each test.
     */
    static final List<Object> CALLS = new ArrayList<>();

    public static class WipeCache implements AppgradeBackgroundCommand {
        @Override
        public void execute(Map<String, String> arguments) {
            // Records the map it is given, so the test can compare it with the JSON's
            // argumentsMap.
            CALLS.add(arguments);
        }
    }

    public static class Other implements AppgradeBackgroundCommand {
        @Override
        public void execute(Map<String, String> arguments) {
            // Registered for another feature, so any "other" in CALLS would mean the command ran
            // handlers outside its own feature.
            CALLS.add("other");
        }
    }

    /**
     * Only counter names are kept; timers and error counters are ignored by the recorder below.
     */
    private final List<String> counters = new ArrayList<>();

    /**
     * Runs before and after each test: nulling the registry singleton through reflection means the
     * next getRegistry call is not handed the registry built by an earlier test.
     */
    @Before
    @After
    public void forgetRegistry() throws ReflectiveOperationException {
        final Field field = RegistryFactory.class.getDeclaredField("sRegistry");
        field.setAccessible(true);
        field.set(null, null);
        CALLS.clear();
    }

    /** Registers the listeners as plugins contribute them: {feature name, class name} pairs. */
    private static void register(String[]... listeners) {
        // The point the listeners are contributed to; each element's feature-name and class
        // attributes are what the command matches and creates.
        final String pointId = "com.amazon.mShop.android.appgrade.command";
        final ExtensionRegistryImpl registry = (ExtensionRegistryImpl) RegistryFactory.getRegistry();
        final PluginImpl plugin = new PluginImpl("test.appgrade.plugin", null);
        registry.onPlugin(plugin);
        registry.onExtensionPoint(new ExtensionPointImpl(pointId, null, plugin));
        final ExtensionImpl extension = new ExtensionImpl(null, null, pointId, plugin);
        registry.onExtension(extension);
        for (String[] listener : listeners) {
            final ConfigurationElementImpl element = new ConfigurationElementImpl("listener", extension, extension);
            element.putAttribute("feature-name", listener[0]);
            element.putAttribute("class", listener[1]);
            extension.addConfigurationElement(element);
        }
        // Called once, after every listener element has been attached to the extension.
        registry.completed();
    }

    @Test
    public void commandRunsTheHandlersOfItsFeature() throws Exception {
        // The missing class comes first for "wipe-cache", so its failure must not stop the handler
        // after it for the same feature.
        register(new String[] {"wipe-cache", "com.example.Missing"},
                new String[] {"wipe-cache", WipeCache.class.getName()},
                new String[] {"other-feature", Other.class.getName()});

        final MetricsRecorder metrics = new MetricsRecorder() {
            @Override
            public void recordCounter(String metricName) {
                counters.add(metricName);
            }

            @Override
            public void recordTimer(String timerName, double timerValue) {
            }

            @Override
            public void recordErrorCounter(String metricName) {
            }
        };
        // Only BACK_GROUND_TASK is mapped to a builder, keyed by the enum constant's name, which
        // is the value of the JSON "type" field.
        final ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule().addDeserializer(Command.class,
                new CommandDeserializer(Collections.<String, CommandBuilder>singletonMap(CommandType.BACK_GROUND_TASK.name(),
                        new BackgroundTaskCommandBuilder(metrics, new CommandJsonParser())))));

        final Command command = mapper.readValue("{\"type\":\"BACK_GROUND_TASK\",\"id\":\"c1\","
                + "\"featureName\":\"wipe-cache\",\"argumentsMap\":{\"scope\":\"images\"}}", Command.class);
        command.execute();

        assertEquals("c1", command.getId());
        assertEquals(Collections.singletonList(Collections.singletonMap("scope", "images")), CALLS);
        // Exactly one counter, "CommandExecutionFailed:" plus the feature name, for the handler
        // that couldn't be created; none for the handler that ran.
        assertEquals(Collections.singletonList("CommandExecutionFailed:wipe-cache"), counters);
    }
}
