/*
 * Opens the details screen in popup mode and passes its outcome back as this activity's result.
 * onCreate normalizes the incoming intent by setting the ASIN key, the display mode and a prefixed
 * ref tag. It then runs the intent through DetailsActivity.processDetailPageIntent and starts it
 * for a result under request code 15. onActivityResult maps that result to OK or CANCELED and
 * finishes, and finish and onDestroy default the result to CANCELED when none was recorded.
 */
package com.amazon.windowshop.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.windowshop.util.CORPFMUtils;

public class PopupOfferActivity extends BaseActivity {
    /**
     * Null until a result is recorded; lets finish and onDestroy tell an explicit result from
     * none.
     */
    private Integer mResultCode = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
                
        Intent intent = getIntent();        

        // Initialize the activity according to the Intent data
        String ref = "";
        String asin;
        
        // The ASIN may arrive under either key; it is always written back under the refinement
        // key.
        if (intent.hasExtra("asin")) {
            asin = intent.getStringExtra("asin");
        } else {
            asin = intent.getStringExtra("com.amazon.windowshop.refinement.asin");
        }
        intent.putExtra("com.amazon.windowshop.refinement.asin", asin);
        intent.putExtra("com.amazon.windowshop.displayMode", "popup");
        if (intent.hasExtra("ref")) {
            ref = intent.getStringExtra("ref");
        }
        // A missing ref yields only the prefix followed by "puo_".
        intent.putExtra("ref",  UrlLogger.getRefTagPrefix() + "puo_" + ref);
        intent = DetailsActivity.processDetailPageIntent(this, intent);

        // When processing returns null, nothing is started and this activity stays open.
        if (intent != null) {
            intent = CORPFMUtils.wrapIntentIfNotInPfm(this, intent);
            startActivityForResult(intent, 15);
        }
    }
        
    private void setResultCode(int code) {
        mResultCode = code;
        setResult(code);
    }
    
    @Override
    public void onDestroy() {
        if (mResultCode == null) {
            setResultCode(Activity.RESULT_CANCELED);
        }
        super.onDestroy();
    }
    
    @Override
    public void finish() {
        if (mResultCode == null) {
            setResultCode(Activity.RESULT_CANCELED);
        }
        super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Only the request started in onCreate is handled here. Any result other than RESULT_OK
        // becomes RESULT_CANCELED before the activity finishes.
        if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                setResultCode(Activity.RESULT_OK);
            } else {
                setResultCode(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }
    
    @Override
    protected String getMetricIdentifier() {
        return "PopupOffer";
    }
}
