/*
 * Carries one call, synRemoveDownload, between processes. Stub.asInterface returns the service
 * object itself when it is in the same process, and a Proxy otherwise. The Proxy writes the
 * interface token and the key into a Parcel and transacts; Stub.onTransact checks the token, reads
 * the key and calls the implementation.
 */
package com.quavolin.android.download.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The download service's binder interface, in the form aidl generates: removal of one download by
 * its "collectionId_episode" key.
 */
public interface IDownloadService extends IInterface {

    void synRemoveDownload(String vid) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {
        private static final String DESCRIPTOR = "com.quavolin.android.download.service.IDownloadService";
        /**
         * Both sides must use the same code, or onTransact passes the call to Binder.
         */
        static final int TRANSACTION_synRemoveDownload = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Lets queryLocalInterface find this object, so callers in the same process skip
            // parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadService) {
                return (IDownloadService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_synRemoveDownload) {
                // Throws SecurityException when the caller wrote a different token.
                data.enforceInterface(DESCRIPTOR);
                synRemoveDownload(data.readString());
                // Tells the Proxy's readException that the call succeeded.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDownloadService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void synRemoveDownload(String vid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(vid);
                    // Flags 0 make the call synchronous: it waits for the reply.
                    remote.transact(TRANSACTION_synRemoveDownload, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
