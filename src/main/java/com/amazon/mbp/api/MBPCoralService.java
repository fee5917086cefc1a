/*
 * Declares the remote service calls: a crash report that returns an int directly, a device
 * association with no callback, and calls that report through an MBPServiceSubscriber, where the
 * extra TaskCallback may be null.
 */
package com.amazon.mbp.api;

import com.amazon.mbp.control.MBPServiceSubscriber;
import com.amazon.mbp.control.TaskCallback;
import com.amazon.mbp.model.DeviceFact;

import java.nio.ByteBuffer;

import javax.annotation.Nullable;

public interface MBPCoralService {
    /**
     * Here appVersion may be null, unlike in addFeedbackWithImages.
     */
    int addCrashReport(String context, String componentId, String stackTrace, DeviceFact deviceFact,
            @Nullable String appVersion);

    /**
     * The image buffer, its extension and the extension data are each nullable, so feedback can be
     * sent as text only.
     */
    void addFeedbackWithImages(String componentId, String title, String body, @Nullable String extensionData,
            @Nullable ByteBuffer imageBuffer, @Nullable String imageExtension, DeviceFact deviceFact, String appVersion,
            MBPServiceSubscriber callback, @Nullable TaskCallback tasklistener);
    void associateDevice(DeviceFact deviceFact);
    void getComponentAndCategoryList(String selector, String appVersion, MBPServiceSubscriber subscriber,
                                     @Nullable TaskCallback taskListener);
    void getIntroPageHTML(String appType, String appVersion, String locale, MBPServiceSubscriber subscriber,
                                     @Nullable TaskCallback taskListener);
    void getParticipantStatus(MBPServiceSubscriber subscriber,
                              @Nullable TaskCallback taskListener);
    /**
     * The beta duration is given in milliseconds.
     */
    void recordDeviceAppInformationOnUpgrade(DeviceFact deviceFact, String currAppVersion, long inBetaDurationInMillis,
                                             MBPServiceSubscriber subscriber, @Nullable TaskCallback taskListener);
    void registerDeviceWithEmailAccount(DeviceFact deviceFact, String profileName, MBPServiceSubscriber subscriber,
                                        @Nullable TaskCallback taskListener);
}
