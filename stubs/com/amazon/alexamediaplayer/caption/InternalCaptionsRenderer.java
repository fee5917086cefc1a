// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.caption;

import android.os.Handler;

import com.google.android.exoplayer.text.TextRenderer;

public class InternalCaptionsRenderer implements TextRenderer {
    private CaptionsListener mListener;
    private Handler mHandler;

    public synchronized void setCaptionsListener(CaptionsListener listener, Handler handler) {
        mListener = listener;
        mHandler = handler;
    }
}
