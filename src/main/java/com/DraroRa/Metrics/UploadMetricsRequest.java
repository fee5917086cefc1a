package com.DraroRa.Metrics;

import com.DraroRa.Common.DynamicConfiguration;
import com.DraroRa.Common.HttpVerb;
import com.DraroRa.Common.Log;
import com.DraroRa.Common.RequestValidationHelper;
import com.DraroRa.Common.SoftwareVersion;
import com.DraroRa.Common.WebProtocol;
import com.DraroRa.Common.WebRequest;

/**
A data structure to hold information for a Metrics upload.  This request holds a collection of
metric log lines and then returns a separate web request that encapsulates sending those to a
service.
**/
public class UploadMetricsRequest {
	/**
	 * A developer-defined string that identifies who/what is sending this metrics data to the metrics service
	 */
    private String mKey;
    
    /**
     * An override URL for the metrics upload, without its query string.
     */
    private String mUrlOverride;
    
    /**
     * The software version sent along with the upload.
     */
    private SoftwareVersion mVersion;
    
    /**
     * A string holding the contents of the body of the metric upload. This is an aggregate of metric event lines in a specific format.
     */
    private final StringBuilder mBody = new StringBuilder();
    
    /**
     * For anonymous Metrics, we require a device type
     */
	private String mDeviceType;
	
	/**
	 *  For anonymous Metrics, we require an anonymized serial number
	 */
	private String mAnonSerialNumber;
	
    
    /**
     * The underlying Web request to use, constructed on the fly by getWebRequest
     */
    private WebRequest mWebRequest;
    
    /**
     * Validation is left entirely to RequestValidationHelper.
     */
    public static boolean isValidDeviceType (String deviceType) {
    	return RequestValidationHelper.isValidDeviceType (deviceType);
    }
    
    /**
     * **\brief **Is the key valid?**
     * In MetricsUpload, any non-null key is valid.
     * @param key the proposed key for this object
     * @return *true* if the key is valid, *false* otherwise.
     */
    public static boolean isValidKey (String key) {
        if (key == null) {
            Log.info("UploadMetricsRequest: isValidKey: returning false because key is null.");
            return false;
        }
        return true;
    }
    
    /**
     * **\brief **Is the URL valid?**
     * In MetricsUpload, a URL is valid if it would be accepted by the *WebRequest* class.
     * @param url The URL to be validated.
     * @return *true* if the URL is valid, *false* otherwise.
     */
    public static boolean isValidURL (String url) {
        if (!WebRequest.isValidUrl(url)) {
            Log.info("UploadMetricsRequest: isValidURL: returning false because URL is not valid");
            return false;
        }
        return true;
    }
    
    /**
     * **\brief **Add the metric event to the collection of metric events that will be aggregated and 
     * posted to the metric logging service.** 
     * This method adds the provided metric event and returns a bool indicating whether the operation succeeded. If
     * the metric event is not valid, this will be logged as an error and the metric event will not be added to the data structure.
     * @param e the provided MetricEvent
     * @return *true* if this succeeded; *false* otherwise. Errors are logged.
     */
    public boolean addEvent (MetricEvent e) {
        // The event is copied as finished text, so later changes to the MetricEvent do not affect
        // this body. Each line ends in a newline, giving one event per line.
        String formattedEvent = e.getFormattedEvent();
        if (formattedEvent == null) {
            Log.error("UploadMetricsRequest: addEvent: event is invalid. Could not be added");
            return false;
        }
        mBody.append(formattedEvent);
        return true;
    }

    /**
     * **\brief Get the formatted metric events as a String
     * @return a String containing all of the metric events together in raw textual form.
     */
    public String getFormattedEvents () {
    	return mBody.toString();
    }
    
    /**
     * **\brief Return the header for the body of the upload request
     * Normally, this method is not called directly because it is used internally by the getWebRequest method
     * @param contentLength the length of the requested content
     * @param encoding the encoding to use
     * @return a String that is a formatted header that encapsulates the properties of the request, but not the request content itself.
     */
	public String getUploadRequestBodyHeader (long contentLength, MetricsContentEncoding encoding) {
		String format;
		
		// The header sits in front of the event lines. For a 120-character body, it contains
		// "Content-Length: 120" and the encoding name from MetricsContentEncoding.
		format = "\n" + 
	    "Files: " + "messages.0" + "\n" + 
	    "------------------" + "\n" + 
	    "MFBS/1.0" + " 1" + "\n" + 
	    "\n" + 
	    "Content-Length: " + Long.toString (contentLength) + "\n" + 
	    "Content-Name: Content" + "\n" + 
	    "Content-Encoding: " + encoding.getContentEncoding() + "\n" + 
	    "\n";
		
		return format;
	}
    
