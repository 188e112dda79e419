/*
 * Implemented by an Activity or Fragment that adds its own key-value parameters to its page record
 * when the record is saved.
 */
package com.veldelor.tracker;

import java.util.Map;

public interface PageParamCallback {

    Map<String, String> getPageParam();
}
