/*
 * Holds the signed-in customer as an immutable value plus one shared current instance. The current
 * user lives in a static field that is read and written only under the class lock. Three static
 * setters replace it and then call the matching UserListener method on each registered listener.
 * saveUser alone replaces it silently. Null stands for no signed-in user, so isLoggedIn is just a
 * null check on the shared field.
 */
package com.amazon.mShop.model.auth;

import com.amazon.rio.j2me.client.services.mShop.Date;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in customer. The current user is held here and every change is told to the
 * registered {@link UserListener}s.
 */
public class User {

    /**
     * The current user, or null when signed out; only the synchronized getUser, isLoggedIn and
     * saveUser touch it.
     */
    private static User sUser;
    /**
     * Copy-on-write, so each notification loop walks a snapshot: a listener may add or remove
     * listeners from inside its callback without breaking the loop or being reached by that same
     * loop.
     */
    private static final List<UserListener> sListeners = new CopyOnWriteArrayList<UserListener>();

    private final String mEmail;
    private final String mFullName;
    private final String mGivenName;
    private final boolean mIsPrime;
    private final boolean mIsOneClick;
    private final Date mDob;
    private final boolean mIsPrimeEligible;
    private final String mPrimeFunnelUrl;
    private final String mCharity;
    private final boolean mIsSmile;
    private final boolean mIsBusiness;
    private final boolean mIsPantryEligible;
    private final boolean mIsBusinessPrimeShipping;
    private final boolean mIsComplimentaryBusinessShipping;

    /**
     * Builds a user that knows only the full name: email, given name and date of birth are null,
     * and every flag is false.
     */
    public User(String fullName) {
        this(null, fullName, null, false, false, null);
    }

    /**
     * Leaves the newer fields at their defaults: prime funnel URL and charity null, and each
     * remaining flag false.
     */
    public User(String email, String fullName, String givenName, boolean isPrime, boolean isOneClick, Date dob) {
        this(email, fullName, givenName, isPrime, isOneClick, dob, false, null, null, false, false, false, false,
                false);
    }

    public User(String email, String fullName, String givenName, boolean isPrime, boolean isOneClick, Date dob,
                boolean isPrimeEligible, String primeFunnelUrl, String charity, boolean isSmile, boolean isBusiness,
                boolean isPantryEligible, boolean isBusinessPrimeShipping, boolean isComplimentaryBusinessShipping) {
        mEmail = email;
        mFullName = fullName;
        mGivenName = givenName;
        mIsPrime = isPrime;
        mIsOneClick = isOneClick;
        mDob = dob;
        mIsPrimeEligible = isPrimeEligible;
        mPrimeFunnelUrl = primeFunnelUrl;
        mCharity = charity;
        mIsSmile = isSmile;
        mIsBusiness = isBusiness;
        mIsPantryEligible = isPantryEligible;
        mIsBusinessPrimeShipping = isBusinessPrimeShipping;
        mIsComplimentaryBusinessShipping = isComplimentaryBusinessShipping;
    }

    public static synchronized User getUser() {
        return sUser;
    }

    public static synchronized boolean isLoggedIn() {
        return sUser != null;
    }

    public static void addUserListener(UserListener listener) {
        // Null and an already-registered listener are ignored, so each listener gets each event
        // once.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeUserListener(UserListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Sets the current user without telling the listeners.
     */
    public static synchronized void saveUser(User user) {
        sUser = user;
    }

    /**
     * Sets the current user (null clears it) and tells the listeners that it was updated.
     */
    public static void saveUserAndNotify(User user) {
        // The user is stored first, so a listener that calls getUser during userUpdated already
        // sees the new value.
        saveUser(user);
        for (UserListener listener : sListeners) {
            listener.userUpdated(user);
        }
    }

    public static void userSignedIn(User user) {
        // Same order as saveUserAndNotify: store first, then call each listener's userSignedIn.
        saveUser(user);
        for (UserListener listener : sListeners) {
            listener.userSignedIn(user);
        }
    }

    public static void userSignedOut() {
        // Clearing to null makes isLoggedIn false before any listener's userSignedOut runs.
        saveUser(null);
        for (UserListener listener : sListeners) {
            listener.userSignedOut();
        }
    }

    public String getEmail() {
        return mEmail;
    }

    /** The SHA-256 hash of the user's email (as SecurityUtil makes it), to compare an email with. */
    public String getEmailHash() {
        return com.amazon.mShop.android.util.SecurityUtil.getSHA256Hash(mEmail);
    }

    public String getFullName() {
        return mFullName;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public boolean isPrime() {
        return mIsPrime;
    }

    public boolean isOneClick() {
        return mIsOneClick;
    }

    public Date getDob() {
        return mDob;
    }

    public boolean isPrimeEligible() {
        return mIsPrimeEligible;
    }

    public String getPrimeFunnelUrl() {
        return mPrimeFunnelUrl;
    }

    public String getCharity() {
        return mCharity;
    }

    public boolean isSmile() {
        return mIsSmile;
    }

    public boolean isBusiness() {
        return mIsBusiness;
    }

    public boolean isPantryEligible() {
        return mIsPantryEligible;
    }

    public boolean isBusinessPrimeShipping() {
        return mIsBusinessPrimeShipping;
    }

    public boolean isComplimentaryBusinessShipping() {
        return mIsComplimentaryBusinessShipping;
    }
}
