package com.amazon.mShop.control.opl;

import com.amazon.mShop.control.GenericSubscriber;

import java.util.List;

/**
 * A subscriber that can receive province, city and district information.
 */
public interface ProvinceCityDistrictSubscriber extends GenericSubscriber {
	
	/**
	 * Will be called when new province, city and district have been received.
	 * @param provinces list of provinces
	 */
    void onProvinceCityDistrictReceived(List provinces);
	
}
