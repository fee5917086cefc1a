/*
 * Maps points in place between screen coordinates and ROI coordinates for rotations of 0, 90, 180
 * and 270, through one shared instance. init must run first with the orientation and both sizes.
 * For any other orientation, including the initial -1, the single-point methods leave the point
 * unchanged. fromLayoutToCamera scales screen to ROI, and fromFseToCamera applies the inverse
 * mapping.
 */
package com.a9.cameralibrary;

import android.graphics.PointF;

import java.util.List;

public final class PointTranslatorService {

    private static final PointTranslatorService INSTANCE = new PointTranslatorService();

    private int mOrientation;
    private int mRoiWidth;
    private int mRoiHeight;
    private int mScreenWidth;
    private int mScreenHeight;

    private PointTranslatorService() {
        // -1 marks the service as not yet initialised; the list overload checks for it.
        this.mOrientation = -1;
    }

    public static PointTranslatorService getInstance() {
        return INSTANCE;
    }

    /**
     * The arithmetic below is float division, so a zero size yields Infinity or NaN rather than an
     * exception.
     */
    void init(int orientation, int roiWidth, int roiHeight, int screenWidth, int screenHeight) {
        this.mOrientation = orientation;
        this.mRoiWidth = roiWidth;
        this.mRoiHeight = roiHeight;
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
    }

    public void fromLayoutToCamera(PointF displayPoint) {
        if (mOrientation == 0) {
            displayPoint.x = displayPoint.x * mRoiWidth / mScreenWidth;
            displayPoint.y = displayPoint.y * mRoiHeight / mScreenHeight;
        } else if (mOrientation == 90) {
            float tmp = displayPoint.x;
            // Example: screen 1080x1920, ROI 1920x1080, point (100, 200) gives x = 200*1920/1920 =
            // 200 and y = (1080-100)*1080/1080 = 980.
            displayPoint.x = displayPoint.y * mRoiWidth / mScreenHeight;
            displayPoint.y = (mScreenWidth - tmp) * mRoiHeight / mScreenWidth;
        } else if (mOrientation == 180) {

            displayPoint.x = (mScreenWidth - displayPoint.x) * mRoiWidth / mScreenWidth;
            displayPoint.y = (mScreenHeight - displayPoint.y) * mRoiHeight / mScreenHeight;


        } else if (mOrientation == 270) {
            float tmp = displayPoint.x;
            displayPoint.x = (mScreenHeight - displayPoint.y) * mRoiWidth / mScreenHeight;
            displayPoint.y = tmp * mRoiHeight / mScreenWidth;
        }
    }

    public void fromFseToCamera(PointF fsePoint) {
        if (mOrientation == 0) {
            fsePoint.x = fsePoint.x * mScreenWidth / mRoiWidth;
            fsePoint.y = fsePoint.y * mScreenHeight / mRoiHeight;
        } else if (mOrientation == 90) {
            float tmp = fsePoint.x;
            // With the same sizes, ROI point (200, 980) gives x = (1080-980)*1080/1080 = 100 and y
            // = 200*1920/1920 = 200, which recovers the screen point from fromLayoutToCamera.
            fsePoint.x = (mRoiHeight - fsePoint.y) * mScreenWidth / mRoiHeight;
            fsePoint.y = tmp * mScreenHeight / mRoiWidth;
        } else if (mOrientation == 180) {
            fsePoint.x = (mRoiWidth - fsePoint.x) * mScreenWidth / mRoiWidth;
            fsePoint.y = (mRoiHeight - fsePoint.y) * mScreenHeight / mRoiHeight;
        } else if (mOrientation == 270) {

            float tmp = fsePoint.x;
            fsePoint.x = fsePoint.y * mScreenWidth / mRoiHeight;
            fsePoint.y = (mRoiWidth - tmp) * mScreenHeight / mRoiWidth;
        }
    }


    public void fromFseToCamera(List<PointF> fsePoints) {
        // A null list or an uninitialised service is a no-op.
        if (fsePoints == null || this.mOrientation == -1) {
            return;
        } else {
            for (PointF fsePoint : fsePoints) {
                fromFseToCamera(fsePoint);
            }
        }
    }


}
