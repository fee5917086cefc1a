/*
 * Adapts an AuthorizationListener to the binder callback interface so it can be passed through a
 * Parcel. writeToParcel stores only this object's binder, and the Parcel constructor turns that
 * binder back into a wrapper around the same listener. The onCancel, onError and onSuccess
 * callbacks are forwarded unchanged to the wrapped listener.
 */
package com.amazon.identity.auth.device.authorization;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.IAuthError;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;

public class AuthorizationListenerWrapper extends IAuthorizationListener.Stub implements Parcelable
{
	/**
	 * Rebuilds a wrapper from the strong binder that writeToParcel wrote.
	 */
	public static final Parcelable.Creator<AuthorizationListenerWrapper> CREATOR = new Parcelable.Creator()
	{
		public AuthorizationListenerWrapper createFromParcel(Parcel parcel)
		{
			return new AuthorizationListenerWrapper(parcel);
		}

		public AuthorizationListenerWrapper[] newArray(int size)
		{
			return new AuthorizationListenerWrapper[size];
		}
	};
	private AuthorizationListener mListener;

	public AuthorizationListenerWrapper(AuthorizationListener listener)
	{
		this.mListener = listener;
	}

	public AuthorizationListenerWrapper(Parcel parcel)
	{
		// asInterface returns the local Stub object when the binder was created in this process,
		// which is what lets the delegated constructor cast it back to a wrapper.
		this(IAuthorizationListener.Stub.asInterface(parcel.readStrongBinder()));
	}

	public AuthorizationListenerWrapper(IAuthorizationListener listener)
	{
		// Expects the local binder object, i.e. a wrapper from the same process
		this.mListener = ((AuthorizationListenerWrapper)listener).getListener();
	}

	public int describeContents()
	{
		return 0;
	}

	public AuthorizationListener getListener()
	{
		return this.mListener;
	}

	public void onCancel(Bundle bundle)
		throws RemoteException
	{
		this.mListener.onCancel(bundle);
	}

	public void onError(IAuthError error)
		throws RemoteException
	{
		// The IAuthError is cast to AuthError, so any other implementation throws
		// ClassCastException here instead of reaching the listener.
		this.mListener.onError((AuthError)error);
	}

	public void onSuccess(Bundle bundle)
		throws RemoteException
	{
		this.mListener.onSuccess(bundle);
	}

	public void setListener(AuthorizationListener listener)
	{
		this.mListener = listener;
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
		// Only the binder identity goes into the parcel, not the listener itself.
		parcel.writeStrongBinder(asBinder());
	}
}
