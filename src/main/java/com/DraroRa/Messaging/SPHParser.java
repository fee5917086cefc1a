package com.DraroRa.Messaging;

import com.DraroRa.Common.Log;
import com.DraroRa.Common.StringConversionHelpers;
import com.DraroRa.Common.XMLParser;
import com.DraroRa.Common.XMLParserHelpers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A parser for SPH schedules.
 */
public class SPHParser {
    /**
     * These resolve to 24, 60 and 60. getTimeSecs rejects any time field at or above its limit.
     */
    private static final long HOURS_PER_DAY = TimeUnit.HOURS.convert(1, TimeUnit.DAYS);
    private static final long MINUTE_PER_HOUR = TimeUnit.MINUTES.convert(1, TimeUnit.HOURS);
    private static final long SECS_PER_MINUTE = TimeUnit.SECONDS.convert(1, TimeUnit.MINUTES);

    private SPHSchedule mSchedule;
    private final XMLParser mXmlParser = new XMLParser();
    private SPHParserError mError;

    /**
     * Converts "H:MM" or "H:MM:SS" to seconds since midnight. For example, "7:30" gives
     * (7*60+30)*60 = 27000, and "07:30:15" gives 27015. A part that is not a number counts as 0.
     */
    private long getTimeSecs (String time) {
        String[] timeSplit = time.split(":");
        // If there are fewer than two or more than three parts, the error is recorded and 0 is
        // returned. 0 is also the result for midnight, so callers cannot tell the two apart from
        // the return value.
        if (timeSplit.length < 2 || timeSplit.length > 3) {
            mError = SPHParserError.SPHParserErrorTimeFormat;
            return 0;
        }
        int hours = StringConversionHelpers.convertToInt(timeSplit[0], 0);
        int minutes = StringConversionHelpers.convertToInt(timeSplit[1], 0);
        int seconds = 0;
        if (timeSplit.length == 3) {
            seconds = StringConversionHelpers.convertToInt(timeSplit[2], 0);
        }
        if (hours >= HOURS_PER_DAY || minutes >= MINUTE_PER_HOUR || seconds >= SECS_PER_MINUTE) {
            mError = SPHParserError.SPHParserErrorTimeFormat;
            return 0;
        }
        long totalMinutes = hours * MINUTE_PER_HOUR + minutes;
        return SECS_PER_MINUTE * totalMinutes + seconds;
    }
    
    private boolean isValidDayValue(Integer value) {
        // day of month, counted from the start (positive) or from the end (negative)
        if (value != null && value > -32 && value < 32 && value != 0) {
            return true;
        }
        
        return false;
    }

