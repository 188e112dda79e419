/*
 * Declares a Binder callback type with no methods of its own, whose Stub converts an IBinder
 * received over IPC into this interface.
 */
package unusedapp.backport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface UnusedAppRestrictionsCallback extends IInterface {

    abstract class Stub extends Binder implements UnusedAppRestrictionsCallback {

        public Stub() {
        }

        /**
         * Only wraps the remote binder and hands it back from asBinder, since the interface
         * declares no calls to marshal.
         */
        private static class Proxy implements UnusedAppRestrictionsCallback {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }


        public static UnusedAppRestrictionsCallback asInterface(IBinder obj) {
            // A null binder maps to a null callback, so callers must allow for null.
            if (obj == null) {
                return null;
            }
            // A binder in the same process returns its local object. Any other binder is wrapped
            // in Proxy.
            IInterface iin = obj.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            if (iin != null && iin instanceof UnusedAppRestrictionsCallback) {
                return (UnusedAppRestrictionsCallback) iin;
            }
            return new Proxy(obj);
        }

    }
}
