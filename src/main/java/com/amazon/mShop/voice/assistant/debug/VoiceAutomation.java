/*
 * Singleton that holds downloaded debug audio in a first-in, first-out queue. processFileURL
 * starts a VoiceStreamDownloadTask and passes itself as the listener. onDownloadComplete queues
 * any audio and shows the message in a toast. Callers check isDebugVoiceStreamAvailable and then
 * take buffers one at a time with getAudioBuffer.
 */
package com.amazon.mShop.voice.assistant.debug;

import android.content.Context;
import android.widget.Toast;

import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.voice.assistant.utils.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public enum VoiceAutomation implements VoiceStreamDownloadListener {
    INSTANCE;

    private static final String TAG = VoiceAutomation.class.getSimpleName();

    /**
     * A ConcurrentLinkedQueue lets the download callback, the consumer and clear all use the queue
     * without locks.
     */
    private final Queue<byte[]> mAudio; 
    {
        mAudio = new ConcurrentLinkedQueue<byte[]>();
    }

    @Override
    public void onDownloadComplete(byte[] audio, String message) {
        if(audio != null) {
            mAudio.add(audio);
        }
        // The toast is shown even when audio is null, so the message is the only sign that a
        // download failed.
        Context context = (Context) Platform.Factory.getInstance().getApplicationContext(); 
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public boolean isDebugVoiceStreamAvailable() {
        return !mAudio.isEmpty();
    }

    public byte[] getAudioBuffer() {
        // Removes and returns the oldest buffer, or returns null when the queue is empty.
        return mAudio.poll();
    }

    public void processFileURL(String fileURL) {
        if (fileURL.isEmpty()) {
            Log.e(TAG, "File URL is empty");
        } else {
            new VoiceStreamDownloadTask(this).execute(fileURL);
        }
    }

    public void clearAutomationData() {
        mAudio.clear();
    }
}
