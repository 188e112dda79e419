/*
 * Declares a Binder service with one call, setCallback, and a Stub that decodes incoming
 * transactions and dispatches them to a subclass. A client sends code 1 with the interface token
 * followed by the callback's binder. onTransact checks the token, wraps the binder through
 * UnusedAppRestrictionsCallback.Stub.asInterface and passes the result to setCallback.
 */
package unusedapp.backport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UnusedAppRestrictionsService extends IInterface {

    void setCallback(UnusedAppRestrictionsCallback unusedAppRestrictionsCallback) throws RemoteException;

    abstract class Stub extends Binder implements UnusedAppRestrictionsService {
        static final int TRANSACTION_setCallback = 1;
        static final String DESCRIPTOR = "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService";

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setCallback: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    UnusedAppRestrictionsCallback callback;
                    callback = UnusedAppRestrictionsCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallback(callback);
                    // No reply data is written; returning true only marks the code as handled.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

}
