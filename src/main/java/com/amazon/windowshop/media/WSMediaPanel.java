/*
 * Wires the gallery, video and audio buttons in this layout to media views passed in through three
 * attachTo overloads, looking each button up by id. The gallery and audio overloads keep their
 * targets in fields that click handlers read at click time, while the video overload captures its
 * URI in the handler. Gallery and video clicks hide the audio view, and an audio click shows and
 * plays it. The layout's children must exist before any attachTo call, or the id lookups fail.
 */
package com.amazon.windowshop.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.windowshop.R;

public class WSMediaPanel extends LinearLayout {
    private ImageView mAudioPanel;
    private ImageView mVideoPanel;
    private WSGalleryPanel mGalleryPanel;

    private WSGallery mGallery;
    private WSAudio mAudio;

    public WSMediaPanel(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);
    }

    public void attachTo(final WSGallery gallery) {
        mGallery = gallery;
        // If this lookup finds no view, the next line throws a NullPointerException.
        mGalleryPanel = (WSGalleryPanel) findViewById(R.id.gallery_panel);

        mGalleryPanel.attachTo(mGallery);

        mGalleryPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mGallery != null) {
                    mGallery.setVisibility(VISIBLE);
                }
                // Stays null until attachTo(WSAudio) runs, so a gallery click then only shows the
                // gallery.
                if (mAudio != null) {
                    mAudio.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void attachTo(final Uri uri) {
        mVideoPanel = (ImageView) findViewById(R.id.video_panel);
        mVideoPanel.setImageResource(R.drawable.icn_video_on);
        mVideoPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uri != null) {
                    // The URI goes under the key "VideoURI", and the cast below needs the view's
                    // context to be an Activity.
                    Intent intent = new Intent(v.getContext(), FullScreenVideoActivity.class);
                    intent.putExtra("VideoURI", uri);
                    ((Activity) v.getContext()).startActivity(intent);
                }
                if (mAudio != null) {
                    mAudio.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void attachTo(final WSAudio audio) {
        // The gallery and video handlers read this field at click time, so they pick up audio
        // attached after them.
        mAudio = audio;

        mAudioPanel = (ImageView) findViewById(R.id.audio_panel);
        mAudioPanel.setImageResource(R.drawable.icn_audio_on);
        mAudioPanel.setVisibility(View.VISIBLE);

        mAudio.setPanel(mAudioPanel);

        mAudioPanel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAudio != null) {
                    mAudio.setVisibility(VISIBLE);
                    mAudio.play();
                    // Raises the audio view above its siblings in the parent, such as the gallery.
                    mAudio.bringToFront();
                }
            }
        });
    }
}
