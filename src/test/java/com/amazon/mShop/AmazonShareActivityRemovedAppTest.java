package com.amazon.mShop;

import static com.amazon.mShop.AmazonShareActivityTest.addShareApp;
import static com.amazon.mShop.AmazonShareActivityTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sharing with an app that is uninstalled while the share chooser shows: the start fails and the chooser stays up
 * instead of crashing. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonShareActivityRemovedAppTest {

    @Test
    public void choosingAnAppRemovedMeanwhileStartsNothingAndDoesNotCrash() throws Exception {
        addShareApp("com.example.notes", "Notes");
        addShareApp("com.facebook.katana", "Facebook");
        final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "A product");
        final AmazonShareActivity activity = Robolectric.buildActivity(AmazonShareActivity.class,
                AmazonShareActivity.getIntentToStart(RuntimeEnvironment.getApplication(), share)).setup().get();
        final ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Notes", label(list.getAdapter(), 1, list));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName("com.example.notes", "com.example.notes.ShareActivity"));
        // As on a device, a start that no activity resolves throws ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
