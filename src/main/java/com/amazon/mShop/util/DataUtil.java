/*
 * Compares a nullable Integer with an int, and null always gives false.
 */
package com.amazon.mShop.util;

public class DataUtil {
	public static boolean isEqual(Integer num1, int num2) {
		boolean ret = false; 
		
		if ( num1!=null ) {
			ret = num2==num1.intValue();			
		}
		
		return ret;
	}
}
