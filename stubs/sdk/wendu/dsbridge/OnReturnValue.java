// Stand-in for DSBridge's wendu.dsbridge.OnReturnValue: receives what a page function returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
