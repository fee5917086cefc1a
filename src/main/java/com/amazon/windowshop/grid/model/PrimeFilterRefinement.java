/*
 * A single filter for Prime eligibility with a fixed description and icon resource. inflate loads
 * its summary text once, and summary returns that text when selected or an empty string otherwise.
 */
package com.amazon.windowshop.grid.model;

import android.content.Context;

import com.amazon.windowshop.R;

public final class PrimeFilterRefinement extends SingleFilterRefinement
{
    private String mPrimeEligible;
    
    public PrimeFilterRefinement(String key, String searchUri, String value)
    {
        super(key, R.string.search_prime_eligible, searchUri, value);
        setDrawable(R.drawable.prime_refinement_bottom_padded);
    }

    private PrimeFilterRefinement(PrimeFilterRefinement copy)
    {
        super(copy);
        // Setting the icon again resets the inflated flag, so the copy reloads its drawable and
        // summary text on its next inflate.
        setDrawable(R.drawable.prime_refinement_bottom_padded);
    }

    @Override
    public FilterRefinement copy()
    {
        return new PrimeFilterRefinement(this);
    }
    
    @Override
    public final void inflate(Context context)
    {
        if (!mInflated)
        {
            mPrimeEligible = context.getString(R.string.prime_eligible);
        }
        
        super.inflate(context);
    }
    
    @Override
    public final String summary()
    {
        if (!mInflated)
        {
            // summary needs the text that inflate loads.
            throw new IllegalStateException("You must call inflate() first");
        }
        return mSelected ? mPrimeEligible : "";
    }
}
