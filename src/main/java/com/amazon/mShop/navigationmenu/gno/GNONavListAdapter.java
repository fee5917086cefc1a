/*
 * Builds the main navigation pane's rows from an XML menu resource and draws each row with a
 * layout picked by its type. The constructor parses the menu once. readMenuEntries walks the
 * parser events and tracks the enclosing navgroup so that each item records its group. It appends
 * one GNONavListItem for each tag it recognises, then hands the finished list to
 * MenuItemSuppressor. removeItemWithId drops a single item, or a whole group, by id. getView maps
 * the item type to a layout and sets the text, typeface, content description, tag and id, adding a
 * flag drawable to country and preference rows.
 */
package com.amazon.mShop.navigationmenu.gno;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.gno.FontUtils;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.menu.MenuItemRemover;
import com.amazon.mShop.navigationmenu.menu.MenuItemSuppressor;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuModule;
import com.amazon.mShop.startup.BaseActivity;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Adapter class for the contents of the main nav pane
 */
public final class GNONavListAdapter extends ArrayAdapter<GNONavListItem> implements MenuItemRemover {

    /**
     * Attributes are looked up in the Android resource namespace, so the menu XML must write them
     * as android:title and android:id.
     */
    static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
    static final String ATTR_TITLE = "title";
    static final String ATTR_ID = "id";
    static final String TAG_ITEM = "navitem";
    static final String TAG_GROUP = "navgroup";
    static final String TAG_SPACE = "navspacer";
    static final String TAG_SBD = "navsbditem";
    static final String TAG_GREET = "navgreeting";
    static final String TAG_PRIME = "navprimeitem";
    static final String LOG_TAG = "GNONAVPANE";
    /**
     * The group value stored on items outside any navgroup; it is also the starting value of
     * currentGroup and the value it returns to at each navgroup end tag.
     */
    static final int INVALID_GROUP = -1;
    /**
     * Nav-menu marketplace strings, used for the deals title and for the greeting text.
     */
    final MarketplaceResources mNavMarketplaceResources = NavigationMenuModule.getSubcomponent()
        .getMarketplaceResources();
    /**
     * Chrome marketplace resources, used only for the flag drawable on country and
     * customer-preference rows.
     */
    final MarketplaceResources mChromeMarketplaceResources = ChromeShopkitModule.getSubcomponent()
            .getMarketplaceResources();
    private final Typeface mNormalTypeface, mItalicsTypeface;
    private BaseActivity activity;

    public GNONavListAdapter(Context context) {
        super(context, 0);
        // The context must be a BaseActivity or this cast throws ClassCastException; the activity
        // is passed to MenuItemSuppressor after parsing.
        this.activity = (BaseActivity) context;
        mNormalTypeface = FontUtils.getAmazonEmberRegularFont().get();
        mItalicsTypeface = FontUtils.getAmazonEmberLightItalicFont().get();

        // A parse failure is only logged: items added before the failure stay in the adapter, and
        // the suppression step at the end of readMenuEntries does not run.
        try {
            readMenuEntries(R.xml.gno_nav_pane_menu);
        } catch (XmlPullParserException e) {
            Log.e(LOG_TAG, "XML Parser Exception", e);
        } catch (IOException e) {
            Log.e(LOG_TAG, "XML Parser Exception", e);
        }
    }