    /**
     * **\brief get the internal web request that represents this metrics upload payload
     * It first checks the validity of this request and returns null if any information is not valid. Otherwise, it constructs and returns
     * a web request for the metrics service. The request is built once and reused afterwards.
     * @return a *WebRequest* for uploading metrics, or *null* if the upload metrics request is not properly formed.
     */
    public WebRequest getWebRequest() {
        // Validity is checked on every call, including before returning the cached request.
        if (!isValid()) {
            Log.error("UploadMetricsRequest: getWebRequest: Cannot construct a WebRequest because the UploadMetricsRequest is invalid. " + 
            		"(See previous warnings from UploadMetricsRequest::isValid for details.)");
            return null;
        } 
        
        // The request is built once. Events, key, URL or version set afterwards are not reflected
        // in a request that was already returned.
        if (null != mWebRequest) {
            return mWebRequest;
        }
        
        mWebRequest = new WebRequest();

        mWebRequest.setVerb(HttpVerb.HttpVerbPost);
        mWebRequest.setProtocol(WebProtocol.WebProtocolHttps);
        
        // the host can be overridden through Dynamic Config
        mWebRequest.setHost (DynamicConfiguration.getString("host.det", "metrics-upload.example"));
        mWebRequest.setHeader("Content-Type", "KindleDeviceLogs-1.0");
        mWebRequest.setHeader("expect", "");
        
        // check for anonymous operation
        if (null != mAnonSerialNumber){

        	mWebRequest.setPath("/DeviceEventProxy/DETLogServlet");
        	mWebRequest.setHeader("X-Anonymous-Tag", mAnonSerialNumber);
        	mWebRequest.setHeader("X-DeviceType", mDeviceType);
        	// Anonymous uploads are sent without authentication and are identified only by the two
        	// headers above.
        	mWebRequest.setAuthenticationRequired(false);

        } else {
        	mWebRequest.setPath("/DeviceEventProxy/MessageLogServlet");
        	mWebRequest.setAuthenticationRequired(true);
        }
        
        // The override is applied after the host and path are set.
        if (null != mUrlOverride) {
            mWebRequest.setUrl(mUrlOverride);
        }
        
        // The key is added after setUrl. setUrl strips the query string from the stored override,
        // so the key is the only query parameter this class adds.
        if (null != mKey) {
            mWebRequest.addQueryParameter("key", mKey);
        }
        
        if (null != mVersion) {
            mWebRequest.setHeader("X-DeviceFirmwareVersion", mVersion.getString());
        }
        
        String body = mBody.toString();
        // The length is taken before the header is prepended, so it counts only the event lines.
        // For example, lines totalling 120 characters give "Content-Length: 120".
        body = getUploadRequestBodyHeader(body.length(), MetricsContentEncoding.MetricEncodingText) + body;
        
        mWebRequest.setBody(body);
        
        Log.info("UploadMetricsRequest: constructed a web request.");
        return mWebRequest;
    }

    /**
     * **\brief **Is everything in the request object that is specified ready to be used in a web request?** 
     * If an anonymous serial number is set, a device type must be set too.
     * @return *true* if the properties of this *UploadMetricRequest* are suitable to make a request; *false* otherwise. Warnings are logged.
     */
    public boolean isValid() {
    	// This is the only cross-field rule. Key, URL, version and events are all optional.
    	if (null != mAnonSerialNumber && (null == mDeviceType)){
    		Log.warn("UploadMetricsRequest: isValid: returning false because if a valid anonymous serial number is set then a valid device type must be set.");
        	return false;
    	}
    
        return true;
    }
    
    /**
     * **\brief Set the anonymous serial number
     * @param anonymizedSerialNumber anonymized serial number used for anonymous uploads.
     * @return true on success, false on failure.
     */
    public boolean setAnonymousSerialNumber (String anonymizedSerialNumber) {
    	
    	// Only null is rejected. There is no format check on the serial number.
    	if (anonymizedSerialNumber == null){
    		Log.info("UploadMetricsRequest: setAnonymousSerialNumber: returning false because anonymous serial number is null.");
    		return false;
    	}
    	
    	mAnonSerialNumber = anonymizedSerialNumber;
    	
    	return true;
    }
    
    /**
     * **\brief **Set the device type.**
     * @param deviceType device type of this device. This value must be a valid device type.
     * @return *true* on success, *false* on failure.
     */
    public boolean setDeviceType (String deviceType) {
        if (!isValidDeviceType(deviceType)) {
            Log.error("UploadMetricsRequest: setDeviceType: deviceType was invalid. Cannot be set.");
            return false;
        }
        mDeviceType = deviceType;
        return true;   
    }

    /**
     * **\brief **Set a key** 
     * @param key developer-defined key
     * @return *true* on success, *false* on failure
     */
    public boolean setKey (String key) {
        if (!isValidKey(key)) {
            Log.error("UploadMetricsRequest: setKey: Key is invalid. Cannot be set.");
            return false;
        }
        
        mKey = key;
        return true;
    }
    
    /**
     * **\brief Set the software version for this request
     * @param version The SoftwareVersion of the client that this request is associated with
     */
    public void setSoftwareVersion (SoftwareVersion version) {
        if (version == null || !version.isValid()) {
            Log.error("%s: software version is invalid. Cannot be set.");
            return;
        }
        
        mVersion = version;
    }

    /**
     * **\brief **Set the url, overriding the default**
     * Clients must specify a URL value in order to override the default for this parameter.
     * @param url the URL to override the default metric upload service.
     * @return *true* on success, *false* on failure.
     */
    public boolean setUrl (String url) {
        if (!isValidURL(url)) {
            Log.error("UploadMetricsRequest: setUrl: URL is invalid. Cannot be set.");
            return false;
        }
        
        mUrlOverride = url;
        
        int queryStart = mUrlOverride.indexOf('?');
        if (queryStart != -1) {
            // drop the query string
            mUrlOverride = mUrlOverride.substring(0, queryStart);
        }
        
        return true;
    }

}
