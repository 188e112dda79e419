/*
 * Declares the setter through which an adapter takes the library's up-fetch listener.
 */
package app.adapter.listeners;

import com.chad.library.adapter.base.listener.OnUpFetchListener;

public interface UpFetchHost {
    void setOnUpFetchListener(OnUpFetchListener item);
}
