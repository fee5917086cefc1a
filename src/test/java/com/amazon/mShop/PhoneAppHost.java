package com.amazon.mShop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mshop.testsupport.weblab.WeblabTestSupportProvider;
import com.amazon.testsupport.core.TestSupportCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's part of a start, as Android does it: resolve the launcher activity from the
 * manifest, start it (Robolectric has already created the manifest's Application), run the main
 * looper, and start each activity that the app asks for, pausing and stopping the one below it; when the top
 * one finishes, the one below comes back (restarted and resumed).
 */
public final class PhoneAppHost {
    private static final int MAX_ACTIVITIES = 10;
    /** A display frame: the looper's clock stands still while it idles, so layout passes wait for it to move. */
    private static final long FRAME_MILLIS = 17;

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> mStopped = new HashSet<>();

    /** Starts the launcher and whatever it leads to; returns the activity on top. */
    public Activity startFromLauncher() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        final ResolveInfo resolved = context.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(context, resolved.activityInfo.name);
        start(launcher);
        return follow();
    }

    /**
     * Turns the bottom tabs weblab on through the app's weblab test support, starts from the launcher and skips
     * the sign-in prompt; returns the activity on top (MainActivity).
     */
    Activity startWithBottomTabs() throws Exception {
        TestSupportCore.getInstance().setComponentState(Collections.singletonMap(
                WeblabTestSupportProvider.COMPONENT_KEY, "{\"APPX_ANDROID_BOTTOM_TAB_213495\":\"T1\"}"));
        startFromLauncher().findViewById(com.amazon.mShop.android.lib.R.id.skip_sign_in_button).performClick();
        return follow();
    }

    /** Runs the main looper and starts each activity that the app asks for; returns the activity on top. */
    public Activity follow() throws Exception {
        for (int i = 0; i < MAX_ACTIVITIES; i++) {
            idle();
            settle();
            final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            start(next);
        }
        return top();
    }

    Activity top() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            final Activity activity = mStack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private void start(final Intent intent) throws ClassNotFoundException {
        final Context context = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            final ResolveInfo resolved = context.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(context, resolved.activityInfo.name);
        }
        final Activity below = top();
        if (below != null) {
            controllerOf(below).pause();
        }
        @SuppressWarnings("unchecked")
        final Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        mStack.add(controller);
        controller.setup();
        if (below != null) {
            controllerOf(below).stop();
            mStopped.add(controllerOf(below));
        }
        settle();
    }

    /** Destroys the finished activities and brings back the top one if it was stopped. */
    private void settle() {
        for (final ActivityController<? extends Activity> c : mStack) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                (mStopped.remove(c) ? c : c.pause().stop()).destroy();
            }
        }
        final Activity top = top();
        if (top != null && mStopped.remove(controllerOf(top))) {
            controllerOf(top).restart().resume();
        }
    }

    private ActivityController<? extends Activity> controllerOf(final Activity activity) {
        for (final ActivityController<? extends Activity> c : mStack) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalStateException(activity + " was not started here");
    }

    /** Runs the main looper until it has nothing left to do now. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible views under the given one, one a line: class, id name, text. */
    public static String viewTree(final View view) {
        final StringBuilder out = new StringBuilder();
        viewTree(view, "", out);
        return out.toString();
    }

    private static void viewTree(final View view, final String indent, final StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException e) {
                out.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                viewTree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws the activity's window into a PNG file, after the next frame has laid it out. */
    public static void writePng(final Activity activity, final File png) throws IOException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
        final View decor = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
