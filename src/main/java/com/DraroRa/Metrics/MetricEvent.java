package com.DraroRa.Metrics;

import com.DraroRa.Common.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An event to be logged with UploadMetricsRequest
 */
public class MetricEvent {

    /**
     * Illegal characters in a key or value of extended data
     */
    private static final char[] ILLEGALS = new char[] { ':', '\r', '\n' };
    
    /**
     * The Domain of the metric.
     */
    private String mDomain;
    
    /**
     * Keys of the extended data, providing data only relevant to a certain kind
     * of event, e.g., an event code or a URL.
     */
    private final List<String> mKeys = new ArrayList<String>();
    
    /**
     * Log level, e.g., LogLevelInfo or LogLevelError. This defaults to LogLevelInfo.
     */
    private LogLevel mLevel = LogLevel.LogLevelInfo;
    
    /**
     * The name of this event.
     */
    private String mName;
    
    /**
     * Free text describing the nature of the event. 
     */
    private String mFreeText = "";
    
    /**
     * The component of the log.
     */
    private String mComponent;

    /**
     * This holds a cached copy of the metric line that will be appended to the body of the UploadMetricsRequest
     */
    private String mFormattedEventCache;
    
    /**
     * A time of this event.
     */
    private tm mEventTime;


    /**
     * Values of the extended data, at the same indexes as their keys.
     */
    private final List<String> mValues = new ArrayList<String>();
    
    /**
     * \brief Return the extended data as comma-separated key=value pairs.
     */
    private String formatEventExtendedData () {
        // Keys and values are parallel lists, so index i in each is one entry. For example, keys
        // [code, url] and values [42, x] give "code=42,url=x". With no entries the result is "".
        StringBuilder formatted = new StringBuilder(); 
        
        boolean isFirst = true;
        for (int i = 0; i < getNumExtendedDataItems(); ++i) {
            if (!isFirst) {
                formatted.append(",");
            }
            isFirst = false;
            String key = mKeys.get(i);
            String value = mValues.get(i);
            formatted.append(key);
            formatted.append("=");
            formatted.append(value);
        }
        return formatted.toString();
    }
    
    /**
     * \brief Format the time associated with this MetricEvent to the correct output string format.
     * @return a String containing a formatted date, or an empty String if no time is set.
     */
    private String formatEventTime() {
        // getFormattedEvent calls this only after isValid has required a time, so the empty result
        // is for direct calls.
        if (mEventTime == null) {
            return "";
        }
        // Calendar.getInstance starts from the current instant in the default time zone. Each
        // field is then overwritten from the tm. The tm month is 0-based, which matches
        // Calendar.MONTH, and the year is passed through unchanged.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, mEventTime.getTm_year());
        cal.set(Calendar.MONTH, mEventTime.getTm_mon());
        // Calendar is lenient by default, so a day past the end of the month rolls into the next
        // month. For example, month 1 with day 31 becomes a date in March.
        cal.set(Calendar.DATE, mEventTime.getTm_mday());
        cal.set(Calendar.HOUR_OF_DAY, mEventTime.getTm_hour());
        cal.set(Calendar.MINUTE, mEventTime.getTm_min());
        cal.set(Calendar.SECOND, mEventTime.getTm_sec());
        // Clears the milliseconds left over from the current instant so the resulting Date depends
        // only on the tm.
        cal.set(Calendar.MILLISECOND, 0);
        // SimpleDateFormat is not thread-safe, so a local instance avoids sharing one. For a
        // Calendar year 2013, month index 4, day 7 at 9:05:03, the output is "130507:090503".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd:HHmmss");
        return dateFormat.format(cal.getTime());
    }

    /**
     * \brief Is the string provided a valid component?
     */
    public static boolean isValidComponent (String component) {
        return isValidValue(component);
    }

    /**
     * \brief Is the string provided a valid domain?
     */
    public static boolean isValidDomain (String domain) {
        return isValidValue(domain);
    }


    /**
     * \brief Is the string provided a valid extended data key?
     */
    public static boolean isValidExtendedDataKey (String key) {
        return isValidValue(key);
    }

    /**
     * \brief Is the string provided a valid extended data value?
     */
    public static boolean isValidExtendedDataValue (String value) {
        return isValidValue(value);
    }

    /**
     * \brief Is the string provided a valid free comment?
     */
    public static boolean isValidFreeText (String freeText) {
        if (freeText == null) {
            Log.info("MetricEvent: isValidFreeText: returning false because the value is null");
            return false;
        }
        // Free text is the last field, so colons are allowed in it. Only a newline, which ends the
        // event line, is rejected.
        if (freeText.indexOf('\n') != -1) {
            Log.info("MetricEvent: isValidFreeText: returning false because the value contains a new line");
            return false;
        }
        return true;
    }

