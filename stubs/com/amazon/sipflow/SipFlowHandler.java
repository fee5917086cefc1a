/*
 * Stand-in for the device's "sip flow" gesture kit (com.amazon.sipflow: pulling content off a view onto the device
 * clipboard), which no registry serves: what a view does when content is pulled off it.
 */
package com.amazon.sipflow;

import android.view.View;

public interface SipFlowHandler {

    void onSipFlow(View view, float x, float y, int sessionId);

    void cancelSipFlow(View view, int sessionId);

    void onAnimationComplete(View view, int sessionId);
}
