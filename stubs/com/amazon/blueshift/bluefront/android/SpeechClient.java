/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.blueshift.bluefront.android.audio.AudioRecorder;
import com.amazon.blueshift.bluefront.android.audio.AudioSourceListener;
import com.amazon.blueshift.bluefront.android.audio.AudioStream;
import com.amazon.blueshift.bluefront.android.common.BluefrontCredential;
import com.amazon.blueshift.bluefront.android.request.SpeechRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one utterance to the speech service: records it (or reads the given audio), posts the request description
 * and the audio as a multipart body to the request's URI, and reads the JSON response into the response type. The
 * listener hears every step on the main thread.
 */
public class SpeechClient<T> {
    static final int CONNECT_TIMEOUT_MS = 3000;
    static final int READ_TIMEOUT_MS = 5000;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final SpeechRequest<T> mRequest;
    private final AudioRecorder mAudioRecorder;
    private final AudioStream mAudioStream;
    private final BluefrontCredential mCredential;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream mAudio = new ByteArrayOutputStream();
    private volatile SpeechRequestListener<T> mListener;
    private volatile boolean mCancelled;

    public SpeechClient(SpeechRequest<T> request, AudioStream audioStream, BluefrontCredential credential) {
        this(request, null, audioStream, credential);
    }

    public SpeechClient(SpeechRequest<T> request, AudioRecorder audioRecorder, BluefrontCredential credential) {
        this(request, audioRecorder, null, credential);
    }

    private SpeechClient(SpeechRequest<T> request, AudioRecorder audioRecorder, AudioStream audioStream,
            BluefrontCredential credential) {
        mRequest = request;
        mAudioRecorder = audioRecorder;
        mAudioStream = audioStream;
        mCredential = credential;
    }

    public void setSpeechRequestListener(SpeechRequestListener<T> listener) {
        mListener = listener;
    }

    public void startListening() {
        new Thread(this::run, "SpeechClient").start();
    }

    /**
     * Ends the recording; what was heard so far is sent.
     */
    public void stopListening() {
        if (mAudioRecorder != null) {
            mAudioRecorder.cancel();
        }
    }

    /**
     * Ends the request; the listener hears nothing more.
     */
    public void cancel() {
        mCancelled = true;
        stopListening();
    }

    private void run() {
        try {
            if (mAudioRecorder != null) {
                mAudioRecorder.setAudioSourceListener(new RecorderListener());
                mAudioRecorder.record();
            } else {
                post(l -> l.onReadyForSpeech(new Bundle()));
                readStream(mAudioStream.getInputStream());
            }
            post(SpeechRequestListener::onEndOfSpeech);
            if (!mCancelled) {
                final T response = send();
                post(l -> l.onBluefrontResults(response));
            }
        } catch (Exception e) {
            final SpeechClientException error = e instanceof SpeechClientException ? (SpeechClientException) e
                    : new SpeechClientException(String.valueOf(e.getMessage()), e);
            post(l -> l.onError(error));
        }
    }

    private void readStream(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while (!mCancelled && (read = in.read(buffer)) > 0) {
            mAudio.write(buffer, 0, read);
        }
    }

    private T send() throws IOException, SpeechClientException {
        final String boundary = UUID.randomUUID().toString();
        final HttpURLConnection connection = (HttpURLConnection) mRequest.getRequestUri().toURL().openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : mRequest.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            final Map<String, Object> description = mRequest.getDescription();
            description.put("accessId", mCredential.getAccessId());
            description.put("accessKey", mCredential.getAccessKey());
            try (OutputStream out = connection.getOutputStream()) {
                part(out, boundary, "request", "application/json");
                out.write(MAPPER.writeValueAsBytes(description));
                part(out, boundary, "audio", mAudioStream == null ? "audio/L16; rate=16000; channels=1"
                        : mAudioStream.getMediaType().toString());
                mAudio.writeTo(out);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new SpeechClientException("Speech service answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return MAPPER.readValue(in, mRequest.getResponseType());
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void part(OutputStream out, String boundary, String name, String type) throws IOException {
        out.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private interface Event<T> {
        void deliver(SpeechRequestListener<T> listener);
    }

    private void post(Event<T> event) {
        mMainHandler.post(() -> {
            final SpeechRequestListener<T> listener = mListener;
            if (!mCancelled && listener != null) {
                event.deliver(listener);
            }
        });
    }

    private final class RecorderListener implements AudioSourceListener {
        @Override
        public void onReadyForSpeech() {
            post(l -> l.onReadyForSpeech(new Bundle()));
        }

        @Override
        public void onBeginningOfSpeech() {
            post(SpeechRequestListener::onBeginningOfSpeech);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            post(l -> l.onRmsChanged(rmsdB));
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            mAudio.write(buffer, 0, buffer.length);
        }

        @Override
        public void onSilenceDetected() {
            post(SpeechRequestListener::onSilenceDetected);
        }

        @Override
        public void onNoSpeechTimeout() {
            post(SpeechRequestListener::onNoSpeechTimeout);
        }

        @Override
        public void onMaxSpeechTimeout() {
            post(SpeechRequestListener::onMaxSpeechTimeout);
        }
    }
}
