// Stand-in for the one-key (carrier number) login SDK, which no registry serves: the result of the number prefetch.
package loginlistener;

public interface PhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
