/*
 * Loads the visual search modes from XML resources, keeps only those whose fragment class can be
 * loaded, sorts them by hint number and, when ModesConfigProviderV2 supplies an order, lets
 * ModeV2Util reorder them. The built list is cached and rebuilt when the marketplace id or the
 * international-store flag from ModesCommonListeners differs from the values last stored. Listener
 * registration, unregistration and event delivery all go through one Handler, so every listener
 * list is changed and read on that handler's thread, in the order messages were posted. Drawer
 * status, network, crop and marketplace values are static, so every instance shares them.
 */
package com.amazon.vsearch.modes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.amazon.vsearch.modes.krakenn.KrakennActionListener;
import com.amazon.vsearch.modes.listeners.DrawerStateListener;
import com.amazon.vsearch.modes.listeners.ModeLabelScrollListener;
import com.amazon.vsearch.modes.listeners.ModePagerLockListener;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;
import com.amazon.vsearch.modes.listeners.ModesStateListener;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.util.ModesPreference;
import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;
import com.amazon.vsearch.modes.v2.modes.ModeV2Util;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ModesManager {
    private static final String TAG = ModesManager.class.getSimpleName();
    public static final String DEFAULT_PRODUCT_SEARCH_MODE_NAME_KEY = "DefaultProductSearch";
    /**
     * Source-only marker for the drawer status ints below; it is not kept at runtime, and
     * setDrawerStatus accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawerStatus { }
    /**
     * Values held in sDrawerStatus; within this class only IDLE (constructor, onDrawerCollapsed,
     * resetDrawerStatus) and MODES (updateDrawerTouched) are set directly, the rest come through
     * setDrawerStatus.
     */
    public static final int DRAWER_STATUS_IDLE = 0;
    public static final int DRAWER_STATUS_MODES = 1;
    public static final int DRAWER_STATUS_RESULT = 2;
    public static final int DRAWER_STATUS_FLP = 3;
    public static final int DRAWER_STATUS_INTL_DIALOG = 4;

    /** In AmazonPayMode, the mode.xml related to amazonPay are fed through a separate xml. */
    private static final String AMAZON_PAY_FRAGMENT_CLASSNAME = "com.amazon.vsearch.amazonpay.AmazonPayMode";

    /**
     * Alpha sent to every drawer listener on collapse, just before onDrawerCollapsed, so the
     * drawer ends fully opaque.
     */
    private static final float MODES_DRAWER_FADE_ALPHA_COLLAPSED = 1.0f;
    public static final String MODES_DRAWER_INITIAL_EXPANDED = "expandDrawer";

    private static final String MODE_TAG_NAME = "mode";
    /**
     * Null means no value has been read yet, and shouldUpdateModesList then always reports a
     * change; public and static, so any code can overwrite it.
     */
    public static Boolean sIsInternationalStore = null;
    private boolean mNoModeSelected = false;
    /**
     * Cached result of getModesList; null until the first call, and emptied in place by reset or
     * when the marketplace changes.
     */
    private List<Mode> modesList;
    /**
     * Cached modes from the default XML without the enabled filter; reset and marketplace changes
     * do not touch it.
     */
    private List<Mode> mInvisibleModesList;
    /**
     * Each listener list is added to, removed from and iterated only inside
     * ModesManagerHandler.handleMessage, so changes are serialised on the handler's thread.
     */
    private ArrayList<DrawerStateListener> mListeners;
    private ArrayList<ModesStateListener> mModesStateListeners;
    private ArrayList<DrawerStateListener.MovementListener> mDrawerMovementListeners;
    private ArrayList<ModeLabelScrollListener> mLabelScrollListeners;
    private ArrayList<ModePagerLockListener> mPagerLockListeners;
    private ArrayList<KrakennActionListener> mKrakennActionListeners;
    /**
     * Marketplace id the cached list was built for; static, so a new instance overwrites what an
     * older one stored.
     */
    private static String sLastMarketplaceId = null;
    private Context mContext;
    private Handler mHandler;
    /**
     * Gate for the one-shot touched notification; set by updateDrawerTouched and cleared by
     * onDrawerCollapsed.
     */
    private boolean mDrawerTouched;
    private static @DrawerStatus int sDrawerStatus;
    private ModesCommonListeners mModesCommonListeners;
    private static boolean sIsNetworkConnected = false;
    private static boolean sImageCropping = false;
    private static boolean sImageCropEnabled = false;
    /**
     * Reorder helper from the last build that had a V2 order; stays null if no build has had one.
     */
    private ModeV2Util mModeV2Util;

    /**
     * Message codes; they only need to be distinct, since removeMessages uses them to drop a
     * still-queued message of the same kind before posting a new one.
     */
    private static final int MODES_MSG_DRAWER_FADE_UPDATE    = 10;
    private static final int MODES_MSG_DRAWER_EXPANDED       = 15;
    private static final int MODES_MSG_DRAWER_COLLAPSED      = 20;
    private static final int MODES_MSG_DRAWER_HIDE_MODES_TITLE    = 30;
    private static final int MODES_MSG_DRAWER_TOUCHED        = 31;
    private static final int MODES_MSG_DRAWER_LISTENER_REGISTER   = 40;
    private static final int MODES_MSG_DRAWER_LISTENER_UNREGISTER = 50;
    private static final int MODES_MSG_STATE_RESET           = 60;
    private static final int MODES_MSG_STATE_LISTENER_REGISTER   = 70;
    private static final int MODES_MSG_STATE_LISTENER_UNREGISTER = 80;
    private static final int MODES_MSG_KRAKENN_LISTENER_REGISTER   = 90;
    private static final int MODES_MSG_KRAKENN_LISTENER_UNREGISTER = 100;
    private static final int MODES_MSG_KRAKENN_SHOW_DIALOG         = 110;
    private static final int MODES_MSG_START_TYPE_SEARCH           = 120;
    private static final int MODES_MSG_SWITCH_TO_NEW_MODE           = 130;
    private static final int MODES_MSG_UPLOAD_PHOTO                = 160;
    private static final int MODES_MSG_BACK_TO_PRODUCT             = 220;
    private static final int MODES_MSG_TRY_AGAIN                   = 210;
    private static final int MODES_MSG_DRAWER_MOVEMENT_LISTENER_REGISTER   = 180;
    private static final int MODES_MSG_DRAWER_MOVEMENT_LISTENER_UNREGISTER = 190;
    private static final int MODES_MSG_DRAWER_MOVEMENT_UPDATE              = 200;

    private static final int MODES_MSG_LABEL_LISTENER_REGISTER    = 230;
    private static final int MODES_MSG_LABEL_LISTENER_UNREGISTER  = 240;
    private static final int MODES_MSG_SCROLL_LABEL               = 250;
    /**
     * Debounce delay in milliseconds for scrollModeLabel.
     */
    private static final int DELAY_MILLI_SECONDS_UPDATE_MODE_LABEL = 200;
    private static final int MODES_MSG_PAGER_LOCK_LISTENER_REGISTER   = 260;
    private static final int MODES_MSG_PAGER_LOCK_LISTENER_UNREGISTER = 270;
    private static final int MODES_MSG_LOCK_PAGER  = 280;
    private static final int MODES_MSG_SHOW_MODES_LABEL  = 290;

    /**
     * Static nested class holding only a weak reference, so queued messages do not keep the
     * manager alive; once it is collected, remaining messages are silently ignored.
     */
    private static class ModesManagerHandler extends Handler {
        private WeakReference<ModesManager> mRefModesManger;

        ModesManagerHandler(ModesManager modesManager) {
            mRefModesManger = new WeakReference<ModesManager>(modesManager);
        }

        @Override
        public void handleMessage(Message msg) {
            ModesManager modesManager = mRefModesManger.get();
            if (modesManager == null) {
                return;
            }

            switch (msg.what) {
                case MODES_MSG_DRAWER_FADE_UPDATE:
                    // obj is the Float autoboxed in onDrawerFadeUpdate; the cast unboxes it.
                    float alpha = (float) msg.obj;
                    for (DrawerStateListener listener : modesManager.mListeners) {
                        listener.onDrawerFadeUpdate(alpha);
                    }
                    break;

                // Posted by onDrawerExpanded but nothing is delivered to listeners for it.
                case MODES_MSG_DRAWER_EXPANDED:
                    break;

                case MODES_MSG_DRAWER_COLLAPSED:
                    // Each listener gets the opaque alpha first and then the collapse callback,
                    // before the next listener is called.
                    for (DrawerStateListener listener : modesManager.mListeners) {
                        listener.onDrawerFadeUpdate(MODES_DRAWER_FADE_ALPHA_COLLAPSED);
                        listener.onDrawerCollapsed();
                    }
                    break;

                case MODES_MSG_DRAWER_HIDE_MODES_TITLE:
                    for (DrawerStateListener listener : modesManager.mListeners) {
                        listener.onDrawerHideModesTitle();
                    }
                    break;

                case MODES_MSG_DRAWER_TOUCHED:
                    for (DrawerStateListener listener : modesManager.mListeners) {
                        listener.onDrawerTouched();
                    }
                    break;

                case MODES_MSG_DRAWER_LISTENER_REGISTER:
                    // The instanceof test drops null and wrong types; ArrayList allows duplicates,
                    // so registering the same listener twice makes it get every event twice.
                    if (msg.obj instanceof DrawerStateListener) {
                        modesManager.mListeners.add((DrawerStateListener) msg.obj);
                    }
                    break;

                case MODES_MSG_DRAWER_LISTENER_UNREGISTER:
                    if (msg.obj instanceof DrawerStateListener) {
                        // ArrayList.remove drops only the first occurrence, so a listener added
                        // twice needs two unregister calls.
                        modesManager.mListeners.remove(msg.obj);
                    }
                    break;

                case MODES_MSG_STATE_RESET:
                    for (ModesStateListener listener : modesManager.mModesStateListeners) {
                        listener.onModesReset();
                    }
                    break;
                case MODES_MSG_STATE_LISTENER_REGISTER:
                    if (msg.obj instanceof ModesStateListener) {
                        modesManager.mModesStateListeners.add((ModesStateListener) msg.obj);
                    }
                    break;
                case MODES_MSG_STATE_LISTENER_UNREGISTER:
                    if (msg.obj instanceof ModesStateListener) {
                        modesManager.mModesStateListeners.remove(msg.obj);
                    }
                    break;
                case MODES_MSG_KRAKENN_LISTENER_REGISTER:
                    if (msg.obj instanceof KrakennActionListener) {
                        modesManager.mKrakennActionListeners.add((KrakennActionListener) msg.obj);
                    }
                    break;
                case MODES_MSG_KRAKENN_LISTENER_UNREGISTER:
                    if (msg.obj instanceof KrakennActionListener) {
                        modesManager.mKrakennActionListeners.remove(msg.obj);
                    }
                    break;
                case MODES_MSG_KRAKENN_SHOW_DIALOG:
                    for (KrakennActionListener listener : modesManager.mKrakennActionListeners) {
                        listener.onShowDialog();
                    }
                    break;
                case MODES_MSG_START_TYPE_SEARCH:
                    for (KrakennActionListener listener : modesManager.mKrakennActionListeners) {
                        listener.startTypeSearch();
                    }
                    break;
                case MODES_MSG_TRY_AGAIN:
                    for (KrakennActionListener listener : modesManager.mKrakennActionListeners) {
                        listener.tryAgain();
                    }
                    break;
                case MODES_MSG_BACK_TO_PRODUCT:
                    for (KrakennActionListener listener : modesManager.mKrakennActionListeners) {
                        listener.backToProduct();
                    }
                    break;
                case MODES_MSG_SWITCH_TO_NEW_MODE:
                    // Handled here rather than in switchToNewMode so modesList and the Krakenn
                    // listeners are read on the handler's thread.
                    modesManager.handleSwitchToNewMode((String) msg.obj);
                    break;
                case MODES_MSG_UPLOAD_PHOTO:
                    for (KrakennActionListener listener : modesManager.mKrakennActionListeners) {
                        listener.uploadPhoto();
                    }
                    break;
                case MODES_MSG_DRAWER_MOVEMENT_LISTENER_REGISTER:
                    if (msg.obj instanceof DrawerStateListener.MovementListener) {
                        modesManager.mDrawerMovementListeners.add((DrawerStateListener.MovementListener) msg.obj);
                    }
                    break;
                case MODES_MSG_DRAWER_MOVEMENT_LISTENER_UNREGISTER:
                    if (msg.obj instanceof DrawerStateListener.MovementListener) {
                        modesManager.mDrawerMovementListeners.remove(msg.obj);
                    }
                    break;
                case MODES_MSG_DRAWER_MOVEMENT_UPDATE:
                    for (DrawerStateListener.MovementListener listener : modesManager.mDrawerMovementListeners) {
                        // The offset is cast without a type check; onDrawerMovement is the only
                        // sender of this code.
                        listener.onMove((DrawerStateListener.MovementListener.Offset) msg.obj);
                    }
                    break;
                case MODES_MSG_LABEL_LISTENER_REGISTER:
                    if (msg.obj instanceof ModeLabelScrollListener) {
                        modesManager.mLabelScrollListeners.add((ModeLabelScrollListener) msg.obj);
                    }
                    break;
                case MODES_MSG_LABEL_LISTENER_UNREGISTER:
                    if (msg.obj instanceof ModeLabelScrollListener) {
                        modesManager.mLabelScrollListeners.remove(msg.obj);
                    }
                    break;
                case MODES_MSG_SCROLL_LABEL:
                    for (ModeLabelScrollListener listener : modesManager.mLabelScrollListeners) {
                        listener.centerModeLabel();
                    }
                    break;
                case MODES_MSG_PAGER_LOCK_LISTENER_REGISTER:
                    if (msg.obj instanceof ModePagerLockListener) {
                        modesManager.mPagerLockListeners.add((ModePagerLockListener) msg.obj);
                    }
                    break;
                case MODES_MSG_PAGER_LOCK_LISTENER_UNREGISTER:
                    if (msg.obj instanceof ModePagerLockListener) {
                        modesManager.mPagerLockListeners.remove((ModePagerLockListener) msg.obj);
                    }
                    break;
                case MODES_MSG_LOCK_PAGER:
                    // arg1 carries the boolean as 1 or 0, set by lockPager.
                    boolean lock = msg.arg1 == 1 ? true : false;
                    for (ModePagerLockListener listener : modesManager.mPagerLockListeners) {
                        listener.lockPager(lock);
                    }
                    break;
                case MODES_MSG_SHOW_MODES_LABEL:
                    // Reuses the lock variable for the show flag that showModesLabel packed into
                    // arg1 the same way.
                    lock = msg.arg1 == 1 ? true : false;
                    for (KrakennActionListener listener : modesManager.mKrakennActionListeners) {
                        listener.showModesLabel(lock);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The Handler is built with the no-argument constructor, so it binds to the calling thread's
     * Looper; construct this on a thread that has one. It also stores the current marketplace id
     * and store flag in the statics and sets the shared drawer status to IDLE for all instances.
     */
    public ModesManager(Context context, ModesCommonListeners modesCommonListeners) {
        mContext = context;
        mListeners = new ArrayList<>();
        mModesStateListeners = new ArrayList<>();
        mKrakennActionListeners = new ArrayList<>();
        mDrawerMovementListeners = new ArrayList<>();
        mLabelScrollListeners = new ArrayList<>();
        mPagerLockListeners = new ArrayList<>();
        mHandler = new ModesManagerHandler(this);
        mDrawerTouched = false;
        mModesCommonListeners = modesCommonListeners;
        sLastMarketplaceId = mModesCommonListeners.getMarketPlaceID();
        sIsInternationalStore = mModesCommonListeners.isInternationalStore();
        sDrawerStatus = DRAWER_STATUS_IDLE;
        mModeV2Util = null;
    }

    /**
     * Walks the XML with a pull loop: next() advances one event, each start tag named mode is read
     * through the VisualSearchMode styleable into a Mode, and the loop ends once next() reaches
     * END_DOCUMENT. Only enabled modes whose fragment class loads are kept, in document order.
     */
    private List<Mode> getModeList(Context context, XmlResourceParser parser)
            throws XmlPullParserException, IOException {
        final List<Mode> modesList = new ArrayList<>();
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.next() == XmlPullParser.START_TAG && MODE_TAG_NAME.equals(parser.getName())) {
                final TypedArray a = context.getResources().obtainAttributes(Xml.asAttributeSet(parser),
                        R.styleable.VisualSearchMode);
                mModesCommonListeners.getFeaturesProvider();
                final Mode m = new Mode(ModesManager.this.mContext, a, mModesCommonListeners);
                // The TypedArray goes back to the pool right after the Mode constructor returns,
                // so Mode can only use the attributes it read there.
                a.recycle();
                if (m.isModeEnabled()) {
                    addModeIfAvailable(m, modesList);

                }
            }
        }
        return modesList;
    }

    /**
     * Scans the whole document and keeps the last mode whose fragment class name equals the Amazon
     * Pay class; unlike getModeList, it checks neither isModeEnabled nor whether the class loads.
     * Returns null if no match.
     */
    private Mode getAmazonPayMode(Context context, XmlResourceParser parser)
            throws XmlPullParserException, IOException {
        Mode m = null;
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.next() == XmlPullParser.START_TAG && MODE_TAG_NAME.equals(parser.getName())) {
                final TypedArray a = context.getResources()
                        .obtainAttributes(Xml.asAttributeSet(parser), R.styleable.VisualSearchMode);
                mModesCommonListeners.getFeaturesProvider();
                Mode tempMode = new Mode(ModesManager.this.mContext, a, mModesCommonListeners);
                a.recycle();
                if (tempMode.getFragmentClassName().equals(AMAZON_PAY_FRAGMENT_CLASSNAME)) {
                    m = tempMode;
                }
            }
        }
        return m;
    }

    /**
     * Clears the cached list in place rather than dropping it, so callers holding the returned
     * list see it empty; the next getModesList call rebuilds because the list is empty.
     */
    public void reset() {
        if (modesList != null && !modesList.isEmpty()) {
            modesList.clear();
        }
    }

    /**
     *
     * @param marketId - The marketplace id where we are currently at
     * @return - list containing all the modes that are valid for the marketplace
     */
    public List<Mode> getModesList(final String marketId) {
        // A marketplace or store-flag change stores the new values and empties the cache so the
        // code below rebuilds it.
        if (shouldUpdateModesList()) {
            sLastMarketplaceId = mModesCommonListeners.getMarketPlaceID();
            sIsInternationalStore = mModesCommonListeners.isInternationalStore();
            if (modesList != null) {
                modesList.clear();
            }
        }

        // A non-empty cache is returned as the same instance; an empty cache, for example when no
        // mode is enabled, makes every call parse the XML again.
        if (modesList != null && !modesList.isEmpty()) {
            return modesList;
        }

        modesList = new ArrayList<>();

        final List<Mode> defaultModeList = getDefaultModesList();
        modesList.addAll(defaultModeList);
        // Now sort the list based on defined hint values
        Collections.sort(modesList, new Comparator<Mode>() {
            @Override
            public int compare(final Mode mode1, final Mode mode2) {
                return mode1.getHintNumber() - mode2.getHintNumber();
            }
        });
        // If ModesConfigProviderV2 provides a modes order, use it to build the final
        // modes list shown in the UI.
        if(ModesConfigProviderV2.getProminentIngressModesOrderList() != null){
            // modesList is replaced by the list ModeV2Util builds, so the sorted list above is no
            // longer the cached one.
            mModeV2Util = new ModeV2Util(modesList);
            modesList = mModeV2Util.getModesV2List();
        }

        return modesList;
    }

    /**
     * Reads a separate Amazon Pay XML resource. Parse errors are logged and leave mode null; the
     * finally block closes the parser on every path, including the early return.
     */
    public Mode getAmazonPayMode() {
        final Resources res = mContext.getResources();
        final XmlResourceParser parser = res.getXml(R.xml.a9vs_amazon_pay_mode);
        Mode mode = null;
        try {
            mode = getAmazonPayMode(mContext, parser);
            if (mode == null) {
                return null;
            }
        } catch (XmlPullParserException e) {
            Log.w(TAG, "VS modes XML parse error", e);
        } catch (IOException e) {
            Log.w(TAG, "VS modes XML parse IOException", e);
        } finally {
            parser.close();
        }
        return mode;
    }

    /**
     * Any parse error discards modes already read and yields an empty list, which getModesList
     * will treat as "not built".
     */
    private List<Mode> getDefaultModesList() {
        final Resources res = mContext.getResources();
        XmlResourceParser parser = res.getXml(R.xml.a9vs_default_modes);
        List<Mode> modeList;
        try {
            modeList = getModeList(mContext, parser);
        } catch (XmlPullParserException e) {
            Log.w(TAG, "VS modes XML parse error", e);
            modeList = new ArrayList<>();
        } catch (IOException e) {
            Log.w(TAG, "VS modes XML parse IOException", e);
            modeList = new ArrayList<>();
        } finally {
            parser.close();
        }
        return modeList;
    }

    /**
     * Method for getting mode list.
     * @return -  list of modes
     */
    public List<Mode> getModesList() {
        // Delegates with a null marketplace id; the rebuild check reads the id from
        // ModesCommonListeners, not from this argument.
        return getModesList(null);
    }

    /**
     * Method for getting invisible mode list.
     * @return - list of modes
     */
    public List<Mode> getInvisibleModesList() {
        if (mInvisibleModesList != null && !mInvisibleModesList.isEmpty()) {
            return mInvisibleModesList;
        }

        final Resources res = mContext.getResources();
        final XmlResourceParser parser = res.getXml(R.xml.a9vs_default_modes);
        try {
            mInvisibleModesList = getInvisibleModeList(mContext, parser);
            return mInvisibleModesList;
        } catch (XmlPullParserException e) {
            Log.w(TAG, "VS modes XML parse error", e);
        } catch (IOException e) {
            Log.w(TAG, "VS modes XML parse IOException", e);
        } finally {
            parser.close();
        }
        return new ArrayList<>();
    }

    /**
     * Same pull loop as getModeList, but every mode whose class loads is kept, enabled or not.
     */
    private List<Mode> getInvisibleModeList(Context context, XmlResourceParser parser)
            throws XmlPullParserException, IOException {
        final List<Mode> list = new ArrayList<>();
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.next() == XmlPullParser.START_TAG && MODE_TAG_NAME.equals(parser.getName())) {
                final TypedArray a = context.getResources()
                        .obtainAttributes(Xml.asAttributeSet(parser), R.styleable.VisualSearchMode);
                mModesCommonListeners.getFeaturesProvider();
                Mode m = new Mode(ModesManager.this.mContext, a, mModesCommonListeners);
                a.recycle();
                addModeIfAvailable(m, list);
            }
        }
        return list;
    }

    /**
     * Get default mode index from last selected mode.
     * @return - position of the selected mode
     */
    int getDefaultModePosition() {
        String selectedModeName = ModesPreference.getSelectedMode(mContext);
        int position = 0;

        for (int i = 0; modesList != null && i < modesList.size(); i++) {
            if (modesList.get(i).getModeName().equals(selectedModeName)) {
                return i;
            }
        }

        return position;
    }

    /**
     * Class.forName both checks that the fragment class exists and initialises it; a missing class
     * logs an error and the mode is dropped rather than failing the whole list.
     */
    private void addModeIfAvailable(final Mode mode, final List<Mode> modes) {
        try {
            Class.forName(mode.getFragmentClassName());
            modes.add(mode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "Unable to find class for Modes " + mode.getFragmentClassName());
        }
    }

    /**
     * Check if No Mode is selected.
     * @return - true if no Mode is selected else false
     */
    public boolean isNoModeSelected() {
        return mNoModeSelected;
    }

    /**
     * Crop flags are static, so they are shared process-wide, not per instance.
     */
    public static boolean isImageCropInProgress() {
        return sImageCropping;
    }

    public static void setImageCropping(boolean flag) {
        sImageCropping = flag;
    }

    public static boolean isImageCropEnabled() {
        return sImageCropEnabled;
    }

    public static void setImageCropEnabled(boolean flag) {
        sImageCropEnabled = flag;
    }

    /**
     * Set No Mode status.
     * @param status - true if no Mode is selected else false
     */
    void setNoModesStatus(boolean status) {
        mNoModeSelected = status;
    }

    public static boolean isNetworkConnected() {
        return sIsNetworkConnected;
    }

    public static void setNetworkConnection(boolean flag) {
        sIsNetworkConnected = flag;
    }

    /**
     * True only for DRAWER_STATUS_IDLE; any other stored value counts as not idle.
     */
    public static boolean isDrawerStatusIdle() {
        return sDrawerStatus == DRAWER_STATUS_IDLE;
    }

    public static void setDrawerStatus(int drawerStatus) {
        sDrawerStatus = drawerStatus;
    }

    public static int getDrawerStatus() {
        return sDrawerStatus;
    }

    public static void resetDrawerStatus() {
        sDrawerStatus = DRAWER_STATUS_IDLE;
    }

    /**
     * Registration is asynchronous: the listener is added when the message is handled, and
     * messages posted after this call on the same thread are handled after it, so they reach the
     * listener.
     */
    public void registerKrakennActionListener(KrakennActionListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_KRAKENN_LISTENER_REGISTER, listener));
    }

    public void unregisterKrakennActionListener(KrakennActionListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_KRAKENN_LISTENER_UNREGISTER, listener));
    }

    public void onShowKrakennDialog() {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_KRAKENN_SHOW_DIALOG));
    }

    public void startTypeToSearch() {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_START_TYPE_SEARCH));
    }

    /**
     * The help value travels as the message object and is matched against modes in
     * handleSwitchToNewMode.
     */
    public void switchToNewMode(String modeHelpValue) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_SWITCH_TO_NEW_MODE, modeHelpValue));
    }

    public void startUploadPhoto() {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_UPLOAD_PHOTO));
    }

    public void backToProduct() {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_BACK_TO_PRODUCT));
    }

    public void tryAgain() {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_TRY_AGAIN));
    }

    public void registerModeLabelScrollListener(ModeLabelScrollListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_LABEL_LISTENER_REGISTER, listener));
    }

    public void unregisterModeLabelScrollListener(ModeLabelScrollListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_LABEL_LISTENER_UNREGISTER, listener));
    }

    public void scrollModeLabel() {
        // Debounces: each call drops the pending scroll and re-posts it 200 ms out, so several
        // calls within 200 ms produce one centerModeLabel, 200 ms after the last call.
        mHandler.removeMessages(MODES_MSG_SCROLL_LABEL);
        mHandler.sendEmptyMessageDelayed(MODES_MSG_SCROLL_LABEL, DELAY_MILLI_SECONDS_UPDATE_MODE_LABEL);
    }

    public void registerModePagerLockListener(ModePagerLockListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_PAGER_LOCK_LISTENER_REGISTER, listener));
    }

    public void unregisterModePagerLockListener(ModePagerLockListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_PAGER_LOCK_LISTENER_UNREGISTER, listener));
    }

    public void lockPager(boolean lock) {
        // Only the latest value stays queued: lockPager(true) then lockPager(false) before the
        // handler runs delivers only false.
        mHandler.removeMessages(MODES_MSG_LOCK_PAGER);
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_LOCK_PAGER, lock ? 1 : 0, 0));
    }

    public void showModesLabel(boolean showLabel) {
        // Same latest-value-only behaviour as lockPager, for the label visibility flag.
        mHandler.removeMessages(MODES_MSG_SHOW_MODES_LABEL);
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_SHOW_MODES_LABEL, showLabel ? 1 : 0, 0));
    }

    /**
     * Register drawerstate listener.
     * @param listener - Drawerstate listener
     */
    void registerDrawerStateListener(DrawerStateListener listener) {
        // Package-private and queued like the other registrations.
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_DRAWER_LISTENER_REGISTER, listener));
    }

    /**
     * Unregister drawerstate listener.
     * @param listener - Drawerstate listener.
     */
    void unregisterDrawerStateListener(DrawerStateListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_DRAWER_LISTENER_UNREGISTER, listener));
    }

    /**
     * Method for updating drawer fade.
     * @param alpha - alpha value
     */
    public void onDrawerFadeUpdate(float alpha) {
        // Unlike the other events, dispatchMessage runs the handler on the caller's thread at once
        // instead of queueing, so listeners are called synchronously, and a listener whose
        // register message is still queued does not get this update.
        mHandler.removeMessages(MODES_MSG_DRAWER_FADE_UPDATE);
        Message m = mHandler.obtainMessage(MODES_MSG_DRAWER_FADE_UPDATE, alpha);
        mHandler.dispatchMessage(m);
    }

    /**
     * Signal that the drawer was expanded.
     */
    void onDrawerExpanded() {
        // Drops any queued expanded message first so at most one is pending; the handler does
        // nothing with it.
        mHandler.removeMessages(MODES_MSG_DRAWER_EXPANDED);
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_DRAWER_EXPANDED));
    }

    /**
     * Method for updating drawer fade when collapsed.
     */
    public void onDrawerCollapsed() {
        // Logs the metric, clears the touched gate so the next touch notifies again, and sets the
        // shared status to IDLE at once, before listeners hear of the collapse.
        ModesMetricsWrapper.logTapToStartDisplayedWithTimers();
        mDrawerTouched = false;
        ModesManager.sDrawerStatus = DRAWER_STATUS_IDLE;
        mHandler.removeMessages(MODES_MSG_DRAWER_COLLAPSED);
        Message m = mHandler.obtainMessage(MODES_MSG_DRAWER_COLLAPSED);
        mHandler.sendMessage(m);
    }

    /**
     * Hide modes title.
     */
    void onDrawerHideModesTitle() {
        // Dedupes like the other one-shot events, so at most one hide-title message is pending.
        mHandler.removeMessages(MODES_MSG_DRAWER_HIDE_MODES_TITLE);
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_DRAWER_HIDE_MODES_TITLE));
    }

    /**
     * Register ModeState listener.
     * @param listener - Mode State listener
     */
    void registerModesStateListener(ModesStateListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_STATE_LISTENER_REGISTER, listener));
    }

    /**
     * Unregister modestate listener.
     * @param listener - Modestate listener
     */
    void unregisterModesStateListener(ModesStateListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_STATE_LISTENER_UNREGISTER, listener));
    }

    /**
     * Trigger ModeState reset.
     */
    public void onModesStateReset() {
        // Only one reset is pending at a time; listeners get onModesReset once even after several
        // quick calls.
        mHandler.removeMessages(MODES_MSG_STATE_RESET);
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_STATE_RESET));
    }

    /**
     * Notify listeners the first time the drawer is touched.
     */
    public void updateDrawerTouched() {
        // Fires only on the first touch after construction or after a collapse; later calls do
        // nothing until onDrawerCollapsed clears the gate. Also marks the shared status as MODES.
        if (!mDrawerTouched) {
            mHandler.removeMessages(MODES_MSG_DRAWER_TOUCHED);
            mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_DRAWER_TOUCHED));
            mDrawerTouched = true;
            ModesManager.sDrawerStatus = DRAWER_STATUS_MODES;
        }
    }

    /**
     * Register drawer movement.
     * @param listener - Drawer movement listener
     */
    public void registerDrawerMovement(DrawerStateListener.MovementListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_DRAWER_MOVEMENT_LISTENER_REGISTER, listener));
    }

    /**
     * Unregister drawer movement.
     * @param listener - Drawer movement listener
     */
    public void unregisterDrawerMovement(DrawerStateListener.MovementListener listener) {
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_DRAWER_MOVEMENT_LISTENER_UNREGISTER, listener));
    }

    /**
     * Method for triggering drawer movement.
     * @param movement - drawer offset
     */
    public void onDrawerMovement(DrawerStateListener.MovementListener.Offset movement){
        // Movement updates are not deduplicated; every offset is queued and delivered in order.
        mHandler.sendMessage(mHandler.obtainMessage(MODES_MSG_DRAWER_MOVEMENT_UPDATE, movement));
    }

    /**
     * Method for switching to new mode.
     *
     * @param modeHelpValue - help value of the mode to switch to
     */
    private void handleSwitchToNewMode(String modeHelpValue) {
        // Returns without effect if no list is built, the help value is null or empty, or no
        // Krakenn listener is registered.
        if (modesList == null || modesList.isEmpty()
                || TextUtils.isEmpty(modeHelpValue)
                || mKrakennActionListeners == null  || mKrakennActionListeners.isEmpty()) {
            return;
        }

        for (Mode mode : modesList) {
            // Matching ignores case, so "Barcode" selects a mode whose help value is "barcode";
            // only the first match in list order is sent, to every Krakenn listener.
            if (mode.getModeHelpValue().equalsIgnoreCase(modeHelpValue)) {
                for (KrakennActionListener listener : mKrakennActionListeners) {
                    listener.modeSwitch(mode);
                }
                break;
            }
        }
    }

    private boolean shouldUpdateModesList() {
        // A null or empty stored id always counts as changed, so if the provider keeps returning
        // an empty id, every getModesList call rebuilds.
        boolean marketplaceIdChanged =
            (sLastMarketplaceId == null
                || sLastMarketplaceId.length() == 0
                || !sLastMarketplaceId.equals(mModesCommonListeners.getMarketPlaceID()));
        // Boolean.equals compares values, so the boxed provider flag matches the stored one when
        // both are true or both false; a null stored flag always counts as changed.
        return (    (sIsInternationalStore == null) ||
            !sIsInternationalStore.equals(mModesCommonListeners.isInternationalStore()))
            || marketplaceIdChanged;
    }

    public ModesCommonListeners getModesCommonListeners() {
        return mModesCommonListeners;
    }

    /**
     * Returns the position of the mode with the given V2 id in the modes list.
     * @param modeV2ID - V2 id of the mode
     * @return position, or -1 if not found.
     */
    public int getModeIndexFromModeIdV2(String modeV2ID) {
        // Needs modesList to be built first by getModesList; matches mode ids exactly and returns
        // the first index, or -1 when none match.
        for (int i = 0; i < modesList.size(); i++) {
            if (modesList.get(i).getModeId().equals(modeV2ID)) {
                return i;
            }
        }
        return -1;
    }
}