    /**
     * Read contents of the menu resource xml and assimilate them in the adapter.
     * @param menuResourceId resource containing nav menu.
     * @throws XmlPullParserException
     * @throws IOException
     */
    public void readMenuEntries(int menuResourceId) throws XmlPullParserException, IOException {
        XmlResourceParser parser = getContext().getResources().getXml(menuResourceId);
        int currentGroup = INVALID_GROUP;

        // The loop reads the current event before acting on it and advances with next() at the
        // bottom, so the first event is examined before any call to next().
        int eventType = parser.getEventType();

        // Process all the entries in the XML
        while (eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.getEventType();

            // Each branch matches one tag name. Other tags, and every end tag except navgroup,
            // fall through and are skipped.
            if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals(TAG_ITEM)) {
                // Item with a string title
                int titleResourceId = parser.getAttributeResourceValue(NAMESPACE, ATTR_TITLE, 0);
                String title;
                // If the title is a reference to a string resource use it, otherwise it was inlined as a String
                if (titleResourceId != 0) {
                    title = getContext().getResources().getString(titleResourceId);
                } else {
                    title = parser.getAttributeValue(NAMESPACE, ATTR_TITLE);
                }

                // A missing id attribute gives 0, which matches none of the special ids below, so
                // the row becomes NORMAL.
                int id = parser.getAttributeResourceValue(NAMESPACE, ATTR_ID, 0);

                if (id == R.id.menu_change_country) {
                    super.add(new GNONavListItem(id, currentGroup, title, GNONavListItem.GNONavListType.CHANGE_COUNTRY));
                } else if (id == R.id.menu_customer_preferences) {
                    super.add(new GNONavListItem(id, currentGroup, title, GNONavListItem.GNONavListType.CUSTOMER_PREFERENCES));
                } else if (id == R.id.menu_sign_in_sign_out) {
                    super.add(new GNONavListItem(id, currentGroup, title, GNONavListItem.GNONavListType.SIGN_IN));
                } else if (id == R.id.menu_deals) {
                    // The deals row ignores its XML title and takes its label from the marketplace
                    // goldbox string.
                    title = mNavMarketplaceResources
                            .getString("com.amazon.mShop.android.lib:string/goldbox");
                    super.add(new GNONavListItem(id, currentGroup, title, GNONavListItem.GNONavListType.NORMAL));
                } else {
                    super.add(new GNONavListItem(id, currentGroup, title, GNONavListItem.GNONavListType.NORMAL));
                }
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals(TAG_GROUP)) {
                // Remember this group when adding items to the adapter
                String title = parser.getAttributeValue(NAMESPACE, ATTR_TITLE);
                // Every item that follows, up to the matching navgroup end tag, records this id as
                // its group.
                currentGroup = parser.getAttributeResourceValue(NAMESPACE, ATTR_ID, 0);
                // The header row keeps id 0 but carries the group's id as its group, so removing
                // that group id removes the header together with its members.
                super.add(new GNONavListItem(0, currentGroup, title, GNONavListItem.GNONavListType.NORMAL));
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals(TAG_SPACE)) {
                // Add a position holder for drawing a separator
                super.add(new GNONavListItem(0, currentGroup, "", GNONavListItem.GNONavListType.SPACE));
            } else if (eventType == XmlPullParser.END_TAG && parser.getName().contentEquals(TAG_GROUP)) {
                // Exit the current group
                currentGroup = INVALID_GROUP;
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals(TAG_SBD)) {
                // Item with a string title special entry for Small Business
                int titleResourceId = parser.getAttributeResourceValue(NAMESPACE, ATTR_TITLE, 0);
                // Unlike navitem, this tag has no inline-title fallback: the title must be a
                // string resource reference, because getString(0) throws
                // Resources.NotFoundException.
                String title = getContext().getResources().getString(titleResourceId);
                int id = parser.getAttributeResourceValue(NAMESPACE, ATTR_ID, 0);

                // Within navsbditem only the home id becomes HOME, which gets the arrow layout
                // with its arrow hidden; every other id becomes SBD.
                if (id == R.id.menu_home) {
                    super.add(new GNONavListItem(id, currentGroup, title, GNONavListItem.GNONavListType.HOME));

                } else {
                    super.add(new GNONavListItem(id, currentGroup, title, GNONavListItem.GNONavListType.SBD));

                }
            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals(TAG_PRIME)) {
                // Item with a string title special entry for Prime
                int titleResourceId = parser.getAttributeResourceValue(NAMESPACE, ATTR_TITLE, 0);
                String title = getContext().getResources().getString(titleResourceId);
                int id = parser.getAttributeResourceValue(NAMESPACE, ATTR_ID, 0);
                super.add(new GNONavListItem(id, currentGroup, title, GNONavListItem.GNONavListType.PRIME));

            } else if (eventType == XmlPullParser.START_TAG && parser.getName().contentEquals(TAG_GREET)) {
                // Item with the welcome message
                String greeting;
                int id = parser.getAttributeResourceValue(NAMESPACE, ATTR_ID, 0);

                // The greeting text is fixed when the menu is read, so it reflects the sign-in
                // state at that moment. It falls back from the given name to the full name when
                // the given name is null or empty.
                if (User.isLoggedIn()) {
                    String givenNameValue = User.getUser().getGivenName();
                    if (TextUtils.isEmpty(givenNameValue)) {
                        givenNameValue = User.getUser().getFullName();
                    }
                    greeting = mNavMarketplaceResources
                            .getString("com.amazon.mShop.navigationmenu:string/gno_welcome_user", givenNameValue);
                } else {
                    greeting = mNavMarketplaceResources
                            .getString("com.amazon.mShop.navigationmenu:string/gno_sign_in_hello");
                }
                super.add(new GNONavListItem(id, currentGroup, greeting, GNONavListItem.GNONavListType.GREETING));
            }

            parser.next();
        }
        parser.close();

