package com.amazon.mShop.voice.assistant.gl;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.amazon.mShop.voice.assistant.R;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Ring animation whose fragment shader reads the smoothed voice level through the "iAudio"
 * uniform.
 */
public class RingWaveformView extends ShaderView {
    private volatile float mVoiceLevel = 0.f;
    private int mUniformLevel = -1;

    private final double rotationOffset = (60 - 35) / 41.0;

    public RingWaveformView(final Context context) {
        super(context);
    }

    public RingWaveformView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    public void setVoiceLevel(final float newVoiceLevel) {
        if(newVoiceLevel < 0)  {
            // Negative levels are stored as they are. Only the first negative after a non-negative
            // level moves the start time, e.g. a last level of 0.5 moves it back by (25/41 + 0.25)
            // * 1000 ≈ 860 ms.
            if(mVoiceLevel >= 0) {
                //Starting new offset
                //Offset is moved based on current level
                //We will pick 2 as the divisor
                mStartTimeInMillis = (long) (System.currentTimeMillis() - (rotationOffset + mVoiceLevel / 2.0 ) * 1000);
            }

            mVoiceLevel = newVoiceLevel;
        }  else {
            //We want to ensure that there is no arbitrary jumps in amplitude when a negative value is cancelled out with a positive value
            mVoiceLevel = 0.2f * newVoiceLevel + 0.8f * Math.max(mVoiceLevel, 0);
        }
    }

    @Override
    public String getFragmentShader() {
        try (InputStream stream = getResources().openRawResource(R.raw.waveform_fs)) {
            return new String(ByteStreams.toByteArray(stream));
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onShaderLinked(final int program) {
        // The location is -1 if the shader has no such uniform, and glUniform1f then ignores the
        // write.
        mUniformLevel = GLES20.glGetUniformLocation(program, "iAudio");
    }

    @Override
    public void setCustomUniforms() {
        GLES20.glUniform1f(mUniformLevel, mVoiceLevel);
    }
}
