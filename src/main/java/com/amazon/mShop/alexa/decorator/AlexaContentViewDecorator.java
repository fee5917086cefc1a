package com.amazon.mShop.alexa.decorator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.alexa.sdk.statemachine.speechsynthesizer.SpeechSynthesizerState;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.alexa.AlexaBaseActivity;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AbstractSpeechSynthesizerUIProvider;
import com.amazon.mShop.alexa.voicechrome.SpeakingFragment;
import com.amazon.mShop.contentdecorator.service.ContentViewDecorator;

/**
 * Tracks whether Alexa is speaking so a screen decorated mid-speech can start its speaking UI in
 * the playing state.
 */
public class AlexaContentViewDecorator extends AbstractSpeechSynthesizerUIProvider implements ContentViewDecorator {


    private ConfigService mConfigService;
    /**
     * The speech callbacks write this and decoration reads it; all three methods are synchronized
     * on this instance.
     */
    private boolean mIsCurrentlySpeaking;

    @Override
    public synchronized void alexaWillSpeak(String utterance) {
        mIsCurrentlySpeaking = true;
    }

    @Override
    public synchronized void alexaFinishedSpeaking() {
        mIsCurrentlySpeaking = false;
    }

    /**
     * Wraps the given content view in an intercept layout that also holds the Alexa additions.
     *
     * this method MUST never return null.
     *
     *
     * @param activity the Activity on which this ContentView is going to be acted upon
     * @param contentView the ContentView on which we want to decorate
     * @param pageName the pageName, used for Metrics
     * @return the View that the receiver of this object decorated our contentView with. If decoration
     *         fails for some reason, we just return the contentView itself.
     */
    @Override
    @SuppressLint("InflateParams")
    public synchronized View onDecoratingContentView(Context activity, View contentView, String pageName) {
        // don't decorate AlexaBaseActivity
        if (activity instanceof AlexaBaseActivity || !obtainConfigService().isSupportedConfiguration()) {
            // Returning the undecorated view keeps the never-null contract.
            return contentView;
        }

        ViewGroup interceptLayout = null;
        try {
            interceptLayout = createInterceptLayout(activity);

            // Inflated without a parent, so the returned view is the addition itself, attached
            // below by addView.
            RelativeLayout alexaInterceptLayoutAddition =
                    (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.alexa_intercept_addition, null, false);

            // The content view goes in first so the Alexa addition, added after it, is drawn on
            // top of it.
            interceptLayout.addView(contentView);
            interceptLayout.addView(alexaInterceptLayoutAddition);

            if (activity instanceof AmazonActivity) {
                SpeakingFragment speakingFragment =
                        (SpeakingFragment) ((AmazonActivity) activity).getSupportFragmentManager()
                                .findFragmentById(R.id.alexa_decorator_fragment);

                // Only matters when speech began before this screen was decorated.
                if (mIsCurrentlySpeaking) {
                    speakingFragment.changeState(SpeechSynthesizerState.PLAYING);
                }
            }

            return interceptLayout;
        } catch (Exception e) {
            // Any failure while building the wrapper, for example a content view that already has
            // a parent, falls back to the plain content view.
            if (interceptLayout != null && contentView.getParent() == interceptLayout) {
                interceptLayout.removeView(contentView);
            }
            return contentView;
        }
    }

    /**
     * Creates the full-size ViewGroup that holds the content view and the Alexa additions.
     *
     * @param context the context
     * @return a ViewGroup that fills its parent
     */
    private ViewGroup createInterceptLayout(final Context context) {
        RelativeLayout viewGroup = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewGroup.setLayoutParams(layoutParams);
        viewGroup.setId(R.id.alx_intercept_layout);

        return viewGroup;
    }

    private ConfigService obtainConfigService() {
        if (mConfigService == null) {
            // Looked up on first use and reused after that; the only caller is synchronized.
            mConfigService = AlexaComponentProvider.getComponent().getConfigService();
        }
        return mConfigService;
    }
}
