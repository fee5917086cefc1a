/*
 * Receives broadcast intents whose "type" extra names one of five list-bar actions and decodes the
 * JSON "detail" extra with Gson. It then fetches the current bar from ListAppBarProvider's static
 * holder and dispatches to hide or show the whole bar, hide or show single buttons, or set
 * notification badges. Badge counts go through a badge controller, whose observer is registered in
 * the constructor and writes the count into the badge text. Intents that arrive before the
 * provider has built a bar are logged and dropped.
 */
package com.amazon.mShop.chrome.appbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.appbar.providers.ListAppBarProvider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;

/**
 * This class handles {@link Intent}s that control the ListAppBar.
 */
public class ListAppBarEventHandler extends BroadcastReceiver{
    protected static final String TAG = ListAppBarEventHandler.class.getSimpleName();
    /**
     * Whitelist checked before any parsing; each entry has a matching case in the switch in
     * onReceive, so a new event has to be added in both places.
     */
    private static final List<String> EVENT_LIST = Arrays.asList(
        "AppXAction.hideListButtons",
        "AppXAction.hideListAppBar",
        "AppXAction.showListButtons",
        "AppXAction.showListAppBar",
        "AppXAction.updateNotifications"
    );
    /**
     * Created once per handler instance; every badge update in updateNotificationCount is routed
     * through it to the observer registered below.
     */
    private final AppBarNotificationBadgeController mAppBarNotificationBadgeController;
    /**
     * One static Gson is shared by all handler instances and used only for deserializing the
     * "detail" extra.
     */
    private static final Gson GSON = new Gson();

    public ListAppBarEventHandler() {
        mAppBarNotificationBadgeController = new AppBarNotificationBadgeController();
        // The observer owns the badge formatting rules: it decides visibility and clamps large
        // counts before writing the text.
        mAppBarNotificationBadgeController.registerAppBarNotificationObserver(new AppBarNotificationBadgeController.AppBarNotificationObserver() {
            @Override
            public void onUpdateNotificationCount(TextView notificationText, Context context, int notificationCount) {
                // A missing badge view makes the update a no-op.
                if (notificationText == null) {
                    return;
                }

                // Zero or negative counts hide the badge, but the text is still written below; for
                // example, -3 leaves "-3" set on an invisible view.
                if (notificationCount <= 0) {
                    notificationText.setVisibility(View.INVISIBLE);
                } else {
                    notificationText.setVisibility(View.VISIBLE);

                    // Clamps the displayed count, so 150 is shown as "99" while 42 is shown as
                    // "42".
                    if (notificationCount > 99) {
                        notificationCount = 99;
                    }
                }
                notificationText.setText(String.valueOf(notificationCount));

            }
        });
    }

    /**
     * @param context the current context
     * @param intent an intent containing instructions or data for the app bar
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops null intents and any type not in EVENT_LIST, including a missing "type" extra,
        // because the list holds no null entry.
        if (intent == null || !isAppXEvent(intent.getStringExtra("type"))) {
            Log.d(TAG, "Unknown intent type " + intent);
            return;
        }

        // The type is read again here; it has already passed the whitelist, so it is non-null and
        // matches one of the cases below.
        String eventType = intent.getStringExtra("type");
        ListAppBarEventDetail detail = null;
        try {
            // Gson returns null for a null "detail" extra, so detail may be null. The bar-level
            // cases ignore it and the button-level helpers check for it.
            detail = GSON.fromJson(intent.getStringExtra("detail"), ListAppBarEventDetail.class);
        } catch (JsonSyntaxException | IllegalStateException  e) {
            Log.e(TAG, "Error deserializating json" + detail);
            return;
        }

        // The provider keeps only its most recently created bar; this is null until the provider
        // has built one.
        ListAppBar bar = ListAppBarProvider.getListAppBar();
        if (bar == null) {
            Log.e(TAG, "Unable to fetch ListAppBar for intent" + intent);
            return;
        }

        // Since the type was whitelisted, the default branch is reached only if EVENT_LIST and
        // these cases drift apart.
        switch(eventType) {
            case "AppXAction.hideListButtons":
                modifyButtonVisibility(detail, bar, true);
                break;
            case "AppXAction.hideListAppBar":
                bar.hideBar();
                break;
            case "AppXAction.showListButtons":
                modifyButtonVisibility(detail, bar, false);
                break;
            case "AppXAction.showListAppBar":
                bar.showBar();
                break;
            case "AppXAction.updateNotifications":
                updateNotificationCount(detail, bar, context);
                break;
            default:
                Log.d(TAG, "Event type not recognized " + intent);
        }
    }

    /**
     * Package-private membership test against the fixed event list.
     */
    boolean isAppXEvent(String type) {
        return EVENT_LIST.contains(type);
    }

