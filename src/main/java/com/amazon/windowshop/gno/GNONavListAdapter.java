/*
 * Builds the nav pane list from an XML menu resource chosen by the hosting activity. It then drops
 * entries ruled out by device, locale, configuration, experiment paths or sign-in state. The
 * constructor parses the menu once. readMenuEntries turns each recognised start tag into a
 * GNONavListItem, and the item's type later picks its row layout in getView. Items inside a
 * navgroup carry that group's id, so calling removeItemWithId with a group id removes the group
 * header and all its members together. Parse errors are logged, and any items added before the
 * failure stay in the list.
 */
package com.amazon.windowshop.gno;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.debug.DebugConfig;
import com.amazon.windowshop.gno.GNONavListItem.GNONavListType;
import com.amazon.windowshop.gno.linktree.LinkTreeModel;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.MenuItemRemover;
import com.amazon.windowshop.ui.MenuItemSuppressor;
import com.amazon.windowshop.ui.TypefaceFactory;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.Device;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An adapter for the Nav list to create nav items based on the menu.xml file.
 *   NOTE: This class will filter out menu items where those features have been disabled.
 *
 */
public final class GNONavListAdapter extends ArrayAdapter<GNONavListItem> implements MenuItemRemover {

    private final TypefaceFactory mTypefaceFactory;

    /**
     * The constructing context, used for string lookups and for the customer-attribute and config
     * checks after parsing.
     */
    private BaseActivity activity;

    /**
     * The constructor.
     *
     * @param context The context
     */
    public GNONavListAdapter(final Context context) {
        super(context, 0);

        // The context must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;

        mTypefaceFactory = ImplementationFactory.getFactory(activity).getInstance(TypefaceFactory.class);

        try {
            readMenuEntries(activity.getNavPaneMenu());
        } catch (XmlPullParserException e) {
            Log.e("GNONAVPANE", "XML Parser Exception", e);
        } catch (IOException e) {
            Log.e("GNONAVPANE", "XML Parser Exception", e);
        }
    }

