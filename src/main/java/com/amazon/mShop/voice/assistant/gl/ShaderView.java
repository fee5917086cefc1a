/*
 * Renders a fragment shader supplied by a subclass over the whole view with OpenGL ES 2.0. It
 * redraws continuously on a transparent surface layered on top. The renderer uploads a four-vertex
 * full-screen quad and links it with a fixed pass-through vertex shader. On each frame it passes
 * the shader the elapsed seconds (iGlobalTime) and the surface size in pixels (iResolution).
 * Subclasses supply getFragmentShader, may look up their own uniforms in onShaderLinked, and set
 * those uniforms in setCustomUniforms while the program is in use. mStartTimeInMillis is written
 * on the UI thread and read on the GL thread, which is why it is volatile.
 */
package com.amazon.mShop.voice.assistant.gl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class ShaderView extends GLSurfaceView {

    /**
     * Origin for iGlobalTime; it is reset on resume so the animation restarts from zero.
     */
    protected volatile long mStartTimeInMillis = System.currentTimeMillis();

    public ShaderView(final Context context) {
        super(context);
        // Skips GL setup when the view is shown in a layout editor.
        if (!isInEditMode())
            init(context);
    }

    public ShaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init(context);
    }

    private void init(final Context context) {
        // The client version and config chooser must be set before setRenderer below, and the
        // render mode after it, as GLSurfaceView requires.
        setEGLContextClientVersion(2);

        setZOrderOnTop(true);
        // Eight bits per channel, including alpha so the surface can be transparent, with a 16-bit
        // depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(new WaveformRenderer());
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    private static final String ATTRIBUTE_POSITION = "Position";
    private static final String UNIFORM_TIME = "iGlobalTime";
    private static final String UNIFORM_RESOLUTION = "iResolution";

    @Override
    public void onResume() {
        super.onResume();
        mStartTimeInMillis = System.currentTimeMillis();
    }

    protected abstract String getFragmentShader();

    protected void onShaderLinked(final int program) {}

    protected void setCustomUniforms() {}

    private static final String VERTEX_SHADER =
            "attribute vec2 Position;\n" +
                    "void main()\n" +
                    "{\n" +
                    "gl_Position = vec4(Position, 0.0, 1.0);\n" +
                    "}\n";

    // number of coordinates per vertex in this array
    private static final int NUM_VALUES = 2;
    private static final int NUM_VERTICES = 4;

    private static final int FLOAT_SIZE = 4;
    /**
     * 4 bytes per float × 4 vertices × 2 coordinates = 32 bytes.
     */
    private static final int BUFFER_SIZE = FLOAT_SIZE * NUM_VERTICES * NUM_VALUES;

    /**
     * Corners of clip space, ordered so that a triangle strip draws two triangles that together
     * cover the viewport.
     */
    private static final float VERTICES[] = {
            -1.f, 1.f,
            -1.f, -1.f,
            1.f, 1.f,
            1.f, -1.f
    };


    private class WaveformRenderer implements GLSurfaceView.Renderer {

        private int mUniformTime;
        int mWidth;
        int mHeight;
        private int mUniformResolution;
        private int mVbo;
        private int mAttrPosition;
        private int mProgram;


        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            // A clear colour with zero alpha leaves any area the shader keeps transparent
            // see-through.
            GLES20.glClearColor(0, 0, 0, 0);

            int[] buffer = new int[]{0};
            GLES20.glGenBuffers(1, buffer, 0);
            mVbo = buffer[0];

            // initialize vertex byte buffer for shape coordinates
            ByteBuffer dlb = ByteBuffer.allocateDirect(BUFFER_SIZE)
                    .order(ByteOrder.nativeOrder());

            // The float view writes into the direct, native-order buffer that GL reads from, and
            // the position is reset so glBufferData starts at byte 0.
            dlb.asFloatBuffer().put(VERTICES);
            dlb.position(0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbo);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, BUFFER_SIZE, dlb, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            // Runs on the GL thread with the new context current, so a compile or link failure
            // throws out of this callback.
            final String fragmentShader = getFragmentShader();
            mProgram = ShaderUtils.loadProgram(VERTEX_SHADER, fragmentShader);

            mAttrPosition = GLES20.glGetAttribLocation(mProgram, ATTRIBUTE_POSITION);
            mUniformTime = GLES20.glGetUniformLocation(mProgram, UNIFORM_TIME);
            mUniformResolution = GLES20.glGetUniformLocation(mProgram, UNIFORM_RESOLUTION);



            // Called after the built-in lookups so that subclasses can query their own uniform
            // locations in the linked program.
            onShaderLinked(mProgram);
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            // Seconds since the start time; for example, 2500 ms elapsed gives 2.5.
            final float timeDiff = (System.currentTimeMillis() - mStartTimeInMillis) / 1000f;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(mProgram);
            GLES20.glUniform1f(mUniformTime, timeDiff);
            GLES20.glUniform2f(mUniformResolution, mWidth, mHeight);

            // Must follow glUseProgram, because glUniform calls apply to the program currently in
            // use.
            setCustomUniforms();

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbo);
            GLES20.glEnableVertexAttribArray(mAttrPosition);
            // Two floats per vertex, tightly packed (stride 0), read from offset 0 of the bound
            // VBO.
            GLES20.glVertexAttribPointer(mAttrPosition, NUM_VALUES, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, NUM_VERTICES);

            GLES20.glDisableVertexAttribArray(mAttrPosition);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glUseProgram(0);
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            // Stored so the next frame can pass them as iResolution.
            mWidth = width;
            mHeight = height;
            GLES20.glViewport(0, 0, width, height);
        }
    }
}
