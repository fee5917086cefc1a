/*
 * Compiles GLSL shader sources and links them into an OpenGL ES 2.0 program. The status is checked
 * after each step, and a failure throws IllegalStateException carrying the GL info log.
 * loadProgram calls loadShader once per stage, so it must run on a thread with a current GL
 * context, such as a GLSurfaceView renderer callback. glCheckError is a separate helper that logs
 * a pending GL error.
 */
package com.amazon.mShop.voice.assistant.gl;

import android.opengl.GLES20;

import com.amazon.mShop.voice.assistant.utils.Log;

public class ShaderUtils {

    public static int loadShader(final int type, final String shaderCode) {
        final int shader = GLES20.glCreateShader(type);
        // add the source code to the shader and compile it
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        int[] shaderCompileStatus = new int[]{0};
        // The status is read back into a one-element array. Any value other than GL_TRUE means the
        // compile failed, and the shader handle is deleted before throwing.
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, shaderCompileStatus, 0);
        int compileResult = shaderCompileStatus[0];
        if (GLES20.GL_TRUE != compileResult) {
            String log = GLES20.glGetShaderInfoLog(shader);
            Log.e("OpenGL", "shader compile failed :" + log);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Shader compile error" + log);
        }
        return shader;
    }

    public static int loadProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

        // create empty OpenGL ES Program
        int mProgram = GLES20.glCreateProgram();

        // add the vertex shader to program
        GLES20.glAttachShader(mProgram, vertexShader);

        // add the fragment shader to program
        GLES20.glAttachShader(mProgram, fragmentShader);

        // creates OpenGL ES program executables
        GLES20.glLinkProgram(mProgram);
        int[] programLinkStatus = new int[]{0};
        // If linking fails, the program and both compiled shaders are deleted. If it succeeds, the
        // shaders stay attached to the returned program.
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, programLinkStatus, 0);
        int linkResult = programLinkStatus[0];
        if (GLES20.GL_TRUE != linkResult) {
            String log = GLES20.glGetProgramInfoLog(mProgram);
            Log.e("OpenGL", "shader compile failed :" + log);
            GLES20.glDeleteProgram(mProgram);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            throw new IllegalStateException("Shader compile error" + log);
        }

        return mProgram;
    }

    public static void glCheckError(){
        // glGetError returns one error flag per call, so this logs at most one error and leaves
        // any others for later calls.
        int error = GLES20.glGetError();
        if(error != GLES20.GL_NO_ERROR){
            Log.e("OpenGL", String.format("GL Error %d", error));
        }
    }
}
