/*
 * Value object holding a subscription group's details, group id and title, set through setters,
 * with equality and hashing built from those same three fields. hashCode seeds Helper.hash with a
 * hash of the fully qualified class name and then mixes in the three fields. equals compares them
 * pairwise with Helper.equals, so two instances that agree on all three fields are equal and
 * should share a hash code.
 */
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class PushNotificationSubscriptionGroup
implements ClientInput
, ClientOutput
{
	
	/**
	 * Computed once when the class loads and used as the seed of every hashCode result.
	 */
	private static final int classNameHashCode = Helper
			.hash("com.amazon.mobilepushfrontend.PushNotificationSubscriptionGroup");
	
	private HyperText details;
	
	private String groupId;
	
	private String title;
	
	
	/*-----------------------------------------------------------------
	 * 
	 * Setters
	 * 
	 *-----------------------------------------------------------------*/
	
	public void setDetails(HyperText details)
	{
		this.details = details;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/*-----------------------------------------------------------------
	 * 
	 * Helper methods
	 * 
	 *-----------------------------------------------------------------*/
	
	public int hashCode()
	{
		return Helper.hash(classNameHashCode,
		                   details,
		                   groupId,
		                   title);
	}
	
	/**
	 * The instanceof test makes null or any unrelated type return false without touching the
	 * fields.
	 */
	public boolean equals(Object other)
	{
		if (other instanceof PushNotificationSubscriptionGroup)
		{
			PushNotificationSubscriptionGroup otherPushNotificationSubscriptionGroup = (PushNotificationSubscriptionGroup) other;
			
			return Helper.equals(this.details,
			                     otherPushNotificationSubscriptionGroup.details) &&
			       Helper.equals(this.groupId,
			                     otherPushNotificationSubscriptionGroup.groupId) &&
			       Helper.equals(this.title,
			                     otherPushNotificationSubscriptionGroup.title) &&
			       true;
		}
		return false;
	}
}
