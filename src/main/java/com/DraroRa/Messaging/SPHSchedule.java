package com.DraroRa.Messaging;

import com.DraroRa.Common.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An SPHSchedule data structure.
 */
public class SPHSchedule {
    /**
     * The major version of SPH that this code supports.
     * An SPH schedule with a major version not the same as this value will not be parsed by SPHParser.
     */
    private static final int SUPPORTED_MAJOR_SPH_VERSION_NUM = 1;
    
    /**
     * The minor version of SPH that this code supports.
     * An SPH schedule with a minor version higher than this will not be parsed by SPHParser.
     */
    private static final int SUPPORTED_MINOR_SPH_VERSION_NUM = 0;
    
    /**
     * Items stay in insertion order. getSPHItem indexes into this order.
     */
    private final List<SPHItem> mItems = new ArrayList<SPHItem>();
    private boolean mIsRegular = true;
    /**
     * The defaults are the supported version. A schedule that gives only a major version therefore
     * reports minor 0.
     */
    private int mMajorSPHVersionNum = SUPPORTED_MAJOR_SPH_VERSION_NUM;
    private int mMinorSPHVersionNum = SUPPORTED_MINOR_SPH_VERSION_NUM;
    
    public void addSPHItem (SPHItem item) {
        mItems.add(item);
    }

    /**
     * \brief Get the major version number of this SPH schedule
     * @return the SPHSchedule major version number.
     */
    public int getMajorSPHVersionNum() {
        return mMajorSPHVersionNum;
    }

    /**
     * \brief Get the minor version number of this SPH schedule
     * @return the SPHSchedule minor version number.
     */
    public int getMinorSPHVersionNum() {
        return mMinorSPHVersionNum;
    }
    
    /**
     * \brief Determine the next scheduled time from now that matches this SPHSchedule, in seconds from the epoch.
     */
    public int getNextScheduledTime() {
        return SPHHelpers.dateToSecondsFromEpoch(getNextScheduledTimeAsDate());
    }

    /**
     * \brief Determine the next scheduled time from the supplied timestamp that matches this SPHSchedule, in seconds from the epoch.
     */
    public int getNextScheduledTime(int secondsFromEpoch) {
        return SPHHelpers.dateToSecondsFromEpoch(getNextScheduledTime(SPHHelpers.secondsFromEpochToDate(secondsFromEpoch)));
    }
    
    /**
     * \brief Determine the date of the next scheduled time from the supplied timestamp that matches this SPHSchedule object or null on error.
     * @param date the timestamp from which we want to find the next matching time.
     * Null may be returned if for instance the SPH Item has scheduled and parsed a malformed date.
     */
    public Date getNextScheduledTime(Date date) {
        // Picks the earliest time across all items. Items that return null are ignored. With no
        // items, or only null results, the result is null. Because before() is strict, a tie keeps
        // the earlier item's Date.
        Date nextScheduledTime = null;
        for (SPHItem item : mItems) {
            Date newTime = item.getNextScheduledTime(date);
            
            if (newTime == null) {
                continue;
            }
            
            if (nextScheduledTime == null || newTime.before(nextScheduledTime)) {
                nextScheduledTime = newTime;
            }
        }

        return nextScheduledTime;
    }

    /**
     * \brief Calculate the date for the next scheduled appearance of this SPHSchedule.
     * @return Date object for the next scheduled appearance of this SPHSchedule.
     */
    public Date getNextScheduledTimeAsDate() {
        Date now = new Date();
        return getNextScheduledTime(now);
    }


    /**
     * \brief Get the number of unique SPHItems that comprise this SPHSchedule.
     */
    public long getNumSPHItems() {
        return mItems.size();
    }
    
    /**
     * \brief Get the SPHItem specified by index.
     * @return specified SPHItem, null if the index is out of range.
     */
    public SPHItem getSPHItem(long index) {
        // Any index at or above the item count returns null instead of throwing.
        if (index >= getNumSPHItems()) {
            Log.error("SPHSchedule: getSPHItem: index out of range.");
            return null;
        }
        return mItems.get((int)index);
    }
    
    /**
     * \brief Is this a regular SPHSchedule?
     * @return true if the schedule is regular (look at SPH_Schedule@type for "one-shot" vs. "regular")
     */
    public boolean isRegular() {
        return mIsRegular;
    }
    
    public void setIsRegular(boolean isRegular) {
        mIsRegular = isRegular;
    }
    
    /**
     * \brief Set the major version number of this SPH schedule if it corresponds to a supported version.
     * @return true if the major version of the policy handler is the same as what we're expecting, or false otherwise.
     */
    public boolean setMajorSPHVersionNum(int newMajorSPHVersionNum) {
        // The major version must equal 1 exactly. On a mismatch the stored value is left
        // unchanged.
        if (SUPPORTED_MAJOR_SPH_VERSION_NUM != newMajorSPHVersionNum) {
            return false;
        }
        
        mMajorSPHVersionNum = newMajorSPHVersionNum;
        
        return true;
    }

    /**
     * \brief Set the minor version number of this SPH schedule if it corresponds to a supported version.
     * @return true if the minor version of the policy handler is not higher than what we support, or false otherwise.
     */
    public boolean setMinorSPHVersionNum(int newMinorSPHVersionNum) {
        // Any minor version up to 0 is accepted, including negative values.
        if (newMinorSPHVersionNum > SUPPORTED_MINOR_SPH_VERSION_NUM) {
            return false;
        }
        
        mMinorSPHVersionNum = newMinorSPHVersionNum;
        
        return true;
    }
}
