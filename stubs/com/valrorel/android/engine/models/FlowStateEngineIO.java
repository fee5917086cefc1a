/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.models;

/** The settings the engine is created with. */
public class FlowStateEngineIO {

    private String mImgServer;
    private String mTextServer;
    private String mErrorReportingServer;
    private String mAmazonSessionId;
    private String mLocale;
    private String mSecret;
    private String mApplication;
    private String mUsername;
    private String mClientDeviceID;
    private String mClientVersion;
    private String mClientSessionID;
    private boolean mPrintToScreen;
    private boolean mUseLogFile;
    private String mCurrentMode;
    private String mCardsVersion;
    private String mClientMessageVersion;
    private String mAmznObfuscatedCustomerId;

    public void setImgServer(String value) { mImgServer = value; }
    public void setTextServer(String value) { mTextServer = value; }
    public void setErrorReportingServer(String value) { mErrorReportingServer = value; }
    public void setAmazonSessionId(String value) { mAmazonSessionId = value; }
    public void setLocale(String value) { mLocale = value; }
    public void setSecret(String value) { mSecret = value; }
    public void setApplication(String value) { mApplication = value; }
    public void setUsername(String value) { mUsername = value; }
    public void setClientDeviceID(String value) { mClientDeviceID = value; }
    public void setClientVersion(String value) { mClientVersion = value; }
    public void setClientSessionID(String value) { mClientSessionID = value; }
    public void setPrintToScreen(boolean value) { mPrintToScreen = value; }
    public void setUseLogFile(boolean value) { mUseLogFile = value; }
    public void setCurrentMode(String value) { mCurrentMode = value; }
    public void setCardsVersion(String value) { mCardsVersion = value; }
    public void setClientMessageVersion(String value) { mClientMessageVersion = value; }
    public void setAmznObfuscatedCustomerId(String value) { mAmznObfuscatedCustomerId = value; }
}
