/*
 * Holds a single process-wide set of default data source factories, one for each of four player
 * kinds, with optional test replacements. initForTesting tries to load a class with each factory's
 * simple name under a test package, through the application class loader. It builds each one with
 * a Context constructor when available, otherwise a no-argument one, and stores the found ones
 * keyed by simple name. Each getter returns the stored replacement when its key is present, and
 * the default otherwise. teardownTesting drops the replacements, so the getters fall back to the
 * defaults.
 */
package com.amazon.alexamediaplayer.playback.datasource;

import android.content.Context;
import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Centralized access to DataSourceFactories, allowing for unit test substitution.
 */
public final class DatasourceUtil {
    /**
     * Prefix joined to each production simple name, so a test class must sit in this package and
     * share the simple name.
     */
    private static final String TEST_FACTORY_PACKAGE =
            "com.amazon.alexamediaplayer.test.datasource.";
    private static final String TAG = AMPLogger.tagForClass(DatasourceUtil.class);

    /**
     * These simple names double as map keys, matching what initForTesting stores from the loaded
     * class.
     */
    private static final String AUDIO_NAME = AudioPlayerDataSourceFactory.class.getSimpleName();
    private static final String MEDIA_NAME = MediaPlayerDataSourceFactory.class.getSimpleName();
    private static final String SPOTIFY_NAME = SpotifyPlayerDataSourceFactory.class.getSimpleName();
    private static final String SPOTIFY_WHA_NAME = SpotifyWhaPlayerDataSourceFactory.class.getSimpleName();
    private static final String[] TEST_FACTORY_NAMES = {
            TEST_FACTORY_PACKAGE + AUDIO_NAME,
            TEST_FACTORY_PACKAGE + MEDIA_NAME,
            TEST_FACTORY_PACKAGE + SPOTIFY_NAME,
            TEST_FACTORY_PACKAGE + SPOTIFY_WHA_NAME
    };
    /**
     * Null outside testing; each getter then skips the lookup and returns its default.
     */
    private Map<String, DataSourceFactory> mTestFactories;

    private final AudioPlayerDataSourceFactory mDefaultAudioFactory;
    private final MediaPlayerDataSourceFactory mDefaultMediaFactory;
    private final SpotifyPlayerDataSourceFactory mDefaultSpotifyFactory;
    private final SpotifyWhaPlayerDataSourceFactory mDefaultWhaFactory;

    /**
     * The instance is created on the first getInstance call, during class initialization, which
     * the JVM runs once.
     */
    private static final class HOLDER {
        private static final DatasourceUtil INSTANCE = new DatasourceUtil();
    }

    private DatasourceUtil() {
        mDefaultWhaFactory = new DefaultSpotifyWhaPlayerDataSourceFactory();
        mDefaultSpotifyFactory = new DefaultSpotifyPlayerDataSourceFactory();
        mDefaultMediaFactory = new DefaultMediaPlayerDataSourceFactory();
        mDefaultAudioFactory = new DefaultAudioPlayerDataSourceFactory();
    }

    public static final DatasourceUtil getInstance() {
        return HOLDER.INSTANCE;
    }

    public AudioPlayerDataSourceFactory getAudioPlayerFactory() {
        if (mTestFactories != null) {
            if (mTestFactories.containsKey(AUDIO_NAME)) {
                // The cast fails with ClassCastException if the class loaded under this name is
                // not an audio player factory.
                return (AudioPlayerDataSourceFactory) mTestFactories.get(AUDIO_NAME);
            }
        }
        return mDefaultAudioFactory;
    }

    public MediaPlayerDataSourceFactory getMediaPlayerFactory() {
        if (mTestFactories != null) {
            if (mTestFactories.containsKey(MEDIA_NAME)) {
                return (MediaPlayerDataSourceFactory) mTestFactories.get(MEDIA_NAME);
            }
        }
        return mDefaultMediaFactory;
    }

    public SpotifyPlayerDataSourceFactory getSpotifyFactory() {
        if (mTestFactories != null) {
            if (mTestFactories.containsKey(SPOTIFY_NAME)) {
                return (SpotifyPlayerDataSourceFactory) mTestFactories.get(SPOTIFY_NAME);
            }
        }
        return mDefaultSpotifyFactory;
    }

    public SpotifyWhaPlayerDataSourceFactory getWhaSpotifyFactory() {
        if (mTestFactories != null) {
            if (mTestFactories.containsKey(SPOTIFY_WHA_NAME)) {
                return (SpotifyWhaPlayerDataSourceFactory) mTestFactories.get(SPOTIFY_WHA_NAME);
            }
        }
        return mDefaultWhaFactory;
    }

    public void initForTesting(Context context) {
        Log.d(TAG, "Loading Test DataSource Factories");
        Context applicationContext = context.getApplicationContext();
        ClassLoader loader = applicationContext.getClassLoader();
        // A fresh map replaces any replacements from an earlier call.
        mTestFactories = new HashMap<>();
        for (String factoryName : TEST_FACTORY_NAMES) {
            try {
                Class<?> clazz = loader.loadClass(factoryName);
                DataSourceFactory factory;
                try {
                    // A constructor taking Context is tried first and receives the application
                    // context rather than the caller's.
                    Constructor<?> constructor = clazz.getConstructor(Context.class);
                    factory = (DataSourceFactory) constructor
                            .newInstance(applicationContext);
                } catch (NoSuchMethodException e) {
                    // Fallback used only when no public Context constructor exists; it needs an
                    // accessible no-argument constructor.
                    factory = (DataSourceFactory) clazz.newInstance();
                }
                // Stored under the loaded class's simple name, which equals the production name
                // the getters look up.
                mTestFactories.put(clazz.getSimpleName(), factory);

            } catch (ClassNotFoundException e) {
                Log.d(TAG, "Text factory " + factoryName + " not found");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Access exception loading test factory " + factoryName);
            } catch (InvocationTargetException e) {
                Log.w(TAG, "Exception creating " + factoryName, e);
            } catch (InstantiationException e) {
                Log.e(TAG, "exception creating test factory " + factoryName, e);
            }
        }
    }

    public void teardownTesting() {
        if (mTestFactories != null) {
            mTestFactories.clear();
            // Setting the field back to null restores the state before initForTesting.
            mTestFactories = null;
        }
    }
}
