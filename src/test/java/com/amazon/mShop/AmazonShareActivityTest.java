/*
 * Robolectric test of AmazonShareActivity. It registers fake share targets with the shadow package
 * manager and starts the activity through getIntentToStart. It then reads the rows of the chooser
 * dialog, clicks one, and checks the intent that was started and the activity's result. The static
 * label and addShareApp helpers are package-visible so AmazonShareActivityRemovedAppTest can reuse
 * them.
 */
package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Sharing a product through the share chooser: the apps that take a shared text are listed with the social apps
 * first (by their configured priority), and the chosen app gets the share with its ref tag. It runs in the started
 * app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonShareActivityTest {

    @Test
    public void listsTheSocialAppsFirstAndSharesWithTheChosenAppsRefTag() throws Exception {
        // The apps are registered as Notes, Facebook, WhatsApp, but listed as WhatsApp, Facebook,
        // Notes, so the row order shows the social priority and not the registration order.
        addShareApp("com.example.notes", "Notes");
        addShareApp("com.facebook.katana", "Facebook");
        addShareApp("com.whatsapp", "WhatsApp");
        // The text ends in ref=xx, and the chosen app's tag replaces it: picking Facebook yields
        // ref=fb.
        final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "A product\nhttp://localhost/dp/B000000001/ref=xx");

        final AmazonShareActivity activity = Robolectric.buildActivity(AmazonShareActivity.class,
                AmazonShareActivity.getIntentToStart(RuntimeEnvironment.getApplication(), share)).setup().get();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share with", shadowOf(dialog).getTitle().toString());
        final ListView list = (ListView) shadowOf(dialog).getView();
        final ListAdapter rows = list.getAdapter();
        // Three rows means only the three registered apps resolve the text/plain ACTION_SEND
        // intent.
        assertEquals(3, rows.getCount());
        assertEquals("WhatsApp", label(rows, 0, list));
        assertEquals("Facebook", label(rows, 1, list));
        assertEquals("Notes", label(rows, 2, list));

        // Position 1 is Facebook, per the order asserted above.
        list.performItemClick(rows.getView(1, null, list), 1, 1);
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity"), started.getComponent());
        assertEquals("A product\nhttp://localhost/dp/B000000001/ref=fb", started.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is checked first; idling the main looper then runs any pending work before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row, and the label is that row's
     * app name text view.
     */
    static String label(ListAdapter rows, int position, ListView list) {
        return ((TextView) rows.getView(position, null, list).findViewById(R.id.resolve_list_item_app_name)).getText().toString();
    }

    /**
     * Adds an exported activity named packageName + ".ShareActivity", matching the component
     * expected after the click. Its filter needs CATEGORY_DEFAULT, since Android resolves implicit
     * startActivity intents only to activities that declare that category.
     */
    static void addShareApp(String packageName, String label) throws Exception {
        final ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        final ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = packageName;
        activityInfo.name = packageName + ".ShareActivity";
        activityInfo.nonLocalizedLabel = label;
        activityInfo.exported = true;
        activityInfo.applicationInfo = new ApplicationInfo();
        activityInfo.applicationInfo.packageName = packageName;
        packageManager.addOrUpdateActivity(activityInfo);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(new ComponentName(packageName, activityInfo.name), filter);
    }
}
