package com.veldelor.goods.app.db.changeChche;

import androidx.room.b0_2;

public abstract class ChangeCacheDatabase extends b0_2 {

    /**
     * Package-private, so only code in this package obtains the DAO.
     */
    abstract ChangeCacheDao getChangeCacheDao();

}
