/*
 * Runs a TensorFlow Lite landmark model on camera frames and reports each result to a delegate as
 * a React Native event map. detect first asks the frame rate manager whether to skip the frame,
 * then has the ThreadManager post image conversion to its image thread. The converted buffer is
 * then posted to one of two inference threads, which builds an interpreter from the memory-mapped
 * model, runs it and turns the outputs into an event. Background threads share the model field,
 * which close nulls so queued inference drops frames, and the delegate field, which each detect
 * call replaces.
 */
package com.amazon.bodylabs.camera.landmarker;

import android.os.SystemClock;
import android.util.Log;

import com.amazon.bodylabs.camera.tasks.LandmarkDetectionAsyncTaskDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.Interpreter;

public class Landmarker {

  // Debugging
  private static final String TAG = "BLLandmarker";

  private final ImageProcessor imageProcessor = new ImageProcessor();
  private final ThreadManager threadManager = new ThreadManager();
  /**
   * Serves both as the throttle checked in detect and as the source of the fps value put into each
   * event.
   */
  private final FrameRateManager frameRateManager = new FrameRateManager(4);

  private final Interpreter.Options tfliteOptions = new Interpreter.Options();
  /**
   * Mapped once and reused by every per-frame interpreter; inference runnables read it into a
   * local before use.
   */
  private MappedByteBuffer tfliteModel;

  // public
  public Landmarker(String modelPath) throws IOException {
    // The whole file is mapped read-only, so it is never copied onto the Java heap.
    this.tfliteModel = loadModelFile(modelPath);
    // Each frame, we create, run and then destroy the tensorflow lite interpreter.
    Log.i(TAG, "Created a Tensorflow Lite Landmarker.");
  }

  /**
   * Required call to clean up resources. Should be called when we're done with this Landmarker.
   */
  public void close() {
    // Setting model to null so the interpreter knows it's been closed
    this.tfliteModel = null;
    // Work already queued still runs after this, which is why inference also checks for a null
    // model.
    threadManager.quit();
  }

  public void setFrameTracking(boolean shouldTrack) {
    this.frameRateManager.setShouldTrackFrameRate(shouldTrack);
  }

  // Define the callback
  private LandmarkDetectionAsyncTaskDelegate mDelegate;

