/*
 * Shows a screen for when microphone access is denied. Tapping its settings view opens the system
 * app-details settings page for the running app. The layout is inflated in onCreateView, and the
 * click handler is attached in onActivityCreated, once that view exists.
 */
package com.amazon.mShop.voice.assistant.errors;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.VoiceFragment;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantSubPageMetric;

public class MicrophoneAccessDeniedFragment extends VoiceFragment {

    public static MicrophoneAccessDeniedFragment newInstance() {
        final MicrophoneAccessDeniedFragment fragment = new MicrophoneAccessDeniedFragment();
        // Nothing needs to be configured, so the fragment carries no arguments.
        fragment.setArguments(null);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.va_mic_access_denied, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View startVoiceView = getView().findViewById(R.id.app_detail_settings);
        startVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent mShopAppDetailIntent = new Intent();
                mShopAppDetailIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mShopAppDetailIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI names the running app's own package, so settings opens that
                // app's detail page rather than a generic list.
                mShopAppDetailIntent.setData(Uri
                        .parse("package:" + getActivity().getPackageName()));
                // Starts the settings screen in its own task instead of stacking it on this app's
                // task.
                mShopAppDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The tap is logged under this page's metric before the settings screen is
                // launched.
                recordPMETMetricForCurrentPage("MicAppSettings");
                startActivity(mShopAppDetailIntent);
            }
        });
    }

    @Override
    protected String getSubPageMetricName() {
        return VoiceAssistantSubPageMetric.MIC_ACCESS_DENIED.getName();
    }
}
