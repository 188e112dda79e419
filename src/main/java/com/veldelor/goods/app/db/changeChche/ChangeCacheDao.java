package com.veldelor.goods.app.db.changeChche;

import java.util.List;

/**
 * A null dataType matches no row anywhere, because SQL `=` never holds against NULL. An id of 0 on
 * insert creates a new row.
 */
public interface ChangeCacheDao {

    /**
     * 插入一条数据，id 冲突时替换
     *
     * @param userInfo 待插入的数据
     */
    void insert(ChangeCacheData userInfo);


    /**
     * 根据数据类型查询最早的一条数据
     *
     * @param dataType 数据类型
     * @return 最早的一条数据，没有时为 null
     */
    ChangeCacheData getEarliestByType(String dataType);

    /**
     * 查询某时间之后的指定类型数据，按时间倒序
     */
    List<ChangeCacheData> getByTypeSince(String dataType, long timeOfOccurrence);


    /**
     * 根据数据类型查询数据条数
     *
     * @param dataType 数据类型
     * @return 数据条数
     */
    int countByType(String dataType);

    /**
     * 删除指定类型的全部数据
     */
    void deleteByType(String dataType);


    /**
     * 按 id 删除一条数据
     */
    void delete(ChangeCacheData changeCacheData);

}