    /**
     * \brief Is the string provided a valid name?
     */
    public static boolean isValidName (String name) {
        return isValidValue(name);
    }

    /**
     * \brief Is the time provided a valid time? This method validates by checking the individual tm components for is reasonableness
     */
    public static boolean isValidTime(tm time) {
    	if (time == null){
    		return false;
    	}
    	
    	boolean result = true;
    	// Values up to 61 allow leap seconds, as in the C tm range.
    	if(time.getTm_sec() < 0 || time.getTm_sec() > 61) {
    		result = false;	
        }

        if(time.getTm_min() < 0 || time.getTm_min() > 59) {
        	result = false;	
        }
        
        if(time.getTm_hour() < 0 || time.getTm_hour() > 23) {
        	result = false;	
        }
        
        // The day is not checked against the length of the month. See the lenient Calendar in
        // formatEventTime.
        if(time.getTm_mday() < 1 || time.getTm_mday() > 31) {
        	result = false;	
        }
        
        if(time.getTm_mon() < 0 || time.getTm_mon() > 11) {
        	result = false;	
        }
        
        // The year is checked only for being non-negative.
        if(time.getTm_year() < 0) {
        	result = false;	
        }
        
        // All fields are checked before this point, so one message covers any number of bad
        // fields.
        if (!result){
        	Log.info("MetricEvent: isValidTime: returning false because one of the time parameters is out of range");
        }
        
        return result;
    }

    /**
     * \brief Is it OK to use this string as a value of extended data, component, domain, or name?
     */
    private static boolean isValidValue (String value) {
        if (value == null) {
            return false;
        }
        // ':' separates fields in getFormattedEvent, and CR or LF would end the event line early.
        // The same rule therefore applies to component, domain, name, key and value.
        for (char vc : ILLEGALS) {
            if (value.indexOf(vc) != -1) {
                Log.info("MetricEvent: isValidValue: returning false because it contains an illegal character (:, CR, or NL)");
                return false;
            }
        }

        return true;
    }
    
    /**
     * \brief Add some extended data to this MetricEvent.
     */
    public boolean addExtendedData (String key, String value) {
        // A null key or value fails here, before the duplicate scan dereferences the key.
        if (!(isValidExtendedDataKey(key) && isValidExtendedDataValue(value))) {
            Log.error("MetricEvent: addExtendedData: key or value is invalid. Extended data not added");
            return false;
        }
        mFormattedEventCache = null;
        // A repeated key replaces its value in place and keeps the key's original position.
        for (int i = 0; i < mKeys.size(); ++i) {
            if (key.equals(mKeys.get(i))) {
                mValues.set(i, value);
                return true;
            }
        }
        mKeys.add(key);
        mValues.add(value);
        return true;
    }

    /**
     * \brief Get the component.
     */
    public String getComponent() {
        return mComponent;
    }

    /**
     *\brief Get the Domain.
     */
    public String getDomain() {
        return mDomain;
    }

    /**
     * \brief Get the extended data key at a particular index.
     * @param index get the key at a particular index. The index must be less than NumExtendedDataItems and not negative
     * @return the extended data key at the provided index, or null if index is outside of the range mentioned above.
     */
    public String getExtendedDataKey (int index) {
        // this assumes that both keys and values are the same size and contain correlated keys
        if (index >= getNumExtendedDataItems() || index < 0) {
            Log.error("MetricEvent: getExtendedDataKey: index is out of range");
            return null;
        }
        return mKeys.get(index);
    }

    /**
     * \brief Get the extended data value at a particular index.
     * @param index get the value at a particular index. The index must be less than NumExtendedDataItems and not negative
     * @return the extended data value at the provided index, or null if index is outside of the range mentioned above.
     */
    public String getExtendedDataValue (int index) {
        // this assumes that both keys and values are the same size and contain correlated keys
        if (index >= getNumExtendedDataItems() || index < 0) {
            Log.error("MetricEvent: getExtendedDataKey: index is out of range");
            return null;
        }
        return mValues.get(index);
    }
    
