// Stand-in for DSBridge's wendu.dsbridge.CompletionHandler: how a native method answers a call
// from the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** The final answer. */
    void complete(T retValue);

    /** Ends the call with no value. */
    void complete();

    /** An answer that is not the last: the call stays open. */
    void setProgressData(T value);

    /** The app's form: an answer that ends the call when isDelete is set, else keeps it open. */
    default void onComplete(T retValue, boolean isDelete) {
        if (isDelete) complete(retValue);
        else setProgressData(retValue);
    }
}
