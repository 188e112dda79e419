/*
 * Mutable row holder for change_cache_data, whose public fields the DAO reads and writes directly.
 */
package com.veldelor.goods.app.db.changeChche;

public class ChangeCacheData {

    public int id = 0;

    public String userId = "";//用户id

    public String env = "prod";//环境

    public long timeOfOccurrence = 0L;//时间戳

    public String dataType = "";//数据类型

    public String dataContent = "";//数据内容

}
