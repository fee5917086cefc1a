package com.amazon.mShop.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A crash during the app start is remembered; a second one in the next start marks a crash loop
 * (which the safe mode reads), while a start that gets through (the weblab sync completes) forgets
 * the first crash. Each crash still reaches the handler installed before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashLoopDetectorTest {

    private final List<Throwable> mHandedOn = new ArrayList<>();
    private Thread.UncaughtExceptionHandler mOriginal;
    private Context mContext;

    @Before
    public void setUp() {
        mOriginal = Thread.getDefaultUncaughtExceptionHandler();
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(mOriginal);
    }

    /** One start of the app: the platform's handler, then the detector over it. */
    private CrashLoopDetector start() {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> mHandedOn.add(throwable));
        CrashLoopDetector detector = new CrashLoopDetector(mContext);
        detector.setupCrashHandler();
        return detector;
    }

    private void crash() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
    }

    @Test
    public void twoStartsThatCrashMakeALoop() {
        CrashLoopDetector first = start();
        crash();
        assertFalse(first.isCrashLoop());
        assertEquals(-1, CrashLoopDetector.getLastCrashLoopStart(mContext));

        CrashLoopDetector second = start();
        crash();
        assertTrue(second.isCrashLoop());
        assertTrue(CrashLoopDetector.getLastCrashLoopStart(mContext) > 0);
        assertEquals(2, mHandedOn.size());
    }

    @Test
    public void aStartThatGetsThroughForgetsTheCrashBefore() {
        start();
        crash();

        CrashLoopDetector second = start();
        second.onSyncComplete(null);
        crash();
        assertFalse(second.isCrashLoop());

        CrashLoopDetector third = start();
        crash();
        assertFalse(third.isCrashLoop());
        assertEquals(-1, CrashLoopDetector.getLastCrashLoopStart(mContext));
        assertEquals(3, mHandedOn.size());
    }

    @Test(expected = IllegalStateException.class)
    public void theDetectorIsInstalledOnce() {
        start().setupCrashHandler();
    }
}
