package com.veldelor.goods.app.db.gaps;

/**
 * One stored tracking record of buried_point_data: the JSON content, when it happened, the
 * environment and user it belongs to, its serial itemId (the handle for deleting it) and how
 * often it was submitted again. An id of 0 means not stored yet.
 */
public class BuriedPointEntity {
    public int id = 0;
    public String itemId = "";
    public String content = "";
    public long timeOfOccurrence = 0L;
    public String env = "prod";
    public String userId = "";
    public int restSubmitSum = 0;
}
