/*
 * Shows the people found for a name and location search, fed page by page by a
 * SearchRegistriesBrowser. startActivity checks the query and passes it as intent extras, and
 * onCreate reads it back. onCreate then builds the browser and an adapter over it, adds a loading
 * footer and requests the first page. As the browser's secondary subscriber, this activity shows
 * the result count. It drops the footer when every result is received or the search is cancelled,
 * and completes or fails the screen metric. Tapping a person opens their wish list.
 */
package com.amazon.windowshop.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.ObjectSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;

public class PersonResultActivity extends WindowshopBaseActivity implements ObjectSubscriber
{
    private SearchRegistriesBrowser mBrowser;
    private View mLoadingFooter;
    private ListView mPersonList;

    /**
     * Create intent for {@code PersonResultActivity} and start it
     * 
     * @param context The calling context
     * @param name Name in query, must not be empty
     * @param location Location in query, must not be null
     */
    public static void startActivity(Context context, String name, String location)
    {
        // A null or empty name, or a null location, throws before any intent is built; an empty
        // location is allowed.
        if (TextUtils.isEmpty(name) || location == null)
        {
            throw new IllegalArgumentException("name must not be empty, name and location must not be null");
        }

        Intent intent = new Intent(context, PersonResultActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        View contentView = UIUtils.constructContentView(this, R.layout.ws_wishlist_person_result_view);
        setContentView(contentView);

        // extract name and location from intent
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String location = intent.getStringExtra("location");

        // set query
        TextView queryView = (TextView)findViewById(R.id.ws_wish_list_person_query);
        queryView.setText("\"" + name + "\""); 

        mBrowser = new SearchRegistriesBrowser(10, 7, name, location, "wishlist", 0);
        mBrowser.setSecondarySubscriber(this); 

        final PersonResultAdapter adapter = new PersonResultAdapter(this);
        adapter.setBrowser(mBrowser);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        mLoadingFooter = LayoutInflater.from(this).inflate(R.layout.loading_progress_footer, null);
        mPersonList = (ListView)findViewById(R.id.ws_wish_list_person_result_list);
        mPersonList.addFooterView(mLoadingFooter);
        mPersonList.setAdapter(adapter);
        mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A null item is ignored, so only rows that hold a person open a wish list.
                PersonResult person = (PersonResult)adapter.getItem(position);
                if (person != null)
                {
                    // open WishListActivity
                    WSWishListActivity.startActivity(PersonResultActivity.this, person);
                }
            }
        });

        mBrowser.startFirstPageRequest(Integer.MAX_VALUE, null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancelling and unsubscribing stops the browser from calling back into this activity
        // after it is destroyed.
        mBrowser.cancel();
        mBrowser.setSecondarySubscriber(null);
    }

    @Override
    protected String getMetricIdentifier()
    {
        return "WishlistFindSomeone";
    }

    /**
     * Nothing is done per object; this screen reacts only to page, count, cancel and error events.
     */
    @Override
    public void onObjectReceived(Object object, int page)
    {
    }

    @Override
    public void onPageComplete()
    {
        //remove loading footer if all items has been added 
        if (mBrowser.availableCount <= mBrowser.getReceivedCount())
        {
            // The footer goes once the received count reaches the available count, for example 25
            // of 25; at 10 of 25 it stays for more pages.
            mPersonList.removeFooterView(mLoadingFooter);
        }
        
        completeMetric();
    }

    @Override
    public void onAvailableCountReceived(int availableCount)
    {
        //display total search result
        TextView resultCountView = (TextView)findViewById(R.id.ws_wish_list_person_result_count);
        // availableCount picks the plural form for the locale and also fills in the number shown.
        resultCountView.setText(getResources().getQuantityString(R.plurals.wish_list_someone_result_count, availableCount, availableCount));  
    }

    @Override
    public void onCancelled()
    {
        mPersonList.removeFooterView(mLoadingFooter);
    }

    @Override
    public void onError(Exception exception, ServiceCall serviceCall)
    {
        // An error only fails the metric; the loading footer stays and no message is shown.
        failMetric();
    }
}
