package com.amazon.mShop.appstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mShop.android.R;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.util.ConfigUtils;

import java.util.Observable;
import java.util.concurrent.Callable;

/**
 * The appstore's place in the app: whether the marketplace has it, which of its menu items show,
 * and the user's coin balance, which the appstore reports through {@link AppstoreCoinBalanceReceiver}.
 */
public final class AppstoreUtils {
    private static final String PREFERENCES_NAME = "AppstoreCoins";
    private static final String COIN_VALUE = "coinValue";

    private static final CoinObservable COIN_OBSERVABLE = new CoinObservable();

    private AppstoreUtils() {
    }

    /**
     * Tells the menu items that show the coin balance when it changes.
     */
    public static Observable getCoinObservable() {
        return COIN_OBSERVABLE;
    }

    /**
     * @return the last balance that the appstore reported, or null if it has reported none
     */
    public static String getCoinValue(final Context context) {
        return preferences(context).getString(COIN_VALUE, null);
    }

    /**
     * Keeps the balance across restarts and tells the observers. A null balance forgets it.
     */
    public static void setAppstoreCoinsCount(final String coins, final Context context) {
        preferences(context).edit().putString(COIN_VALUE, coins).apply();
        COIN_OBSERVABLE.coinsChanged(coins);
    }

    public static boolean isAppstoreAvailable() {
        return ConfigUtils.isEnabled(R.string.config_hasAppstore);
    }

    /**
     * The appstore's items that need an account (recommendations, library, apps, subscriptions,
     * settings) are hidden while no user is signed in.
     */
    public static Callable<Boolean> createAppstoreItemsHiddenUnauthenticatedCallable(final Context context) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !User.isLoggedIn();
            }
        };
    }

    /**
     * The coins item is hidden while no user is signed in, and where the appstore has never
     * reported a balance, i.e. where it has no coins.
     */
    public static Callable<Boolean> createAppstoreItemsHiddenCoinsCallable(final Context context) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !User.isLoggedIn() || getCoinValue(context) == null;
            }
        };
    }

    private static SharedPreferences preferences(final Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static final class CoinObservable extends Observable {
        void coinsChanged(final String coins) {
            setChanged();
            notifyObservers(coins);
        }
    }
}
