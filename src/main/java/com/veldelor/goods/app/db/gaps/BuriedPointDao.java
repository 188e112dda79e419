package com.veldelor.goods.app.db.gaps;

import java.util.List;

/**
 * Reads and deletes by environment; itemId is the handle a stored event is deleted by.
 */
public interface BuriedPointDao {
    void insert(BuriedPointEntity buriedPoint);

    void deleteByItemAndEnv(String itemId, String env);

    List<BuriedPointEntity> getByEnv(String env);

    List<BuriedPointEntity> getByEnvWithLimit(String env, int limit);

    int countAll();

    int countByEnv(String env);
}
