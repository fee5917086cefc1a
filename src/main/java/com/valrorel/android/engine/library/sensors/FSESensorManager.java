package com.valrorel.android.engine.library.sensors;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import java.util.ArrayList;

/*
 * Manages the motion and orientation sensors available on the device.
 *
 */
public class FSESensorManager implements SensorEventListener {
    private OrientationEventListener mOrientationEventListener;
    private DeviceOrientation mCurrentOrientation = DeviceOrientation.PORTRAIT;

    private OnOrientationChangedListener mOrientationChangedListener;
    private boolean mDeviceOrientationUnkown = true;

    private ArrayList<SensorEvent> mGyroData = new ArrayList<SensorEvent>();
    private ArrayList<SensorEvent> mAccelData = new ArrayList<SensorEvent>();

    private Activity mActivity;
    private SensorManager mSensorManager;


    /*
     * Constructor taking the current activity
     */
    public FSESensorManager(Activity activity) {
        mActivity = activity;
        initSensorManager();
    }

    /*
     * Constructor for use within a Fragment -- uses the fragment's enclosing activity
     */
    public FSESensorManager(Fragment fragment) {
        // The fragment must be attached, since getActivity() is null otherwise and
        // initSensorManager dereferences the activity.
        this(fragment.getActivity());
    }

    /*
     * Initialize the SensorManager and the OrientationEventListener that tracks changes in orientation
     */
    public void initSensorManager() {
        mSensorManager = (SensorManager) mActivity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

        mOrientationEventListener = new OrientationEventListener(mActivity.getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is reported when no angle can be read. The last known
                // orientation is kept and only the flag changes.
                if (orientation == ORIENTATION_UNKNOWN) {
                    mDeviceOrientationUnkown = true;
                } else {
                    mDeviceOrientationUnkown = false;
                    WindowManager windowMgr = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

                    // Adjust for the rotation
                    orientation += (windowMgr.getDefaultDisplay().getRotation() * 90);
                    // Raw readings run 0..359 and the display rotation adds 0, 90, 180 or 270, so
                    // the modulo brings the sum back into 0..359. For example, 300 plus 90 for one
                    // rotation step gives 390, which becomes 30.
                    orientation %= 360;
                    DeviceOrientation newOrientation = mCurrentOrientation;

                    // Overlapping thresholds keep the orientation from flickering
                    // near the boundaries between states
                    if (mCurrentOrientation == DeviceOrientation.PORTRAIT) {
                        // From portrait, above 75 up to 180 switches to right landscape. Above 180
                        // and below 285 switches to left landscape.
                        if (orientation > 75 && orientation <= 180) {
                            newOrientation = DeviceOrientation.RIGHT_LANDSCAPE;
                        } else if (orientation > 180 && orientation < 285) {
                            newOrientation = DeviceOrientation.LEFT_LANDSCAPE;
                        }
                    } else if (mCurrentOrientation == DeviceOrientation.RIGHT_LANDSCAPE) {
                        // Right landscape holds from 15 to 315, so it returns to portrait only
                        // below 15, not at 75 where it was entered. Readings above 225 and below
                        // 315 jump straight to left landscape.
                        if (orientation <= 315 && orientation >= 15) {
                            if (orientation > 225 && orientation < 315) {
                                newOrientation = DeviceOrientation.LEFT_LANDSCAPE;
                            }
                        } else {
                            newOrientation = DeviceOrientation.PORTRAIT;
                        }
                    } else if (mCurrentOrientation == DeviceOrientation.LEFT_LANDSCAPE) {
                        // Left landscape holds from 45 to 345, returning to portrait outside that
                        // range. Readings above 45 and below 135 jump straight to right landscape.
                        if (orientation <= 345 && orientation >= 45) {
                            if (orientation > 45 && orientation < 135) {
                                newOrientation = DeviceOrientation.RIGHT_LANDSCAPE;
                            }
                        } else {
                            newOrientation = DeviceOrientation.PORTRAIT;
                        }
                    }

                    // The listener hears only real state changes, not every reading.
                    if (mCurrentOrientation != newOrientation) {
                        mCurrentOrientation = newOrientation;

                        if (mOrientationChangedListener != null) {
                            mOrientationChangedListener.onOrientationChanged(mCurrentOrientation);
                        }
                    }
                }
            }
        };
    }

    /*
     * Stop listening for changes in orientation.
     */
    public void pause() {
        // Pause the orientation listener
        mOrientationEventListener.disable();
    }

    /*
     * Start listening for changes in orientation.
     */
    public void resume() {
        mOrientationEventListener.enable();
    }

    /*
     * SensorEventListener abstract method to track changes in sensor accuracy
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Nothing to do here
    }

    /*
     * Records accelerometer and gyroscope events
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        Sensor sensor = sensorEvent.sensor;
        int type = sensor.getType();
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                // (3) accelerometer data is m/s^2
                mAccelData.add(sensorEvent);
                break;
            case Sensor.TYPE_GYROSCOPE:
                // (3) gyroscope data is rad/s
                mGyroData.add(sensorEvent);
                break;
            // Other sensor types are ignored.
            default:
                break;
        }
    }

    /*
     * Public methods
     */

    // Simple getters

    public void setOnOrientationChangedListener(OnOrientationChangedListener listener) {
        mOrientationChangedListener = listener;
    }

    public boolean isDeviceOrientationUnknown() {
        // Starts true and stays so until the first reading with a known angle.
        return mDeviceOrientationUnkown;
    }

    /**
     * The clockwise rotation in degrees of the current device orientation.
     *
     * @return int rotation in degrees
     */
    public int getClockwiseRotation() {
        return mCurrentOrientation.degreesClockwise;
    }

    /*
     * Clear the sensor data
     */
    public void clearSensorData() {
        mAccelData.clear();
        mGyroData.clear();
    }

    public interface OnOrientationChangedListener {
        void onOrientationChanged(DeviceOrientation orientation);
    }
}
