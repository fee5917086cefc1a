/*
 * Contract for SmartCard support: registering views and text boxes for sip flows, building and
 * rendering cards, and moving cards and text through the clipboard. Callers obtain it from
 * SipFlowIntegration.getIntegrator.
 */
package com.amazon.windowshop.sipflow;

import android.content.Context;
import android.graphics.Bitmap;

public interface SipFlowIntegrator {
    boolean isNitroEnabled();
    void hookupFlowableTextBox(FlowableTextBox swipingTextBox);
    void hookupStorePicker(Sippable cardGalleryAdapter);
    void hookup(Sippable contentAdapter);
    boolean putSmartCardOnClipboard(Context mActivity, SmartCard clipCard);
    SmartCard buildSmartCard(SmartCard.Builder builder);
    String getFrontHTML(SmartCard smartCard);
    SmartCard buildWebPageCard(String coverImage, String description, String domain, String title, String url);
    String imageToDataURI(Bitmap bitmap);
    String getPlainTextFromClipboard(Context context);
}