    /**
     * The root element must be SPH_Schedule. The version is checked before any item is read. Each
     * child of the root is treated as one item, and whitespace text nodes are not filtered here.
     * Such a node has no children, so it yields an SPHItem with no days or times, and
     * isValidSchedule decides whether it is kept.
     */
    private SPHSchedule parseSPHItems (Document document) {
        boolean scheduleValid = true;
        Element element = document.getDocumentElement();
        if (element == null || !"SPH_Schedule".equals(element.getTagName())) {
            mError = SPHParserError.SPHParserErrorNoSchedule;
            return null;
        }
        SPHSchedule sphSchedule = new SPHSchedule();
        
        
        // figure out what version of SPH we're parsing
        String sphVersionNumberRaw = element.getAttribute("version");
        // The type is read here but applied only after the version check passes.
        String oneShotRaw = element.getAttribute("type");
        // "1.0" gives major 1 and minor 0. "1" has one part and takes the else branch, which
        // leaves the minor version at its default. Any other number of parts also takes the else
        // branch with the whole string.
        String[] sphVersionSplit = sphVersionNumberRaw.split("\\.");        
        if (sphVersionSplit.length == 2) {
            // we're dealing with the compound major.minor version style
            int majorVersionNum = StringConversionHelpers.convertToInt(sphVersionSplit[0], 0);
            // Because of the short-circuit, the setters are skipped once an earlier check has
            // failed.
            scheduleValid = scheduleValid && sphSchedule.setMajorSPHVersionNum(majorVersionNum);
            int minorVersionNum = StringConversionHelpers.convertToInt(sphVersionSplit[1], 0);
            scheduleValid = scheduleValid && sphSchedule.setMinorSPHVersionNum(minorVersionNum);
        } else {
            // only a major version number is given
            int majorVersionNum = StringConversionHelpers.convertToInt(sphVersionNumberRaw, 0);
            scheduleValid = scheduleValid && sphSchedule.setMajorSPHVersionNum(majorVersionNum);
        }
        
        // An unsupported version rejects the whole schedule and returns null. A bad item, by
        // contrast, is only skipped.
        if (!scheduleValid) {
            Log.error("parseSPHItems: SPH version is not supported.");
            mError = SPHParserError.SPHParserErrorSPHVersionUnsupported;
            return null;
        }
        // Any value other than "one-shot", including an absent attribute (DOM getAttribute returns
        // ""), marks the schedule regular.
        sphSchedule.setIsRegular(!"one-shot".equals(oneShotRaw));
        
        NodeList sphItemNodes = element.getChildNodes();
        for (int i = 0; i < sphItemNodes.getLength(); i++) {
            Node newSPHNode = sphItemNodes.item(i);
            SPHItem newSPHItem = new SPHItem();
            NodeList sphComponentNodes = newSPHNode.getChildNodes();
            for (int j = 0; j < sphComponentNodes.getLength(); j++) {
                // Text and comment nodes inside an item are skipped, so only element children are
                // cast.
                if (sphComponentNodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element sphComponent = (Element) sphComponentNodes.item(j); 
                String sphNodeType = sphComponent.getTagName();
                String data = XMLParserHelpers.getTextContent(sphComponent);
                if ("day".equals(sphNodeType) || "d".equals(sphNodeType)) {
                    // Weekday names take precedence. Only data that is not a weekday is tried as a
                    // day of month.
                    DayOfWeek dayOfWeek = DayOfWeek.getDayOfWeek(data);
                    if (dayOfWeek != null) {
                        newSPHItem.addDayOfWeek(dayOfWeek);
                    } else {
                        Integer dayOfMonth = StringConversionHelpers.convertToInt(data, null);
                        if (isValidDayValue(dayOfMonth)) {
                            newSPHItem.addDayOfMonth(dayOfMonth);
                        } else {
                            Log.error("parseSPHItems: day value %s is invalid.", data);
                        }
                    }
                } else if ("time".equals(sphNodeType) || "t".equals(sphNodeType)) {
                    // For a bad time, getTimeSecs sets mError and returns 0. The item therefore
                    // still gets midnight, and the schedule can be returned non-null while mError
                    // is set.
                    long sphTimeSecs = getTimeSecs(data);
                    newSPHItem.addTime(sphTimeSecs);
                }
                // other element types are ignored
            }

            if (newSPHItem.isValidSchedule()) {
                sphSchedule.addSPHItem(newSPHItem);
            } else {
                // warn and keep parsing, there could be other valid schedule items in the file
                Log.error("parseSPHItems: Schedule item #%d is invalid, skipping it.", i);
            }
        }

        return sphSchedule;
    }

    /**
     * \brief Return the specific error encountered during parsing.
     */
    public SPHParserError getParseError () {
        // Holds the last error assigned by any parse on this instance. Nothing in this class
        // clears it.
        return mError;
    }

    /**
     * \brief Parse an XML Schedule (SPH) into an SPHSchedule
     * @param body the XML String for the Schedule
     * @return an SPHSchedule data structure constructed from the XML provided. Null is returned on error.
     */
    public SPHSchedule parse (String body) {
        // Unlike parseNode, this also keeps the result in mSchedule.
        mSchedule = parseNode(body);
        return mSchedule;
    }
    
    /**
     * \brief Parse an XML Schedule (SPH) into an SPHSchedule
     * @param body the XML String for the Schedule
     * @return an SPHSchedule data structure constructed from the XML provided. Null is returned on error.
    */
    public SPHSchedule parseNode (String body) {
        try {
            // UTF-8 is a charset every Java platform must support, so this encoding lookup is not
            // expected to throw.
            byte[] bytes = body.getBytes("UTF-8");
            // The whole document is fed as a single chunk and then ended.
            if (!mXmlParser.parseChunk(bytes, bytes.length)) {
                mError = SPHParserError.SPHParserErrorMalformedBody;
                return null;
            }
            Document doc = mXmlParser.parseEndOfDocument();
            // A null document falls through to the malformed-body error below.
            if (doc != null) {
                return parseSPHItems(doc);
            } 
        } catch (UnsupportedEncodingException exception) {
            Log.error ("parse: Parse failed because of an unsupported encoding problem: " + exception.getMessage());
        }
        mError = SPHParserError.SPHParserErrorMalformedBody;
        return null;
    }
}