  // private
  private MappedByteBuffer loadModelFile(String fileName) throws IOException {
    // Closing the stream also closes the channel, but a mapping, once made, does not depend on the
    // channel and stays usable.
    try (FileInputStream inputStream = new FileInputStream(fileName)) {

      FileChannel fileChannel = inputStream.getChannel();
      return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());

    }

  }

  // public
  public void detect(LandmarkDetectionAsyncTaskDelegate delegate, byte[] data, final int imageWidth, final int imageHeight, final int rotationDegrees) {
    // store our callback so we can trigger it later
    this.mDelegate = delegate;

    // Until close, every frame that gets past this check is later matched by a taskCompleted
    // call: on the failure path below, when the model has been dropped, or after inference.
    boolean isUnderThrottle = this.frameRateManager.shouldRateLimit();
    if (isUnderThrottle) {
      // returning early to rate limit based on `this.frameRateManager`
      return;
    }

    try {
      // Conversion and inference run later on other threads, so this catch only sees failures
      // raised while scheduling the work; later failures are handled inside the runnables.
      convertImageAndRunInference(data, imageWidth, imageHeight, rotationDegrees);
    } catch (Exception ex) {
      Log.e(TAG, "Landmark detection failed", ex);
      this.frameRateManager.taskCompleted();
      mDelegate.onLandmarksFailed();
    }
  }

  private void convertImageAndRunInference(final byte[] data,
                                           final int imageWidth,
                                           final int imageHeight,
                                           final int rotationDegrees) {
    threadManager.runImageProcessing(new Runnable() {
      @Override
      public void run() {
        // This start time is passed on so the total reported later covers conversion, the wait in
        // the inference queue and inference itself.
        long convStart = SystemClock.uptimeMillis();
        ByteBuffer imageBuffer;
        try {
          imageBuffer = imageProcessor.convert(data, imageWidth, imageHeight, rotationDegrees);
        } catch (Exception ex) {
          Log.e(TAG, "Image conversion failed", ex);
          frameRateManager.taskCompleted();
          mDelegate.onLandmarksFailed();
          return;
        }
        long convEnd = SystemClock.uptimeMillis();
        Log.i(TAG, String.format("Image conversion time: %d", convEnd - convStart));

        // Handing inference to another thread frees the image thread to convert the next frame.
        predictAndSendResults(imageBuffer, convStart, imageWidth, imageHeight, rotationDegrees);
      }
    });
  }

  private void predictAndSendResults(final ByteBuffer imageBuffer,
                                     final long startTime,
                                     final int imageWidth,
                                     final int imageHeight,
                                     final int rotationDegrees) {
    threadManager.runInference(new Runnable() {
      @Override
      public void run() {

        // Reading the field once means a close between the null check and interpreter creation
        // cannot null the model in use; a dropped frame gets no delegate callback.
        final MappedByteBuffer model = tfliteModel;
        if (model == null) {
          Log.i(TAG, "Model is null, dropping frame");
          frameRateManager.taskCompleted();
          return;
        }

        long tStart = SystemClock.uptimeMillis();
        // A fresh interpreter per frame shares only the options; the finally block closes it on
        // both success and failure.
        Interpreter tfliteInterpreter = new Interpreter(model, tfliteOptions);
        long interpreterInitTime = SystemClock.uptimeMillis();
        Log.i(TAG, String.format("Init interpreter time: %d", interpreterInitTime - tStart));

        ByteBuffer[] inputs = new ByteBuffer[]{imageBuffer};
        Map<Integer, Object> outputs = new HashMap<>();

        // Note: This is how we get the model to return the results to use in the callback
        outputs.put(0, new float[1][23][2]); // keypoints
        outputs.put(1, new float[1][23]); // confidences

        try {
          tfliteInterpreter.runForMultipleInputsOutputs(inputs, outputs);
        } catch (Exception ex) {
          Log.e(TAG, "Landmark inference failed", ex);
          frameRateManager.taskCompleted();
          mDelegate.onLandmarksFailed();
          return;
        } finally {
          tfliteInterpreter.close();
        }
        long tEnd = SystemClock.uptimeMillis();
        Log.i(TAG, String.format("Inference time: %d", tEnd - interpreterInitTime));

        // Marked complete before the event is built, so the fps read below already reflects this
        // frame.
        frameRateManager.taskCompleted();
        int width = imageWidth;
        int height = imageHeight;
        // A quarter-turn swaps the sides: 640x480 at 90 or 270 degrees is reported as width 480
        // and height 640, while 0 or 180 keeps 640x480.
        if (rotationDegrees % 180 != 0) {
          width = imageHeight;
          height = imageWidth;
        }
        long totalTime = SystemClock.uptimeMillis() - startTime;
        // Measured from the end of interpreter creation, so it leaves out interpreter setup,
        // unlike the total below.
        Log.i(TAG, String.format("Inference thread total time: %d", SystemClock.uptimeMillis() - interpreterInitTime));
        Log.i(TAG, String.format("Total processing time: %d", totalTime));

        // Calls the delegate callback with the landmarks event
        mDelegate.onLandmarksDetected(createReactNativeEventFromModelOutput(outputs, width, height));

      }
    });
  }

  private WritableMap createReactNativeEventFromModelOutput(Map modelOutput, int width, int height) {
    float[][][] keypointsOutput = (float[][][]) modelOutput.get(0);
    float[][] confidencesOutput = (float[][]) modelOutput.get(1);

    WritableMap event = Arguments.createMap();
    WritableArray landmarks = Arguments.createArray();

    // The landmark count comes from the keypoints array, 23 here, and each confidence is paired by
    // the same index.
    for (int i = 0; i < keypointsOutput[0].length; i++) {
      WritableMap landmarkOutput = Arguments.createMap();
      landmarkOutput.putDouble("x", keypointsOutput[0][i][0]);
      landmarkOutput.putDouble("y", keypointsOutput[0][i][1]);
      landmarkOutput.putDouble("confidence", confidencesOutput[0][i]);
      landmarks.pushMap(landmarkOutput);
    }

    event.putArray("landmarks", landmarks);
    event.putInt("height", height);
    event.putInt("width", width);

    // Adding the current fps to the payload coming from Landmarker
    if (this.frameRateManager.fps != null) {
      event.putDouble("fps", this.frameRateManager.fps.floatValue());
    } else {
      event.putNull("fps");
    }

    return event;
  }

}