    /**
     * \brief Get a formatted string that holds the data for this MetricEvent.
     * @return a String representing this MetricEvent, or NULL on error.
     */
    public String getFormattedEvent() {
        // The line is built once and cached. An invalid event returns null without caching, so the
        // line is rebuilt after the missing field is set.
        if (mFormattedEventCache == null) {
            if (!isValid()) {
                return null;
            }
            String timeString = formatEventTime();
            if (timeString == null) {
                return null;
            }
            
            // The layout is "<time> <domain>: <levelId>
            // <component>:<name>:<k=v,...>:<freeText>\n". For example: "130507:090503 d: <id>
            // c:n:code=42:text\n".
            StringBuilder formattedEvent = new StringBuilder();
            formattedEvent.append(timeString);
            formattedEvent.append(" ");
            formattedEvent.append(getDomain());
            formattedEvent.append(": ");
            formattedEvent.append(mLevel.getId());
            formattedEvent.append(" ");
            formattedEvent.append(getComponent());
            formattedEvent.append(":");
            formattedEvent.append(getName());
            formattedEvent.append(":");
            formattedEvent.append(formatEventExtendedData());
            formattedEvent.append(":");
            formattedEvent.append(getFreeText());
            formattedEvent.append("\n");
            
            mFormattedEventCache = formattedEvent.toString();
        }
        
        return mFormattedEventCache;
    }
    
    /**
     * \brief Get the free text.
     */
    public String getFreeText() {
        return mFreeText;
    }

    /**
     * \brief Get the log level.
     */
    public LogLevel getLevel() {
        return mLevel;
    }

    /**
     * \brief Get the name.
     */
    public String getName() {
        return mName;
    }

    /**
     * \brief Get the number of extended data items for this MetricEvent
     */
    public int getNumExtendedDataItems () {
        return mKeys.size();
    }

    /**
     * \brief Get the time of event associated with this MetricEvent
     */
    public tm getTime() {
        return mEventTime;
    }

    /**
     * \brief Is everything specified?
     * @return true if all required components of this MetricEvent exist, false otherwise.
     */
    public boolean isValid() {
        // Level and free text have defaults, so only time, domain, component and name are
        // required.
        if (!(isValidTime(mEventTime))) {
            Log.warn("MetricEvent: returning false because a valid time has not been set.");
            return false;
        }
        if (mDomain == null) {
            Log.warn("MetricEvent: returning false because a valid domain has not been set.");
            return false;
        }
        if (mComponent == null) {
            Log.warn("MetricEvent: returning false because a valid component has not been set.");
            return false;
        }
        if (mName == null) {
            Log.warn("MetricEvent: returning false because a valid name has not been set.");
            return false;
        }
        return true;
    }

    /**
     * \brief Specify the component for this MetricEvent.
     * @param component the component to set for this MetricEvent.
     * @return true on success and false otherwise.
     */
    public boolean setComponent (String component) {
        if (!isValidComponent(component))  {
            Log.error("MetricEvent: setComponent: Component is invalid. Component not set.");
            return false;
        }
        mComponent = component;
        // Clears the cached line so the next getFormattedEvent reflects the new value.
        mFormattedEventCache = null;
        return true;
    }
    
    /**
     * \brief Specify the domain for this MetricEvent.
     * @return true on success, false if the supplied domain was invalid.
     */
    public boolean setDomain (String domain) {
        if (!isValidDomain(domain))  {
            Log.error("MetricEvent: setDomain: Domain is invalid. Domain not set.");
            return false;
        }
        mDomain = domain;
        mFormattedEventCache = null;
        return true;
    }
    
    /**
     * \brief Specify the free text for this MetricEvent
     * @return true on success, false on failure.
     */
    public boolean setFreeText (String freeText) {
        if (!isValidFreeText(freeText)) {
            Log.error("MetricEvent: setFreeText: free text is invalid. free text not added");
            return false;
        }
        
        mFreeText = freeText;
        mFormattedEventCache = null;
        return true;
    }

    /**
     * \brief Specify the level for this MetricEvent. If this is not specified, it defaults to LogLevelInfo.
     */
    public void setLevel (LogLevel level) {
        mLevel = level;
        mFormattedEventCache = null;
    }
    
    /**
     * \brief Specify the name for this MetricEvent.
     * @return true on success, false on failure.  
     */
    public boolean setName (String name) {
        if (!isValidName(name)) {
            Log.error("MetricEvent: setName: name is invalid. Name not added");
            return false;
        }
        
        mName = name;
        mFormattedEventCache = null;
        return true;
    }
    
    /**
     * \brief Specify the time for this MetricEvent.
     * @return true on success, false on failure.
     */
    public boolean setTime (tm time) {
    	if (!isValidTime(time)) {
            Log.error("MetricEvent: setTime: time is invalid. time not set.");
            return false;
        }
    
        mEventTime = time;
        mFormattedEventCache = null;
        return true;
        
    }
}