    /**
     * Reads items out of the menu.xml file and creates arrays to populate
     * the nav panel.
     * @param menuResource The menu to read
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void readMenuEntries(int menuResource) throws XmlPullParserException, IOException {
        // groupId is -1 outside any navgroup. A navgroup start tag sets it and its end tag resets
        // it. Groups are not tracked as nested: an inner end tag resets to -1 for the rest of the
        // outer group.
        int groupId = -1;
        String title = "";
        XmlResourceParser parser = getContext().getResources().getXml(menuResource);
        // The loop reads the current event at the top and advances with next() at the bottom, so
        // the parser's starting event is the first one examined.
        int eventType = parser.getEventType();

        // The condition tests the event read in the previous pass, so one extra pass runs on
        // END_DOCUMENT, in which no branch matches.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals("navitem")) {
                // A title that is a string reference is resolved. A literal title yields resource
                // value 0, so the raw attribute text is used instead.
                int res = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", 0);
                if (res != 0) {
                    title = getContext().getResources().getString(res);
                } else {
                    title = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
                }
                int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                // Only the change-country and sign-in ids get special types; every other navitem
                // is NORMAL.
                if (id == R.id.menu_change_country) {
                    super.add(new GNONavListItem(id, groupId, title, GNONavListItem.GNONavListType.CHANGE_COUNTRY));
                } else if (id == R.id.menu_sign_in_sign_out) {
                    super.add(new GNONavListItem(id, groupId, title, GNONavListItem.GNONavListType.SIGN_IN));
                } else {
                    super.add(new GNONavListItem(id, groupId, title, GNONavListItem.GNONavListType.NORMAL));
                }
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals("navgroup")) {
                // Group headers take the raw title text, unresolved, and item id 0, so
                // removeItemWithId normally reaches them through mGroup.
                String titleAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
                groupId = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                super.add(new GNONavListItem(0, groupId, titleAttr, GNONavListItem.GNONavListType.NORMAL));
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals("navspacer")) {
                // Spacers take the current group id, so removing a group also removes its spacers.
                super.add(new GNONavListItem(0, groupId, "", GNONavListItem.GNONavListType.SPACE));
            } else if (eventType == XmlPullParser.END_TAG && parser.getName().contentEquals("navgroup")) {
                groupId = -1;
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals("navsbditem")) {
                int res = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", 0);
                // navsbditem and navprimeitem titles must be string references. A literal leaves
                // res at 0, and getString then throws Resources.NotFoundException, which the
                // constructor does not catch.
                title = getContext().getResources().getString(res);
                int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                super.add(new GNONavListItem(id, groupId, title, GNONavListItem.GNONavListType.SBD));
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals("navprimeitem")) {
                int res = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", 0);
                title = getContext().getResources().getString(res);
                int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                super.add(new GNONavListItem(id, groupId, title, GNONavListItem.GNONavListType.PRIME));
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals("navgreeting")) {
                String userNameTxt;
                final int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);

                // A signed-in user is greeted by given name, falling back to full name. The case
                // with neither name is handled after parsing by removing menu_greet.
                if (User.isLoggedIn()) {
                            String name = User.getUser().getGivenName();
                            if (TextUtils.isEmpty(name)) {
                                name = User.getUser().getFullName();
                            }
                            userNameTxt = this.activity.getResources().getString(R.string.sso_welcome_user, name);

                } else {
                    userNameTxt = this.activity.getResources().getString(R.string.sign_in_hello);
                }

                super.add(new GNONavListItem(id, groupId, userNameTxt, GNONavListItem.GNONavListType.GREETING));
            }
            parser.next();
        }
        // All removals below run only after parsing, so they apply to the complete list.
        parser.close();

        //update menu if device is Kindle
        BaseActivity act = this.activity;
        //Determine if we are running on a kindle device or not.

        boolean isKindle = Device.isKindle();

        // On Kindle, Change Country is hidden when the COR customer attribute is CN or JP, or when
        // the current locale is China or Japan.
        if (isKindle) {
            //if the device is Kindle device
            //decide if we need to show Change Country nav item
            final String corCode = CORPFMUtils.getCustomerAttribute(act, "COR");
            boolean needsToHide = Util.isEqual(corCode, "CN") ||
                    Util.isEqual(corCode, "JP") ||
                    WindowshopLocale.isChinaOrJapan();

            if (needsToHide) {
                //for CN and JP, Change Country option is not needed
                removeItemWithId(R.id.menu_change_country);
            }
        }

        boolean debugMenuDisabled = new DebugConfig().getBooleanValue(DebugConfig.ConfigField.DEBUG_MENU_DISABLE, false);
        // The debug entries stay only when the app is debuggable and DEBUG_MENU_DISABLE is unset
        // or false.
        if (!AppUtils.isAppDebuggable() || debugMenuDisabled) {
            removeItemWithId(R.id.menu_debug_group);
        }

        if (!MenuItemSuppressor.isSnsEnabled(act)) {
            removeItemWithId(R.id.menu_subscriptions);
        }

        if (!ConfigUtils.isEnabled(act, R.string.config_hasDeals)) {
            removeItemWithId(R.id.menu_deals);
        }

        // Kindle devices lose contact-us, sign-in and legal entries. Other devices lose the store
        // picker, and also contact-us when the experiment runs on path C.
        if (isKindle) { //remove items for kindle
            removeItemWithId(R.id.menu_contact_us);

            removeItemWithId(R.id.menu_sign_in_sign_out);
            removeItemWithId(R.id.menu_legal_information);
        } else {
            if (FeatureController.Experiment.Windowshop_HTML_Contact_Us.getPath() == FeatureController.Path.C) {
                removeItemWithId(R.id.menu_contact_us);
            }

            removeItemWithId(R.id.menu_store_picker);
        }

        if (!LinkTreeModel.useFireTree()) {
            removeItemWithId(R.id.menu_kindle);
        }

        // This flag is read through the application context from AndroidPlatform rather than the
        // activity.
        if (!ConfigUtils.isEnabled(AndroidPlatform.getInstance().getApplicationContext(),
                                   R.string.config_showPrimeInMenu)) {
            removeItemWithId(R.id.menu_prime);
        }

        // Gift cards are removed only when both hold: the experiment is on path C and the locale
        // is Canada.
        if (FeatureController.Experiment.Windowshop_GNO_Gift_Cards_Canada.getPath() == FeatureController.Path.C
            && WindowshopLocale.isCanada()) {
            removeItemWithId(R.id.menu_cards);
        }

       /**
        * Suppress the greeting menu option if user is logged in and he/she does not have name in the profile
        */
       if (User.isLoggedIn() && TextUtils.isEmpty(User.getUser().getGivenName())
                               && TextUtils.isEmpty(User.getUser().getFullName())) {
            removeItemWithId(R.id.menu_greet);
       }
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        GNONavListItem item = super.getItem(position);
        LayoutInflater li = LayoutInflater.from(getContext());

