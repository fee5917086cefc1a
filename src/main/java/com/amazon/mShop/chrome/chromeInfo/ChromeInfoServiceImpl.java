/*
 * Computes chrome paddings: only in the CXI experience is the bottom padding set, to 0 under
 * treatment T1 of the padding-fix experiment and to BOTTOM_PADDING under any other treatment.
 */
package com.amazon.mShop.chrome.chromeInfo;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.startup.latency.AppStartWeblab;

public class ChromeInfoServiceImpl implements ChromeInfoService {

    public static final int BOTTOM_PADDING = 78;

    @Override
    public ChromePaddings getPaddings() {
        // Outside the CXI experience this object is returned as constructed, so bottom keeps
        // whatever default ChromePaddings gives it.
        ChromePaddings chromePaddings = new ChromePaddings();
        if (ActionBarUtils.isCXIExperience()) {
            if ("T1".equals(AppStartWeblab.getInstance().getTreatmentFetchedFromLastAppStart(R.id.APPX_PADDING_FIX_304526, "C"))) {
                chromePaddings.bottom = 0;
            } else {
                chromePaddings.bottom = BOTTOM_PADDING;
            }
        }
        return chromePaddings;
    }
}
