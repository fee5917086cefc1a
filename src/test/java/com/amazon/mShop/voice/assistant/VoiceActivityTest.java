package com.amazon.mShop.voice.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.amazon.mShop.startup.sequence.api.StartupSequenceExecutor;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.voice.VoiceAssistantUtils;

import com.amazon.mshopsearch.api.SearchIntentBuilder;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit2.ExtensionInitializerImpl;
import com.amazon.shopkit.service.localization.Localization;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The voice assistant screen: started as the app starts it, it shows the first-run help; a recorded voice search
 * played back ends in the app's search for what was said.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceActivityTest {
    private final List<String> mSearchedQueries = new ArrayList<>();
    private Field mRegistryField;
    private Object mSavedRegistry;

    /** The app's registry gives the weblabs; the registry and weblab map are the process's, so they start empty. */
    @BeforeClass
    public static void registerExtensions() throws ReflectiveOperationException {
        forgetExtensions();
        RegistryFactory.getRegistry().addContribution(new ExtensionInitializerImpl());
    }

    @AfterClass
    public static void forgetExtensions() throws ReflectiveOperationException {
        for (final Field field : new Field[] {RegistryFactory.class.getDeclaredField("sRegistry"),
                Weblabs.class.getDeclaredField("sWeblabs")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The app's start sets up the startup sequence that every screen checks in with; here the screen starts alone.
     */
    @Before
    public void setUpStartupSequence() {
        final StartupSequenceExecutor executor = (StartupSequenceExecutor) Proxy.newProxyInstance(
                StartupSequenceExecutor.class.getClassLoader(), new Class<?>[] {StartupSequenceExecutor.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        StartupSequenceProvider.setUp(executor, null, null, null, null);
        try {
            mRegistryField = ShopKitProvider.class.getDeclaredField("sAppScopeRegistry");
            mRegistryField.setAccessible(true);
            mSavedRegistry = mRegistryField.get(null);
            mRegistryField.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        final ShopKitProvider services = new ShopKitProvider();
        services.seed(Localization.class, () -> (Localization) Proxy.newProxyInstance(
                Localization.class.getClassLoader(), new Class<?>[] {Localization.class}, (p, m, a) -> null));
        // The search part's service, which turns the voice query into the app's search.
        services.seed(SearchService.class, () -> (SearchService) Proxy.newProxyInstance(
                SearchService.class.getClassLoader(), new Class<?>[] {SearchService.class}, (p, m, a) -> {
                    if ("buildSearchIntent".equals(m.getName())) {
                        mSearchedQueries.add(((SearchIntentBuilder) a[0]).getQuery());
                        return new Intent(Intent.ACTION_SEARCH);
                    }
                    return null;
                }));
    }

    @After
    public void resetStartupSequence() {
        StartupSequenceProvider.setUp(null, null, null, null, null);
        try {
            mRegistryField.set(null, mSavedRegistry);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment screen(final Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startsWithFirstRunHelp() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceAssistantUtils.startVoiceActivity(caller, false, "Search", "SearchBar", null);
        final Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        final VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
        final Fragment firstRun = screen(voice);
        assertTrue(firstRun instanceof FirstRunFragment);
        final ListView help = (ListView) firstRun.getView().findViewById(R.id.first_run_list);
        assertEquals(app.getResources().getStringArray(R.array.va_suggestion_headers).length, help.getCount());
    }

    @Test
    public void replayedSearchStartsTheSearch() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final Intent intent = new Intent(app, VoiceActivity.class)
                .putExtra("DebugScreen", VoiceActivity.VoiceAssistantScreen.CAPTURE_AUDIO.ordinal())
                .putExtra("VoiceRecordKey", VoiceActivity.VoiceRecordState.REPLAY.ordinal())
                .putExtra("VoiceReplayFileKey", R.raw.replay_search);
        final VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
        assertTrue(screen(voice) instanceof CaptureAudioFragment);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(Collections.singletonList("coffee maker"), mSearchedQueries);
    }
}