        int layoutId = 0;
        // Each of the seven types maps to one layout, so the default case is not reached with the
        // current enum.
        switch(item.mType) {
            case NORMAL:
                layoutId = R.layout.gno_nav_panel_view;
                break;
            case SIGN_IN:
                layoutId = R.layout.gno_nav_panel_view_signin;
                break;
            case CHANGE_COUNTRY:
                layoutId = R.layout.gno_nav_panel_view_country;
                break;
            case SBD:
                layoutId = R.layout.gno_nav_panel_view_arrow;
                break;
            case PRIME:
                layoutId = R.layout.gno_nav_panel_view_prime;
                break;
            case GREETING:
                layoutId = R.layout.gno_nav_panel_view_greeting;
                break;
            case SPACE:
                layoutId = R.layout.gno_panel_view_space;
                break;
            default:
                break;
        }

        // Rows are inflated fresh on every call; convertView is never reused.
        ViewGroup row = (ViewGroup) li.inflate(layoutId, parent, false);

        if (item.mType == GNONavListType.SPACE) {
            // Spacer rows get no text, tag or id.
            row.setEnabled(false);
        } else {
            TextView tv = (TextView) row.findViewById(R.id.gno_panel_text);

            // Each row carries both its adapter position, as the tag, and its menu id, as the view
            // id.
            row.setTag(position);
            row.setId(item.mId);

            if (item.mType != GNONavListType.SIGN_IN
                     && item.mType != GNONavListType.GREETING
                     && item.mType != GNONavListType.PRIME) {
               /*
                * Sign in, greeting and prime items do not take their text
                * from the menu entry here.
                */
                tv.setText(item.toString());
            }

            if (item.mType == GNONavListType.CHANGE_COUNTRY) {
                // The current locale's icon is drawn at the right end of the text.
                int countryIcon = WindowshopLocale.getCurrent().icon;
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, countryIcon, 0);
            } else if (item.mType == GNONavListType.GREETING) {
                tv.setTypeface(mTypefaceFactory.getGNOItalicTypeface());
            }
        }
        return row;
    }

    @Override
    public void removeItemWithId(int id) {
        // Matches are collected first and removed afterwards, because removing while indexing up
        // to getCount() would shift later items and skip some.
        ArrayList<GNONavListItem> toRemove = new ArrayList<GNONavListItem>();

        for (int i = 0; i < getCount(); i++) {
            GNONavListItem thisOne = getItem(i);
            // An item matches by its own id or by its group id. Passing 0 would also match every
            // group header and spacer, since they carry id 0.
            if (thisOne.mId == id || thisOne.mGroup == id) {
                toRemove.add(thisOne);
            }
        }

        for (GNONavListItem item : toRemove) {
            remove(item);
        }
    }
}