    /**
     * @param detail gson deserialized json from the intent
     * @param bar ListAppBar
     * @param hideButton True if we are hiding buttons otherwise show them.
     */
    private void modifyButtonVisibility(ListAppBarEventDetail detail, ListAppBar bar, boolean hideButton) {
        // A null detail or a missing buttonIds array makes the event a no-op.
        if (detail == null || detail.getButtonIds() == null) {
            return;
        }
        // Null ids inside the array are skipped. Other ids are passed to the bar as they are,
        // whether or not the bar has such a button.
        for (String buttonId : detail.getButtonIds()) {
            if (buttonId != null) {
                if (hideButton) {
                    bar.hideButton(buttonId);
                } else {
                    bar.showButton(buttonId);
                }
            }
        }
    }

    /**
     * Applies one notificationCount to every listed button, creating each button's badge view the
     * first time it is needed.
     */
    private void updateNotificationCount(ListAppBarEventDetail detail, ListAppBar bar, Context context) {
        if (detail == null || detail.getButtonIds() == null) {
            return;
        }
        String[] buttonIds = detail.getButtonIds();
        int notificationCount = detail.getNotificationCount();

        for(String id : buttonIds) {

            // Ids absent from the bar's button map give null and are skipped below.
            View view = (View) bar.getButtonMap().get(id);
            // if view is null this list appbar does not have this id
            if (view == null) {
                // Skip this id and carry on with the rest.
                continue;
            }
            // The cast requires each button view in the map to be a ViewGroup, because the badge
            // is added as its child.
            ViewGroup viewGroup = (ViewGroup) view;

            // Look for an existing badge among the button's views.
            TextView notificationText = (TextView) viewGroup.findViewWithTag("Notification" + id);
            // The tag "Notification" + id (for example "Notificationcart" for id "cart")
            // identifies the badge, so later updates find and reuse it instead of adding a second
            // one.
            if (notificationText == null) {
                // lazily initializing the bell icon for the first time
                notificationText = (TextView) View.inflate(context, R.layout.appbar_notification_badge, null);
                // The tag is set before the badge is added, so the next findViewWithTag call on
                // this button finds it.
                notificationText.setTag("Notification" + id);
                // addView with no explicit params gives the badge the parent's default layout
                // params. The cast on the params below depends on this call coming first.
                viewGroup.addView(notificationText);

                // Adding left Drawable to the badge text view
                Drawable rTextBadgeLeft = context.getResources().getDrawable(R.drawable.action_bar_notification_hub_bell_badge);
                // The bell drawable is drawn at half its minimum size; for example, 40x40 gives
                // bounds of 20x20. setCompoundDrawables uses these bounds as they are.
                int intrinsicWidth = rTextBadgeLeft.getMinimumWidth();
                int intrinsicHeight = rTextBadgeLeft.getMinimumHeight();
                rTextBadgeLeft.setBounds(0, 0, intrinsicWidth / 2, intrinsicHeight / 2);
                notificationText.setCompoundDrawables(rTextBadgeLeft, null, null, null);
                notificationText.setCompoundDrawablePadding(4);

                // This cast holds only when the button's ViewGroup creates RelativeLayout params,
                // meaning the button is a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notificationText.getLayoutParams();
                // These two rules pin the badge to the top-right corner of the button's layout.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, view.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, view.getId());
                notificationText.setLayoutParams(params);

                // A newly created badge receives its first count right away, so it does not appear
                // with the layout's default text.
                mAppBarNotificationBadgeController.onUpdateNotificationCount(notificationText, context, notificationCount);
            } else {
                // An existing badge only has its count and visibility refreshed.
                mAppBarNotificationBadgeController.onUpdateNotificationCount(notificationText, context, notificationCount);
            }

        }
    }

}
