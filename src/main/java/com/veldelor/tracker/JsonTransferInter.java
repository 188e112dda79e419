/*
 * Contract for records that can render themselves as a JSONObject.
 */
package com.veldelor.tracker;

import org.json.JSONObject;

public interface JsonTransferInter {

    JSONObject toJsonObject();
}