        // This runs after every entry is added, so suppression sees the complete list; it receives
        // this adapter as the MenuItemRemover.
        MenuItemSuppressor.suppressMenuItems(activity, this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GNONavListItem item = super.getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        ViewGroup view = null;

        // Defaults
        int layout = R.layout.gno_nav_panel_view;
        // Each type has a custom styling, so apply its corresponding layout
        switch (item.getType()) {
            // NORMAL, and any type not listed here, keeps the default layout. HOME and SBD share
            // the arrow layout, and CHANGE_COUNTRY and CUSTOMER_PREFERENCES share the country
            // layout.
            case HOME:
                layout = R.layout.gno_nav_panel_view_arrow;
                break;
            case SBD:
                layout = R.layout.gno_nav_panel_view_arrow;
                break;
            case SPACE:
                layout = R.layout.gno_nav_panel_separator;
                break;
            case GREETING:
                layout = R.layout.gno_nav_panel_view_greeting;
                break;
            case SIGN_IN:
                layout = R.layout.gno_nav_panel_view_signin;
                break;
            case PRIME:
                layout = R.layout.gno_nav_panel_view_prime;
                break;
            case CHANGE_COUNTRY:
                layout = R.layout.gno_nav_panel_view_country;
                break;
            case CUSTOMER_PREFERENCES:
                layout = R.layout.gno_nav_panel_view_country;
                break;
        }
        // A fresh view is inflated on every call and convertView is not reused, so a row's whole
        // state comes from this method.
        view = (ViewGroup) inflater.inflate(layout, parent, false);
        if (item.getType() == GNONavListItem.GNONavListType.SPACE) {
            // Spacers get no text, id or tag; disabling them marks the row as not clickable.
            view.setEnabled(false); // separator is not clickable

        } else {
            if (item.getType() == GNONavListItem.GNONavListType.HOME) {
                // INVISIBLE rather than GONE keeps the arrow's space, so HOME text lines up with
                // SBD rows, which show the arrow.
                View arrow = view.findViewById(R.id.gno_panel_arrow);
                arrow.setVisibility(View.INVISIBLE);
            }

            // Every non-spacer layout must contain gno_panel_text, or the calls below throw
            // NullPointerException.
            TextView text = (TextView) view.findViewById(R.id.gno_panel_text);
            text.setContentDescription(item.toString() + getContext().getString(R.string.gno_accessibility_text_button));
            // The tag holds the adapter position and the view id holds the menu resource id, which
            // is 0 for group headers.
            view.setTag(Integer.valueOf(position));
            view.setId(item.getId());

            // Sign-in, greeting and prime rows do not get their text from the item here; for them
            // the item's name is used only in the content description.
            if ((item.getType() != GNONavListItem.GNONavListType.SIGN_IN) && (item.getType() != GNONavListItem.GNONavListType.GREETING) && (item.getType() != GNONavListItem.GNONavListType.PRIME)) {
                text.setText(item.toString());
            }

            if (item.getType() == GNONavListItem.GNONavListType.GREETING) {
                text.setTypeface(mItalicsTypeface);
            } else {
                text.setTypeface(mNormalTypeface);
            }

            if (item.getType() == GNONavListItem.GNONavListType.CHANGE_COUNTRY || item.getType() == GNONavListItem.GNONavListType.CUSTOMER_PREFERENCES) {
                // The flag goes in the right-hand drawable slot of the text.
                Drawable flag = mChromeMarketplaceResources.getDrawable("com.amazon.mShop.chrome:drawable/flag", null);
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, flag, null);
            }
        }
        return view;
    }

    @Override
    public void removeItemWithId(int id) {
        // Matches are collected first and removed afterwards, so no removal shifts positions while
        // the loop is still reading by index.
        ArrayList<GNONavListItem> itemsToBeRemoved = new ArrayList<GNONavListItem>();

        for (int i = 0; i < getCount(); i++) {
            GNONavListItem item = getItem(i);

            // Matching on group as well as id means that passing a navgroup id removes its header
            // and every item inside it; for example, group 7 holding three items loses four rows.
            if (item.getId() == id || item.getGroup() == id) {
                itemsToBeRemoved.add(item);
            }
        }

        for (GNONavListItem itemToBeRemoved : itemsToBeRemoved) {
            remove(itemToBeRemoved);
        }
    }
}
