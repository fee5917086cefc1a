/*
 * Defines a Binder interface for coordinating audio playback across clusters of devices. It passes
 * audio stream objects with cluster, owner and format strings, stops, resumes and seeks playback,
 * reports device state and volume, and queries cluster data. A caller gets an implementation
 * through Stub.asInterface, which returns the local object when it lives in the same process and
 * otherwise wraps the remote IBinder in Stub.Proxy. Each Proxy method writes the interface token
 * and then its arguments into a Parcel and sends them under a fixed transaction code;
 * Stub.onTransact matches that code, checks the token, reads the arguments back in the same order
 * and calls the concrete implementation. Fourteen of the twenty-three calls are one-way and return
 * nothing, while the getters and the two device-state calls wait for a reply that begins with an
 * exception marker. When transact reports a code as unhandled, a proxy replays the call on the
 * shared static default implementation, if one has been set.
 */
package com.amazon.whad.api;

import android.os.RemoteException;

/**
 * Extending IInterface obliges every implementation to supply asBinder. Proxy returns its remote
 * handle from it, and the abstract Stub leaves it to the concrete subclass, so a subclass that
 * forgets it will not compile.
 */
public interface IWholeHomeAudioServiceAPI extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements IWholeHomeAudioServiceAPI {
        /**
         * Interface token that every proxy call writes first and every incoming branch checks with
         * enforceInterface. Both ends must hold the identical string; if they differ, each
         * transaction is rejected with an exception before any argument is read.
         */
        private static final String DESCRIPTOR = "com.amazon.whad.api.IWholeHomeAudioServiceAPI";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it. Because of that, callers in the same process get the object
            // itself and their calls skip parcelling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IWholeHomeAudioServiceAPI interface, generating
         * a proxy if needed.
         */
        public static IWholeHomeAudioServiceAPI asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy around nothing, so every caller of
            // asInterface must check the result before calling through it.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached under this same descriptor.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a local object registered under this descriptor that does
            // not implement this interface; such an object falls through and gets wrapped in a
            // proxy instead of being cast.
            if (((iin != null) && (iin instanceof IWholeHomeAudioServiceAPI))) {
                return ((IWholeHomeAudioServiceAPI) iin);
            }
            // Remote case: every call on the returned object is marshalled and sent through
            // transact. A new proxy is built on each call to asInterface, because nothing here
            // caches one.
            return new IWholeHomeAudioServiceAPI.Stub.Proxy(obj);
        }

        /**
         * Dispatches an incoming transaction by code. Each branch must read arguments in exactly
         * the order and types the matching Proxy method wrote them; reading them out of order
         * misreads every later field instead of failing cleanly. Branches for one-way codes never
         * touch reply, because the proxies pass null for those calls. Branches for two-way codes
         * call writeNoException before writing any result, so that the proxy's readException finds
         * its marker. Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query. No token check is done here, and the
                // answer is the interface name, written into reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                // One-way. The proxy sends no reply parcel, so nothing is written back, and an
                // exception thrown by the implementation never reaches the caller. The callback
                // arrives as a raw binder and is turned into a callable interface before it is
                // passed on.
                case TRANSACTION_onReadyForPlayAt: {
                    data.enforceInterface(DESCRIPTOR);
                    final String cluster = data.readString();
                    final String owner = data.readString();
                    final String pcm_format = data.readString();
                    final long availableAt = data.readLong();
                    final IPlayAtAvailableCallback callback =
                            IPlayAtAvailableCallback.Stub.asInterface(data.readStrongBinder());
                    this.onReadyForPlayAt(cluster, owner, pcm_format, availableAt, callback);
                    return true;
                }
                // The leading int is a presence flag: 0 means the sender passed null, and any
                // other value means a stream object follows and is rebuilt through its CREATOR.
                // For example, [token, 1, stream fields, cluster, owner, pcm_format] yields a
                // stream plus three strings, while [token, 0, cluster, owner, pcm_format] yields
                // null plus the same three strings.
                case TRANSACTION_deprecatedOnAudioBufferReady: {
                    data.enforceInterface(DESCRIPTOR);
                    final ParcelableIAudioStream _arg0;
                    if ((0 != data.readInt())) {
                        // The CREATOR must consume exactly the fields the stream's writeToParcel
                        // wrote. Otherwise the strings that follow are read from the wrong
                        // position.
                        _arg0 = ParcelableIAudioStream.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final String cluster = data.readString();
                    final String owner = data.readString();
                    final String pcm_format = data.readString();
                    this.deprecatedOnAudioBufferReady(_arg0, cluster, owner, pcm_format);
                    return true;
                }
                // Two-way. After the no-exception marker, the boolean travels as an int, 1 for
                // true and 0 for false, and the proxy turns any non-zero value back into true.
                case TRANSACTION_deprecatedIsAudioDistributionMaster: {
                    data.enforceInterface(DESCRIPTOR);
                    final boolean _result = this.deprecatedIsAudioDistributionMaster();
                    reply.writeNoException();
                    reply.writeInt(((_result != false) ? 1 : 0));
                    return true;
                }
                // Two-way with no result. The reply carries only the no-exception marker, so the
                // proxy blocks until addDeviceComponentState has returned here and only then
                // continues.
                case TRANSACTION_addDeviceComponentState: {
                    data.enforceInterface(DESCRIPTOR);
                    final String cluster = data.readString();
                    final String device_name = data.readString();
                    final String device_info = data.readString();
                    final String device_identifier = data.readString();
                    this.addDeviceComponentState(cluster, device_name, device_info, device_identifier);
                    reply.writeNoException();
                    return true;
                }
                // Same blocking, result-less form as the add branch, but only two strings are
                // sent: cluster and device_name.
                case TRANSACTION_removeDeviceComponentState: {
                    data.enforceInterface(DESCRIPTOR);
                    final String cluster = data.readString();
                    final String device_name = data.readString();
                    this.removeDeviceComponentState(cluster, device_name);
                    reply.writeNoException();
                    return true;
                }
                // The boolean arrives as an int, and any non-zero value counts as true. A sender
                // writing 1, or any other non-zero int such as 7, gives rolling_off == true; only
                // 0 gives false.
                case TRANSACTION_deprecatedStopPlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    final String cluster = data.readString();
                    final boolean rolling_off = (0 != data.readInt());
                    this.deprecatedStopPlayback(cluster, rolling_off);
                    return true;
                }
                // Same wire layout as the ready-callback branch above but under a different code.
                // The implementation tells the two apart only by which method this branch calls.
                case TRANSACTION_deprecatedEnqueueAudioBuffer: {
                    data.enforceInterface(DESCRIPTOR);
                    final ParcelableIAudioStream _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ParcelableIAudioStream.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final String cluster = data.readString();
                    final String owner = data.readString();
                    final String pcm_format = data.readString();
                    this.deprecatedEnqueueAudioBuffer(_arg0, cluster, owner, pcm_format);
                    return true;
                }
                // The result may be null. writeString here and readString in the proxy carry null
                // across without a separate presence flag, unlike the stream arguments.
                case TRANSACTION_deprecatedGetClusterId: {
                    data.enforceInterface(DESCRIPTOR);
                    final String _result = this.deprecatedGetClusterId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Same shape as the cluster-id branch: an exception marker, then one nullable
                // string.
                case TRANSACTION_deprecatedGetClusterName: {
                    data.enforceInterface(DESCRIPTOR);
                    final String _result = this.deprecatedGetClusterName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // The volume comes first as a raw int, then the device name. The value is passed
                // through unchanged, with no range check anywhere in this dispatch.
                case TRANSACTION_reportDeviceClusterVolumeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    final int new_volume = data.readInt();
                    final String device_name = data.readString();
                    this.reportDeviceClusterVolumeChanged(new_volume, device_name);
                    return true;
                }
                // Uses the ready-callback layout plus one long, oldest_frame_age_msec, which is
                // read last because the proxy writes it last.
                case TRANSACTION_deprecatedOnAudioBufferAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    final ParcelableIAudioStream _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ParcelableIAudioStream.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final String cluster = data.readString();
                    final String owner = data.readString();
                    final String pcm_format = data.readString();
                    final long oldest_frame_age_msec = data.readLong();
                    this.deprecatedOnAudioBufferAvailable(_arg0, cluster, owner, pcm_format,
                            oldest_frame_age_msec);
                    return true;
                }
                // One-way with two strings. The proxy names the second argument device_name while
                // this branch reads it as owner; on the wire only position links them.
                case TRANSACTION_deprecatedRequestClientStop: {
                    data.enforceInterface(DESCRIPTOR);
                    final String cluster = data.readString();
                    final String owner = data.readString();
                    this.deprecatedRequestClientStop(cluster, owner);
                    return true;
                }
                // Reads two strings by position. The proxy calls the second one key and the
                // interface declaration calls it audioBufferId, but all three names refer to the
                // same slot.
                case TRANSACTION_stopClusterPlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    final java.lang.String _arg0;
                    _arg0 = data.readString();
                    final java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.stopClusterPlayer(_arg0, _arg1);
                    return true;
                }
                // The order is cluster, device_name, a long time_msec, then one more string. The
                // long sits between strings, so swapping any write on the proxy side would corrupt
                // the fields after it.
                case TRANSACTION_requestClientSeekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    final java.lang.String _arg0;
                    _arg0 = data.readString();
                    final java.lang.String _arg1;
                    _arg1 = data.readString();
                    final long _arg2;
                    _arg2 = data.readLong();
                    final java.lang.String _arg3;
                    _arg3 = data.readString();
                    this.requestClientSeekTo(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                // Two-way boolean query, using the same 1/0 int encoding as the other boolean
                // getters.
                case TRANSACTION_shouldDisableBluetoothDuringPlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    final boolean _result = this.shouldDisableBluetoothDuringPlayback();
                    reply.writeNoException();
                    reply.writeInt(((_result != false) ? 1 : 0));
                    return true;
                }
                // Reads four values: two strings, a boolean sent as an int, then thenPlayCluster.
                // The last one may be null, because readString returns null for a null that was
                // written.
                case TRANSACTION_stopPlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    final String cluster = data.readString();
                    final String owner = data.readString();
                    final boolean rolling_off = (0 != data.readInt());
                    final String thenPlayCluster = data.readString();
                    this.stopPlayback(cluster, owner, rolling_off, thenPlayCluster);
                    return true;
                }
                // Compared with the older enqueue code, this layout adds a fifth field, encoding,
                // after pcm_format. The two peers must agree on which code is used, because the
                // layouts differ by that string.
                case TRANSACTION_enqueueAudioBuffer: {
                    data.enforceInterface(DESCRIPTOR);
                    final ParcelableIAudioStream _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ParcelableIAudioStream.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final String cluster = data.readString();
                    final String owner = data.readString();
                    final String pcm_format = data.readString();
                    final String encoding = data.readString();
                    this.enqueueAudioBuffer(_arg0, cluster, owner, pcm_format, encoding);
                    return true;
                }
                // Layout: presence flag, optional stream, cluster, owner, pcm_format, encoding,
                // then the long age. It differs from the older available-callback layout only by
                // the encoding string placed before the long.
                case TRANSACTION_onAudioBufferAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    final ParcelableIAudioStream _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ParcelableIAudioStream.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final String cluster = data.readString();
                    final String owner = data.readString();
                    final String pcm_format = data.readString();
                    final String encoding = data.readString();
                    final long oldest_frame_age_msec = data.readLong();
                    this.onAudioBufferAvailable(_arg0, cluster, owner, pcm_format, encoding,
                            oldest_frame_age_msec);
                    return true;
                }
                // writeTypedArray writes the length, then for each slot a null flag and, when the
                // slot is present, the element with PARCELABLE_WRITE_RETURN_VALUE set. A null
                // array goes out as length -1, and the proxy's createTypedArray turns that back
                // into null.
                case TRANSACTION_getClusterData: {
                    data.enforceInterface(DESCRIPTOR);
                    ClusterData[] clusters = this.getClusterData();
                    reply.writeNoException();
                    reply.writeTypedArray(clusters, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Same array encoding as the cluster-data branch, but for ClusterAudioInfo
                // elements; the proxy decodes them with ClusterAudioInfo.CREATOR.
                case TRANSACTION_getClusterAudioInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ClusterAudioInfo[] clusterAudioInfo = this.getClusterAudioInfo();
                    reply.writeNoException();
                    reply.writeTypedArray(clusterAudioInfo, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Two-way boolean policy query, sent as 1 or 0 after the no-exception marker like
                // the other boolean getters.
                case TRANSACTION_getDisableSingletonSpotifyPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.getDisableSingletonSpotifyPolicy();
                    reply.writeNoException();
                    reply.writeInt(((result != false) ? 1 : 0));
                    return true;
                }
                // Reads three values, cluster, owner and a long, with no reply because the proxy
                // sends this call one-way.
                case TRANSACTION_resumePlayback: {
                    data.enforceInterface(DESCRIPTOR);
                    final java.lang.String _arg0;
                    _arg0 = data.readString();
                    final java.lang.String _arg1;
                    _arg1 = data.readString();
                    final long _arg2;
                    _arg2 = data.readLong();

                    this.resumePlayback(_arg0, _arg1, _arg2);
                    return true;
                }
                // Same layout as the stopPlayback branch: two strings, a boolean sent as an int,
                // then a string. Only the code separates the two, so the proxy must send
                // FIRST_CALL_TRANSACTION + 22 for this one and + 15 for the other.
                case TRANSACTION_stopPlaybackTransient: {
                    data.enforceInterface(DESCRIPTOR);
                    final java.lang.String _arg0;
                    _arg0 = data.readString();
                    final java.lang.String _arg1;
                    _arg1 = data.readString();

                    final boolean _arg2;
                    _arg2 = (0 != data.readInt());

                    final java.lang.String _arg3;
                    _arg3 = data.readString();

                    this.stopPlaybackTransient(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
            }
            // Codes not listed above go to Binder.onTransact, which handles the framework's own
            // codes and returns false for any other, so transact reports such a code as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWholeHomeAudioServiceAPI {
            /**
             * Remote handle passed in by asInterface. Every call goes through it, and nothing here
             * reassigns it.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote handle, so the proxy can itself be written into a parcel and
             * still reach the same service.
             */
            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * The callback's binder is sent, not the object, and a null callback becomes a null
             * binder. With FLAG_ONEWAY, transact returns without waiting for the implementation,
             * so no reply parcel is obtained.
             */
            @Override
            public void onReadyForPlayAt(java.lang.String cluster, java.lang.String owner,
                                         java.lang.String pcm_format, long availableAt, com.amazon.whad.api.IPlayAtAvailableCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeString(pcm_format);
                    _data.writeLong(availableAt);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));

                    // The replay runs only when transact reports the code as unhandled and a
                    // default implementation is set. It then receives the same arguments,
                    // unparcelled, in this process.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onReadyForPlayAt, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onReadyForPlayAt(cluster, owner, pcm_format, availableAt, callback);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The 1 or 0 written before the stream is the presence flag the stub tests. Passing
             * flags 0 to writeToParcel marks an ordinary argument write rather than a return
             * value.
             */
            @Override
            public void deprecatedOnAudioBufferReady(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                                     java.lang.String cluster, java.lang.String owner, java.lang.String pcm_format)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((iaudiostream != null)) {
                        _data.writeInt(1);
                        iaudiostream.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeString(pcm_format);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_deprecatedOnAudioBufferReady, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deprecatedOnAudioBufferReady(iaudiostream, cluster, owner, pcm_format);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Blocking call. The reply's exception marker is read first, so a remote exception is
             * rethrown here; after that, the 1/0 int becomes the boolean. Both parcels are
             * recycled in finally, the reply first.
             */
            @Override
            public boolean deprecatedIsAudioDistributionMaster() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Flags 0 makes this a two-way call, so the calling thread waits here until
                    // the stub has filled _reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deprecatedIsAudioDistributionMaster, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().deprecatedIsAudioDistributionMaster();
                    }
                    // Must come before reading the result, because the stub writes the
                    // no-exception marker ahead of the int.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Waits for the reply even though nothing is returned. A remote exception therefore
             * surfaces here, and when this returns normally, the remote method has already
             * finished.
             */
            @Override
            public void addDeviceComponentState(java.lang.String cluster, java.lang.String device_name,
                                                java.lang.String device_info, java.lang.String device_identifier)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(device_name);
                    _data.writeString(device_info);
                    _data.writeString(device_identifier);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_addDeviceComponentState, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().addDeviceComponentState(cluster, device_name, device_info, device_identifier);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same blocking, result-less form as addDeviceComponentState, carrying two strings.
             */
            @Override
            public void removeDeviceComponentState(java.lang.String cluster, java.lang.String device_name)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(device_name);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeDeviceComponentState, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeDeviceComponentState(cluster, device_name);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * rolling_off is written as 1 or 0, which the stub's non-zero test turns back into the
             * same boolean.
             */
            @Override
            public void deprecatedStopPlayback(java.lang.String cluster, boolean rolling_off)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeInt(((rolling_off) ? (1) : (0)));

                    boolean _status = mRemote.transact(Stub.TRANSACTION_deprecatedStopPlayback, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deprecatedStopPlayback(cluster, rolling_off);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Same parcel layout as deprecatedOnAudioBufferReady, sent under code + 6 instead of +
             * 1.
             */
            @Override
            public void deprecatedEnqueueAudioBuffer(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                                     java.lang.String cluster, java.lang.String owner, java.lang.String pcm_format)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((iaudiostream != null)) {
                        _data.writeInt(1);
                        iaudiostream.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeString(pcm_format);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_deprecatedEnqueueAudioBuffer, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deprecatedEnqueueAudioBuffer(iaudiostream, cluster, owner, pcm_format);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * A null string from the service comes back as null here, so callers must allow for
             * it.
             */
            @Override
            public java.lang.String deprecatedGetClusterId() throws android.os.RemoteException {
                java.lang.String _result;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_deprecatedGetClusterId, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().deprecatedGetClusterId();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same pattern as deprecatedGetClusterId, under code + 8.
             */
            @Override
            public java.lang.String deprecatedGetClusterName() throws android.os.RemoteException {
                java.lang.String _result;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_deprecatedGetClusterName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().deprecatedGetClusterName();
                    }

                    _reply.readException();

                    _result = _reply.readString();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The volume is written as an int ahead of the device name. The call is one-way, so
             * the caller gets no confirmation that it was applied.
             */
            @Override
            public void reportDeviceClusterVolumeChanged(int new_volume, java.lang.String device_name)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(new_volume);
                    _data.writeString(device_name);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_reportDeviceClusterVolumeChanged, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reportDeviceClusterVolumeChanged(new_volume, device_name);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The long age goes after the three strings, last in the parcel, matching the stub's
             * read order.
             */
            @Override
            public void deprecatedOnAudioBufferAvailable(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                                         java.lang.String cluster, java.lang.String owner, java.lang.String pcm_format, long oldest_frame_age_msec)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((iaudiostream != null)) {
                        _data.writeInt(1);
                        iaudiostream.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeString(pcm_format);
                    _data.writeLong(oldest_frame_age_msec);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_deprecatedOnAudioBufferAvailable, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deprecatedOnAudioBufferAvailable(iaudiostream, cluster, owner, pcm_format, oldest_frame_age_msec);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The second argument is named device_name here, but the stub reads it as owner; only
             * its position links the two.
             */
            @Override
            public void deprecatedRequestClientStop(java.lang.String cluster, java.lang.String device_name)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(device_name);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_deprecatedRequestClientStop, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().deprecatedRequestClientStop(cluster, device_name);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way with two strings. The second is named key here and audioBufferId in the
             * interface declaration.
             */
            @Override
            public void stopClusterPlayer(java.lang.String cluster, java.lang.String key)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(key);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopClusterPlayer, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopClusterPlayer(cluster, key);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Writes cluster, device_name, time_msec as a long, then the last string. This order
             * must match the stub's four reads exactly.
             */
            @Override
            public void requestClientSeekTo(java.lang.String cluster, java.lang.String device_name,
                                            long time_msec, java.lang.String unexpected_absolute_volume)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(device_name);
                    _data.writeLong(time_msec);
                    _data.writeString(unexpected_absolute_volume);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestClientSeekTo, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().requestClientSeekTo(cluster, device_name, time_msec, unexpected_absolute_volume);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The nested ifs have the same effect as the single combined condition used in the
             * other getters.
             */
            @Override
            public boolean shouldDisableBluetoothDuringPlayback() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_shouldDisableBluetoothDuringPlayback, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().shouldDisableBluetoothDuringPlayback();
                        }
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Four values are written, with rolling_off as 1 or 0. thenPlayCluster may be null,
             * because writeString accepts null.
             */
            @Override
            public void stopPlayback(java.lang.String cluster, java.lang.String owner, boolean rolling_off, java.lang.String thenPlayCluster) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeInt(((rolling_off) ? (1) : (0)));
                    _data.writeString(thenPlayCluster);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopPlayback, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopPlayback(cluster, owner, rolling_off, thenPlayCluster);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Builds the same parcel as stopPlayback, byte for byte; only the code differs,
             * FIRST_CALL_TRANSACTION + 22 rather than + 15.
             */
            @Override
            public void stopPlaybackTransient(java.lang.String cluster, java.lang.String owner, boolean rolling_off, java.lang.String thenPlayCluster) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeInt(((rolling_off) ? (1) : (0)));
                    _data.writeString(thenPlayCluster);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopPlaybackTransient, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopPlaybackTransient(cluster, owner, rolling_off, thenPlayCluster);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Adds the encoding string after pcm_format. For example, with a null stream the
             * parcel is [token, 0, cluster, owner, pcm_format, encoding].
             */
            @Override
            public void enqueueAudioBuffer(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                           java.lang.String cluster, java.lang.String owner,
                                           java.lang.String pcm_format, java.lang.String encoding)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((iaudiostream != null)) {
                        _data.writeInt(1);
                        iaudiostream.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeString(pcm_format);
                    _data.writeString(encoding);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_enqueueAudioBuffer, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().enqueueAudioBuffer(iaudiostream, cluster, owner, pcm_format, encoding);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Writes six arguments: a presence flag, the optional stream, four strings, and
             * finally the long age.
             */
            @Override
            public void onAudioBufferAvailable(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                               java.lang.String cluster, java.lang.String owner,
                                               java.lang.String pcm_format, java.lang.String encoding, long oldest_frame_age_msec)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((iaudiostream != null)) {
                        _data.writeInt(1);
                        iaudiostream.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeString(pcm_format);
                    _data.writeString(encoding);
                    _data.writeLong(oldest_frame_age_msec);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_onAudioBufferAvailable, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onAudioBufferAvailable(iaudiostream, cluster, owner, pcm_format, encoding, oldest_frame_age_msec);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * createTypedArray reads the length, then for each slot a null flag and, when present,
             * an element built by ClusterData.CREATOR. A length of -1 gives a null array.
             */
            @Override
            public ClusterData[] getClusterData() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                ClusterData[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_getClusterData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getClusterData();
                    }

                    _reply.readException();
                    _result = _reply.createTypedArray(ClusterData.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same decoding as getClusterData, using ClusterAudioInfo.CREATOR, under code + 19.
             */
            @Override public ClusterAudioInfo[] getClusterAudioInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                ClusterAudioInfo[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_getClusterAudioInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getClusterAudioInfo();
                    }
                    _reply.readException();
                    _result = _reply.createTypedArray(ClusterAudioInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The else branch gives the same result as the fall-through the other getters use,
             * reading the exception marker and then the 1/0 int.
             */
            @Override public boolean getDisableSingletonSpotifyPolicy() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDisableSingletonSpotifyPolicy, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDisableSingletonSpotifyPolicy();
                    } else {
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * frameIndex is written as a long after the two strings, and the call is one-way.
             */
            @Override
            public void resumePlayback(String cluster, String owner, long frameIndex) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cluster);
                    _data.writeString(owner);
                    _data.writeLong(frameIndex);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_resumePlayback, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().resumePlayback(cluster, owner, frameIndex);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Shared by every proxy in the process and starts as null. It is consulted only when
             * transact reports a code as unhandled, so assigning it changes the failure path of
             * all proxies at once.
             */
            public static com.amazon.whad.api.IWholeHomeAudioServiceAPI sDefaultImpl;
        }

        /**
         * Read by each proxy method on its failure path. It returns null when nothing has been
         * assigned, and in that case no replay happens.
         */
        public static com.amazon.whad.api.IWholeHomeAudioServiceAPI getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION, which is 1, so this one is 1 and the last one is
         * 23. Both ends must use the same numbering, because the code alone selects the branch in
         * onTransact.
         */
        static final int TRANSACTION_onReadyForPlayAt = (FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_deprecatedOnAudioBufferReady = (FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_deprecatedIsAudioDistributionMaster = (FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_addDeviceComponentState = (FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_removeDeviceComponentState = (FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_deprecatedStopPlayback = (FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_deprecatedEnqueueAudioBuffer = (FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_deprecatedGetClusterId = (FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_deprecatedGetClusterName = (FIRST_CALL_TRANSACTION + 8);

        /**
         * Code 10 on the wire. Each constant is used both by a proxy method and by the matching
         * case label, which keeps the two sides in step.
         */
        static final int TRANSACTION_reportDeviceClusterVolumeChanged = (FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_deprecatedOnAudioBufferAvailable = (FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_deprecatedRequestClientStop = (FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_stopClusterPlayer = (FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_requestClientSeekTo = (FIRST_CALL_TRANSACTION + 13);

        static final int TRANSACTION_shouldDisableBluetoothDuringPlayback = (FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_stopPlayback = (FIRST_CALL_TRANSACTION + 15);

        static final int TRANSACTION_enqueueAudioBuffer = (FIRST_CALL_TRANSACTION + 16);

        static final int TRANSACTION_onAudioBufferAvailable = (FIRST_CALL_TRANSACTION + 17);

        static final int TRANSACTION_getClusterData = (FIRST_CALL_TRANSACTION + 18);

        static final int TRANSACTION_getClusterAudioInfo = (FIRST_CALL_TRANSACTION + 19);

        static final int TRANSACTION_getDisableSingletonSpotifyPolicy = (FIRST_CALL_TRANSACTION + 20);

        /**
         * Code 22. Numbers follow declaration order here rather than the order of the interface
         * methods or proxy methods.
         */
        static final int TRANSACTION_resumePlayback = (FIRST_CALL_TRANSACTION + 21);

        /**
         * Code 23, the highest. Adding a new code after it leaves every existing number, and so
         * every existing peer, unchanged.
         */
        static final int TRANSACTION_stopPlaybackTransient = (FIRST_CALL_TRANSACTION + 22);
    }

    /**
     * Sent one-way through the proxy. The call returns before the service acts, availableAt
     * travels as a long, and the callback travels as a binder.
     */
    void onReadyForPlayAt(java.lang.String cluster, java.lang.String owner,
                          java.lang.String pcm_format, long availableAt, com.amazon.whad.api.IPlayAtAvailableCallback callback)
            throws android.os.RemoteException;

    /**
     * Deprecated. Callback function to handle an audio buffer ready callback
     */
    public void deprecatedOnAudioBufferReady(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                             java.lang.String cluster, java.lang.String owner,
                                             java.lang.String pcm_format) throws android.os.RemoteException;

    /**
     * Two-way; the caller waits for a 1/0 int reply.
     */
    public boolean deprecatedIsAudioDistributionMaster() throws android.os.RemoteException;

    /**
     * Two-way with no result, so a remote exception propagates to the caller.
     */
    public void addDeviceComponentState(java.lang.String cluster, java.lang.String device_name,
                                        java.lang.String device_info, java.lang.String device_identifier)
            throws android.os.RemoteException;

    /**
     * Two-way with no result, carrying two strings.
     */
    public void removeDeviceComponentState(java.lang.String cluster, java.lang.String device_name)
            throws android.os.RemoteException;

    /**
     * One-way; the boolean is sent as an int.
     */
    public void deprecatedStopPlayback(java.lang.String cluster, boolean rolling_off)
            throws android.os.RemoteException;

    public void deprecatedEnqueueAudioBuffer(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                             java.lang.String cluster, java.lang.String owner,
                                             java.lang.String pcm_format) throws android.os.RemoteException;

    /**
     * Two-way; the result may be null.
     */
    public java.lang.String deprecatedGetClusterId() throws android.os.RemoteException;

    /**
     * Two-way; the result may be null.
     */
    public java.lang.String deprecatedGetClusterName() throws android.os.RemoteException;

    /**
     * One-way; the volume is sent exactly as given.
     */
    public void reportDeviceClusterVolumeChanged(int new_volume, java.lang.String device_name)
            throws android.os.RemoteException;

    /**
     * One-way; the long age is placed last in the parcel.
     */
    public void deprecatedOnAudioBufferAvailable(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                                 java.lang.String cluster, java.lang.String owner, java.lang.String pcm_format, long oldest_frame_age_msec)
            throws android.os.RemoteException;

    /**
     * One-way, carrying two strings.
     */
    public void deprecatedRequestClientStop(java.lang.String cluster, java.lang.String device_name)
            throws android.os.RemoteException;

    /**
     * One-way. The second parameter is named audioBufferId here but key in the proxy.
     */
    public void stopClusterPlayer(java.lang.String cluster, java.lang.String audioBufferId)
            throws android.os.RemoteException;

    /**
     * One-way; the four arguments are written in the order shown.
     */
    public void requestClientSeekTo(java.lang.String cluster, java.lang.String device_name,
                                    long time_msec, java.lang.String unexpected_absolute_volume)
            throws android.os.RemoteException;

    /**
     * A client may request to disable host Bluetooth during playback.
     *
     * @return true if the client would like host Bluetooth to be disabled during playback otherwise false.
     */
    public boolean shouldDisableBluetoothDuringPlayback() throws RemoteException;

    /**
     * One-way. It shares its wire layout with stopPlaybackTransient but uses a different code.
     */
    void stopPlayback(String cluster, String audioBufferId, boolean rolling_off, String thenPlayCluster)
            throws RemoteException;

    /**
     * One-way, under code 23, with the same four fields as stopPlayback.
     */
    void stopPlaybackTransient(String cluster, String audioBufferId, boolean rolling_off, String thenPlayCluster)
            throws RemoteException;

    /**
     * One-way. The stream may be null and is sent behind a presence flag.
     */
    void enqueueAudioBuffer(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                            java.lang.String cluster, java.lang.String owner,
                            java.lang.String pcm_format, java.lang.String encoding) throws android.os.RemoteException;

    /**
     * One-way. The stream may be null, and the long age goes last.
     */
    void onAudioBufferAvailable(com.amazon.whad.api.ParcelableIAudioStream iaudiostream,
                                java.lang.String cluster, java.lang.String owner,
                                java.lang.String pcm_format, java.lang.String encoding,
                                long oldest_frame_age_msec) throws android.os.RemoteException;

    /**
     * Two-way. The array, and any element in it, may be null on return.
     */
    ClusterData[] getClusterData() throws android.os.RemoteException;

    /**
     * Two-way. The array, and any element in it, may be null on return.
     */
    ClusterAudioInfo[] getClusterAudioInfo() throws android.os.RemoteException;

    /**
     * A client may request to disable the singleton Spotify instance.
     *
     * @return true, the client would like to disable spotify singleton instance otherwise false.
     */
    boolean getDisableSingletonSpotifyPolicy() throws android.os.RemoteException;

    /**
     * One-way; frameIndex is sent as a long after the two strings.
     */
    void resumePlayback(String cluster, String audioBufferId, long frameIndex) throws android.os.RemoteException;

}
